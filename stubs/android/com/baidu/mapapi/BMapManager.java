// Stand-in for the Baidu map SDK's BMapManager (not served by any registry). The map engine is
// not rebuilt: init accepts any key and start, stop and destroy have nothing to run.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {

    public BMapManager(Context context) {
    }

    public boolean init(String key, MKGeneralListener listener) {
        return true;
    }

    public boolean start() {
        return true;
    }

    public boolean stop() {
        return true;
    }

    public void destroy() {
    }
}
