/*
 * Process-wide holder of session data reached through getEntity, which returns one instance
 * created on first use. Its getters create an empty list or object when the field is null and
 * return that same object afterwards, so changes made by one screen are seen by every other. It
 * also holds permission, image path and flag constants.
 */
package com.gallatec.ZUsleep_h.Common;

import android.Manifest;
import android.app.Activity;
import android.net.Uri;
import android.os.Environment;

import com.gallatec.ZUsleep_h.Address.AddressClass;
import com.gallatec.ZUsleep_h.Model.DoctorInfo;
import com.gallatec.ZUsleep_h.Model.PhysicalDataInfo;
import com.gallatec.ZUsleep_h.Model.SleepDevice;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CommonData {
    public static CommonData getEntity(){
        return newEntity.commonData;
    }
    /**
     * The nested class loads only on the first getEntity call, which creates the instance once
     * under the JVM's class initialisation lock.
     */
    private static class newEntity{
        private static final CommonData commonData=new CommonData();
    }
    private static List<PhysicalDataInfo> psDataList=new ArrayList<>();
    private ArrayList<SleepDevice> sleepDevicesList;
    public DoctorInfo doctorInfo;
    public AddressClass addressClass;
    public String customerId="";
    public String Password="";
    public String IsSatisfyBl="";
    public static final String imgStyle=".jpg";
    /**
     * Evaluated once when the class loads, giving the DCIM folder path with a trailing separator
     * so a file name and imgStyle can be appended.
     */
    public static final String imgpath= Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator+"DCIM"+File.separator;
    public List<PhysicalDataInfo> getPsDataList(){
        if (psDataList==null){
            psDataList=new ArrayList<>();
        }
        return psDataList;
    }
    public ArrayList<SleepDevice> getSleepDevicesList(){
        if (sleepDevicesList==null){
            sleepDevicesList=new ArrayList<>();
        }
        return sleepDevicesList;
    }

    public DoctorInfo getDoctorInfo() {
        if (doctorInfo==null){
            doctorInfo=new DoctorInfo();
        }
        return doctorInfo;
    }
    public AddressClass getAddressClass(Activity activity) {
        if (addressClass==null){
            // The activity is used only on the first call; later calls return the instance built
            // with that first activity.
            addressClass=new AddressClass(activity);
        }
        return addressClass;
    }

    public static final int REQUEST_PERMISSION_CODE = 1;
    public static Uri pictureUri;
    public static final String[] PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.INTERNET,
            Manifest.permission.CAMERA
    };
    public static final String AGREE_PRIVACY = "AGREE_PRIVACY";
    public static final String ACCOUNT_DELETE = "ACCOUNT_DELETE";

}
