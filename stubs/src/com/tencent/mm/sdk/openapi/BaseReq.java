/*
 * Stand-in for the old WeChat Android SDK (libammsdk, package com.tencent.mm.sdk.openapi; an outside
 * SDK that can't be had here): the base of every request handed to WeChat.
 */
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {

    public String transaction;

    /** Whether the request carries what WeChat needs; sendReq refuses it otherwise. */
    abstract boolean checkArgs();
}
