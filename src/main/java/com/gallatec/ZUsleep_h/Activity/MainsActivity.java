/*
 * Hosts a three-page ViewPager2 (account, questionnaire, individual) that is switched only by
 * three TextView tabs, because swiping is turned off. findViews wires the views, fills the adapter
 * in page order and opens on the questionnaire page. A tab click restyles the tabs and jumps to a
 * fixed page index without animation, and the page-change callback restyles them again for
 * whichever page becomes selected. Each of the three show methods paints one tab in bt_login_bg
 * with its _t icon and the other two in grey with _f icons, so only one tab looks active at a
 * time.
 */
package com.gallatec.ZUsleep_h.Activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.gallatec.ZUsleep_h.Adapter.VpAdapter;
import com.gallatec.ZUsleep_h.Base.BaseActivity;
import com.gallatec.ZUsleep_h.Fragment.AccountFragment;
import com.gallatec.ZUsleep_h.Fragment.IndividualFragment;
import com.gallatec.ZUsleep_h.Fragment.QuestionnaireFragment;
import com.gallatec.ZUsleep_h.R;

/**
 * @description: 主界面的地方
 */
public class MainsActivity extends BaseActivity {
    /**
     * Tab views; their ids are also the case labels that onClick switches on.
     */
    private TextView tv_mains_account, tv_mains_individual, tv_mains_questionnaire;
    private VpAdapter vpAdapter;
    /**
     * Fragments are built once with the activity and handed to the adapter in findViews, so each
     * page keeps the same instance.
     */
    private AccountFragment accountFragment = new AccountFragment();
    private IndividualFragment individualFragment = new IndividualFragment();
    private QuestionnaireFragment questionnaireFragment = new QuestionnaireFragment();
    private ViewPager2 vp_mains_show;

    @Override
    protected int getLayout() {
        return R.layout.activity_mains;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    /**
     * handleMessage only calls super, so messages sent to this handler cause no action here.
     */
    public Handler mainhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

        }
    };


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        // Each case restyles the tabs first and then moves the pager; passing false to
        // setCurrentItem skips the smooth scroll. For example, tapping tv_mains_individual calls
        // showIndividual and jumps straight to index 2.
        switch (v.getId()) {
            case R.id.tv_mains_account:
                showAccount();
                vp_mains_show.setCurrentItem(0, false);
                break;
            case R.id.tv_mains_questionnaire:
                showQuestionnaire();
                vp_mains_show.setCurrentItem(1, false);
                break;
            case R.id.tv_mains_individual:
                showIndividual();
                vp_mains_show.setCurrentItem(2, false);
                break;

        }
    }

    @Override
    protected void findViews() {
        tv_mains_individual = findViewById(R.id.tv_mains_individual);
        tv_mains_questionnaire = findViewById(R.id.tv_mains_questionnaire);
        tv_mains_account = findViewById(R.id.tv_mains_account);
        vp_mains_show = findViewById(R.id.vp_mains_show);
        // The adapter is attached before any fragment is added, so the pager first binds to an
        // adapter with no fragments yet.
        vpAdapter = new VpAdapter(this);
        vp_mains_show.setAdapter(vpAdapter);
        // The order of these three calls is what onClick and onPageSelected assume: 0 account, 1
        // questionnaire, 2 individual.
        vpAdapter.addFragment(accountFragment);
        vpAdapter.addFragment(questionnaireFragment);
        vpAdapter.addFragment(individualFragment);
        // The callback is registered further down, so selecting page 1 here does not reach
        // onPageSelected; showQuestionnaire is called directly so the starting tab is styled to
        // match.
        vp_mains_show.setCurrentItem(1, false);
        // With swiping disabled, pages change only through setCurrentItem calls made from onClick.
        vp_mains_show.setUserInputEnabled(false);
        showQuestionnaire();
        vp_mains_show.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // Positions outside 0 to 2 fall through the switch and leave the tab styling
                // unchanged.
                switch (position) {
                    case 0:
                        showAccount();
                        break;
                    case 1:
                        showQuestionnaire();
                        break;
                    case 2:
                        showIndividual();
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // A first key press, with repeat count 0, returns false and never reaches the superclass
        // default handling. Only auto-repeated events from a held key, with a count above zero,
        // are passed to super.
        if (event.getRepeatCount() == 0) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showAccount() {
        // The active tab gets bt_login_bg text and its _t icon; both other tabs get grey text and
        // _f icons.
        tv_mains_account.setTextColor(getResources().getColor(R.color.bt_login_bg));
        setDrawableTop(tv_mains_account, R.mipmap.icon_new_account_t);

        tv_mains_individual.setTextColor(getResources().getColor(R.color.grey));
        setDrawableTop(tv_mains_individual, R.mipmap.icon_individual_f);
        tv_mains_questionnaire.setTextColor(getResources().getColor(R.color.grey));
        setDrawableTop(tv_mains_questionnaire, R.mipmap.icon_questionnaire_f);

    }

    private void showIndividual() {
        tv_mains_account.setTextColor(getResources().getColor(R.color.grey));
        setDrawableTop(tv_mains_account, R.mipmap.icon_new_account_f);
        tv_mains_individual.setTextColor(getResources().getColor(R.color.bt_login_bg));
        setDrawableTop(tv_mains_individual, R.mipmap.icon_individual_t);
        tv_mains_questionnaire.setTextColor(getResources().getColor(R.color.grey));
        setDrawableTop(tv_mains_questionnaire, R.mipmap.icon_questionnaire_f);
    }

    private void showQuestionnaire() {
        tv_mains_account.setTextColor(getResources().getColor(R.color.grey));
        setDrawableTop(tv_mains_account, R.mipmap.icon_new_account_f);
        tv_mains_individual.setTextColor(getResources().getColor(R.color.grey));
        setDrawableTop(tv_mains_individual, R.mipmap.icon_individual_f);
        tv_mains_questionnaire.setTextColor(getResources().getColor(R.color.bt_login_bg));
        setDrawableTop(tv_mains_questionnaire, R.mipmap.icon_questionnaire_t);
    }

    /**
     * @description: 应用于TextView 四个方向中的一个方向
     * @param： resourcesId 传入该张图片
     */
    private void setDrawableTop(TextView textView, int resourcesId) {
        // All four compound drawables are replaced in one call: the image goes on top at its
        // intrinsic size, and the left, right and bottom slots are set to null.
        textView.setCompoundDrawablesWithIntrinsicBounds(null, this.getResources().getDrawable(resourcesId), null, null);
    }
}
