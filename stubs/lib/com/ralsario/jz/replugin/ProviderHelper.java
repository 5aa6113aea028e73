package com.ralsario.jz.replugin;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the host app's provider registry: the host registers the services it offers to
 * plug-ins (cookie, user info, log parameters) and plug-ins register theirs under their own name.
 * Callers look a provider up by its interface.
 */
public class ProviderHelper {
    private static final ProviderHelper INSTANCE = new ProviderHelper();
    private final Map<Class<?>, Object> providers = new HashMap<Class<?>, Object>();
    private final Map<String, Map<Class<?>, Object>> pluginProviders = new HashMap<String, Map<Class<?>, Object>>();

    public static ProviderHelper instance() {
        return INSTANCE;
    }

    public synchronized void registerProvider(Class<?> iface, Object provider) {
        providers.put(iface, provider);
    }

    public synchronized Object getProvider(Class<?> iface) {
        return providers.get(iface);
    }

    public synchronized void registerPluginProvider(String pluginName, Class<?> iface, Object provider) {
        Map<Class<?>, Object> map = pluginProviders.get(pluginName);
        if (map == null) {
            map = new HashMap<Class<?>, Object>();
            pluginProviders.put(pluginName, map);
        }
        map.put(iface, provider);
    }

    public synchronized Object getPluginProvider(String pluginName, Class<?> iface) {
        Map<Class<?>, Object> map = pluginProviders.get(pluginName);
        return map == null ? null : map.get(iface);
    }
}
