/*
 * Keeps one holder and the context passed to whichever getInstance call came first; later calls
 * return the same holder and ignore their argument.
 */
package com.dortefen.dswuxian.wh.util;

import android.content.Context;

/**
 *
 * 保存应用的一些全局变量，例如上下文context，用于提供全局访问
 *
 */
public final class AppContextHolder {
	private static Context appContext ;
	private static AppContextHolder instance = null ;
	
	public static synchronized AppContextHolder getInstance(Context c) {
		if( instance == null ) {
			instance = new AppContextHolder() ;
			appContext = c ;
			
		}
		return instance ;
	}
}
