package com.gallatec.ZUsleep_h.View.bean;

/**
 * One step of StepsView: state -1 not reached, 0 current, 1 done; number 0 shows no digit.
 */
public class StepBean {
    private int state;
    private int number;

    public StepBean(int state, int number) {
        this.state = state;
        this.number = number;
    }

    public int getState() {
        return state;
    }

    public int getNumber() {
        return number;
    }

    public void setStep(int state, int number) {
        this.state = state;
        this.number = number;
    }
}
