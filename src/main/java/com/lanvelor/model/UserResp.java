package com.lanvelor.model;

/**
 * Sign-in and keep-alive reply; data is the signed-in user.
 */
public class UserResp {
    /**
     * Filled by Gson, so fields missing from the reply stay 0 or null. Check ret_code and data
     * before use.
     */
    private int ret_code;
    private UserInfo data;

    public int getRet_code() {
        return ret_code;
    }

    public UserInfo getData() {
        return data;
    }
}
