/*
 * Lazily created singleton holding a home-page load flag. requestHomeInfo makes no request; it
 * only marks the page loaded.
 */
package com.dortefen.dswuxian.wh.home;

/**
 * 首页信息：首页暂无内容，只记录是否已加载
 */
public final class HomeInfoManager {
    private static HomeInfoManager instance;
    /** 0 未加载，1 已加载 */
    public int loadState;

    public static synchronized HomeInfoManager getInstance() {
        if (instance == null) {
            instance = new HomeInfoManager();
        }
        return instance;
    }

    /**
     * 请求首页信息，完成后回调 callback（可为 null）
     */
    public void requestHomeInfo(Runnable callback) {
        // Set before the callback runs, so code inside the callback already sees 1; the callback
        // runs on the caller's thread.
        loadState = 1;
        if (callback != null) {
            callback.run();
        }
    }
}
