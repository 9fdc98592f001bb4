package com.a;

import java.io.IOException;

import org.apache.http.p;
import org.apache.http.s;

public class HttpClientManager {

  /**
   * This is a lazy singleton with no synchronization, so concurrent first calls may each build a
   * client.
   */
  private static HttpClientManager instance = null;

  public static HttpClientManager getInstance() {
    if (null == instance) {
      instance = new HttpClientManager();
    }
    return instance;
  }

  private org.apache.http.impl.client.g client;

  public HttpClientManager() {
    configure();
  }

  public void configure() {
    org.apache.http.d.b_2 params = new org.apache.http.d.b_2();
    org.apache.http.d.e.a(params, s.c);
    org.apache.http.d.e.a(params, getCharset());
    org.apache.http.d.c_2.b(params, isRedirectEnabled());
    // The getters return seconds, but the params take milliseconds, so 20 seconds becomes 20000.
    org.apache.http.d.c_2.c(params, getConnectTimeoutSeconds() * 1000);
    org.apache.http.d.c_2.a(params, getSocketTimeoutSeconds() * 1000);
    org.apache.http.d.c_2.b(params, getBufferSize());
    org.apache.http.client.c.a_2.a(params, isStaleCheckEnabled());
    org.apache.http.conn.c.e schemeRegistry = new org.apache.http.conn.c.e();
    schemeRegistry.a(new org.apache.http.conn.c.d_2("http", org.apache.http.conn.c.c_2.a(), 80));
    schemeRegistry.a(new org.apache.http.conn.c.d_2("https",
        org.apache.http.conn.d.d_2.getSocketFactory(), 443));
    // This caps the pool at 10 connections per route, whatever the route.
    org.apache.http.conn.a.a_2.a(params, new org.apache.http.conn.a.b_2() {

      @Override
      public int a(org.apache.http.conn.b.b_2 route) {
        return 10;
      }
    });
    org.apache.http.impl.a.a.g cm = new org.apache.http.impl.a.a.g(params, schemeRegistry);
    client = new org.apache.http.impl.client.g(cm, params);
  }

  public p execute(org.apache.http.client.b.d_2 request) throws IOException {

      return client.execute(request);

  }

  /**
   * These getters are public, non-final hooks that are read once in configure(). A subclass can
   * override them, and the new values apply only when configure() runs again.
   */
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
