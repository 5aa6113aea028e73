package com.ralsario.jz.replugin.log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the host's analytics reporter. The analytics service is not rebuilt: events are kept
 * in memory, newest last, where the device stand-in can show them.
 */
public class LogDataUtil {
    public static final List<String> events = new ArrayList<String>();

    public static void reportWidgetEvent(String eventId, Map<String, String> params) {
        events.add(eventId + " " + params);
    }
}
