/*
 * Immutable error record whose fields are set once in the constructor; getters expose the two
 * codes, and the platform message shows up only in toString.
 */
package com.jc.jinchanlib;

/**
 * 错误信息：金蝉错误码，以及平台返回的错误码和信息
 */
public class JCError {
    private final String code;
    private final String platformCode;
    private final String platformMsg;

    public JCError(String code, String platformCode, String platformMsg) {
        this.code = code;
        this.platformCode = platformCode;
        this.platformMsg = platformMsg;
    }

    public String getCode() {
        return code;
    }

    public String getPlatformCode() {
        return platformCode;
    }

    @Override
    public String toString() {
        // Null fields print as the text null, so an error built with only a code gives
        // JCError[code][null][null].
        return "JCError[" + code + "][" + platformCode + "][" + platformMsg + "]";
    }
}
