package com.a;

import android.content.ContentValues;
import android.text.TextUtils;

public class Hit {
  public static int NOT_STORED = -1;
  private String url;
  private TrackingParams params;
  private boolean online;
  private int storedId = Hit.NOT_STORED;
  private long timestamp;

  public Hit(TrackingParams params, boolean online, int storedId) {
    init(null, params, online, storedId, 0);
  }

  public Hit(String url, int storedId, long timestamp) {
    init(url, null, true, storedId, timestamp);
  }

  public Hit(String url, boolean online, int storedId) {
    init(url, null, online, storedId, 0);
  }

  public Hit(String url) {
    // At this point the field is still NOT_STORED, so a hit built from a plain URL never gets olt
    // appended.
    init(url, null, true, storedId, 0);
  }

  public void setUrl(String fullUrl) {
    url = fullUrl;
  }

  public String getUrl() {
    return url;
  }

  public TrackingParams getParams() {
    return params;
  }


  public boolean isEmpty() {
    return TextUtils.isEmpty(url) && params == null;
  }

  public int getStoredId() {
    return storedId;
  }

  public long getTimestamp() {
    // A timestamp of zero means unset. The first read fixes the current time, so the value stays
    // stable afterwards.
    if (timestamp == 0) {
      timestamp = System.currentTimeMillis();
    }
    return timestamp;
  }

  /**
   * Only mode 0 fills the url and time_stamps columns.
   */
  public ContentValues toContentValues(int mode) {
    ContentValues values = new ContentValues();

    if (mode == 0) {
      values.put("url", this.url);

      values.put("time_stamps", getTimestamp());
    }

    return values;
  }

  private void init(String url, TrackingParams params, boolean online, int storedId, long timestamp) {
    this.params = params;
    this.storedId = storedId;
    this.timestamp = timestamp;
    this.online = online;

    // Hits read back from storage get their original timestamp appended as olt.
    if (storedId != NOT_STORED) {
      // A non-null url is required here, because a null one would be appended as the text "null".
      // The timestamp passed in is the stored one, so olt records when the hit was first saved.
      StringBuilder nUrl = new StringBuilder(url);
      nUrl.append("&").append("olt").append("=");
      Tracker.appendTimestamp(nUrl, getTimestamp());// 执行url+ts 的拼接
      this.url = nUrl.toString();
    } else {
      this.url = url;
    }
  }
}
