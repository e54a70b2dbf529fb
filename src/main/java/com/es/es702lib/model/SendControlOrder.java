/*
 * Builds control and test command frames for the device and renders them as hex strings. Each
 * constructor adds the payload first, then a length, the command code and a class byte, each at
 * index 0, with a second length last. generateString wraps the entries in a fixed header and a
 * checksum.
 */
package com.es.es702lib.model;

public class SendControlOrder extends SendOrder{

    public SendControlOrder(ControlType controlType, SwitchType switchType) {
        super(controlType, switchType);

        this.add(0, 0x00);
        this.add(0, getSwitchType().getValue());
        // size() is read after the switch value and the 0x00 byte are added, so this length counts
        // them.
        this.add(0, this.size());
        this.add(0, getControlType().getValue());
        this.add(0, ClassType.CONTROL_SWITCH.getValue());
        this.add(0, this.size());
    }

    public SendControlOrder(ControlType controlType, byte[] bytes){
        super(controlType);

        this.add(0,bytes);
        // The length is read after the caller's bytes are added, so it counts that payload.
        this.add(0, this.size());
        this.add(0, getControlType().getValue());
        this.add(0, ClassType.CONTROL_DATA.getValue());
        this.add(0, this.size());
    }

    public SendControlOrder(TestType testType, SwitchType switchType) {
        super(testType, switchType);

        this.add(0, 0x00);
        this.add(0, getSwitchType().getValue());
        this.add(0, this.size());
        this.add(0, getTestType().getValue());
        this.add(0, ClassType.TEST_SWITCH.getValue());
        this.add(0, this.size());
    }

    public String generateString() {
        StringBuilder sb = new StringBuilder();
        // The checksum sums every entry except index 0, then takes 0xff minus the low byte. For a
        // sum of 0x123 that gives 0xff - 0x23 = 0xdc.
        int sum = 0;
        if(size()>0){
            for (int i = 1; i < size(); i++) {
                sum += getDataList().get(i);
            }
        }

        sb.append(formatToHexStr(0xaa));
        sb.append(formatToHexStr(0xaa));
        sb.append("00");     //waiting value
        sb.append("00");       //data type

        for (int i = 0; i < size(); i++) {
            // Masking with 0xff keeps each entry in 0..255 before it is formatted.
            sb.append(formatToHexStr(getDataList().get(i) & 0xff));
        }
        sb.append(formatToHexStr((0xff - (sum & 0xff))));

        return sb.toString();
    }

    // AB2 AB1 AB0
    public String SetSpo2Coefs(int Ab2,int Ab1,int Ab0) {
        // Uses only the three arguments, not this order's entries, placed after a fixed header and
        // the 0x23 code.
        StringBuilder sb = new StringBuilder();
        sb.append(formatToHexStr(0xaa));
        sb.append(formatToHexStr(0xaa));
        sb.append("00000c");
        sb.append(formatToHexStr(0x23));
        sb.append(formatToFourBitHexStr(Ab2));
        sb.append(formatToFourBitHexStr(Ab1));
        sb.append(formatToFourBitHexStr(Ab0));
        return sb.toString();
    }

}
