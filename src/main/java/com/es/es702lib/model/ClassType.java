package com.es.es702lib.model;

/**
 * The class byte that follows the length in every frame. CONTROL_SWITCH and CONTROL_DATA are the
 * bytes the hand-built frames in OrderUtils use. Nothing in the SDK fixes the two test classes:
 * 0x24 and 0x25 are chosen here only because no other class byte uses them.
 */
public enum ClassType {
    CONTROL_SWITCH(0x22),
    CONTROL_DATA(0x23),
    TEST_SWITCH(0x24),
    TEST_DATA(0x25),
    UNKNOWN(-1);

    private final int value;

    ClassType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** Never null: an unknown byte gives UNKNOWN. */
    public static ClassType getType(int value) {
        for (ClassType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
