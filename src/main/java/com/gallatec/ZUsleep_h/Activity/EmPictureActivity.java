/*
 * Shows a customer's stored photos in three fixed groups, five face shots, five consent-form shots
 * and two card shots, and opens any photo full size when tapped. onCreate sends the request, and
 * findViews binds the twelve ImageViews and files them into per-group view lists in slot order.
 * The response fills the three PictureInfo lists. showPicture then loads each URL into the slot
 * with the same index and writes a found/total caption for each group. onClick looks up the tapped
 * slot by that same index, so each view list and data list must keep matching order.
 */
package com.gallatec.ZUsleep_h.Activity;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallatec.ZUsleep_h.Utils.Tip;
import com.gallatec.ZUsleep_h.Base.BaseActivity;
import com.gallatec.ZUsleep_h.Common.CommonData;
import com.gallatec.ZUsleep_h.DialogUtil.DialogUtil;
import com.gallatec.ZUsleep_h.Model.PictureInfo;
import com.gallatec.ZUsleep_h.R;
import com.gallatec.ZUsleep_h.Utils.GlideUtils;
import com.google.gson.Gson;
import com.rxjava.rxlife.RxLife;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import rxhttp.wrapper.param.RxHttp;

public class EmPictureActivity extends BaseActivity {

    private ImageView iv_pc_face_one,iv_pc_face_two,iv_pc_face_three,iv_pc_face_four,iv_pc_face_five
            ,iv_pc_consent_one,iv_pc_consent_two,iv_pc_consent_three,iv_pc_consent_four,iv_pc_consent_five
            ,iv_pc_id_one,iv_pc_id_two;
    private TextView tv_pc_face_nember,tv_pc_consent_nember,tv_pc_card_nember;
    /**
     * Parsed PictureInfo entries for each group, in the order the server sent them. Each response
     * that passes the code check replaces them.
     */
    private ArrayList<PictureInfo>faceList=new ArrayList<>(),consentList=new ArrayList<>();
    private ArrayList<PictureInfo>cardList=new ArrayList<>();
    private ArrayList<ImageView>ivFaceLise=new ArrayList<>();
    private ArrayList<ImageView>ivConsentList=new ArrayList<>();
    private ArrayList<ImageView>ivCardList=new ArrayList<>();
    /**
     * Counts of loaded photos, raised by showPicture and shown in the captions.
     */
    int faceNember=0,consentNember=0,cardNember=0;
    @Override
    protected int getLayout() {
        return R.layout.activity_em_picture;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPicture();
    }

    @Override
    protected void findViews() {
        setTitleName(getResources().getString(R.string.Pc_picture));

        // The order of adding sets the slot indexes: face_one is index 0 and face_five is index 4.
        // These match the indexes tested in onClick and showPicture.
        iv_pc_face_one=findViewById(R.id.iv_pc_face_one);
        iv_pc_face_two=findViewById(R.id.iv_pc_face_two);
        iv_pc_face_three=findViewById(R.id.iv_pc_face_three);
        iv_pc_face_four=findViewById(R.id.iv_pc_face_four);
        iv_pc_face_five=findViewById(R.id.iv_pc_face_five);
        ivFaceLise.add(iv_pc_face_one);
        ivFaceLise.add(iv_pc_face_two);
        ivFaceLise.add(iv_pc_face_three);
        ivFaceLise.add(iv_pc_face_four);
        ivFaceLise.add(iv_pc_face_five);

        iv_pc_consent_one=findViewById(R.id.iv_pc_consent_one);
        iv_pc_consent_two=findViewById(R.id.iv_pc_consent_two);
        iv_pc_consent_three=findViewById(R.id.iv_pc_consent_three);
        iv_pc_consent_four=findViewById(R.id.iv_pc_consent_four);
        iv_pc_consent_five=findViewById(R.id.iv_pc_consent_five);
        ivConsentList.add(iv_pc_consent_one);
        ivConsentList.add(iv_pc_consent_two);
        ivConsentList.add(iv_pc_consent_three);
        ivConsentList.add(iv_pc_consent_four);
        ivConsentList.add(iv_pc_consent_five);

        // The card group has only two slot views, at indexes 0 and 1.
        iv_pc_id_one=findViewById(R.id.iv_pc_id_one);
        iv_pc_id_two=findViewById(R.id.iv_pc_id_two);
        ivCardList.add(iv_pc_id_one);
        ivCardList.add(iv_pc_id_two);

        tv_pc_card_nember=findViewById(R.id.tv_pc_card_nember);
        tv_pc_consent_nember=findViewById(R.id.tv_pc_consent_nember);
        tv_pc_face_nember=findViewById(R.id.tv_pc_face_nember);
    }


