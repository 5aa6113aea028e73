/*
 * Collects app-wide constants: two debug switches that start as true, the fully qualified class
 * names of five fragments read through Class.getName() so they follow any rename, and a storage
 * path. The path is built once at class load from the external storage root plus a "wubaxsg"
 * folder and ends in a separator, so callers can append file names directly.
 */
package com.dortefen.dswuxian.wh.util;

import android.os.Environment;

import com.dortefen.dswuxian.wh.fragment.MainRevisionFragment;
import com.dortefen.dswuxian.wh.fragment.NewsFragment;
import com.dortefen.dswuxian.wh.fragment.OrderAcceptListFragment;
import com.dortefen.dswuxian.wh.fragment.OrderServiceListFragment;
import com.dortefen.dswuxian.wh.fragment.UserProfileFragment;

import java.io.File;

/**
 *
 * 常量类
 *
 */
public final class AppConstants {
    public static final Boolean debugFlag = true;
    public static final String mainRevisionFragmentName = MainRevisionFragment.class.getName();

    //Fragment 类名
    public static final String orderServiceFragmentName = OrderServiceListFragment.class.getName();
    public static final String orderAcceptFragmentName = OrderAcceptListFragment.class.getName();
    public static final String newsFragmentName = NewsFragment.class.getName();
    public static final String userProfileFragmentName = UserProfileFragment.class.getName();
    public static boolean debugEnabled = true;

    public static String storageDirectory = Environment.getExternalStorageDirectory() + File.separator + "wubaxsg" + File.separator;

}
