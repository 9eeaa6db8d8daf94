/*
 * Static factory that wraps a code and the platform's code and message in a new JCError.
 */
package com.jc.jinchanlib;

public class ErrorCode {

    public static JCError getErrorCode(String code, String platformCode, String platformMsg) {
        return new JCError(code, platformCode, platformMsg);
    }
}
