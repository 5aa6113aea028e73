package com.ralsario.jz.replugin.iprovider;

/** Stand-in for the host's user-info service: the logged-in worker ("0" as sid when none). */
public interface IUserInfoProvider {
    String getSid();

    String getMobile();

    String getCityId();
}
