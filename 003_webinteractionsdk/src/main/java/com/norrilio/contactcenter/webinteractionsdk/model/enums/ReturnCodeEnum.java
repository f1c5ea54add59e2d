package com.norrilio.contactcenter.webinteractionsdk.model.enums;

/**
 * Return codes of the web interaction server (value 1 of a reply, value 2 for the callback
 * server's code of a 0110 reply). The codes named in the return code list of client.model.Message
 * keep their value there; the others use codes that list leaves free. A code not listed here maps
 * to UNKNOWN, which no switch names, so it reaches the default branch.
 */
public enum ReturnCodeEnum {
    NO_TELEPHONY_SERVER("0001"),
    SESSION_NOT_EXIST("0004"),
    BAD_PARAMETERS("0005"),
    PROGRAM_ERROR("0009"),
    WEBCALLBACK_NOT_AVAILABLE("0010"),
    WEBCALLBACK_REJECTED("0011"),
    NOT_LICENSED("0014"),
    SESSION_OVER_LIMIT("0015"),
    REQUEST_AT_WRONG_STATE("0016"),
    NO_ROUTING_SERVER("0017"),
    INVALIDCALLTYPEKEY("0018"),
    INVALID_PHONENUM("0019"),
    SCHEDULESEXPIRED("0020"),
    UNEXPECTED_EXCEPTION("1000"),
    INVALID_PARAMETERS("1011"),
    SESSION_DISCONNECTED("2001"),
    UNKNOWN(null);

    private final String code;

    ReturnCodeEnum(String code) {
        this.code = code;
    }

    public static ReturnCodeEnum getEnum(String code) {
        for (ReturnCodeEnum returnCode : values()) {
            if (returnCode.code != null && returnCode.code.equals(code)) {
                return returnCode;
            }
        }
        return UNKNOWN;
    }
}
