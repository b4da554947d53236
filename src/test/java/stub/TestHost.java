package stub;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import java.io.IOException;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowNetworkInfo;

/** The tests' shared set-up: the stand-in server, a WIFI network, waits and the server's record log. */
public class TestHost {
	private static String host;

	/** starts the server once, points qk.host at it, gives app a connected WIFI network; returns the base URL */
	public static String start(Context app) throws IOException {
		if (host == null) {
			host = AdServer.start(0, "stubs/ads.json");
		}
		System.setProperty("qk.host", host);
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		return host;
	}

	/** idles the main looper until ok holds (10 s at most) */
	public static void await(BooleanSupplier ok) throws InterruptedException {
		for (int i = 0; i < 400 && !ok.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(ok.getAsBoolean());
	}

	/** server log lines holding all the parts */
	public static long logged(String... parts) {
		synchronized (AdServer.LOG) {
			return AdServer.LOG.stream().filter(l -> Arrays.stream(parts).allMatch(l::contains)).count();
		}
	}
}
