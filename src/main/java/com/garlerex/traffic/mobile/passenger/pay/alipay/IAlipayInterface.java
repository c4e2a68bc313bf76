package com.garlerex.traffic.mobile.passenger.pay.alipay;

public interface IAlipayInterface {
    /**
     * 该接口用于拼装orderInfo，需要传入的参数有：
     * @param out_trade_no 交易订单号
     * @param subject 需要付款的产品名称
     * @param body 商品描述
     * @param total_fee 付款金额
     * @return 返回拼接好的订单详情
     */
    public String getNewOrderInfo(String out_trade_no, String subject, String body, String total_fee);
}
