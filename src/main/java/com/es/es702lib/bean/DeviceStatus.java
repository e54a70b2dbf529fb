/*
 * Holds one snapshot of a device's status flags and readings as plain ints, all supplied in a
 * single constructor call. Only sd_state and report_state can change after construction, through
 * their setters. Every other field is read-only through its getter. toString builds a one-line
 * summary for logging.
 */
package com.es.es702lib.bean;

public class DeviceStatus {

    private int charge_status;
    private int battery_status;
    private int connect_status;
    private int update_status;
    private int report_state;
    private int sd_state;
    private int eeg_data;
    private int eeg_algo;
    private int gyro_data;
    private int gyro_algo;
    private int hr_spo2_data;
    private int hr_spo2_algo;
    private int mic_data;
    private int mic_algo;
    private int gyro_temp_data;
    private int body_temp_data;
    private int battery_val_data;
    private int fir_filter;
    private int offline_mode;

    /**
     * All nineteen arguments are ints passed by position, so the compiler cannot catch two swapped
     * values. Callers must follow this exact parameter order, which is not the same order toString
     * prints in.
     */
    public DeviceStatus(int charge_status, int battery_status, int connect_status, int update_status, int report_state, int sd_state,
                        int eeg_data, int eeg_algo, int gyro_data, int gyro_algo, int hr_spo2_data,
                        int hr_spo2_algo, int mic_data, int mic_algo, int gyro_temp_data, int body_temp_data, int battery_val_data,
                        int fir_filter, int offline_mode) {
        // Each parameter is copied straight into its field with no range check, so any int,
        // including negatives, is stored as given.
        this.charge_status = charge_status;
        this.battery_status = battery_status;
        this.connect_status = connect_status;
        this.update_status = update_status;
        this.report_state = report_state;
        this.sd_state = sd_state;

        this.eeg_data = eeg_data;
        this.eeg_algo = eeg_algo;
        this.gyro_data = gyro_data;
        this.gyro_algo = gyro_algo;
        this.hr_spo2_data = hr_spo2_data;
        this.hr_spo2_algo = hr_spo2_algo;
        this.mic_data = mic_data;
        this.mic_algo = mic_algo;
        this.gyro_temp_data = gyro_temp_data;
        this.body_temp_data = body_temp_data;
        this.battery_val_data = battery_val_data;
        this.fir_filter = fir_filter;
        this.offline_mode = offline_mode;
    }

    public int getCharge_status() {
        return charge_status;
    }

    public int getBattery_status() {
        return battery_status;
    }

    public int getConnect_status() {
        return connect_status;
    }

    public int getUpdate_status() {
        return update_status;
    }

    public int getEeg_data() {
        return eeg_data;
    }

    public int getEeg_algo() {
        return eeg_algo;
    }

    public int getGyro_data() {
        return gyro_data;
    }

    public int getGyro_algo() {
        return gyro_algo;
    }

    public int getHr_spo2_data() {
        return hr_spo2_data;
    }

    public int getHr_spo2_algo() {
        return hr_spo2_algo;
    }

    public int getMic_data() {
        return mic_data;
    }

    public int getMic_algo() {
        return mic_algo;
    }

    public int getGyro_temp_data() {
        return gyro_temp_data;
    }

    public int getBody_temp_data() {
        return body_temp_data;
    }

    public int getBattery_val_data() {
        return battery_val_data;
    }

    public int getFir_filter() {
        return fir_filter;
    }

    public int getOffline_mode() {
        return offline_mode;
    }

    @Override
    public String toString() {
        // The fields appear in a different order than in the constructor, with report_state and
        // sd_state at the end. Anything that parses this string depends on that order.
        return "charge_status " + charge_status
                + ", battery_status " + battery_status
                + ", connect_status " + connect_status
                + ", update_status " + update_status
                + ", eeg_algo   " + eeg_algo
                + ", gyro_algo  " + gyro_algo
                + ", hr_spo2_data " + hr_spo2_data
                + ", hr_spo2_algo " + hr_spo2_algo
                + ", mic_data " + mic_data
                + ", mic_algo " + mic_algo
                + ", gyro_temp_data " + gyro_temp_data
                + ", body_temp_data " + body_temp_data
                + ", battery_val_data " + battery_val_data
                + ", fir_filter " + fir_filter
                + ", offline_mode " + offline_mode
                + ", report_state " + report_state
                + ", sd_state " + sd_state;
    }

    /**
     * sd_state and report_state are the only fields with setters, so a snapshot can be updated in
     * place for these two without rebuilding it.
     */
    public int getSd_state() {
        return sd_state;
    }

    public void setSd_state(int sd_state) {
        this.sd_state = sd_state;
    }

    public int getReport_state() {
        return report_state;
    }

    public void setReport_state(int report_state) {
        this.report_state = report_state;
    }
}