    @Override
    public void onClick(View view) {
        // A tap before the data arrives, or on a slot the server left unfilled, opens nothing.
        switch (view.getId()){
            case R.id.iv_pc_face_one:
                // With three face entries, tapping face_four tests 3<3, which fails, so get(3) is
                // never reached and nothing throws.
                if(0<faceList.size()&&faceList.get(0).getUrl()!=null){
                    startMaxpcActivity(faceList.get(0).getUrl(),iv_pc_face_one);
                }
                break;
            case R.id.iv_pc_face_two:
                if(1<faceList.size()&&faceList.get(1).getUrl()!=null){
                    startMaxpcActivity(faceList.get(1).getUrl(),iv_pc_face_two);
                }
                break;
            case R.id.iv_pc_face_three:
                if(2<faceList.size()&&faceList.get(2).getUrl()!=null){
                    startMaxpcActivity(faceList.get(2).getUrl(),iv_pc_face_three);
                }
                break;
            case R.id.iv_pc_face_four:
                if(3<faceList.size()&&faceList.get(3).getUrl()!=null){
                    startMaxpcActivity(faceList.get(3).getUrl(),iv_pc_face_four);
                }
                break;
            case R.id.iv_pc_face_five:
                if(4<faceList.size()&&faceList.get(4).getUrl()!=null){
                    startMaxpcActivity(faceList.get(4).getUrl(),iv_pc_face_five);
                }
                break;
            case R.id.iv_pc_consent_one:
                if(0<consentList.size()&&consentList.get(0).getUrl()!=null){
                    startMaxpcActivity(consentList.get(0).getUrl(),iv_pc_consent_one);
                }
                break;
            case R.id.iv_pc_consent_two:
                if(1<consentList.size()&&consentList.get(1).getUrl()!=null){
                    startMaxpcActivity(consentList.get(1).getUrl(),iv_pc_consent_two);
                }
                break;
            case R.id.iv_pc_consent_three:
                if(2<consentList.size()&&consentList.get(2).getUrl()!=null){
                    startMaxpcActivity(consentList.get(2).getUrl(),iv_pc_consent_three);
                }
                break;
            case R.id.iv_pc_consent_four:
                if(3<consentList.size()&&consentList.get(3).getUrl()!=null){
                    startMaxpcActivity(consentList.get(3).getUrl(),iv_pc_consent_four);
                }
                break;
            case R.id.iv_pc_consent_five:
                if(4<consentList.size()&&consentList.get(4).getUrl()!=null){
                    startMaxpcActivity(consentList.get(4).getUrl(),iv_pc_consent_five);
                }
                break;
            case R.id.iv_pc_id_one:
                if(0<cardList.size()&&cardList.get(0).getUrl()!=null){
                    startMaxpcActivity(cardList.get(0).getUrl(),iv_pc_id_one);
                }
                break;
            case R.id.iv_pc_id_two:
                if(1<cardList.size()&&cardList.get(1).getUrl()!=null){
                    startMaxpcActivity(cardList.get(1).getUrl(),iv_pc_id_two);
                }
                break;

        }
    }
    /**
     * Opens the full-size viewer with the URL in the "path" extra. A scene transition links the
     * tapped ImageView under the shared name "sharedView", so the thumbnail animates into the
     * larger image.
     */
    private void startMaxpcActivity(String pcpath,ImageView imageView){
        Intent intent = new Intent(this, EmPictureMaxActivity.class);
        intent.putExtra("path",pcpath);
        ActivityOptions activityOptions = ActivityOptions.makeSceneTransitionAnimation(this
                , imageView,"sharedView");//使用sharedView共享视图
        startActivity(intent,activityOptions.toBundle());
    }

