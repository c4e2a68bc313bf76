/*
 * Row model for address lists: uid, name, district and coordinates are fixed by the constructor,
 * while type and isChecked have setters, so a row can move between favourite and recent or toggle
 * its heart without being rebuilt. No equals is defined, so List.remove matches a row only by
 * identity.
 */
package com.garlerex.traffic.mobile.passenger.bean;

/**
 * An address row of the location list: a search suggestion or a saved one.
 * type "0" favourite (heart), "1" recently picked.
 */
public class SuggestAddress {
    /**
     * Key that DatabaseManager.deleteFavorite uses to remove the saved row.
     */
    private String uid;
    private String name;
    private String district;
    private String latitude;
    private String longitude;
    private String type;
    private boolean isChecked;  //是否已收藏

    public SuggestAddress(String uid, String name, String district, String latitude, String longitude, String type, boolean isChecked) {
        this.uid = uid;
        this.name = name;
        this.district = district;
        this.latitude = latitude;
        this.longitude = longitude;
        this.type = type;
        this.isChecked = isChecked;
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getDistrict() {
        return district;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}
