package com.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TrackerTest {

  private HttpServer collector;
  private final List<String> hits = new CopyOnWriteArrayList<String>();

  @Before
  public void startCollector() throws Exception {
    collector = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    collector.createContext("/", exchange -> {
      hits.add(exchange.getRequestURI().toString());
      exchange.sendResponseHeaders(200, -1);
      exchange.close();
    });
    collector.start();
    System.setProperty("goomeo.xiti.url", "http://127.0.0.1:" + collector.getAddress().getPort());
  }

  @After
  public void stopCollector() {
    System.clearProperty("goomeo.xiti.url");
    collector.stop(0);
  }

  private void setNetwork(Context context, boolean connected) {
    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo.DetailedState state = connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED;
    shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
        ShadowNetworkInfo.newInstance(state, ConnectivityManager.TYPE_WIFI, 0, true, connected));
    shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE,
        ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, false));
  }

  private static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
    long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
    while (!condition.getAsBoolean() && System.nanoTime() < end) {
      Thread.sleep(20);
    }
  }

  @Test
  public void hitsAreQueuedOfflineThenSentOnceOnline() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    setNetwork(context, false);
    final Tracker tracker = Tracker.create(context, "logc1", "123", "Home");
    tracker.setOfflineMode(Tracker.OfflineMode.OfflineModeRequired);

    TrackingParams params = new TrackingParams();
    params.setSecondarySite("Home");
    params.setPage("Agenda::Home");
    params.send();
    await(() -> tracker.getStoredCount() == 1);
    assertEquals(1, tracker.getStoredCount());
    assertTrue(hits.isEmpty());

    setNetwork(context, true);
    Tracker.flush();
    await(() -> hits.size() == 1 && tracker.getStoredCount() == 0);

    assertEquals(1, hits.size());
    String hit = hits.get(0);
    assertTrue(hit, hit.startsWith("/hit.xitif?s=123&vtag="));
    assertTrue(hit, hit.contains("&p=Agenda%3A%3AHome"));
    // a hit stored offline is tagged as such
    assertTrue(hit, hit.contains("=offline"));
    assertEquals(0, tracker.getStoredCount());
  }
}
