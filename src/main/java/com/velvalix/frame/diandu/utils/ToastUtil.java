/*
 * Builds toasts from the view_toast layout with the message in its message TextView, vertically
 * centered, and shows them through one static Toast so a new message replaces the one still on
 * screen.
 */
package com.velvalix.frame.diandu.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.velvalix.frame.diandu.R;

public class ToastUtil
  extends Toast
{
  private static Toast sharedToast;
  
  protected ToastUtil()
  {
    // Protected, so callers use the static methods rather than instances.
    super(null);
  }
  
  public static Toast makeCustomToast(Context context, int toastType, CharSequence message, int duration)
  {
    Toast toast = new Toast(context);
    View view = ((LayoutInflater)context.getSystemService("layout_inflater")).inflate(R.layout.view_toast, null);
    ((TextView)view.findViewById(R.id.message)).setText(message);
    toast.setView(view);
    // 16 is Gravity.CENTER_VERTICAL.
    toast.setGravity(16, 0, 0);
    toast.setDuration(duration);
    return toast;
  }
  
  public static void showCustomToast(Context context, int toastType, String message)
  {
    // Each call cancels the previous toast and replaces the stored one.
    if (sharedToast != null) {
      sharedToast.cancel();
    }
    sharedToast = makeCustomToast(context, toastType, message, 100);
    sharedToast.show();
  }
}
