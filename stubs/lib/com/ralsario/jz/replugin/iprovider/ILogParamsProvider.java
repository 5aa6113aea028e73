package com.ralsario.jz.replugin.iprovider;

import java.util.Map;

/** Stand-in for the host's analytics service: adds the common log fields to an event's parameters. */
public interface ILogParamsProvider {
    Map<String, String> mapExtraParams(String page, String module, Map<String, String> extra);
}
