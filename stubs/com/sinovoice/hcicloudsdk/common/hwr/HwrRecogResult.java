// Stand-in for the Sinovoice HCI cloud SDK (com.sinovoice.hcicloudsdk), not served by Maven Central.
package com.sinovoice.hcicloudsdk.common.hwr;

import java.util.ArrayList;

public class HwrRecogResult {
    private ArrayList<HwrRecogResultItem> resultItemList = new ArrayList<>();

    public ArrayList<HwrRecogResultItem> getResultItemList() {
        return resultItemList;
    }

    public void setResultItemList(ArrayList<HwrRecogResultItem> list) {
        resultItemList = list;
    }
}
