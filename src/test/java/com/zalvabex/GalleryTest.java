/*
 * Tests the other-apps gallery against a local HttpServer, reached through the JVM's HTTP proxy
 * properties so that requests to the promo hosts land on this machine. The first test serves a
 * JSON list of three images and three package names, plus a small PNG for every other path. The
 * second test points the proxy at a closed port. tearDown clears the proxy properties and stops
 * the server after each test.
 */
package com.zalvabex;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.nordetia.fingerprint.lockscreen.R;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Other-apps gallery, with its promo address pointed at a server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

	private HttpServer server;

	private static void proxy(int port) {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", Integer.toString(port));
	}

	@After
	public void tearDown() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		if (server != null)
			server.stop(0);
	}

	/**
	 * Sends a 200 response whose length matches the body, then closes the exchange.
	 */
	private static void reply(HttpExchange exchange, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	/**
	 * Polls up to 500 times at 10 ms, about five seconds, while the progress dialog shows. It
	 * idles the main looper on each turn so that results posted from background loading run. A
	 * final idle flushes anything posted just as the dialog closed.
	 */
	private static FullScreenInterstitial settle(FullScreenInterstitial gallery) throws InterruptedException {
		for (int i = 0; i < 500 && gallery.progressDialog.isShowing(); i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		ShadowLooper.idleMainLooper();
		return gallery;
	}

	/**
	 * Sends one touch event at height 10, then lets 20 ms of main-looper time pass so that
	 * successive events are spaced in time.
	 */
	private static void drag(ViewPager pager, int action, float x) {
		long now = SystemClock.uptimeMillis();
		pager.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 10, 0));
		ShadowLooper.idleMainLooper(20, MILLISECONDS);
	}

	@Test
	public void pagesThePromoListAndOpensTheStore() throws Exception {
		BufferedImage image = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/inzynierka/selfpromo/interstitiallockers.php", exchange -> reply(exchange, "application/json",
				("{\"img\":\"http://selfpromo.example/1.png::http://selfpromo.example/2.png::http://selfpromo.example/3.png\","
						+ "\"url\":\"com.one::com.two::com.three\"}").getBytes("UTF-8")));
		server.createContext("/", exchange -> reply(exchange, "application/octet-stream", png.toByteArray()));
		server.start();
		proxy(server.getAddress().getPort());

		FullScreenInterstitial gallery = settle(Robolectric.buildActivity(FullScreenInterstitial.class).setup().get());
		ViewPager pager = gallery.findViewById(R.id.dialog_android_pager);
		// The adapter starts with two pages although the promo lists three, and the second page's
		// image is already loaded.
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(2, pager.getChildCount());
		assertNotNull(((ImageView) pager.getChildAt(1)).getDrawable());

		// A drag from x 300 down to 0 in steps of 50 swipes left, toward the next page.
		drag(pager, MotionEvent.ACTION_DOWN, 300);
		for (int x = 250; x > 0; x -= 50)
			drag(pager, MotionEvent.ACTION_MOVE, x);
		drag(pager, MotionEvent.ACTION_UP, 0);
		settle(gallery);
		assertEquals(1, pager.getCurrentItem());
		// Once the second page is current, the adapter holds all three.
		assertEquals(3, pager.getAdapter().getCount());

		gallery.findViewById(R.id.dialog_android_btn_select).performClick();
		// Page 1 maps to the second package name, com.two, which the button opens as a market
		// details link.
		assertEquals("market://details?id=com.two", shadowOf(gallery).getNextStartedActivity().getDataString());
	}

	@Test
	public void closesWithoutAConnection() throws Exception {
		// Binding port 0 takes a free port. Closing it at once leaves a port with nothing
		// listening, so the connection fails.
		ServerSocket closed = new ServerSocket(0);
		proxy(closed.getLocalPort());
		closed.close();
		FullScreenInterstitial gallery = settle(Robolectric.buildActivity(FullScreenInterstitial.class).setup().get());
		assertEquals("Problem with Internet connection", ShadowToast.getTextOfLatestToast());
		assertTrue(gallery.isFinishing());
	}
}
