/*
 * Collects the query parameters of one tracking hit as ordered key-value pairs and turns them into
 * a URL fragment. Callers fill it through the setters, which put values under the short keys held
 * in ParamKeys, then call send. send hands the map to Tracker.send, which throws
 * IllegalStateException unless Tracker.create ran first. Tracker adds the campaign key (offline,
 * wifi or gsm) before calling toString and appends the result after the site and version
 * parameters in Tracker.buildUrl. Because the class extends LinkedHashMap, keys keep their first
 * insertion order, and setting a key again replaces its value.
 */
package com.a;

import android.util.Log;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Timer;

public class TrackingParams extends LinkedHashMap<String, String> {

  /**
   * Short parameter names as they appear in the query string, plus codes used inside parameter
   * values. The fields are not final, so a reassignment changes the names every later hit uses.
   */
  public static final class ParamKeys {

    public static String MEASURE_1 = "m1";

    public static String MEASURE_3 = "m3";

    public static String MEASURE_4 = "m4";

    public static String MEASURE_5 = "m5";

    public static String MEASURE_6 = "m6";

    public static String MEASURE_7 = "m7";

    public static String MEASURE_8 = "m8";

    public static String CART_ID = "idcart";

    public static String COMMAND = "cmd";

    public static String ROI_AMOUNT = "roimt";

    public static String AMOUNT_HT = "mtht";

    public static String AMOUNT_TTC = "mtttc";

    public static String FP = "fp";

    public static String FP_HT = "fpht";

    public static String TAX = "tax";

    public static String PAYMENT_METHOD = "mp";

    public static String DELIVERY = "dl";

    public static String STATUS = "st";

    public static String NEW_CUSTOMER = "newcus";

    public static String PRODUCT_CODE = "pcd";

    public static String PRODUCT_TYPE = "pdt";

    public static String QUANTITY = "qte";

    public static String AMOUNT = "mt";

    public static String DISCOUNT = "dsc";

    public static String DISCOUNT_HT = "dscht";

    public static String LANGUAGE = "lng";

    public static String PROMO_CODE = "pcode";


    /**
     * These are type codes placed inside values rather than used as keys; TYPE_INTERNAL starts the
     * simple form built in setEventParams.
     */
    public static String TYPE_INTERNAL = "INT";

    public static String TYPE_NORMAL = "N";

    public static String TYPE_TEXT = "T";

    public static String TYPE_SIMPLE = "S";

    public static String TYPE_ACTION = "A";

    public static String AUDIO = "audio";
    public static String VIDEO = "video";
    public static String ANIMATION = "animation";
    public static String INTERNAL = "int";
    public static String EXTERNAL = "ext";

    public static String COMMAND_ID = "ID_COMMANDC";
    public static String PRODUCT_NAME_KEY = "PRODUCT_NAME";
    public static String QUANTITY_KEY = "QUANTITY";
    public static String PRICE_KEY = "PRICE";
    public static String PRICE_TAXES_KEY = "PRICE_TAXES";
    public static String TAXES_KEY = "TAXES";
    public static String DISCOUNT_KEY = "DS";
    public static String DISCOUNT_CODE_FLAG = "DSCC";
    public static String DISCOUNT_CODE_KEY = "DISCOUNT_CODE";
    public static String SCREEN_Y = "gy";
    public static String SCREEN_X = "gx";
    public static String MOBILE_MODE = "mfmd";
    public static String MODEL = "mdl";
    public static String OS = "os";
    public static String CAMPAIGN = "cn";
    public static String APP_VERSION = "apvr";


    public static String CLIENT_ID = "idclient";

    public static String SECONDARY_SITE = "s2";

    public static String SITE = "s";


    public static String PAGE = "p";


    public static String REFRESH = "rfsh";


    public static String PAGE_ID = "pid";


    public static String PAGE_CHAPTER = "pchap";


    public static String PAGE_TYPE_ID = "pidt";


    /**
     * Tracker.buildUrl also writes NAME with the send timestamp and HIERARCHY with the time of
     * day, after these parameters.
     */
    public static String NAME = "na";


    public static String HIERARCHY = "hl";


    public static String TARGET = "xto";


    public static String X_PARAM = "x";


    public static String FORMAT = "f";


    public static String MARKETING_CHANNEL = "mc";


    public static String NUMBER_PARAM = "np";


    public static String CLICK = "clic";

    public static String TYPE = "type";

    public static String EVENT_ATI = "ati";

    public static String EVENT_ATC = "atc";

    public static String PUBLISHER = "pub";


    public static String PLAYER = "plyr";


