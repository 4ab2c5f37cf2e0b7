// Stand-in for the Hanvon handwriting cloud SDK (com.hanvon.HWCloudManager), not served by Maven
// Central: recognises on the device with handwriting.StrokeRecognizer instead of the cloud. Both
// calls answer JSON {"code","result"}: code "0" with the recognised characters as decimal code
// points joined by commas (result "" when no character fits), or code "1" when the point text
// holds no stroke.
package com.hanvon;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import handwriting.StrokeRecognizer;

public class HWCloudManager {
    public HWCloudManager(Context context, String key) {
    }

    /** One character: its candidates, best first. */
    public String handSingleLanguage(String type, String lang, String data) {
        List<int[][]> strokes = StrokeRecognizer.parse(values(data));
        return strokes == null ? answer("1", "") : answer("0", join(StrokeRecognizer.recognizeChar(strokes)));
    }

    /** A line of characters, left to right. */
    public String handLineLanguage(String lang, String data) {
        List<int[][]> strokes = StrokeRecognizer.parse(values(data));
        return strokes == null ? answer("1", "") : answer("0", join(StrokeRecognizer.recognizeLine(strokes)));
    }

    private static int[] values(String data) {
        int[] values = StrokeRecognizer.parseText(data);
        return values == null ? new int[0] : values;
    }

    private static String join(List<String> chars) {
        StringBuilder sb = new StringBuilder();
        for (String c : chars) {
            if (c.isEmpty()) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append((int) c.charAt(0));
        }
        return sb.toString();
    }

    private static String answer(String code, String result) {
        try {
            return new JSONObject().put("code", code).put("result", result).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
