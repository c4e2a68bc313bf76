/*
 * Shared keys and code values for the passenger app: bundle and preference keys, result status
 * codes, long-connection message types, order statuses, payment kinds and push codes. A few fields
 * are mutable statics rather than constants. They hold process-wide flags that any class can read
 * or change, and they return to these initial values whenever the class is loaded again in a new
 * process.
 */
package com.garlerex.traffic.mobile.passenger.util;

public class Constants {
    public static final String SESSION_CODE = "session_code";
    public static final String CHANNEL_ID = "channel_id";
    public static final String MOBILE = "mobile";
    public static final String DATA = "data";
    public static final String ERROR = "-1";
    public static final String STATUS_SUCCESS = "1";
    public static final String SUCCESS = "0";
    public static final String STATUS_ERROR = "0";
    public static final String PREFERENCE_FILE_NAME = "CONFIG";
    public static final String TYPE = "type";
    /**
     * Compared with the type column of stored addresses. DatabaseManager.getFavoriteAddressList
     * treats rows whose type equals this value as favorites and lists them first.
     */
    public static final String TYPE_FAVORITE = "0";
    public static final String TYPE_CURRENT = "1";
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";
    public static final String RECEIVEMESSGE = "com.garlerex.traffic.mobile.passenger.broadcast.ReceiveMessageBroadcastReceiver";
    public static final String LOCATION_NAME = "location_name";
    public static String cid = "";
    public static final String IS_WAITING = "is_waiting";
    public static final String IS_DEPARTURE = "is_departure";
    /**
     * Mutable, not final: these flags are global runtime state seen by every reader, not fixed
     * configuration.
     */
    public static boolean enableSpeak = false;
    public static boolean networkEnable = true;
    public static boolean TakeTaxiProcessIsShow = false;
    //提示类型
    public static final String QUESTIONS_NAME = "quesion_name";
    public static final String QUESTIONS_TYPE = "quesion_type";

    public static final String ORDER_NUMBER = "order_number";
    public static final String SENDMESSGE = "com.garlerex.traffic.mobile.passenger.service.sendMessage";
    //mina长连接type
    public static final String MINA_TAXI_INFOR_AROUND_CAR = "0";
    public static final String MINA_REPORT_GPSDATA = "1";
    public static final String MINA_TAXI_INFOR_ORDER = "2";
    public static final String MINA_TAXI_INFOR_CLOSE = "3";
    public static final String MINA_REPORT_GPSDATA_CLOSE = "4";
    //订单状态
    public static final String ORDER_STATUS_CREATE = "0";//下单
    public static final String ORDER_STATUS_DRIVER_GET = "1";//接单
    public static final String ORDER_STATUS_DRIVER_ARRIVE = "2";//司机到达上车地点
    public static final String ORDER_STATUS_PAY = "3";//支付
    public static final String ORDER_STATUS_FINISH = "-1";//完成
    public static final String ORDER_STATUS_CANCEL = "-1";//取消
    //支付方式
    public static final String PAY_OFFLINE = "100";//现金支付
    public static final String PAY_ONLINE = "200";//网上支付
    //push
    public static final String PUSH_DRIVER_GETORDER = "5";//司机已接单
    public static final String PUSH_DRIVER_ARRIVE = "6";//司机到达上车点
    public static final String PUSH_DRIVER_CANCEL = "7";//订单被取消
    public static final String PUSH_PAY_ONLINE = "8";//在线支付成功
    public static final String PUSH_PAY_OFFLINE = "9";//现金支付
    public static final String PUSH_NO_DRIVER = "10";//附近没有人接单
    public static final String PUSH_OFFLINE = "11";//下线
    public static final String PUSH_ARRIVE_DESTINATION = "12";//到达目的地
    /**
     * Holds the fragment currently shown; it is null until some code assigns it.
     */
    public static FragmentType currentFragmentType;
}
