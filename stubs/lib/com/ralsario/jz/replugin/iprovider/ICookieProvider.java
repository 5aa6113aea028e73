package com.ralsario.jz.replugin.iprovider;

import java.util.Map;

/** Stand-in for the host's cookie service: the host's login cookie, for requests and web pages. */
public interface ICookieProvider {
    String getCookie();

    Map<String, String> getWebCookie();
}
