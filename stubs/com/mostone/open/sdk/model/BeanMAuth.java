/* Stand-in for the MoWang open SDK's login request and answer, which no registry serves. */
package com.mostone.open.sdk.model;

public class BeanMAuth {
    public static class Req {
        public String state;
    }

    public static class Resp {
        public int resCode;
        public String authCode, state;
    }
}
