// Stand-in for ShareSDK's ShareSDK (the SDK needs an app key and the share platforms' servers): sharing goes to
// Android's own share sheet, so init only keeps the context.
package cn.sharesdk.framework;

import android.content.Context;

public final class ShareSDK {

    private static Context sContext;

    private ShareSDK() {
    }

    public static void initSDK(Context context) {
        sContext = context.getApplicationContext();
    }
}
