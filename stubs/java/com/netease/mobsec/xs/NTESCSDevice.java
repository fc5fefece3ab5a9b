package com.netease.mobsec.xs;

/**
 * Stand-in for the NetEase device-id SDK class of the same name, which no registry serves: only
 * the members that ParamUtil calls. There is no SDK service behind it, so the token it gives has
 * no value and a code other than 200/201.
 */
public class NTESCSDevice {

    private static final NTESCSDevice INSTANCE = new NTESCSDevice();

    public static NTESCSDevice get() {
        return INSTANCE;
    }

    public Token getToken() {
        return new Token(-1, "");
    }

    public static class Token {
        public final int code;
        public final String token;

        public Token(int code, String token) {
            this.code = code;
            this.token = token;
        }
    }
}
