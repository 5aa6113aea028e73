/*
 * Holds one process-wide on/off switch in an AtomicBoolean that starts true; constructing an
 * instance swaps in a fresh flag reset to true.
 */
package com.dortefen.dswuxian.wh.util;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 *
 * 全局开关标记 <br />
 * 注意：使用AtomicBoolean 代替 boolean， 使变量访问是线程安全的。
 */
public final class GlobalFlag {
	private static AtomicBoolean flag = new AtomicBoolean(true) ;
	
	public GlobalFlag() {
		flag = new AtomicBoolean(true) ;
	}
	
	public static void setFlag(boolean f) {
		flag.set(f) ;
	}
	
	public static boolean getFlag() {
		return flag.get() ;
	}
}
