/*
 * Callback receiving the new user data after user information changes.
 */
package com.garlerex.traffic.mobile.passenger.listener;

import com.garlerex.traffic.mobile.passenger.bean.ResponseUserInformation;

public interface UserInformationChangedListener {
    void userInforChanged(ResponseUserInformation.ResponseData user);
}
