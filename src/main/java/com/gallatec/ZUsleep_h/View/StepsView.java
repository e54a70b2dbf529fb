/*
 * Draws a horizontal progress strip of five step markers joined by thin bars, each marker an icon
 * picked by its bean's state (-1, 0 or 1), with an optional number inside and a fixed label
 * beneath. Callers either pass a bean list to setStepNum, or call initStepView once and then
 * setNextStep, which rewrites that same list and passes it back to setStepNum. Both setStepNum and
 * onSizeChanged call setChange, which rebuilds the marker centre positions from the current line
 * width and step count. onDraw paints from those positions and draws nothing until a non-empty
 * list has been set.
 */
package com.gallatec.ZUsleep_h.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.gallatec.ZUsleep_h.R;
import com.gallatec.ZUsleep_h.Utils.CalcUtils;
import com.gallatec.ZUsleep_h.View.bean.StepBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 步骤圈圈view
 */
public class StepsView extends View {
    //动画间隔
    private static final int ANIMATION_INTERVAL = 10;
    //动画时间
    private static final int ANIMATION_TIME = 230;
    /**
     * mCenterY is the vertical centre of the marker row; mLeftY and mRightY are the top and bottom
     * of the connecting bar band, all set in setChange.
     */
    private float mCenterY, mLeftY, mRightY;
    //连线高度
    private float mCompletedLineHeight = CalcUtils.dp2px(getContext(), 2);
    //圈圈图标长度
    private float mIconWidth = CalcUtils.dp2px(getContext(), 24);
    private float mIconHeight = CalcUtils.dp2px(getContext(), 24);
    private float mUpWidth = CalcUtils.dp2px(getContext(), 20.5f);
    private float mUpHeight = CalcUtils.dp2px(getContext(), 12);
    //连线长度
    private float mLineWidth = CalcUtils.dp2px(getContext(), 50);
    //Bean对象集合合（第几步）
    private List<StepBean> mStepBeanList;
    /**
     * Count of beans in the current list; setChange produces this many centre positions, with a
     * minimum of one.
     */
    private int mStepNum = 0;

    /**
     * Labels are drawn under the marker of the same index, and drawUnSign reads exactly five of
     * them.
     */
    private String[] stepText = {"标准访谈", "失眠访谈", "精神障碍筛查", "入组生码", "睡眠访谈"};

    //连线画笔和文字画笔
    private Paint mUnCompletedPaint, mCompletedPaint, mTextNumberPaint, mTextPaint;
    //未完成线条颜色
    private int mUnCompletedLineColor = ContextCompat.getColor(getContext(), R.color.gainsboro);
    //未完成文字颜色
    private int mUnCompletedTextColor = ContextCompat.getColor(getContext(), R.color.black);
    //未完成下方文字颜色
    private int mUnCompletedDayTextColor = ContextCompat.getColor(getContext(), R.color.black);
    //完成线条颜色
    private int mCompletedLineColor = ContextCompat.getColor(getContext(), R.color.bt_login_bg);

    //圆心横坐标集合
    private List<Float> mCircleCenterPointPositionList;
    /**
     * State 1 draws mCompleteIcon, state 0 draws mAttentionIcon and state -1 draws mDefaultIcon.
     */
    private Drawable mCompleteIcon;
    private Drawable mAttentionIcon;
    private Drawable mDefaultIcon;

    //动画显示
    private boolean isAnimation = false;
    //动画多少帧
    private int mCount = 0;
    //动画每次前进宽度
    private float mAnimationWidth = (mLineWidth / ANIMATION_TIME) * ANIMATION_INTERVAL;
    private int mPosition;

    //步骤对象集合
    private ArrayList<StepBean> myStepBeans = new ArrayList<>();

    public StepsView(Context context) {
        this(context, null);
    }

    public StepsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * drawUnSign loops this many times regardless of mStepNum, so the position list, the bean list
     * and stepText must each hold at least five entries.
     */
    private int pointNUmber = 5;

    public StepsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mStepBeanList = new ArrayList<>();
        //位置
        mCircleCenterPointPositionList = new ArrayList<>();

        //连线画笔
        mUnCompletedPaint = new Paint();
        mUnCompletedPaint.setAntiAlias(true);
        mUnCompletedPaint.setColor(mUnCompletedLineColor);
        mUnCompletedPaint.setStrokeWidth(2);
        mUnCompletedPaint.setStyle(Paint.Style.FILL);

        mCompletedPaint = new Paint();
        mCompletedPaint.setAntiAlias(true);
        mCompletedPaint.setColor(mCompletedLineColor);
        mCompletedPaint.setStrokeWidth(2);
        mCompletedPaint.setStyle(Paint.Style.FILL);

