/*
 * Reports whether the device can reach a network by asking the system connectivity service about
 * its Wi-Fi and mobile links; Tracker calls getReachability before each send.
 */
package com.a;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Helper that reports the current network reachability.
 */

public class NetworkMonitor {

  public final ConnectivityManager connectivityManager;
  private boolean connected = false;

  public NetworkMonitor(Context context) {
    connectivityManager =
        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
  }

  /**
   * 获取当前网络连接类型
   * @return 当前连通的类型
   */

  public Reachability getReachability() {

    NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
    NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
    // Wi-Fi is checked first, so a device connected on both links reports ReachableViaWiFi; a
    // missing NetworkInfo counts as not connected.
    if (wifiInfo != null && wifiInfo.getState()
        .equals(NetworkInfo.State.CONNECTED)) {
      connected = true;
      return Reachability.ReachableViaWiFi;
    } else if (mobileInfo != null && mobileInfo.getState()
        .equals(NetworkInfo.State.CONNECTED)) {
      connected = true;
      return Reachability.ReachableViaWWAN;
    } else {
      // Any state other than CONNECTED, such as CONNECTING, falls through to NotReachable.
      return Reachability.NotReachable;
    }
  }

  public enum Reachability {
    NotReachable(0), ReachableViaWiFi(1), ReachableViaWWAN(2);
    private int code;

    private Reachability(int code) {
      this.code = code;
    }
  }

}