    private void getPicture(){
        // Here the token and the customer id both go as request parameters, read from CommonData.
        // RxLife.toMain runs the callbacks on the main thread and ends them with this activity.
        RxHttp.get("/customer/customerPhoto")
                .add("token", CommonData.getEntity().getDoctorInfo().getToken())
                .add("customerId",CommonData.getEntity().customerId)
                .asString()
                .to(RxLife.toMain(this))
                .subscribe(s -> {
                    Log.i(TAG, "查看图片==="+s);
                    JSONObject jsonObject=new JSONObject(s);
                    int code=jsonObject.getInt("code");
                    // Code 100 shows the DialogUtil dialog. Every other code is read as success
                    // and the three arrays are parsed, so a missing "data" or array key throws
                    // JSONException into the error callback.
                    if(code==100){
                        DialogUtil.showDialog(this);
                    }else {
                        JSONObject dataObject=jsonObject.getJSONObject("data");
                        JSONArray faceArray=dataObject.getJSONArray("faceList");
                        JSONArray consentArray=dataObject.getJSONArray("agreementList");
                        JSONArray cardArray=dataObject.getJSONArray("identityCardList");
                        // Clearing first stops a repeated response from appending duplicates after
                        // the earlier entries.
                        faceList.clear();
                        consentList.clear();
                        cardList.clear();
                        // The loop runs over the longest of the three arrays.
                        for (int i = 0; i < Math.max(faceArray.length(), Math.max(consentArray.length(), cardArray.length())); i++) {
                            if(i<faceArray.length()){
                                // Each array element is turned back into JSON text and mapped onto
                                // a new PictureInfo by Gson.
                                faceList.add(new Gson().fromJson(faceArray.get(i).toString(), PictureInfo.class));
                            }
                            if(i<consentArray.length()){
                                consentList.add(new Gson().fromJson(consentArray.get(i).toString(), PictureInfo.class));
                            }
                            if(i<cardArray.length()){
                                cardList.add(new Gson().fromJson(cardArray.get(i).toString(), PictureInfo.class));
                            }
                        }
                        // Runs only after all three lists are complete, inside the main-thread
                        // callback, so the views are updated in one pass.
                        showPicture();
                    }
                },throwable -> {
                    // The views keep their layout state, and the user is told.
                    Log.i(TAG, "图片信息===错误=="+throwable.getMessage());
                    Tip.show("获取图片信息失败");
                });
    }
    /**
     * Walks the five face-slot indexes. Each entry with a non-null URL is loaded into its slot and
     * raises that group's counter. Entries with a null URL leave the slot as laid out and are not
     * counted: face URLs [a, null, c] load slots 0 and 2 and give "(2/5)". Card entries are
     * checked only while i is below the card list size.
     */
    private void showPicture(){
        for (int i=0;i<ivFaceLise.size();i++){
            if(i<faceList.size()&&faceList.get(i).getUrl()!=null){
                GlideUtils.LoadPc(this,faceList.get(i).getUrl(),ivFaceLise.get(i));
                faceNember++;
            }
            if(i<consentList.size()&&consentList.get(i).getUrl()!=null){
                GlideUtils.LoadPc(this,consentList.get(i).getUrl(),ivConsentList.get(i));
                consentNember++;
            }
            if(i<cardList.size()){
                if(cardList.get(i).getUrl()!=null){
                    GlideUtils.LoadPc(this,cardList.get(i).getUrl(),ivCardList.get(i));
                    cardNember++;
                }
            }
        }
        // Each caption is a label string followed by the count, such as the face label plus
        // "（3/5）". The totals 5, 5 and 2 match the number of slots in each group.
        tv_pc_face_nember.setText(getResources().getString(R.string.Pc_face)+"（"+faceNember+"/5）");
        tv_pc_consent_nember.setText(getResources().getString(R.string.Bl_pc_consent_slip)+"（"+consentNember+"/5）");
        tv_pc_card_nember.setText(getResources().getString(R.string.Pc_id_card)+"（"+cardNember+"/2）");
    }
}
