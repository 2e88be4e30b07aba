package com.ccit.mmwlan.vo;

/**
 * Stand-in for the China Mobile MM CA SDK (com.ccit.mmwlan), which is not published on Maven
 * Central: the result of a signing call, 0 meaning success, with the signature it made.
 */
public class SignView {

    private final int result;
    private final String userSignature;

    public SignView(int result, String userSignature) {
        this.result = result;
        this.userSignature = userSignature;
    }

    public int getResult() {
        return result;
    }

    public String getUserSignature() {
        return userSignature;
    }
}
