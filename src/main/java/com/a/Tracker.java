package com.a;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Stack;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.HttpResponse;

public class Tracker {

  public enum OfflineMode {
    OfflineModeNever, OfflineModeRequired, OfflineModeAlways
  }

  private static final String VERSION_PARAM = "1.1.004";

  private static boolean debugEnabled = false;

  private static Tracker instance;



  public OfflineMode offlineMode;
  /**
   * A single worker thread runs the send tasks one at a time, so the database and the network are
   * used serially.
   */
  private final ScheduledThreadPoolExecutor scheduler = new ScheduledThreadPoolExecutor(1);
  /**
   * enqueue inserts at index 0 while pop takes from the top, so hits leave in the order they were
   * added. Each enqueue schedules exactly one pop.
   */
  private final Stack<Hit> pendingHits = new Stack<Hit>();
  private final Runnable sendTask = new Runnable() {
    @Override
    public void run() {

      Hit hit = null;
      synchronized (pendingHits) {
        if (!pendingHits.empty()) {
          hit = pendingHits.pop();
        }
      }

      if (hit != null) {
        processQueue(hit);
      }
    }
  };
  private String domain;
  private String siteId;
  private String secondaryId;
  private NetworkMonitor monitor;
  private DeviceInfo deviceInfo;
  private TaskDatabase database;

  SimpleDateFormat dateFormat = new SimpleDateFormat("HH'x'mm'x'ss");

  private Tracker(Context context, String domain, String siteId, String secondarySite,
      OfflineMode offlineMode) {

    this.domain = domain;
    this.siteId = siteId;
    this.secondaryId = secondarySite;
    this.offlineMode = offlineMode;


    initDatabase(context);
    monitor = new NetworkMonitor(context);
    deviceInfo = new DeviceInfo(context);

  }

  public static Tracker create(Context context, String domain, String siteId) {
    // Only the first call's arguments take effect. Later calls return the existing instance and
    // ignore their arguments.
    if (instance == null) {
      instance = new Tracker(context, domain, siteId, null, OfflineMode.OfflineModeNever);
    }
    return instance;
  }

  public static Tracker create(Context context, String domain, String siteId, String secondarySite) {
    if (instance == null) {
      instance =
          new Tracker(context, domain, siteId, secondarySite, OfflineMode.OfflineModeNever);
    }
    return instance;
  }

  /**
   * Dispatches all stored offline hits in case the network is reachable.
   */
  public static void flush() {
    if (instance == null) {
      throw new IllegalStateException("AT tag must be initialized before use.");
    }
    // This empty hit sends no URL of its own. It only triggers processQueue, which sends any
    // stored hits when the network is up.
    instance.enqueue(new Hit("", true, Hit.NOT_STORED));
  }

  public static void send(TrackingParams trackingParams) {
    if (instance == null) {
      throw new IllegalStateException("AT tag must be initialized before use.");
    }
    instance.dispatch(trackingParams);
  }

  /**
   * Changes the offline mode.
   * */
  public void setOfflineMode(OfflineMode mode) {
    offlineMode = mode;
  }

  private void dispatch(TrackingParams params) {
    // In this mode the URL is built and stored right away on the caller's thread, with no attempt
    // to send it.
    if (offlineMode == OfflineMode.OfflineModeAlways) { // 永远store

      params.setCampaign("offline");

      String url = buildUrl(params);
      enqueueUrl(url);
    } else if (offlineMode == OfflineMode.OfflineModeRequired) {
      enqueue(new Hit(params, false, Hit.NOT_STORED));
    } else if (offlineMode == OfflineMode.OfflineModeNever) {
      enqueue(new Hit(params, true, Hit.NOT_STORED));
    }
  }

  /**
   * Builds the hit URL from the given parameters.
   */
  private String buildUrl(TrackingParams params) {
    // goomeo.xiti.url points the hits at another collector (e.g. http://localhost:8080).
    String collector = System.getProperty("goomeo.xiti.url");
    StringBuilder url = new StringBuilder(collector != null ? collector : "http://" + domain + ".xiti.com");
    url.append("/hit.xitif");
    url.append("?s=").append(siteId).append("&vtag=").append(VERSION_PARAM);

    if (params != null) {
      String qs = params.toString();
      url.append(qs);

      // Add the secondary site ID if one is specified, and the url does not contain an S2 param
      if (!params.hasSecondarySite() && !TextUtils.isEmpty(secondaryId)) {
        url.append('&').append(TrackingParams.ParamKeys.SECONDARY_SITE).append('=')
            .append(URLEncoder.encode(secondaryId));
      }
    } else {
      if (!TextUtils.isEmpty(secondaryId)) {
        url.append('&').append(TrackingParams.ParamKeys.SECONDARY_SITE).append('=')
            .append(URLEncoder.encode(secondaryId));
      }
    }

    // This relies on DeviceInfo.toString() for its query fragment.
    url.append(deviceInfo);
    url.append('&').append(TrackingParams.ParamKeys.NAME).append('=');
    // The "na" value is seconds with a fraction, for example 1700000000123 ms gives
    // 1700000000.123.
    appendTimestamp(url, System.currentTimeMillis());
    String tsParam = dateFormat.format(new Date());
    url.append('&').append(TrackingParams.ParamKeys.HIERARCHY).append('=').append(URLEncoder.encode(tsParam));
    return url.toString();
  }



