// Stand-in for the Baidu location SDK's BDLocationListener (the SDK needs its native service).
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
