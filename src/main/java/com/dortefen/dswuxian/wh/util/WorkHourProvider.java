package com.dortefen.dswuxian.wh.util;

import com.ralsario.jz.replugin.iprovider.IWorkHourProvider;

/**
 * 插件 "baojie" 提供给宿主的服务
 */
public final class WorkHourProvider implements IWorkHourProvider {
}
