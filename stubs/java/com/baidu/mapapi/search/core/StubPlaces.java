// Part of the stand-in for the Baidu Map and location SDKs (their searches need Baidu's servers): the small
// place list stubs/data/places.txt, read from the class path, shared by the search and location stand-ins.
package com.baidu.mapapi.search.core;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class StubPlaces {

    private static final double EARTH_RADIUS = 6371000.0; // 米

    /**
     * 一个地点：名称、区、市、省、经纬度、uid
     */
    public static final class Place {
        public final String name;
        public final String district;
        public final String city;
        public final String province;
        public final double latitude;
        public final double longitude;
        public final String uid;

        Place(String[] cols) {
            name = cols[0];
            district = cols[1];
            city = cols[2];
            province = cols[3];
            latitude = Double.parseDouble(cols[4]);
            longitude = Double.parseDouble(cols[5]);
            uid = cols[6];
        }
    }

    private static List<Place> sPlaces;

    private StubPlaces() {
    }

    /**
     * 全部地点，首次调用时从 /places.txt 读入
     */
    public static synchronized List<Place> all() {
        if (sPlaces == null) {
            List<Place> places = new ArrayList<>();
            InputStream in = StubPlaces.class.getResourceAsStream("/places.txt");
            if (in == null) {
                throw new IllegalStateException("places.txt is not on the class path");
            }
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.trim().isEmpty() || line.startsWith("#")) {
                        continue;
                    }
                    places.add(new Place(line.split("\t")));
                }
            } catch (IOException e) {
                throw new IllegalStateException("cannot read places.txt", e);
            }
            sPlaces = Collections.unmodifiableList(places);
        }
        return sPlaces;
    }

    /**
     * 离给定坐标最近的地点，没有地点时为 null
     */
    public static Place nearest(double latitude, double longitude) {
        Place nearest = null;
        double best = Double.MAX_VALUE;
        for (Place place : all()) {
            double d = distance(latitude, longitude, place.latitude, place.longitude);
            if (d < best) {
                best = d;
                nearest = place;
            }
        }
        return nearest;
    }

    /**
     * 大圆距离（米）
     */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double phi1 = Math.toRadians(lat1);
        double phi2 = Math.toRadians(lat2);
        double dPhi = Math.toRadians(lat2 - lat1);
        double dLambda = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dPhi / 2) * Math.sin(dPhi / 2)
                + Math.cos(phi1) * Math.cos(phi2) * Math.sin(dLambda / 2) * Math.sin(dLambda / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1.0, Math.sqrt(a)));
    }
}
