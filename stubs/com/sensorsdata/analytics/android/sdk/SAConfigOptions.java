/*
 * Stand-in for the SensorsData analytics SDK, which no registry serves: the options that name
 * the server that events would be sent to.
 */
package com.sensorsdata.analytics.android.sdk;

public class SAConfigOptions {
    private final String serverUrl;

    public SAConfigOptions(String serverUrl) {
        this.serverUrl = serverUrl;
    }
}
