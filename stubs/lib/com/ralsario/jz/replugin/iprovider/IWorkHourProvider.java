package com.ralsario.jz.replugin.iprovider;

/** Stand-in for the host's interface of the services this plug-in ("baojie") offers to the host. */
public interface IWorkHourProvider {
}
