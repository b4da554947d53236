/*
 * Tests how GetPushInfoThread chooses between the push.info file and the qk.host server. The
 * helper request runs the thread on the test thread and collects its single Handler message as
 * "what:obj". The steps share that file and the qk.host property, so their order matters.
 */
package com.dm.llbx.thread;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dm.codelib.utils.FileUtil;

import java.io.File;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseHttpThreadTest {
	private Application app;

	/** runs a push request and returns "what:obj" */
	private String request() {
		final List<Message> got = new ArrayList<Message>();
		Handler h = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				// Message.obtain copies the message because the looper recycles the original after
				// dispatch, which would clear what and obj before they are read.
				got.add(Message.obtain(msg));
			}
		};
		new GetPushInfoThread(h, new HashMap<String, String>(), app).run();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, got.size());
		return got.get(0).what + ":" + got.get(0).obj;
	}

	@Test
	public void commonRunUsesCacheServerOrFallback() throws Exception {
		app = RuntimeEnvironment.getApplication();
		String host = stub.TestHost.start(app);
		File push = new File(app.getFilesDir(), "push.info");
		FileUtil.writeDateFile("push.info", "[\"cached\"]".getBytes(), app);
		assertEquals("1:[\"cached\"]", request());

		// Backdating the file by an hour makes the stored data count as old, so the next request
		// is expected to fetch from the server and overwrite push.info with the reply.
		push.setLastModified(System.currentTimeMillis() - 3600000);
		String fresh = request();
		assertTrue(fresh, fresh.startsWith("1:[") && fresh.contains("\"appid\":\"113\""));
		assertEquals(fresh.substring(2), FileUtil.readDateFile("push.info", app));

		// Binding port 0 and closing the socket at once leaves a port with nothing listening, so
		// the server call fails and the old file content is expected back unchanged.
		ServerSocket s = new ServerSocket(0);
		s.close();
		System.setProperty("qk.host", "http://localhost:" + s.getLocalPort() + "/");
		push.setLastModified(System.currentTimeMillis() - 3600000);
		assertEquals(fresh, request());
		assertTrue(push.delete());
		assertEquals("-1:null", request());
		System.setProperty("qk.host", host); // for the later tests
	}
}
