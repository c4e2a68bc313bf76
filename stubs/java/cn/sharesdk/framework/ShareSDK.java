// Stand-in for ShareSDK's ShareSDK (the SDK needs an app key and the share platforms' servers): sharing goes to
// Android's own share sheet, so init has nothing to do.
package cn.sharesdk.framework;

import android.content.Context;

public final class ShareSDK {

    private ShareSDK() {
    }

    public static void initSDK(Context context) {
    }
}
