// Stand-in for the Baidu Map SDK's MapView (a renderer that can't run here): a plain light view that owns
// the BaiduMap state, hands touches to its listener and shows the info window's view as a child.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private BaiduMap mBaiduMap;
    private boolean mResumed = false;

    public MapView(Context context) {
        super(context);
        init();
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // 浅色底，代替地图底图
        setBackgroundColor(Color.rgb(0xF2, 0xEF, 0xE9));
        mBaiduMap = new BaiduMap(this);
    }

    public BaiduMap getMap() {
        return mBaiduMap;
    }

    public void onResume() {
        mResumed = true;
    }

    public void onPause() {
        mResumed = false;
    }

    public void onDestroy() {
        mResumed = false;
        mBaiduMap.clear();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 暂停或销毁后地图不再响应触摸
        if (!mResumed) {
            return super.onTouchEvent(event);
        }
        mBaiduMap.dispatchTouch(event);
        return true;
    }
}