    public static String ACTION = "a";
  }

  private Timer timer = null;
  /**
   * Each entry adds its own text after the key-value pairs in toString.
   */
  public ArrayList<Extension> extensions = new ArrayList<Extension>();


  public TrackingParams() {


  }

  public void setCampaign(String campaign) {
    put(ParamKeys.CAMPAIGN, campaign);
  }

  /**
   * OfflineModeAlways always gives offline; otherwise Wi-Fi gives wifi, mobile gives gsm, and the
   * NotReachable branch also writes wifi. A null reach leaves cn unchanged.
   */
  public void setNetworkState(Tracker.OfflineMode offlineMode, NetworkMonitor.Reachability reach) {
    try {
      if (offlineMode == Tracker.OfflineMode.OfflineModeAlways) {
        setCampaign("offline");
      } else {
        if (reach == NetworkMonitor.Reachability.ReachableViaWiFi) {
          setCampaign("wifi");
        } else if (reach == NetworkMonitor.Reachability.ReachableViaWWAN) {
          setCampaign("gsm");
        } else if (reach == NetworkMonitor.Reachability.NotReachable) {
          setCampaign("wifi");
        }
      }
    } catch (Throwable ts) {
      Log.d("ATParams", "Unable to get wifi state");
    }

  }

  /**
   * Sets the secondary site id parameter.
   */
  public void setSecondarySite(String secondarySite) {
    // When this key is present, Tracker.buildUrl skips adding its own configured secondary site.
    put(ParamKeys.SECONDARY_SITE, secondarySite);
  }

  public boolean hasSecondarySite() {
    return containsKey(ParamKeys.SECONDARY_SITE);
  }

  public void setPage(String page) {
    put(ParamKeys.PAGE, page);
  }

  public void setMarkers(String mc, String np) {
    put(ParamKeys.MARKETING_CHANNEL, mc);
    put(ParamKeys.NUMBER_PARAM, np);
  }

  /**
   * Builds one dash-joined value from the parts, with null parts written as empty. The simple form
   * is INT-pub-format||chapter4: pub a, format b and chapter4 c give INT-a-b||c, and type, name
   * and chapters 1 to 3 are ignored. The normal form is
   * pub-pub-type-name-format-chapter1-chapter2-chapter3, where the first pub is the key name. The
   * flag picks which of the two event keys holds the value.
   */
  public void setEventParams(boolean atc, boolean simpleType, String pub, String type,
      String name,
      String format, String chapter1, String chapter2, String chapter3, String chapter4) {
    StringBuilder params = new StringBuilder();
    if (simpleType) {
      params.append(ParamKeys.TYPE_INTERNAL).append("-").append(toStringOrEmpty(pub)).append("-")
          .append(toStringOrEmpty(format)).append("||").append(toStringOrEmpty(chapter4));
    } else { // Normal mode
      params.append(ParamKeys.PUBLISHER).append('-').append(toStringOrEmpty(pub)).append('-')
          .append(toStringOrEmpty(type)).append('-').append(toStringOrEmpty(name)).append('-')
          .append(toStringOrEmpty(format)).append('-').append(toStringOrEmpty(chapter1))
          .append('-').append(toStringOrEmpty(chapter2)).append('-')
          .append(toStringOrEmpty(chapter3));
    }
    if (atc) {
      put(ParamKeys.EVENT_ATI, params.toString());
    } else {
      put(ParamKeys.EVENT_ATC, params.toString());
    }
  }

  public void send() {
    Tracker.send(this);
  }

  private String toStringOrEmpty(Object value) {
    // Only String values pass; null or any other type becomes an empty string.
    if (value != null && value instanceof String) {
      return value.toString();
    }
    return "";
  }

  @Override
  public String toString() {
    // 以 &name=value的格式 拼接
    StringBuilder hit = new StringBuilder();
    for (Map.Entry<String, String> entry : entrySet()) {
      String key = entry.getKey();
      String value = entry.getValue();
      // Keys with a null or empty value are left out of the query.
      if (value == null || value.length() <= 0) {
        continue;
      }
      // Every pair begins with &, so the result can follow the fixed parameters. Only the value is
      // URL-encoded, so p = home page gives &p=home+page.
      hit.append("&").append(key).append("=").append(URLEncoder.encode(value));

    }

    // Extensions are appended with a 1-based index.
    if(extensions != null) {
      // The index starts at 1: the first extension gets build(1), the second build(2).
      int index = 0;
      for (Extension extension : extensions ) {
        index++;
        hit.append(extension.build(index));
      }
    }


    return hit.toString();
  }

}
