// Stand-in for the WeChat SDK's BaseReq (billing: a payment needs the WeChat app): the base of requests to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
