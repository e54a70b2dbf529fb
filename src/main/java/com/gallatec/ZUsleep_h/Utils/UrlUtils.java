/*
 * Collects server base addresses and relative endpoint paths as string constants. Every path
 * starts with "/", and neither base ends with one, so joining a base and a path gives a full
 * address with a single separator. All entries are public static final Strings initialised with
 * literals, which makes them compile-time constants that the Java compiler copies into each class
 * that uses them. A class that uses a changed value must therefore be recompiled to see it.
 */
package com.gallatec.ZUsleep_h.Utils;

/**
 * Description:系统地址
 */


public class UrlUtils {

    /**
     * Scheme, host and explicit port, with no trailing slash, so a path from below is appended
     * directly.
     */
    public static final String url = "https://203.0.113.10:8081";
    /**
     * Same host as url but a different port. Which paths go with which base is decided by the code
     * that joins them.
     */
    public static final String BL_url = "https://203.0.113.10:81";

    /*------------------------------------总数据----------------------------------------------*/
    /**
     * 日志信息
     */
    public static final String content_data_get = "/customer/dataStatus";

    /**
     * 评估信息
     */
    public static final String evaluate_data_get = "/eia/status";

    /**
     * 总体信息
     */
    public static final String objective_data_get = "/objective/data";

    /**
     * 一般资料
     */
    public static final String generally_info_get = "/customer/info";

    /*------------------------------------受检者管理--------------------------------------*/
    /**
     * 新增受检者
     */
    public static final String sj_post = "/customer/add";

    /**
     * 编辑受检者信息
     */
    public static final String sj_upd_post = "/customer/upd";

    /**
     * 查询受检者信息
     */
    public static final String sj_manage_get = "/customer/pageList";

    /**
     * Path under /customer, like the subject-management entries around it. As a constant it is
     * copied into callers at compile time.
     */
    public static final String resetBaseTalk_get = "/customer/resetBaseTalk";

    /*基本信息*/
    public static final String sj_baseinfo_get = "/customer/baseInfo";

    /*新增体检数据*/
    public static final String sj_addPhysical_post = "/customer/addPhysical";

    /*体检历史数据*/
    public static final String sj_physic_get = "/customer/physicalByTimes";

    /*体检数据列表*/
    public static final String sj_physicalList_get = "/customer/physicalList";
    /*体检服和身份证*/
    public static final String sj_customerPhoto_get = "/customer/customerPhoto";
    /*单次详细数据*/
    public static final String sj_physicalDetail_get = "/customer/physicalDetail";


    /*------------------------------------设备--------------------------------------*/
    /**
     * 设备数
     */
    public static final String device_findByMajor_get = "/device/findByMajor";

    /**
     * 可用睡眠设备
     */
    public static final String device_sleep_get = "/device/ableUms";

    /**
     * 解绑
     */
    public static final String un_bind_device = "/device/unBinding";


    /**
     * 绑定设备 SJ
     */
    public static final String bind_link_sj = "/device/bindingUser";

    /**
     * 绑定设备
     */
    public static final String bind_link_ums = "/device/bindingUms";

    /*** “个人设备 ”申请转托管设备  设备获取申请
     */
    public static final String device_inquire = "/deviceGrant/detail";

    /*** “个人设备 ”申请转托管设备  设备绑定与解绑
     */
    public static final String device_replace = "/deviceGrant/put";
    /**
     * 绑定身份证
     */
    public static final String bl_card = "/upload/identityCard";

    /**
     * 绑定人脸
     */
    public static final String bl_face = "/upload/face";

    /**
     * 绑定上传协议
     */
    public static final String bl_agreement = "/upload/agreement";


    /*-------------------------------------登陆-----------------------------------------------*/

    /*登陆接口*/
    public static final String login_post = "/majorLogin/login";

    /*退出登录*/
    public static final String logout_get = "/majorLogin/logout";


    /*-------------------------------------问答-----------------------------------------------*/
    /*测评是否可以继续*/
    public static final String isAbleContinue_get = "/baseTalk/isAbleContinue";
    /*-------------------------------------修改密码-------------------------------------------*/
    public static final String modify_ps_post = "/major/updatePwd";
    /*-------------------------------------用户信息-------------------------------------------*/
    public static final String Login_info = "/major/info";

}
