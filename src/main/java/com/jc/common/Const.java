/*
 * Groups shared constant values under nested holder classes; here, one key string for API
 * payloads.
 */
package com.jc.common;

public class Const {

    public static class API {
        /**
         * 接口返回数据的 key
         */
        public static final String JSON_DATA = "data";
    }
}
