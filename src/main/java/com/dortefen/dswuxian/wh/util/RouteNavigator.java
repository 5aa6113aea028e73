/*
 * Opens the route-check map screen, passing the current location and the target address as string
 * extras under the keys "location" and "targetAddress".
 */
package com.dortefen.dswuxian.wh.util;

import android.content.Context;
import android.content.Intent;

import com.dortefen.dswuxian.wh.amap.CheckRouteAMapActivity;

/**
 * 打开路线查看页面
 */
public final class RouteNavigator {
    /**
     * 打开路线查看页面
     *
     * @param context       上下文
     * @param location      位置
     * @param targetAddress 目标地址
     */
    public static void startRouteCheck(Context context, String location, String targetAddress) {
        Intent targetIntent = new Intent(context, CheckRouteAMapActivity.class);
        targetIntent.putExtra("targetAddress", targetAddress);
        targetIntent.putExtra("location", location);
        context.startActivity(targetIntent);
    }

}