        //步骤
        mTextNumberPaint = new Paint();
        mTextNumberPaint.setAntiAlias(true);
        mTextNumberPaint.setColor(mUnCompletedTextColor);
        mTextNumberPaint.setStyle(Paint.Style.FILL);
        mTextNumberPaint.setTextSize(CalcUtils.sp2px(getContext(), 12));

        //步骤下方文字
        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(mUnCompletedDayTextColor);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setTextSize(CalcUtils.sp2px(getContext(), 12));

        mCompleteIcon = ContextCompat.getDrawable(getContext(), R.mipmap.icon_step_c);
        mAttentionIcon = ContextCompat.getDrawable(getContext(), R.mipmap.icon_step_a);
        mDefaultIcon = ContextCompat.getDrawable(getContext(), R.mipmap.icon_step_u);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both spec sizes are used as given and the mode is ignored, so under wrap_content the
        // view takes all the space the parent offers.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        //宽度五等分后减去图标宽度，再加10作为连线长度
        mLineWidth = getMeasuredWidth() / 5 - mIconWidth + 10;
        // Centres depend on mLineWidth, so they must be rebuilt whenever the width changes;
        // positions computed before the first layout used the 50dp default.
        setChange();
    }

    private void setChange() {
        // The row centre sits 5dp below the top, and the 2dp bar band is split evenly above and
        // below it.
        float iconHeight = CalcUtils.dp2px(getContext(), 5) + mIconHeight / 2;

        mCenterY = iconHeight;
        mLeftY = iconHeight - mCompletedLineHeight / 2;
        mRightY = iconHeight + mCompletedLineHeight / 2;

        mCircleCenterPointPositionList.clear();
        //第一个位置，最左边+1/2圈圈长度
        float cX = CalcUtils.dp2px(getContext(), 15) + mIconWidth / 2;
        mCircleCenterPointPositionList.add(cX);
        // Each centre is the previous one plus one icon and one bar; with a 45px first centre, a
        // 72px icon and 154px bars the centres are 45+36=81, then 307, 533, 759 and 985.
        for (int i = 1; i < mStepNum; i++) {
            //位置+边框宽度+图标宽度
            cX = cX + mIconWidth + mLineWidth;
            mCircleCenterPointPositionList.add(cX);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mStepBeanList.size() == 0) {
            return;
        }
        drawUnSign(canvas);
    }

    /**
     * 绘制线条和对应的标识
     */
    private void drawUnSign(Canvas canvas) {

        float cX;
        for (int i = 0; i < pointNUmber; i++) {
            // The bar starts at the right edge of icon i and is mLineWidth long, so it ends
            // exactly at the left edge of icon i+1; its colour follows the state of step i, so a
            // bar turns to the completed colour once the step before it is done.
            cX = mCircleCenterPointPositionList.get(i) + mIconWidth / 2;
            // The last marker has nothing to its right, so it gets no bar.
            if (i != pointNUmber - 1) {
                if (mStepBeanList.get(i).getState() == 1) {
                    canvas.drawRect(cX,
                            mLeftY,
                            cX + mLineWidth, mRightY,
                            mCompletedPaint);
                } else {
                    canvas.drawRect(cX,
                            mLeftY,
                            cX + mLineWidth, mRightY,
                            mUnCompletedPaint);
                }

            }

            cX = mCircleCenterPointPositionList.get(i);


            StepBean progressVspeedBean;
            Rect rect = new Rect((int) (cX - mIconWidth / 2), (int) (mCenterY - mIconHeight / 2),
                    (int) (cX + mIconWidth / 2), (int) (mCenterY + mIconHeight / 2));
            progressVspeedBean = mStepBeanList.get(i);
            // A state other than -1, 0 or 1 draws no icon, but its number and label are still
            // drawn.
            if (progressVspeedBean.getState() == -1) {
                mDefaultIcon.setBounds(rect);
                mDefaultIcon.draw(canvas);
            } else if (progressVspeedBean.getState() == 0) {

                    mAttentionIcon.setBounds(rect);
                    mAttentionIcon.draw(canvas);


            } else if (progressVspeedBean.getState() == 1) {
                mCompleteIcon.setBounds(rect);
                    mCompleteIcon.draw(canvas);
            }

            // Current and completed steps share the completed colour; only state -1 uses the dark
            // text colour.
            if(progressVspeedBean.getState() ==1){
                mTextNumberPaint.setColor(mCompletedLineColor);
            }else if (progressVspeedBean.getState() ==0){
                mTextNumberPaint.setColor(mCompletedLineColor);
            } else{
                mTextNumberPaint.setColor(mUnCompletedDayTextColor);
            }
            // A number of 0 suppresses the digit; setNextStep gives completed steps 0, so their
            // icons show no digit.
            if(progressVspeedBean.getNumber() !=0){
                // The 4dp shifts left and down place a single digit roughly in the middle of the
                // icon; setNextStep only writes numbers 1 to 5.
                canvas.drawText(progressVspeedBean.getNumber()+"", cX - CalcUtils.dp2px(getContext(), 4),
                        mCenterY + CalcUtils.dp2px(getContext(), 4),
                        mTextNumberPaint);
            }


            //文字状适应
            if(mStepBeanList.get(i).getState() == -1){
                mTextPaint.setColor(mUnCompletedDayTextColor);
            }else{
                mTextPaint.setColor(mCompletedLineColor);
            }
            float left=25;
            if(i==2)
            {
                //第三步文字较长，左移更多
                left=32;
            }

            // Labels are drawn 30dp below the row centre, so they sit under the icons, which
            // extend 12dp below it.
            canvas.drawText(stepText[i],
                    cX - CalcUtils.dp2px(getContext(), left),
                    mCenterY + CalcUtils.dp2px(getContext(), 30),
                    mTextPaint);

        }

    }


    /**
     * 设置步骤集合
     *
     * @param stepsBeanList
     */
    public void setStepNum(List<StepBean> stepsBeanList) {
        // A null or empty list is ignored, and the previously set list and positions stay in use.
        if (stepsBeanList == null || stepsBeanList.size() == 0) {
            return;
        }
        // The list is kept by reference, so when setNextStep changes the beans in this same list,
        // the next redraw shows the change.
        mStepBeanList = stepsBeanList;
        mStepNum = stepsBeanList.size();
        setChange();
        // postInvalidate schedules the redraw on the UI thread, so this method can be called from
        // any thread.
        postInvalidate();
    }

    /**
     * 开始执行滑动动画
     */
    public void startSignAnimation(int position) {
        isAnimation = true;
         mPosition = position;
        postInvalidate();
    }

    /**
     * 初始化步骤
     */
    public void initStepView(){
        // Builds the same five beans that setNextStep(1) writes: the first gets 0 and 1, and the
        // rest get -1 with 2 through 5; calling this again appends five more.
        myStepBeans.add(new StepBean(0, 1));
        for (int i = 2; i < 6; i++) {
            myStepBeans.add(new StepBean(-1, i));
        }

        setStepNum(myStepBeans);
    }