  /**
   * Sends request and logs result.
   */
  private boolean sendRequest(String url) {
    org.apache.http.client.methods.HttpGet request = new org.apache.http.client.methods.HttpGet(url);
    try {
      // Any response at all counts as sent, whatever its HTTP status.
      HttpResponse response = HttpClientManager.getInstance().execute(request);

      if (response == null) {
        logDebug("AT.RequestNoResponse(" + url + ")", 1);
        return false;
      }

      logDebug("AT.RequestSent " + response.getStatusLine().getStatusCode() + " url(" + url + ")", 1);
      return true;

    } catch (ClientProtocolException e) {
      logError("ClientProtocolException AT.doRequest(" + url + ") !", e);
    } catch (IOException e) {
      logError("IOException AT.doRequest(" + url + ") !", e);
    } finally {
      // The request is aborted even after success, which releases its connection back to the pool.
      request.abort();
    }

    return false;
  }


  // -----Hit queue

  private void initDatabase(Context context) {
    database = new TaskDatabase(context);

  }

  /**
   * Stores a URL to be sent later. Meant to be used when offline, and tags
   * should be sent later, when online.
   *
   * @param url URL to be sent later.
   */
  private void enqueueUrl(String url) {
    database.enqueue(url);
  }


  /**
   * Stores a hit in the database so it can be sent later.
   */
  private void persistHit(Hit hit) {

    if (hit.getStoredId() == Hit.NOT_STORED) {
      TrackingParams extras = hit.getParams();
      if (extras != null) {
        extras.setCampaign("offline");

        String url = buildUrl(extras);
        hit.setUrl(url);
      }

      // A hit built from parameters already has an http URL here, so this check only filters
      // stored hits whose URL lacks "http".
      if (hit.getUrl().indexOf("http", 0) != -1) {
        database.insertHit(hit);
      }
    }
  }

  /**
   * Stores the hit unless the offline mode is OfflineModeNever.
   */
  private void dispatchHit(Hit hit) {
    if (offlineMode != OfflineMode.OfflineModeNever) {
      persistHit(hit);
    }
  }

  /**
   * Removes a stored hit by its id.
   */
  private void removeStored(int storedId) {
    database.deleteById(storedId);
  }

  private boolean trySend(Hit hit) {
    String url = hit.getUrl();
    boolean success = sendRequest(url);

    // Only hits read from storage have a stored id other than NOT_STORED, and for those it holds
    // the row _id. A fresh hit is therefore never deleted from the database.
    if ((hit.getStoredId() != Hit.NOT_STORED) & success) {
      removeStored(hit.getStoredId());
    }

    return success;
  }

  /**
   * Sends the stored hits first, then the given hit. The hit is stored when the network is
   * unreachable or sending fails.
   */
  private void processQueue(Hit hit) {
    NetworkMonitor.Reachability reachability = monitor.getReachability();

    // Stored hits are sent before the new one, oldest first. The first failure stops the batch,
    // and the new hit is stored instead of sent.
    if (reachability != NetworkMonitor.Reachability.NotReachable) {
      boolean success = true;

      // If any of the hits fail, stop processing
        for (Hit storedHit : database.getAll()) {
            if (!trySend(storedHit)) {
                success = false;
                break;
            }
        }
        if (success) {
            if (!hit.isEmpty()) {
                TrackingParams params = hit.getParams();

                if (params != null) {
                    // This overwrites the campaign parameter with the network type, such as "wifi"
                    // or "gsm".
                    params.setNetworkState(offlineMode, reachability);

                    String url = buildUrl(params);
                    hit.setUrl(url);
                }

                if (!trySend(hit)) {

                    dispatchHit(hit);
                }
            }
        } else {
            if (!hit.isEmpty()) {
                dispatchHit(hit);
            }
        }
    } else {
      // Unreachable network
      dispatchHit(hit);
    }

    // The database is closed after every task, and the next access through the helper reopens it.
    database.close();
  }

  /**
   * Adds the hit to the pending hits and schedules the send task.
   */
  private void enqueue(Hit hit) {
    synchronized (pendingHits) {
      pendingHits.add(0, hit);
    }
    scheduler.execute(sendTask);
  }


  public static void logDebug(String message, int dbgLvl) {
    if (dbgLvl == 1 && debugEnabled) {

      Log.d("ATXITI", "AT Debug Info :" + message);

    }
  }

  // 显示异常信息
  public static void logError(String message, Exception e) {
    Log.d("ATXITI", "AT Exception :" + message + " \t  Error message :" + e.getMessage());
  }

  // Appends the timestamp in seconds, with its fractional part.
  public static void appendTimestamp(StringBuilder sb, long ts) {
    // For ts = 1500, longValue is 1 and the appended text is "1.5".
    // The fraction is built from whole milliseconds, so no extra digits appear.
    long longValue = ts / 1000;
    sb.append(longValue);
    // Adding 1000 pads the milliseconds to three digits and substring(1) drops the leading "1";
    // trailing zeros are then trimmed, so "500" becomes "5".
    String milis = String.valueOf(1000 + ts % 1000).substring(1).replaceAll("0+$", "");
    sb.append('.').append(milis.length() > 0 ? milis : "0");
  }


  public int getStoredCount() {
    return database.count();
  }

  public void purgeOldest(int count) {
    database.deleteOldest(count);
  }



}
