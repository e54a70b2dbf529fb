/*
 * Holds one person's questionnaire answers about habits, sleep, work and health, and turns the
 * stored answer codes into Chinese display text. Setters store the string they receive, except
 * setDisease, which keeps its JSON object as text. Each getter reads one field and maps codes such
 * as "0"/"1", "1_2" or lists of digits to labels. Many getters write the label, or an empty
 * string, back into the field, so the object's state moves from codes to labels as getters run.
 * Others build their text without storing it, and toString prints the fields as they stand, so its
 * output depends on which getters have already been called.
 */
package com.gallatec.ZUsleep_h.Model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * The fields hold only Strings or null, so default serialization covers them. Labels that getters
 * have already written back into fields are serialized in place of the original codes.
 */
public class GenerallyInfo implements Serializable {
    /**
     * Every field starts as an empty string, so a getter sees null only after a setter was given
     * null. Most fields hold short answer codes that the matching getter below decodes.
     */
    String activeTime = "";//日常活动及锻炼
    String addressType = "";//现住房地点类型
    String ampleSleepTime = "";//睡眠充足时间
    String birthday = "";
    String city = "";
    /**
     * coffeeLevel, drinkLevel, drugLevel, energyDrinkLevel, smokeLevel and teaLevel all take "0"
     * to "3", and their getters decode these into one shared set of four frequency labels.
     */
    String coffeeLevel = "";
    String customerCode = "";
    String customerId = "";
    String customerName = "";
    /**
     * The only field not typed String. It stays null until setDisease runs and then holds the JSON
     * text, so its runtime type is String or null.
     */
    Object disease = null;
    String drinkLevel = "";
    String drugLevel = "";
    String educationLevel = "";
    String energyDrinkLevel = "";
    String firstMenstruation = "";
    String hasChildren = "";
    String income = "";
    String isAloneBed = "";
    String isAloneRoom = "";
    String isAmpleSleep = "";
    String isDysmenorrhea = "";
    String isEasyWake = ""	;
    String isFamilyLateSleep = "";
    String isFamilyLostSleep = "";
    String isFragrance = "";
    String isFragranceEffective = "";
    String isLostSleep = "";
    String isLunchBreak = "";
    String isMedicine = "";
    String isOperation = "";
    String isPostpartumDisease = "";
    String isRadio = "";
    String isRadioEffective = "";
    String isRegularMenstruation = "";
    String isUpSleep = "";
    String isWorkDisorder = "";
    /**
     * An underscore-separated list of activity codes; when code 9 is present, free text follows as
     * the last part.
     */
    String laterSleepDo = "";
    String liveAlone = "";
    String maritalStatus = "";
    String menstruationCycle = "";
    String menstruationStatus = "";
    String mobilePhone = "";
    String nation = "";
    String province = "";
    String radioNum = "";
    String radioTime = "";
    String radioType = "";
    String restDaySleepTime = "";
    String restDayUpTime = "";
    String sex = "";
    String smokeLevel = "";
    String teaLevel = "";
    String workDaySleepTime =  "";
    String workDayUpTime = "";
    /**
     * Comma-separated years worked, start time and end time, read by getWorkTime.
     */
    String workTime = "";
    String workType = "";
    
/**
     * 日常活动
     * @param  activeTime 日常活动
     * */
    public void setActiveTime(String activeTime) {
        // Setters do not check that a value is a known code. An unknown code later passes through
        // its getter unchanged, and most getters turn null into an empty string in the field.
        this.activeTime = activeTime;
    }

/**
     * 现住房地点类型
     * @param  addressType 现住房地点类型
     * */
    public void setAddressType(String addressType) {
        this.addressType = addressType;
    }

/**
     * 睡眠充足时间
     * @param  ampleSleepTime 睡眠充足时间
     * */
    public void setAmpleSleepTime(String ampleSleepTime) {
        this.ampleSleepTime = ampleSleepTime;
    }

/**
     * 出生年月
     * @param  birthday 出生年月
     * */
    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

/**
     * 居住城市
     * @param  city 居住城市
     * */
    public void setCity(String city) {
        this.city = city;
    }

/**
     * 咖啡
     * @param  coffeeLevel 咖啡
     * */
    public void setCoffeeLevel(String coffeeLevel) {
        this.coffeeLevel = coffeeLevel;
    }

/**
     * 身份证
     * @param  customerCode 身份证
     * */
    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

/**
     * 记录ID
     * @param customerId 记录ID
     * */
    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

/**
     * 姓名
     * @param customerName 姓名
     * */
    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

/**
     * 疾病
     * @param disease 疾病
     * */
    public void setDisease(JSONObject disease) {
        // The parameter is a JSONObject, kept as its text so that the object stays serializable.
        // getDisease therefore returns it untyped.
        this.disease = disease == null ? null : disease.toString();
    }

/**
     * 饮酒
     * @param drinkLevel 饮酒
     * */
    public void setDrinkLevel(String drinkLevel) {
        this.drinkLevel = drinkLevel;
    }

/**
     * 服用药物
     * @param  drugLevel 服用药物
     * */
    public void setDrugLevel(String drugLevel) {
        this.drugLevel = drugLevel;
    }

/**
     * 受教育程度
     * @param educationLevel 受教育程度
     * */
    public void setEducationLevel(String educationLevel) {
        this.educationLevel = educationLevel;
    }

/**
     * 维生素饮料
     * @param  energyDrinkLevel 维生素饮料
     * */
    public void setEnergyDrinkLevel(String energyDrinkLevel) {
        this.energyDrinkLevel = energyDrinkLevel;
    }

/**
     * 首次月经年龄
     * @param  firstMenstruation 首次月经年龄
     * */
    public void setFirstMenstruation(String firstMenstruation) {
        this.firstMenstruation = firstMenstruation;
    }

/**
     * 生育史
     * @param  hasChildren 生育史
     * */
    public void setHasChildren(String hasChildren) {
        this.hasChildren = hasChildren;
    }

/**
     * 收入水平
     * @param  income 收入水平
     * */
    public void setIncome(String income) {
        this.income = income;
    }

/**
     * 独自睡一张床
     * @param isAloneBed 独自睡一张床
     * */
    public void setIsAloneBed(String isAloneBed) {
        this.isAloneBed = isAloneBed;
    }

/**
     * 独自睡一个房间
     * @param isAloneRoom 独自睡一个房间
     * */
    public void setIsAloneRoom(String isAloneRoom) {
        this.isAloneRoom = isAloneRoom;
    }

/**
     * 睡眠感
     * @param isAmpleSleep 睡眠感
     * */
    public void setIsAmpleSleep(String isAmpleSleep) {
        this.isAmpleSleep = isAmpleSleep;
    }

/**
     * 痛经
     * @param isDysmenorrhea 痛经
     * */
    public void setIsDysmenorrhea(String isDysmenorrhea) {
        this.isDysmenorrhea = isDysmenorrhea;
    }

/**
     * 易醒
     * @param isEasyWake 易醒
     * */
    public void setIsEasyWake(String isEasyWake) {
        this.isEasyWake = isEasyWake;
    }

/**
     * 家族晚睡
     * @param isFamilyLateSleep 家族晚睡
     * */
    public void setIsFamilyLateSleep(String isFamilyLateSleep) {
        this.isFamilyLateSleep = isFamilyLateSleep;
    }

/**
     * 家族失眠
     * @param isFamilyLostSleep 家族失眠
     * */
    public void setIsFamilyLostSleep(String isFamilyLostSleep) {
        this.isFamilyLostSleep = isFamilyLostSleep;
    }

/**
     * 香薰
     * @param isFragrance 香薰
     * */
    public void setIsFragrance(String isFragrance) {
        this.isFragrance = isFragrance;
    }

/**
     * 香薰效果
     * @param isFragranceEffective 香薰效果
     * */
    public void setIsFragranceEffective(String isFragranceEffective) {
        this.isFragranceEffective = isFragranceEffective;
    }

/**
     * 失眠
     * @param isLostSleep 失眠
     * */
    public void setIsLostSleep(String isLostSleep) {
        this.isLostSleep = isLostSleep;
    }

/**
     * 午休
     * @param isLunchBreak 午休
     * */
    public void setIsLunchBreak(String isLunchBreak) {
        this.isLunchBreak = isLunchBreak;
    }

/**
     * 药物
     * @param isMedicine 药物
     * */
    public void setIsMedicine(String isMedicine) {
        this.isMedicine = isMedicine;
    }

/**
     * 手术
     * @param isOperation 手术
     * */
    public void setIsOperation(String isOperation) {
        this.isOperation = isOperation;
    }

/**
     * 产后疾病
     * @param isPostpartumDisease 产后疾病
     * */
    public void setIsPostpartumDisease(String isPostpartumDisease) {
        this.isPostpartumDisease = isPostpartumDisease;
    }

/**
     * 听广播
     * @param isRadio 听广播
     * */
    public void setIsRadio(String isRadio) {
        this.isRadio = isRadio;
    }

/**
     * 听广播促进睡眠吗
     * @param isRadioEffective 听广播促进睡眠吗
     * */
    public void setIsRadioEffective(String isRadioEffective) {
        this.isRadioEffective = isRadioEffective;
    }

/**
     * 月经规律
     * @param isRegularMenstruation 月经规律
     * */
    public void setIsRegularMenstruation(String isRegularMenstruation) {
        this.isRegularMenstruation = isRegularMenstruation;
    }

/**
     * 早醒
     * @param isUpSleep 早醒
     * */
    public void setIsUpSleep(String isUpSleep) {
        this.isUpSleep = isUpSleep;
    }

/**
     * 倒班
     * @param isWorkDisorder 倒班
     * */
    public void setIsWorkDisorder(String isWorkDisorder) {
        this.isWorkDisorder = isWorkDisorder;
    }

/**
     * 晚上都做什么
     * @param laterSleepDo 晚上都做什么
     * */
    public void setLaterSleepDo(String laterSleepDo) {
        this.laterSleepDo = laterSleepDo;
    }

/**
     * 独自居住
     * @param liveAlone 独自居住
     * */
    public void setLiveAlone(String liveAlone) {
        this.liveAlone = liveAlone;
    }

/**
     * 婚姻状况
     * @param maritalStatus 婚姻状况
     * */
    public void setMaritalStatus(String maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

/**
     * 月经周期
     * @param menstruationCycle 月经周期
     * */
    public void setMenstruationCycle(String menstruationCycle) {
        this.menstruationCycle = menstruationCycle;
    }

/**
     * 月经状态
     * @param menstruationStatus 月经状态
     * */
    public void setMenstruationStatus(String menstruationStatus) {
        this.menstruationStatus = menstruationStatus;
    }

/**
     * 手机号码
     * @param mobilePhone 手机号码
     * */
    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

/**
     * 拟分层民族
     * @param nation 拟分层民族
     * */
    public void setNation(String nation) {
        this.nation = nation;
    }

/**
     * 省
     * @param province 省
     * */
    public void setProvince(String province) {
        this.province = province;
    }

/**
     * 听广播次数
     * @param radioNum 听广播次数
     * */
    public void setRadioNum(String radioNum) {
        this.radioNum = radioNum;
    }

/**
     * 听广播持续时间
     * @param radioTime 听广播持续时间
     * */
    public void setRadioTime(String radioTime) {
        this.radioTime = radioTime;
    }

/**
     * 广播内容
     * @param radioType 广播内容
     * */
    public void setRadioType(String radioType) {
        this.radioType = radioType;
    }

/**
     * 休息日睡眠时间
     * @param restDaySleepTime 休息日睡眠时间
     * */
    public void setRestDaySleepTime(String restDaySleepTime) {
        this.restDaySleepTime = restDaySleepTime;
    }

/**
     * 休息日起床时间
     * @param restDayUpTime 休息日起床时间
     * */
    public void setRestDayUpTime(String restDayUpTime) {
        this.restDayUpTime = restDayUpTime;
    }

/**
     * 性别
     * @param sex 性别
     * */
    public void setSex(String sex) {
        this.sex = sex;
    }

/**
     * 吸烟
     * @param smokeLevel 吸烟
     * */
    public void setSmokeLevel(String smokeLevel) {
        this.smokeLevel = smokeLevel;
    }

/**
     * 茶
     * @param teaLevel 茶
     * */
    public void setTeaLevel(String teaLevel) {
        this.teaLevel = teaLevel;
    }

/**
     * 工作日睡眠时间
     * @param workDaySleepTime 工作日睡眠时间
     * */
    public void setWorkDaySleepTime(String workDaySleepTime) {
        this.workDaySleepTime = workDaySleepTime;
    }

/**
     * 工作日起床时间
     * @param workDayUpTime 工作日起床时间
     * */
    public void setWorkDayUpTime(String workDayUpTime) {
        this.workDayUpTime = workDayUpTime;
    }

/**
     * 工作时间
     * @param workTime 工作时间
     * */
    public void setWorkTime(String workTime) {
        this.workTime = workTime;
    }

/**
     * 职业
     * @param workType 职业
     * */
    public void setWorkType(String workType) {
        this.workType = workType;
    }

/**
     * 日常活动及锻炼	
     * */
    public String getActiveTime() {
        // Null is replaced in the field itself, so later reads and toString also see the empty
        // string.
        if(activeTime==null){
            activeTime="";
        }
        return activeTime;
    }

/**
     * 现住房地点类型	
     * */
    public String getAddressType() {
        // A code "1" or "2" is replaced in the field by its label. A later call sees the label,
        // matches neither code and returns it again, so repeated calls give the same text.
        if(addressType==null){
            addressType="";
        }else if(addressType.equals("1")){
            addressType = "城市";
        }else if(addressType.equals("2")){
            addressType = "乡镇";
        }
        return addressType;
    }

/**
     * 睡眠充足时间	
     * */
    public String getAmpleSleepTime() {
        // Null and empty both give "" with no unit. Otherwise the unit is added to the returned
        // text only, so the field keeps the bare number; for example "8" gives "8小时" on every
        // call.
        if(ampleSleepTime==null||ampleSleepTime.isEmpty()){
            ampleSleepTime="";
            return "";
        }
        return ampleSleepTime+"小时";
    }

/**
     * 出生年月	String	
     * */
    public String getBirthday() {
        // The date text is returned as stored, without parsing or reformatting.
        if(birthday==null){
            birthday="";
        }
        return birthday;
    }

/**
     * 居住城市	String	
     * */
    public String getCity() {
        if(city==null){
            city="";
        }
        return city;
    }

/**
     * 咖啡	String
     * */
    public String getCoffeeLevel() {
        // The matching label overwrites the code in the field. Because no label equals any code,
        // calling again returns the stored label unchanged.
        if(coffeeLevel==null){
            coffeeLevel="";
        }else if(coffeeLevel.equals("0")){
            coffeeLevel = "沒有";
        }else if(coffeeLevel.equals("1")){
            coffeeLevel = "很少(每周＜1次)";
        }else if(coffeeLevel.equals("2")){
            coffeeLevel = "中等(每周1-2次)";
        }else if(coffeeLevel.equals("3")){
            coffeeLevel = "经常(每周≥3次)";
        }
        return coffeeLevel;
    }

/**
     * 身份证
     * */
    public String getCustomerCode() {
        if(customerCode==null){
            customerCode="";
        }
        return customerCode;
    }

/**
     * 记录ID
     * */
    public String getCustomerId() {
        if(customerId==null){
            customerId="";
        }
        return customerId;
    }

/**
     * 姓名
     * */
    public String getCustomerName() {
        if(customerName==null){
            customerName="";
        }
        return customerName;
    }

/**
     * 疾病
     * */
    public Object getDisease() {
        // The value is the JSON text from setDisease or null. To read its fields, a caller must
        // parse the text again, for example with new JSONObject(text).
        return disease;
    }

/**
     * 饮酒	String
     * */
    public String getDrinkLevel() {
        // Same 0 to 3 frequency mapping as getCoffeeLevel, stored back into the field.
        if(drinkLevel==null){
            drinkLevel="";
        }else if(drinkLevel.equals("0")){
            drinkLevel = "沒有";
        }else if(drinkLevel.equals("1")){
            drinkLevel = "很少(每周＜1次)";
        }else if(drinkLevel.equals("2")){
            drinkLevel = "中等(每周1-2次)";
        }else if(drinkLevel.equals("3")){
            drinkLevel = "经常(每周≥3次)";
        }
        return drinkLevel;
    }

/**
     * 服用药物	String
     * */
    public String getDrugLevel() {
        if(drugLevel==null){
            drugLevel="";
        }else if(drugLevel.equals("0")){
            drugLevel = "沒有";
        }else if(drugLevel.equals("1")){
            drugLevel = "很少(每周＜1次)";
        }else if(drugLevel.equals("2")){
            drugLevel = "中等(每周1-2次)";
        }else if(drugLevel.equals("3")){
            drugLevel = "经常(每周≥3次)";
        }
        return drugLevel;
    }

/**
     * 教育程度	String
     * */
    public String getEducationLevel() {
        // Only codes 1 to 3 are known here. There is no code 0, so "0" passes through unchanged.
        if(educationLevel==null){
            educationLevel="";
        }else if(educationLevel.equals("1")){
            educationLevel = "小学及以下";
        }else if(educationLevel.equals("2")){
            educationLevel = "初高中或中专";
        }else if(educationLevel.equals("3")){
            educationLevel = "大专或本科及以上";
        }
        return educationLevel;
    }

/**
     * 维生素饮料	String
     * */
    public String getEnergyDrinkLevel() {
        if(energyDrinkLevel==null){
            energyDrinkLevel="";
        }else if(energyDrinkLevel.equals("0")){
            energyDrinkLevel = "沒有";
        }else if(energyDrinkLevel.equals("1")){
            energyDrinkLevel = "很少(每周＜1次)";
        }else if(energyDrinkLevel.equals("2")){
            energyDrinkLevel = "中等(每周1-2次)";
        }else if(energyDrinkLevel.equals("3")){
            energyDrinkLevel = "经常(每周≥3次)";
        }
        return energyDrinkLevel;
    }

/**
     * 首次月经年龄	String
     * */
    public String getFirstMenstruation() {
        // Only null counts as missing here. An empty value, which is the field's starting state,
        // still gets the unit and returns "岁" on its own. For example "13" gives "13岁", and the
        // field keeps "13".
        if(firstMenstruation==null){
            firstMenstruation="";
            return "";
        }
        return firstMenstruation+"岁";
    }

/**
     * 生育史	String
     * */
    public String getHasChildren() {
        // Expects "0", or "1_n" with the child count after the underscore. The "1" test is a
        // substring test, so it runs for any value that holds that digit. Such a value must
        // contain an underscore followed by text, or reading index 1 throws
        // ArrayIndexOutOfBoundsException. The count text is returned without being stored: "1_2"
        // gives "生育过2个孩子" while the field stays "1_2".
        if(hasChildren==null){
            hasChildren="";
        }else if(hasChildren.equals("0")){
            hasChildren = "否";
        }else if(hasChildren.contains("1")){
            return "生育过"+hasChildren.split("_")[1]+"个孩子";
        }
        return hasChildren;
    }

/**
     * 收入水平	String
     * */
    public String getIncome() {
        // Codes 1 to 4 are replaced by income bands in the field. Any other value is returned as
        // stored.
        if(income==null){
            income="";
        }else if(income.equals("1")){
            income = "≤5000元";
        }else if(income.equals("2")){
            income = "5001-10000元";
        }else if(income.equals("3")){
            income = "10001-50000元";
        }else if(income.equals("4")){
            income = "＞50000元(无业者或全职家庭劳动者填写家庭人均月收入)";
        }
        return income;
    }

/**
     * 独自睡一张床	String
     * */
    public String getIsAloneBed() {
        // Yes/no answers here and in getIsAloneRoom, getIsAmpleSleep, getIsDysmenorrhea,
        // getIsFragrance, getIsFragranceEffective, getIsRadio, getIsRadioEffective,
        // getIsRegularMenstruation and getLiveAlone use "0" for 否 and "1" for 是. Any other value
        // is returned as stored.
        if(isAloneBed==null){
            isAloneBed="";
        }else if(isAloneBed.equals("0")){
            isAloneBed = "否";
        }else if(isAloneBed.equals("1")){
            isAloneBed = "是";
        }
        return isAloneBed;
    }

/**
     * 独自睡一个房间	String
     * */
    public String getIsAloneRoom() {
        if(isAloneRoom==null){
            isAloneRoom="";
        }else if(isAloneRoom.equals("0")){
            isAloneRoom = "否";
        }else if(isAloneRoom.equals("1")){
            isAloneRoom = "是";
        }
        return isAloneRoom;
    }

/**
     * 睡眠充足感	String
     * */
    public String getIsAmpleSleep() {
        if(isAmpleSleep==null){
            isAmpleSleep="";
        }else if(isAmpleSleep.equals("0")){
            isAmpleSleep = "否";
        }else if(isAmpleSleep.equals("1")){
            isAmpleSleep = "是";
        }
        return isAmpleSleep;
    }

/**
     * 痛经	String
     * */
    public String getIsDysmenorrhea() {
        if(isDysmenorrhea==null){
            isDysmenorrhea="";
        }else if(isDysmenorrhea.equals("0")){
            isDysmenorrhea = "否";
        }else if(isDysmenorrhea.equals("1")){
            isDysmenorrhea = "是";
        }
        return isDysmenorrhea;
    }

/**
     * 易醒	String
     * */
    public String getIsEasyWake() {
        // Any value containing "1_" is read as "1_n", with n taken from the part after the first
        // underscore. For example "1_2" becomes "通常2次/晚", and that text replaces the code in the
        // field. It holds no "1_", so a later call returns it unchanged.
        if(isEasyWake==null){
            isEasyWake="";
        }else if(isEasyWake.equals("0")){
            isEasyWake = "否";
        }else if(isEasyWake.contains("1_")){
            isEasyWake = "通常"+isEasyWake.split("_")[1]+"次/晚";
        }
        return isEasyWake;
    }

/**
     * 家族是否有人晚睡困扰	String
     * */
    public String getIsFamilyLateSleep() {
        // After "0", the part following "1_" says who is affected: 1 father, 2 mother, 3 both
        // parents. getIsFamilyLostSleep uses the same coding. A plain "1" matches nothing and is
        // returned as stored.
        if(isFamilyLateSleep==null){
            isFamilyLateSleep="";
        }else if(isFamilyLateSleep.equals("0")){
            isFamilyLateSleep = "否";
        }else if(isFamilyLateSleep.equals("1_1")){
            isFamilyLateSleep = "父亲";
        }else if(isFamilyLateSleep.equals("1_2")){
            isFamilyLateSleep = "母亲";
        }else if(isFamilyLateSleep.equals("1_3")){
            isFamilyLateSleep = "双亲";
        }
        return isFamilyLateSleep;
    }

/**
     * 家族是否有人失眠	String
     * */
    public String getIsFamilyLostSleep() {
        if(isFamilyLostSleep==null){
            isFamilyLostSleep="";
        }else if(isFamilyLostSleep.equals("0")){
            isFamilyLostSleep = "否";
        }else if(isFamilyLostSleep.equals("1_1")){
            isFamilyLostSleep = "父亲";
        }else if(isFamilyLostSleep.equals("1_2")){
            isFamilyLostSleep = "母亲";
        }else if(isFamilyLostSleep.equals("1_3")){
            isFamilyLostSleep = "双亲";
        }
        return isFamilyLostSleep;
    }

/**
     * 是否用香薰	    String
     * */
    public String getIsFragrance() {
        if(isFragrance==null){
            isFragrance="";
        }else if(isFragrance.equals("0")){
            isFragrance = "否";
        }else if(isFragrance.equals("1")){
            isFragrance = "是";
        }
        return isFragrance;
    }

/**
     * 香薰是否有效	String
     * */
    public String getIsFragranceEffective() {
        if(isFragranceEffective==null){
            isFragranceEffective="";
        }else if(isFragranceEffective.equals("0")){
            isFragranceEffective = "否";
        }else if(isFragranceEffective.equals("1")){
            isFragranceEffective = "是";
        }
        return isFragranceEffective;
    }

/**
     * 失眠	String
     * */
    public String getIsLostSleep() {
        if(isLostSleep==null){
            isLostSleep="";
        }else if(isLostSleep.equals("0")){
            isLostSleep = "否";
        }else if(isLostSleep.contains("1_")){
            // The value has the form "1_months_timesPerWeek", and both parts after the code are
            // required because temp[1] and temp[2] are read. For example "1_6_3" becomes
            // "持续6个月,通常3次/周" and is stored. That text has no "1_", so a later call returns it
            // unchanged.
            String temp[] = isLostSleep.split("_");
            isLostSleep = "持续"+temp[1]+"个月,通常"+temp[2]+"次/周";
        }
        return isLostSleep;
    }

/**
     * 午睡	String
     * */
    public String getIsLunchBreak() {
        // Only the exact codes "0", "1_1", "1_2" and "1_3" are decoded, from no nap through lying
        // in bed without sleeping to over an hour. A plain "1" is returned as stored.
        if(isLunchBreak==null){
            isLunchBreak="";
        }else if(isLunchBreak.equals("0")){
            isLunchBreak = "否";
        }else if(isLunchBreak.equals("1_1")){
            isLunchBreak = "躺床上不睡";
        }else if(isLunchBreak.equals("1_2")){
            isLunchBreak = "0-1小时";
        }else if(isLunchBreak.equals("1_3")){
            isLunchBreak = "1小时以上";
        }
        return isLunchBreak;
    }

/**
     * 服用药物	String
     * */
    public String getIsMedicine() {
        // "0" stores "无". A value holding "1" returns only the text between the first and second
        // underscore, so "1_X" gives "X", and the field keeps the full code. The value must
        // contain an underscore or the index read throws.
        if(isMedicine==null){
            isMedicine="";
        }else if (isMedicine.equals("0")){
            isMedicine = "无";
        }else if (isMedicine.contains("1")){
            return isMedicine.split("_")[1];
        }
        return isMedicine;
    }

/**
     * 手术	String
     * */
    public String getIsOperation() {
        // Same coding as getIsMedicine: "0" is stored as "无", and otherwise the text after the
        // first underscore is returned without being stored.
        if(isOperation==null){
            isOperation="";
        }else if (isOperation.equals("0")){
            isOperation = "无";
        }else if (isOperation.contains("1")){
            return isOperation.split("_")[1];
        }
        return isOperation;
    }

/**
     * 产后疾病	String
     * */
    public String getIsPostpartumDisease() {
        // Null returns "" without touching the field. The field is never rewritten here, so each
        // call rebuilds the text from the codes.
        if(isPostpartumDisease==null){
            return "";
        }else{
            String str= "";
            // Each digit 0 to 5 is a substring test on the whole value, so several codes can be
            // combined. Code 1 assigns rather than appends, which replaces a "无" set by code 0.
            // For example, a value holding 2 and 3 gives "产后尿失禁 腹直肌分离 " with a trailing space.
            if(isPostpartumDisease.contains("0")){
                str= "无";
            }
            if(isPostpartumDisease.contains("1")){
                str= "盆腔脏器脱垂(包括子宫脱垂、阴道前壁或后壁膨出) ";
            }
            if(isPostpartumDisease.contains("2")){
                str= str+"产后尿失禁 ";
            }
            if(isPostpartumDisease.contains("3")){
                str= str+"腹直肌分离 ";
            }
            if(isPostpartumDisease.contains("4")){
                str= str+"耻骨联合痛 ";
            }
            // Code 5 appends the free text after the first underscore. Because every test scans
            // the whole value, digits inside that free text also trigger the labels above.
            if(isPostpartumDisease.contains("5")){
                str= str+isPostpartumDisease.split("_")[1];
            }
            return str;
        }
    }

/**
     * 听广播	String
     * */
    public String getIsRadio() {
        if(isRadio==null){
            isRadio="";
        }else if(isRadio.equals("0")){
            isRadio = "否";
        }else if(isRadio.equals("1")){
            isRadio = "是";
        }
        return isRadio;
    }

/**
     * 听收音机是否有助于促进睡眠	String
     * */
    public String getIsRadioEffective() {
        if(isRadioEffective==null){
            isRadioEffective="";
        }else if(isRadioEffective.equals("0")){
            isRadioEffective = "否";
        }else if(isRadioEffective.equals("1")){
            isRadioEffective = "是";
        }
        return isRadioEffective;
    }

/**
     * 月经规律	String
     * */
    public String getIsRegularMenstruation() {
        if(isRegularMenstruation==null){
            isRegularMenstruation="";
        }else if(isRegularMenstruation.equals("0")){
            isRegularMenstruation = "否";
        }else if(isRegularMenstruation.equals("1")){
            isRegularMenstruation = "是";
        }
        return isRegularMenstruation;
    }

/**
     * 是否会早醒	String
     * */
    public String getIsUpSleep() {
        if(isUpSleep==null){
            isUpSleep="";
        }else if(isUpSleep.equals("0")){
            isUpSleep = "否";
        }else if(isUpSleep.contains("1_")){
            isUpSleep = "通常"+isUpSleep.split("_")[1]+"次/晚";
        }
        return isUpSleep;
    }

/**
     * 是否有倒班紊乱 String
     * */
    public String getIsWorkDisorder() {
        // After "0", the three shift types "1_1" to "1_3" map to fixed labels that are stored in
        // the field. A plain "1" matches none and is returned as stored.
        if(isWorkDisorder==null){
            isWorkDisorder="";
        }else if(isWorkDisorder.equals("0")){
            isWorkDisorder = "否";
        }else if(isWorkDisorder.equals("1_1")){
            isWorkDisorder = "长夜班(晚08:00-次日早08:00)";
        }else if(isWorkDisorder.equals("1_2")){
            isWorkDisorder = "短夜班(凌晨00:00-次日早08:00)";
        }else if(isWorkDisorder.equals("1_3")){
            isWorkDisorder = "机动";
        }
        return isWorkDisorder;
    }

/**
     * 一般晚上都做什么 String
     * */
    public String getLaterSleepDo() {
        // Null becomes "" in the field and is returned. An empty value splits into one empty part
        // that matches no code, so it also returns "".
        if(laterSleepDo==null){
            laterSleepDo="";
        }else {
            // Parts equal to "1" to "8" each add their label and a space, and parts that match no
            // code are skipped. For example "1_6_9_reading" gives "学习/工作 使用电子设备 其他:reading ". The
            // free-text part adds nothing by itself unless it equals a code.
            String laterSleepDos[] = laterSleepDo.split("_");
            // The labels are joined in shown; the field keeps its codes for the next call.
            String shown="";
            for (int i = 0; i < laterSleepDos.length; i++) {
                if (laterSleepDos[i].equals("1")) {
                    laterSleepDos[i] = "学习/工作";
                    shown = shown + laterSleepDos[i] + " ";
                }else if (laterSleepDos[i].equals("2")) {
                    laterSleepDos[i] = "看电视节目";
                    shown = shown + laterSleepDos[i] + " ";
                }else if (laterSleepDos[i].equals("3")) {
                    laterSleepDos[i] = "运动";
                    shown = shown + laterSleepDos[i] + " ";
                }else if (laterSleepDos[i].equals("4")) {
                    laterSleepDos[i] = "讲电话";
                    shown = shown + laterSleepDos[i] + " ";
                }else if (laterSleepDos[i].equals("5")) {
                    laterSleepDos[i] = "进食";
                    shown = shown + laterSleepDos[i] + " ";
                }else if (laterSleepDos[i].equals("6")) {
                    laterSleepDos[i] = "使用电子设备";
                    shown = shown + laterSleepDos[i] + " ";
                }else if (laterSleepDos[i].equals("7")) {
                    laterSleepDos[i] = "看纸质书报";
                    shown = shown + laterSleepDos[i] + " ";
                }else if (laterSleepDos[i].equals("8")) {
                    laterSleepDos[i] = "休息";
                    shown = shown + laterSleepDos[i] + " ";
                }else if (laterSleepDos[i].equals("9")) {
                    // The free text for code 9 is always read from the last part of the split, so
                    // it must come after the 9 code.
                    if(laterSleepDos[laterSleepDos.length-1].isEmpty()){
                        laterSleepDos[i] = "其他";
                    }else{
                        laterSleepDos[i] = "其他:"+laterSleepDos[laterSleepDos.length - 1];
                    }
                    shown = shown + laterSleepDos[i] + " ";
                }
            }
            return shown;
        }
        return laterSleepDo;
    }

/**
     * 独自一人居住 String
     * */
    public String getLiveAlone() {
        if(liveAlone==null){
            liveAlone="";
        }else if(liveAlone.equals("0")){
            liveAlone = "否";
        }else if(liveAlone.equals("1")){
            liveAlone = "是";
        }
        return liveAlone;
    }

/**
     * 婚姻状况 String
     * */
    public String getMaritalStatus() {
        // Codes 1 to 5 are replaced in the field by marital-status labels. Any other value is
        // returned as stored.
        if(maritalStatus==null){
            maritalStatus="";
        }else if(maritalStatus.equals("1")){
            maritalStatus = "未婚";
        }else if(maritalStatus.equals("2")){
            maritalStatus = "已婚";
        }else if(maritalStatus.equals("3")){
            maritalStatus = "离异";
        }else if(maritalStatus.equals("4")){
            maritalStatus = "丧偶";
        }else if(maritalStatus.equals("5")){
            maritalStatus = "其他";
        }
        return maritalStatus;
    }

/**
     * 月经周期	String	
     * */
    public String getMenstruationCycle() {
        // Null and empty both leave "" in the field and return it.
        if(menstruationCycle==null||menstruationCycle.isEmpty()){
            menstruationCycle="";
        }else {
            // The day suffix is added to the returned text only. For example "28" gives "28天".
            return menstruationCycle+"天";
        }
        return menstruationCycle;
    }

/**
     * 月经状态	String	
     * */
    public String getMenstruationStatus() {
        // Codes 1, 2 and 4 are stored as labels. Any value containing "3" is read as "3_age", and
        // the age is returned without being stored, so "3_50" gives "绝经，最后一次月经时您的年龄50岁". Such a
        // value must have text after an underscore. None of the stored labels contains "3", so
        // later calls return them unchanged.
        if(menstruationStatus==null){
            menstruationStatus="";
        }else if(menstruationStatus.equals("1")){
            menstruationStatus = "未绝经";
        }else if(menstruationStatus.equals("2")){
            menstruationStatus = "未绝经期(月经周期改变, 但在最近12个月中有出现过月经)";
        }else if(menstruationStatus.contains("3")){
            return "绝经，最后一次月经时您的年龄"+menstruationStatus.split("_")[1]+"岁";
        }else if(menstruationStatus.equals("4")){
            menstruationStatus = "从未有过月经";
        }
        return menstruationStatus;
    }

/**
     * 	手机号码	String
     * */
    public String getMobilePhone() {
        if(mobilePhone==null){
            mobilePhone="";
        }
        return mobilePhone;
    }

/**
     * 拟分层民族	String
     * */
    public String getNation() {
        if(nation==null){
            nation="";
        }
        return nation;
    }

/**
     * 省	String
     * */
    public String getProvince() {
        if(province==null){
            province="";
        }
        return province;
    }

/**
     * 听广播次数	String
     * */
    public String getRadioNum() {
        // Codes 1 to 4, from under once a month up to three or more times a week, are replaced by
        // their labels in the field.
        if(radioNum==null){
            radioNum="";
        }else if(radioNum.equals("1")){
            radioNum = "<1次/月";
        }else if(radioNum.equals("2")){
            radioNum = "1-3次/月";
        }else if(radioNum.equals("3")){
            radioNum = "1-2次/周";
        }else if(radioNum.equals("4")){
            radioNum = "≥3次/周";
        }
        return radioNum;
    }

/**
     * 听广播持续时间	String
     * */
    public String getRadioTime() {
        // Null and empty both leave "" in the field and return it without a unit.
        if(radioTime==null||radioTime.isEmpty()){
            radioTime="";
        }else {
            // The hour suffix is added to the returned text only. For example "2" gives "2小时".
            return radioTime + "小时";
        }
        return radioTime;
    }

/**
     * 广播内容	String
     * */
    public String getRadioType() {
        // Digits 1 to 5 are substring tests that each add a label and a space in fixed order,
        // whatever their order in the value. For example, a value holding 3 and 1 gives "音乐类 新闻类
        // ".
        if(radioType==null){
            radioType="";
        }else{
            String str= "";
            if(radioType.contains("1")){
                str= "音乐类 ";
            }
            if(radioType.contains("2")){
                str= str+"娱乐类(脱口秀、相声等) ";
            }
            if(radioType.contains("3")){
                str= str+"新闻类 ";
            }
            if(radioType.contains("4")){
                str= str+"外语类 ";
            }
            if(radioType.contains("5")){
                str= str+"其他 ";
            }
            // The joined labels are returned; the field keeps its codes.
            return str;
        }
        return radioType;
    }

/**
     * 休息日睡眠时间	String
     * */
    public String getRestDaySleepTime() {
        // Null becomes two ASCII spaces, which are stored and returned. A non-null value is
        // returned as is, with no padding, unlike the work-day getters.
        if(restDaySleepTime==null){
            restDaySleepTime="  ";
        }
        return restDaySleepTime;
    }

/**
     * 休息日起床时间	String
     * */
    public String getRestDayUpTime() {
        // Same null handling as getRestDaySleepTime.
        if(restDayUpTime==null){
            restDayUpTime="  ";
        }
        return restDayUpTime;
    }

/**
     * 性别	String
     * */
    public String getSex() {
        // Code "0" maps to 男 and "1" to 女, and the label is stored in the field.
        if(sex==null){
            sex="";
        }else if(sex.equals("0")){
            sex = "男";
        }else if(sex.equals("1")){
            sex = "女";
        }
        return sex;
    }

/**
     * 吸烟	String
     * */
    public String getSmokeLevel() {
        if(smokeLevel==null){
            smokeLevel="";
        }else if(smokeLevel.equals("0")){
            smokeLevel = "沒有";
        }else if(smokeLevel.equals("1")){
            smokeLevel = "很少(每周＜1次)";
        }else if(smokeLevel.equals("2")){
            smokeLevel = "中等(每周1-2次)";
        }else if(smokeLevel.equals("3")){
            smokeLevel = "经常(每周≥3次)";
        }
        return smokeLevel;
    }

/**
     * 饮茶	String
     * */
    public String getTeaLevel() {
        if(teaLevel==null){
            teaLevel="";
        }else if(teaLevel.equals("0")){
            teaLevel = "沒有";
        }else if(teaLevel.equals("1")){
            teaLevel = "很少(每周＜1次)";
        }else if(teaLevel.equals("2")){
            teaLevel = "中等(每周1-2次)";
        }else if(teaLevel.equals("3")){
            teaLevel = "经常(每周≥3次)";
        }
        return teaLevel;
    }

/**
     * 工作日睡眠时间	String
     * */
    public String getWorkDaySleepTime() {
        // Null becomes four U+3000 ideographic spaces, which are stored and returned. Otherwise
        // two such spaces are added to the returned text only. After a null call the field holds
        // the four spaces, so the next call takes the second branch and returns six.
        if(workDaySleepTime==null){
            workDaySleepTime="\u3000\u3000\u3000\u3000";
            return "\u3000\u3000\u3000\u3000";
        }
        return workDaySleepTime+"\u3000\u3000";
    }

/**
     * 工作日起床时间	String
     * */
    public String getWorkDayUpTime() {
        // Same padding rules as getWorkDaySleepTime.
        if(workDayUpTime==null){
            workDayUpTime="\u3000\u3000\u3000\u3000";
            return "\u3000\u3000\u3000\u3000";
        }
        return workDayUpTime+"\u3000\u3000";
    }

/**
     * 工作时间	String
     * */
    public String getWorkTime() {
        if(workTime==null||workTime.isEmpty()){
            workTime="";
        }else{
            String temp[] = workTime.split(",");
            return "工作"+temp[0]+"年\u3000上班时间:"+temp[1]+"\u3000下班时间:"+temp[2];
        }
        return workTime;
    }

/**
     * 职业	String
     * */
    public String getWorkType() {
        // Codes 1 to 4 are replaced in the field by occupation labels. Any other value is returned
        // as stored.
        if(workType==null){
            workType="";
        }else if(workType.equals("1")){
            workType = "有薪工作";
        }else if(workType.equals("2")){
            workType = "全职家务劳动";
        }else if(workType.equals("3")){
            workType = "学生";
        }else if(workType.equals("4")){
            workType = "退休";
        }
        return workType;
    }

    @Override
    public String toString() {
        // Reads the fields directly rather than through the getters. Codes therefore appear until
        // a getter has replaced them with labels, and disease appears as its JSON text or null.
        return "GenerallyInfo{" +
                "activeTime='" + activeTime + '\'' +
                ", addressType='" + addressType + '\'' +
                ", ampleSleepTime='" + ampleSleepTime + '\'' +
                ", birthday='" + birthday + '\'' +
                ", city='" + city + '\'' +
                ", coffeeLevel='" + coffeeLevel + '\'' +
                ", customerCode='" + customerCode + '\'' +
                ", customerId='" + customerId + '\'' +
                ", customerName='" + customerName + '\'' +
                ", disease='" + disease + '\'' +
                ", drinkLevel='" + drinkLevel + '\'' +
                ", drugLevel='" + drugLevel + '\'' +
                ", educationLevel='" + educationLevel + '\'' +
                ", energyDrinkLevel='" + energyDrinkLevel + '\'' +
                ", firstMenstruation='" + firstMenstruation + '\'' +
                ", hasChildren='" + hasChildren + '\'' +
                ", income='" + income + '\'' +
                ", isAloneBed='" + isAloneBed + '\'' +
                ", isAloneRoom='" + isAloneRoom + '\'' +
                ", isAmpleSleep='" + isAmpleSleep + '\'' +
                ", isDysmenorrhea='" + isDysmenorrhea + '\'' +
                ", isEasyWake='" + isEasyWake + '\'' +
                ", isFamilyLateSleep='" + isFamilyLateSleep + '\'' +
                ", isFamilyLostSleep='" + isFamilyLostSleep + '\'' +
                ", isFragrance='" + isFragrance + '\'' +
                ", isFragranceEffective='" + isFragranceEffective + '\'' +
                ", isLostSleep='" + isLostSleep + '\'' +
                ", isLunchBreak='" + isLunchBreak + '\'' +
                ", isMedicine='" + isMedicine + '\'' +
                ", isOperation='" + isOperation + '\'' +
                ", isPostpartumDisease='" + isPostpartumDisease + '\'' +
                ", isRadio='" + isRadio + '\'' +
                ", isRadioEffective='" + isRadioEffective + '\'' +
                ", isRegularMenstruation='" + isRegularMenstruation + '\'' +
                ", isUpSleep='" + isUpSleep + '\'' +
                ", isWorkDisorder='" + isWorkDisorder + '\'' +
                ", laterSleepDo='" + laterSleepDo + '\'' +
                ", liveAlone='" + liveAlone + '\'' +
                ", maritalStatus='" + maritalStatus + '\'' +
                ", menstruationCycle='" + menstruationCycle + '\'' +
                ", menstruationStatus='" + menstruationStatus + '\'' +
                ", mobilePhone='" + mobilePhone + '\'' +
                ", nation='" + nation + '\'' +
                ", province='" + province + '\'' +
                ", radioNum='" + radioNum + '\'' +
                ", radioTime='" + radioTime + '\'' +
                ", radioType='" + radioType + '\'' +
                ", restDaySleepTime='" + restDaySleepTime + '\'' +
                ", restDayUpTime='" + restDayUpTime + '\'' +
                ", sex='" + sex + '\'' +
                ", smokeLevel='" + smokeLevel + '\'' +
                ", teaLevel='" + teaLevel + '\'' +
                ", workDaySleepTime='" + workDaySleepTime + '\'' +
                ", workDayUpTime='" + workDayUpTime + '\'' +
                ", workTime='" + workTime + '\'' +
                ", workType='" + workType + '\'' +
                '}';
    }
}
