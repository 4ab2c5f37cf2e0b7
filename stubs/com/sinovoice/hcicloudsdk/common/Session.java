// Stand-in for the Sinovoice HCI cloud SDK (com.sinovoice.hcicloudsdk), not served by Maven Central.
package com.sinovoice.hcicloudsdk.common;

public class Session {
    private String capKey;

    public String getCapKey() {
        return capKey;
    }

    public void setCapKey(String capKey) {
        this.capKey = capKey;
    }
}
