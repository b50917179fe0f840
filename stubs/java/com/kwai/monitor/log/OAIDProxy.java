/*
 * Stand-in for Kuaishou's OAIDProxy (Turbo ad tracking): the app's source of the device OAID.
 */
package com.kwai.monitor.log;

public interface OAIDProxy {
    String getOAID();
}
