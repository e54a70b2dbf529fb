/*
 * Defines the response codes of a device file query and converts a received code byte into the
 * RespType that OnGetDeviceFileListener.onFileQueryResp takes.
 */
package com.es.es702lib.model;

public class DeviceFileOrder {
    public static final byte RESP_CODE = 0x01;

    /**
     * Success.
     */
    public static final byte CODE_SUCCESS= 0x00;
    /**
     * Error.
     */
    public static final byte CODE_ERR = 0x10;

    public static final byte CODE_FILE_NOT_FOUND = 0x11;
    /**
     * Out of memory.
     */
    public static final byte CODE_OUT_OF_MEMORY = 0x12;

    /**
     * Each constant keeps the byte code it was built from, widened to int.
     */
    public enum RespType {
        SUCCESS(CODE_SUCCESS),
        ERR(CODE_ERR),
        FILE_NOT_FOUND(CODE_FILE_NOT_FOUND),
        OUT_OF_MEMORY(CODE_OUT_OF_MEMORY);
        int code;

        RespType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * Unrecognised codes, for example 0x05, collapse into ERR, so a caller cannot tell them apart
     * from an explicit 0x10 error.
     */
    public static RespType getTypeByCode(byte code) {
        switch (code) {
            case CODE_SUCCESS:
                return RespType.SUCCESS;
            case CODE_ERR:
                return RespType.ERR;
            case CODE_FILE_NOT_FOUND:
                return RespType.FILE_NOT_FOUND;
            case CODE_OUT_OF_MEMORY:
                return RespType.OUT_OF_MEMORY;
        }
        return RespType.ERR;
    }
}
