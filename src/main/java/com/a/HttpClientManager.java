/*
 * Builds one Apache HTTP client on a thread-safe connection pool and sends GET requests through
 * it; Tracker.sendRequest reaches it through getInstance().execute. The constructor runs
 * configure, which reads every setting from the public getters. A subclass that overrides those
 * getters therefore changes the client, but its overrides are called before its own fields are
 * set.
 */
package com.a;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;

public class HttpClientManager {

  private static HttpClientManager instance = null;

  /**
   * Creates the shared instance on the first call and returns that same object afterwards.
   */
  public static HttpClientManager getInstance() {
    if (null == instance) {
      instance = new HttpClientManager();
    }
    return instance;
  }

  private org.apache.http.impl.client.DefaultHttpClient client;

  public HttpClientManager() {
    configure();
  }

  /**
   * Replaces the client each time it runs, with values taken from the getters. For example, 20
   * seconds times 1000 gives a 20000 ms connect timeout and a 20000 ms read timeout.
   */
  public void configure() {
    org.apache.http.params.BasicHttpParams params = new org.apache.http.params.BasicHttpParams();
    org.apache.http.params.HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
    org.apache.http.params.HttpProtocolParams.setContentCharset(params, getCharset());
    // With redirects off, a 3xx reply comes back as the response itself.
    org.apache.http.client.params.HttpClientParams.setRedirecting(params, isRedirectEnabled());
    org.apache.http.params.HttpConnectionParams.setConnectionTimeout(params, getConnectTimeoutSeconds() * 1000);
    org.apache.http.params.HttpConnectionParams.setSoTimeout(params, getSocketTimeoutSeconds() * 1000);
    org.apache.http.params.HttpConnectionParams.setSocketBufferSize(params, getBufferSize());
    org.apache.http.params.HttpConnectionParams.setStaleCheckingEnabled(params, isStaleCheckEnabled());
    org.apache.http.conn.scheme.SchemeRegistry schemeRegistry = new org.apache.http.conn.scheme.SchemeRegistry();
    schemeRegistry.register(new org.apache.http.conn.scheme.Scheme("http", org.apache.http.conn.scheme.PlainSocketFactory.getSocketFactory(), 80));
    schemeRegistry.register(new org.apache.http.conn.scheme.Scheme("https",
        org.apache.http.conn.ssl.SSLSocketFactory.getSocketFactory(), 443));
    // Allows up to 10 pooled connections to each host route.
    org.apache.http.conn.params.ConnManagerParams.setMaxConnectionsPerRoute(params, new org.apache.http.conn.params.ConnPerRoute() {

      @Override
      public int getMaxForRoute(org.apache.http.conn.routing.HttpRoute route) {
        return 10;
      }
    });
    org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager cm = new org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager(params, schemeRegistry);
    client = new org.apache.http.impl.client.DefaultHttpClient(cm, params);
  }

  public HttpResponse execute(org.apache.http.client.methods.HttpGet request) throws IOException {

      return client.execute(request);

  }

  public boolean isRedirectEnabled() {
    return false;
  }

  public String getCharset() {
    return "UTF-8";
  }

  public int getConnectTimeoutSeconds() {
    return 20;
  }

  public int getSocketTimeoutSeconds() {
    return 20;
  }

  public int getBufferSize() {
    return 1024 * 8;
  }

  public boolean isStaleCheckEnabled() {
    return true;
  }

}
