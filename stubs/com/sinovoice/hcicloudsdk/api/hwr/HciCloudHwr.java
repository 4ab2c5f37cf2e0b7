// Stand-in for the Sinovoice HCI cloud SDK (com.sinovoice.hcicloudsdk), not served by Maven Central.
// Recognises on the device with handwriting.StrokeRecognizer. Stroke data: x,y pairs, (-1,0)
// ends a stroke, (-1,-1) ends the writing. Each candidate character becomes one result item.
package com.sinovoice.hcicloudsdk.api.hwr;

import com.sinovoice.hcicloudsdk.api.HciCloudSys;
import com.sinovoice.hcicloudsdk.common.BaseConfig;
import com.sinovoice.hcicloudsdk.common.HciErrorCode;
import com.sinovoice.hcicloudsdk.common.Session;
import com.sinovoice.hcicloudsdk.common.hwr.HwrRecogResult;
import com.sinovoice.hcicloudsdk.common.hwr.HwrRecogResultItem;

import java.util.ArrayList;
import java.util.List;

import handwriting.StrokeRecognizer;

public class HciCloudHwr {
    private static String initCapKeys;

    public static synchronized int hciHwrInit(String config) {
        if (!HciCloudSys.isReady()) {
            return HciErrorCode.HCI_ERR_SYS_NOT_INIT;
        }
        initCapKeys = BaseConfig.valueOf(config, "initCapKeys");
        return HciErrorCode.HCI_ERR_NONE;
    }

    public static synchronized int hciHwrSessionStart(String config, Session session) {
        if (initCapKeys == null || !HciCloudSys.isReady()) {
            return HciErrorCode.HCI_ERR_HWR_NOT_INIT;
        }
        String capKey = BaseConfig.valueOf(config, "capKey");
        if (capKey == null || !initCapKeys.contains(capKey)) {
            return HciErrorCode.HCI_ERR_CAPKEY_NOT_FOUND;
        }
        session.setCapKey(capKey);
        return HciErrorCode.HCI_ERR_NONE;
    }

    /**
     * config is never read in this stub, unlike the SDK, which takes its recognition options from
     * this argument.
     */
    public static int hciHwrRecog(Session session, short[] data, String config, HwrRecogResult result) {
        if (session == null || session.getCapKey() == null || result == null) {
            return HciErrorCode.HCI_ERR_PARAM_INVALID;
        }
        int[] values = new int[data == null ? 0 : data.length];
        for (int i = 0; i < values.length; i++) {
            values[i] = data[i];
        }
        List<int[][]> strokes = StrokeRecognizer.parse(values);
        if (strokes == null) {
            return HciErrorCode.HCI_ERR_DATA_INVALID;
        }
        ArrayList<HwrRecogResultItem> items = new ArrayList<>();
        for (String c : StrokeRecognizer.recognizeChar(strokes)) {
            HwrRecogResultItem item = new HwrRecogResultItem();
            item.setResult(c);
            items.add(item);
        }
        result.setResultItemList(items);
        return HciErrorCode.HCI_ERR_NONE;
    }

    public static int hciHwrSessionStop(Session session) {
        if (session == null || session.getCapKey() == null) {
            return HciErrorCode.HCI_ERR_PARAM_INVALID;
        }
        session.setCapKey(null);
        return HciErrorCode.HCI_ERR_NONE;
    }
}
