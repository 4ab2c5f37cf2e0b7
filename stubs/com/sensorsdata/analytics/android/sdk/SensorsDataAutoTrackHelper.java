/*
 * Stand-in for the SensorsData analytics SDK, which no registry serves: the calls that the SDK's
 * build plugin puts into click handlers. Each records an $AppClick event naming what was touched.
 */
package com.sensorsdata.analytics.android.sdk;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;

public class SensorsDataAutoTrackHelper {

    public static void trackViewOnClick(View view) {
        click("view", view == null ? View.NO_ID : view.getId());
    }

    public static void trackDialog(DialogInterface dialog, int which) {
        click("dialog", which);
    }

    public static void trackRadioGroup(RadioGroup group, int checkedId) {
        click("radio", checkedId);
    }

    public static void trackListView(AdapterView<?> parent, View view, int position) {
        click("list", position);
    }

    private static void click(String element, int id) {
        SensorsDataAPI.sharedInstance().record(SensorsDataAPI.AutoTrackEventType.APP_CLICK, "$AppClick:" + element + ":" + id);
    }
}