/**
 * For a step k from 1 to 5, the steps before k are set to completed with no number, step k becomes
 * current with number k, and later steps are reset to -1 with their own index plus one. This lets
 * the strip move backward as well as forward.
 */
public void setNextStep(int stepnumber){


    switch (stepnumber){
        case 1:
            myStepBeans.get(0).setStep(0,1);
            for (int i = 1; i < 5; i++) {
                myStepBeans.get(i).setStep(-1, i + 1);
            }
            break;
        case 2:
            myStepBeans.get(0).setStep(1, 0);
            myStepBeans.get(1).setStep(0, 2);
            for (int i = 2; i < 5; i++) {
                myStepBeans.get(i).setStep(-1, i + 1);
            }
            break;
        case 3:
            myStepBeans.get(0).setStep(1, 0);
            myStepBeans.get(1).setStep(1, 0);
            myStepBeans.get(2).setStep(0, 3);
            for (int i = 3; i < 5; i++) {
                myStepBeans.get(i).setStep(-1, i + 1);
            }
            break;
        case 4:
            myStepBeans.get(0).setStep(1, 0);
            myStepBeans.get(1).setStep(1, 0);
            myStepBeans.get(2).setStep(1, 0);
            myStepBeans.get(3).setStep(0, 4);
            for (int i = 4; i < 5; i++) {
                myStepBeans.get(i).setStep(-1, i + 1);
            }
            break;
        case 5:
            myStepBeans.get(0).setStep(1, 0);
            myStepBeans.get(1).setStep(1, 0);
            myStepBeans.get(2).setStep(1, 0);
            myStepBeans.get(3).setStep(1, 0);
            myStepBeans.get(4).setStep(0, 5);

            break;
        // Step 6 means every marker is completed and no current step remains.
        case 6:
            myStepBeans.get(0).setStep(1, 0);
            myStepBeans.get(1).setStep(1, 0);
            myStepBeans.get(2).setStep(1, 0);
            myStepBeans.get(3).setStep(1, 0);
            myStepBeans.get(4).setStep(1, 0);
            break;
        // Any other value leaves the beans unchanged, but the view is still passed through
        // setStepNum and redrawn.
        default:
            break;


    }

    // myStepBeans must already hold five beans from initStepView; with an empty list, any case
    // from 1 to 6 throws IndexOutOfBoundsException at get(0).
    setStepNum(myStepBeans);



    }

}
