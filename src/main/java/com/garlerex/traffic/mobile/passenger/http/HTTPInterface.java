/*
 * Declares the passenger server calls for Retrofit: each method POSTs a Gson JsonObject as the
 * body to a fixed path under APIManager's base URL and returns a Call that parses the reply into
 * its own response type. Callers get the proxy from APIManager.getInstance() and run the Call with
 * enqueue, as ValidateFragment does for the code and login calls. The JSON-RPC content type comes
 * from APIManager's interceptor, not from anything declared here. Two pairs share a response type:
 * loginWithVerifyCode and loginNoVerifyCode both return ResponseLogin, and realizationBalance and
 * toPayTaxiOrder both return ResponseToPayTaxi.
 */
package com.garlerex.traffic.mobile.passenger.http;

import com.google.gson.JsonObject;
import com.garlerex.traffic.mobile.passenger.bean.ResponseCancelOrder;
import com.garlerex.traffic.mobile.passenger.bean.ResponseCheckAppVersion;
import com.garlerex.traffic.mobile.passenger.bean.ResponseComplain;
import com.garlerex.traffic.mobile.passenger.bean.ResponseCreateOrder;
import com.garlerex.traffic.mobile.passenger.bean.ResponseGetVerifyCode;
import com.garlerex.traffic.mobile.passenger.bean.ResponseJudgeOrder;
import com.garlerex.traffic.mobile.passenger.bean.ResponseLogin;
import com.garlerex.traffic.mobile.passenger.bean.ResponseMyCoupon;
import com.garlerex.traffic.mobile.passenger.bean.ResponseMyWallet;
import com.garlerex.traffic.mobile.passenger.bean.ResponseQueryOrder;
import com.garlerex.traffic.mobile.passenger.bean.ResponseQueryOrderDetail;
import com.garlerex.traffic.mobile.passenger.bean.ResponseQueryUserBalance;
import com.garlerex.traffic.mobile.passenger.bean.ResponseRecord;
import com.garlerex.traffic.mobile.passenger.bean.ResponseRecordLost;
import com.garlerex.traffic.mobile.passenger.bean.ResponseToPayTaxi;
import com.garlerex.traffic.mobile.passenger.bean.ResponseUpdateCustInfomation;
import com.garlerex.traffic.mobile.passenger.bean.ResponseUserInformation;

import retrofit.Call;
import retrofit.http.Body;
import retrofit.http.POST;

/** 
 * 请求接口
 */
public interface HTTPInterface {

    /** 
     * 查验新版本
     */
    @POST("/taxi/dosystem/checkAppVersion.action")
    Call<ResponseCheckAppVersion> checkAppVersion(@Body JsonObject requestJson);

    /** 
     * 获取初始化验证码
     */
    @POST("/taxi/dosystem/generateVerifyCode.action")
    Call<ResponseGetVerifyCode> getVerifyCode(@Body JsonObject requestJson);

    /** 
     * 带验证码登录
     */
    @POST("/taxi/doaccount/loginForCust.action")
    Call<ResponseLogin> loginWithVerifyCode(@Body JsonObject requestJson);

    /** 
     * 无验证码登录(自动登录)
     */
    @POST("/taxi/dologin/reLoginForCust.action")
    Call<ResponseLogin> loginNoVerifyCode(@Body JsonObject requestJson);

    /** 
     * 查询用户信息
     */
    @POST("/taxi/doaccount/queryCustInfo.action")
    Call<ResponseUserInformation> queryUserInformation(@Body JsonObject requestJson);

    /** 
     * 更新用户信息
     */
    @POST("/taxi/doaccount/updateCustInfo.action")
    Call<ResponseUpdateCustInfomation> updateCustInfomation(@Body JsonObject requestJson);

    /** 
     * 创建订单
     */
    @POST("/taxi/doorder/createOrder.action")
    Call<ResponseCreateOrder> createOrder(@Body JsonObject requestJson);

    /** 
     * 查询用户钱包
     */
    @POST("/taxi/doaccount/queryUserWallet.action")
    Call<ResponseMyWallet> queryMyWallet(@Body JsonObject requestJson);

    /** 
     * 查询用户优惠券
     */
    @POST("/taxi/doaccount/queryUserCoupon.action")
    Call<ResponseMyCoupon> queryMyCoupon(@Body JsonObject requestJson);

    /** 
     * 查询用户余额
     */
    @POST("/taxi/doaccount/queryUserBalance.action")
    Call<ResponseQueryUserBalance> queryUserBalance(@Body JsonObject requestJson);

    /**
     * Balance request under the account paths whose reply is read as ResponseToPayTaxi, the same
     * type the payment call uses, so callers read both replies through the same fields.
     */
    @POST("/taxi/doaccount/realizationBalance.action")
    Call<ResponseToPayTaxi> realizationBalance(@Body JsonObject requestJson);

    /** 
     * 查看订单入口（订单列表）
     */
    @POST("/taxi/doorder/queryOrders.action")
    Call<ResponseQueryOrder> queryOrders(@Body JsonObject requestJson);

    /** 
     * 查看订单详情
     */
    @POST("/taxi/doorder/queryOrder.action")
    Call<ResponseQueryOrderDetail> queryOrderDetail(@Body JsonObject requestJson);

    /** 
     * 评价订单
     */
    @POST("/taxi/doorder/judgeOrder.action")
    Call<ResponseJudgeOrder> judgeOrder(@Body JsonObject requestJson);

    /** 
     * 查看行程记录
     */
    @POST("/taxi/dorecord/getRecord.action")
    Call<ResponseRecord> getRecord(@Body JsonObject requestJson);

    /** 
     * 投诉
     */
    @POST("/taxi/dorecord/complain.action")
    Call<ResponseComplain> complain(@Body JsonObject requestJson);

    /** 
     * 遗失物品
     */
    @POST("/taxi/dorecord/recordLost.action")
    Call<ResponseRecordLost> recordLost(@Body JsonObject requestJson);

    /** 
     * 取消订单
     */
    @POST("/taxi/doorder/cancelOrder.action")
    Call<ResponseCancelOrder> cancelOrder(@Body JsonObject requestJson);

    /** 
     * 计价支付
     */
    @POST("/taxi/dopay/toPayTaxiOrder.action")
    Call<ResponseToPayTaxi> toPayTaxiOrder(@Body JsonObject requestJson);
}
