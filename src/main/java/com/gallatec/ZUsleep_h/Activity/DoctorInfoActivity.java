/*
 * Shows the doctorInfo held by CommonData in read-only text views and one editable field, all
 * filled in findViews. Nothing here fetches data, and nothing reads the edited field back.
 */
package com.gallatec.ZUsleep_h.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gallatec.ZUsleep_h.Base.BaseActivity;
import com.gallatec.ZUsleep_h.Common.CommonData;
import com.gallatec.ZUsleep_h.R;

public class DoctorInfoActivity extends BaseActivity {

    private TextView tv_dc_if_nember,tv_dc_if_name,tv_dc_if_sex,tv_dc_if_phone
            ,tv_dc_if_principal;
    private EditText et_dc_if_address;
    @Override
    protected int getLayout() {
        return R.layout.activity_doctor_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void findViews() {
        setTitleName(getResources().getString(R.string.dc_info));

        tv_dc_if_nember=findViewById(R.id.tv_dc_if_nember);
        // Each view shows whatever its getter returns. The editable field gets getCenterName and
        // the principal view gets getDepartment.
        tv_dc_if_nember.setText(CommonData.getEntity().doctorInfo.getMajorCode());
        tv_dc_if_name=findViewById(R.id.tv_dc_if_name);
        tv_dc_if_name.setText(CommonData.getEntity().doctorInfo.getMajorName());
        tv_dc_if_sex=findViewById(R.id.tv_dc_if_sex);
        tv_dc_if_sex.setText(getSex(CommonData.getEntity().doctorInfo.getSex()));
        tv_dc_if_phone=findViewById(R.id.tv_dc_if_phone);
        tv_dc_if_phone.setText(CommonData.getEntity().doctorInfo.getMobilePhone());
        et_dc_if_address=findViewById(R.id.et_dc_if_address);
        et_dc_if_address.setText(CommonData.getEntity().doctorInfo.getCenterName());
        tv_dc_if_principal=findViewById(R.id.tv_dc_if_principal);
        tv_dc_if_principal.setText(CommonData.getEntity().doctorInfo.getDepartment());
    }
    /**
     * Maps the sex code "0" to 男 and "1" to 女. Any other code returns null, which setText shows as
     * empty. A null code throws on equals.
     */
    private String getSex(String vSex){
        if(vSex.equals("0")){
            return "男";
        }else if(vSex.equals("1")){
            return "女";
        }
        return null;
    }
    @Override
    public void onClick(View view) {

    }
}
