/*
 * Broadcast receiver that logs every received intent and turns network connect and disconnect
 * changes into WifiStateChangeEvent posts on the default EventBus. The connected flag lives in the
 * receiver instance, so changes are detected only across broadcasts delivered to the same
 * instance. It starts false, so the first CONNECTED posts an event while a first DISCONNECTED does
 * not. A fresh event object is built for each broadcast.
 */
package com.velvalix.frame.diandu.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;

import com.velvalix.frame.log.Logger;
import com.velvalix.frame.diandu.event.WifiStateChangeEvent;

import org.greenrobot.eventbus.EventBus;

public class WifiStateReceiver
  extends BroadcastReceiver
{
  /**
   * Last known connection state, used to post only on changes, so repeated CONNECTED broadcasts
   * post once.
   */
  private boolean connected = false;
  private WifiStateChangeEvent stateEvent;
  
  private String bundleToString(Bundle bundle)
  {
    StringBuilder builder = new StringBuilder();
    for (String key : bundle.keySet())
    {
      if (key.equals("wifi_state")) {
        // wifi_state is read with getInt so it prints as a number.
        builder.append("\nkey:" + key + ", value:" + bundle.getInt(key));
      } else {
        builder.append("\nkey:" + key + ", value:" + bundle.get(key));
      }
    }
    return builder.toString();
  }
  
  @Override
  public void onReceive(Context context, Intent intent)
  {
    String action = intent.getAction();
    Bundle extras = intent.getExtras();
    Logger.debug("NetworkChangedReceiver", "actioin:" + action);
    Logger.debug("NetworkChangedReceiver", "==>" + bundleToString(extras));
    this.stateEvent = new WifiStateChangeEvent(false);
    this.stateEvent.setState(10);
    if ("android.net.wifi.WIFI_STATE_CHANGED".equals(action))
    {
      // -1 when the extra is absent; the switch only logs, and the wifi state does not affect the
      // posted event.
      int wifiState = intent.getIntExtra("wifi_state", -1);
      Log.i("WIFI状态", "wifiState:" + wifiState);
      switch (wifiState)
      {
      case 0:
        Logger.debug("WIFI状态", "wifiState:WIFI_STATE_DISABLING");
        break;
      case 1:
        Logger.debug("WIFI状态", "wifiState:WIFI_STATE_DISABLED");
        break;
      case 2:
        Logger.debug("WIFI状态", "wifiState:WIFI_STATE_ENABLING");
        break;
      case 3:
        Logger.debug("WIFI状态", "wifiState:WIFI_STATE_ENABLED");
        break;
      case 4:
        Logger.debug("WIFI状态", "wifiState:WIFI_STATE_UNKNOWN");
        break;
      default:
        break;
      }
    }
    // States other than CONNECTED and DISCONNECTED, such as CONNECTING, leave the flag unchanged
    // and post nothing.
    NetworkInfo networkInfo = (NetworkInfo)intent.getParcelableExtra("networkInfo");
    if (networkInfo != null)
    {
      if (networkInfo.getState().equals(NetworkInfo.State.DISCONNECTED))
      {
        if (this.connected)
        {
          this.stateEvent.setConnected(false);
          EventBus.getDefault().post(this.stateEvent);
        }
        this.connected = false;
        Log.i("NetworkChangedReceiver", "wifi断开");
      }
      else if (networkInfo.getState().equals(NetworkInfo.State.CONNECTED))
      {
        if (!this.connected)
        {
          this.stateEvent.setConnected(true);
          EventBus.getDefault().post(this.stateEvent);
        }
        this.connected = true;
        Log.i("NetworkChangedReceiver", "连接到wifi ");
      }
    }
  }
}
