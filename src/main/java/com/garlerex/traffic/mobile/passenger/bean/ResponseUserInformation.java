/*
 * Reply with the passenger's profile: the BaseResponse fields plus one nested record. The record
 * has setters for avatar path, mobile, gender, display name, age and signature, but none for order
 * count and mileage. A held copy can therefore be edited in place after the user changes a field,
 * while the two statistics stay as received.
 */
package com.garlerex.traffic.mobile.passenger.bean;

import java.io.Serializable;

public class ResponseUserInformation extends BaseResponse implements Serializable {

    private ResponseData data;

    public ResponseData getData() {
        return data;
    }

    public class ResponseData implements Serializable {
        private String pic;  //头像路径
        private String mobile;
        private String gender;  //M / F
        private String custDispName;
        private String age;
        private String signDesc;
        private String orderAmount;  //订单数
        private String mileage;  //里程

        public String getPic() {
            return pic;
        }

        /**
         * Setters change only this object; nothing here sends the new value to the server.
         */
        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getGender() {
            return gender;
        }

        /**
         * Any string is stored unchecked; values other than "M" or "F" are kept as given.
         */
        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getCustDispName() {
            return custDispName;
        }

        public void setCustDispName(String custDispName) {
            this.custDispName = custDispName;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getSignDesc() {
            return signDesc;
        }

        public void setSignDesc(String signDesc) {
            this.signDesc = signDesc;
        }

        public String getOrderAmount() {
            return orderAmount;
        }

        public String getMileage() {
            return mileage;
        }
    }
}
