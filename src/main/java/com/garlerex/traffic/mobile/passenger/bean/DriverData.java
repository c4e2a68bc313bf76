/*
 * Holds one order together with its driver and vehicle as a flat set of string fields that can
 * only be read: no constructor, setter or method here assigns them, so any field the source did
 * not supply stays null. It carries three coordinate pairs, for the trip's origin, its destination
 * and the driver's current position, next to ready-made display texts for distance and time.
 * Because it is Serializable, a whole instance can be put into an Intent or Bundle and passed
 * between screens.
 */
package com.garlerex.traffic.mobile.passenger.bean;

import java.io.Serializable;

/**
 * An order with its driver and car, as REST replies, pushes and socket replies send it.
 * All values are strings as received; numbers must be parsed before use.
 */
public class DriverData implements Serializable {
    private String orderNumber;
    private String orderStatus;  //订单状态
    private String type;  //推送类型, 如 300048
    /**
     * Each coordinate is a string: Double.parseDouble turns "30.5" into 30.5, but it throws
     * NumberFormatException on an empty string and NullPointerException on null, so check the
     * value before parsing.
     */
    private String originLatitude;
    private String originLongitude;
    private String destLatitude;
    private String destLongitude;
    private String latitude;  //司机位置
    private String longitude;  //司机位置
    private String originRef;  //出发地
    private String destRef;  //目的地
    private String orderTime;
    private String orderPrice;  //车费
    /**
     * Compare as strings, for example "200".equals(getPayType()), which also copes with a null
     * value.
     */
    private String payType;  //100 线下, 200 线上
    private String custOrderRating;  //乘客评分
    private String driverRating;
    private String distance;  //米
    private String costTime;  //秒
    /**
     * Display texts kept next to the raw distance and costTime; nothing here derives one from the
     * other, so they can disagree if the source sends them that way.
     */
    private String distanceDesc;
    private String costTimeDesc;
    private String arriveTime;
    private String distanceFromDriverDesc;
    private String costTimeFromDriverDesc;
    private String driverName;
    private String driverDispName;
    private String corpDescName;  //公司
    private String plateNumber;  //车牌
    private String vehicleColor;
    private String vehicleModel;
    /**
     * orderAmount and driverOrderAmount are separate fields, and nothing here relates them; read
     * whichever one the sending reply fills.
     */
    private String orderAmount;  //司机订单数
    private String driverOrderAmount;
    private String driverPic;  //头像路径, 接在 http://host:9090/ 后
    private String driverMobile;
    private String actionComment;  //取消原因 (司机取消的推送)

    /**
     * Every getter returns the stored string unchanged, so callers get null for any field that was
     * absent.
     */
    public String getOrderNumber() {
        return orderNumber;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getType() {
        return type;
    }

    public String getOriginLatitude() {
        return originLatitude;
    }

    public String getOriginLongitude() {
        return originLongitude;
    }

    public String getDestLatitude() {
        return destLatitude;
    }

    public String getDestLongitude() {
        return destLongitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getOriginRef() {
        return originRef;
    }

    public String getDestRef() {
        return destRef;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public String getOrderPrice() {
        return orderPrice;
    }

    public String getPayType() {
        return payType;
    }

    public String getCustOrderRating() {
        return custOrderRating;
    }

    public String getDriverRating() {
        return driverRating;
    }

    public String getDistance() {
        return distance;
    }

    public String getCostTime() {
        return costTime;
    }

    public String getDistanceDesc() {
        return distanceDesc;
    }

    public String getCostTimeDesc() {
        return costTimeDesc;
    }

    public String getArriveTime() {
        return arriveTime;
    }

    public String getDistanceFromDriverDesc() {
        return distanceFromDriverDesc;
    }

    public String getCostTimeFromDriverDesc() {
        return costTimeFromDriverDesc;
    }

    public String getDriverName() {
        return driverName;
    }

    public String getDriverDispName() {
        return driverDispName;
    }

    public String getCorpDescName() {
        return corpDescName;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public String getVehicleColor() {
        return vehicleColor;
    }

    public String getVehicleModel() {
        return vehicleModel;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getDriverOrderAmount() {
        return driverOrderAmount;
    }

    public String getDriverPic() {
        return driverPic;
    }

    public String getDriverMobile() {
        return driverMobile;
    }

    public String getActionComment() {
        return actionComment;
    }
}
