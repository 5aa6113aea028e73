package com.ralsario.jz.replugin.share;

/** Stand-in for the host's share content: what is shared, and on which platform. */
public class ShareBean {
    public String title;
    public String url;
    public String desc;
    public String imageUrl;
    public String platformNme;
}
