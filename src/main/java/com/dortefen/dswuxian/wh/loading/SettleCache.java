/*
 * Holds process-wide static maps shared by the settlement code, mainly the cached photos that
 * buildPayParams turns into an upload. It limits their growth by clearing all the maps together
 * once any one of them gets too large.
 */
package com.dortefen.dswuxian.wh.loading;

import com.dortefen.dswuxian.wh.entities.PicBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 结算缓存管理类
 */
public final class SettleCache {
    public static Map<String, Double[]> priceCache = new HashMap<>();

    public static boolean enabled = true;

    /** 照片缓存 */
    public static HashMap<String, PicBean> picCache = new HashMap<>();

    public static HashMap<String, Long> timeCache = new HashMap<>();

    /**
     * 获取还可添加的照片数量（0 到 2）
     * @return 剩余照片数量
     */
    public static int remainingPicSlots() {
        // Caps photos at two, e.g. 0 cached gives 2, 1 gives 1, and 3 or more gives 2 - 3 = -1,
        // which the max clamps to 0.
        return Math.min(Math.max(2 - picCache.size(), 0), 2);
    }

    /**
     * 清理缓存，防止缓存过大
     */
    public static void trimCaches() {
        // The threshold is checked per map, but crossing it in one map clears all three, so the
        // photo cache can be emptied because another map grew.
        try {
            // 超过 1000 条时清空所有缓存
            if (priceCache.size() > 1000
                    || picCache.size() > 1000
                    || timeCache.size() > 1000) {
                priceCache.clear();
                picCache.clear();
                timeCache.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
