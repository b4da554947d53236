// A stand-in for the ad server, for local runs and tests only: it is not the real service.
// It serves the sections of a JSON data file (stubs/ads.json) the way the SDK asks for them.
// Start: java stubs/src/stub/AdServer.java [port=8088] [data=stubs/ads.json]
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class AdServer {

	/** One line per mobileapi/1 (init) and mobileapi/4 (record) request with its form fields. */
	public static final List<String> LOG = Collections.synchronizedList(new ArrayList<String>());

	/** requestType of mobileapi/3 -> section of the data file */
	private static final Map<String, String> SECTIONS = Map.ofEntries(Map.entry("101", "generalBanner"),
			Map.entry("102", "findCenter"), Map.entry("103", "mixPage"), Map.entry("104", "confirmationBox"),
			Map.entry("105", "footBanner"), Map.entry("106", "smallBar"), Map.entry("107", "permanentTaskbar"),
			Map.entry("108", "pushNotificationBar"), Map.entry("109", "loadingTipBox"),
			Map.entry("110", "applicationCenter"), Map.entry("111", "gameCenter"),
			Map.entry("applicationandgamepage", "readCenter"));

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8088;
		System.out.println("stand-in ad server at " + start(port, args.length > 1 ? args[1] : "stubs/ads.json"));
	}

	/** Starts the server on 127.0.0.1:port (0 = a free port) and returns its base URL. */
	public static String start(int port, String dataPath) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		String host = "http://localhost:" + server.getAddress().getPort() + "/";
		String data = new String(Files.readAllBytes(Paths.get(dataPath)), StandardCharsets.UTF_8).replace("${host}", host);
		BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics g = img.getGraphics();
		g.setColor(new Color(0x529aff));
		g.fillRect(0, 0, 16, 16);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(img, "png", png);
		server.createContext("/", ex -> {
			String path = ex.getRequestURI().getPath().substring(1);
			if (path.startsWith("img/")) {
				send(ex, "image/png", png.toByteArray());
			} else if (path.startsWith("apk/")) {
				send(ex, "application/vnd.android.package-archive", "PK\3\4 stand-in apk".getBytes(StandardCharsets.ISO_8859_1));
			} else if (path.startsWith("mobileapi/")) {
				Map<String, String> form = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
				String body = "{}";
				if (path.equals("mobileapi/1") || path.equals("mobileapi/4")) {
					String line = path + " " + form;
					LOG.add(line);
					System.out.println(line);
				} else if (path.equals("mobileapi/2")) {
					body = data;
				} else if (path.equals("mobileapi/3")) {
					String key = SECTIONS.get(form.get("requestType"));
					String s = key == null ? null : section(data, key);
					body = s == null ? "[]" : s;
				}
				send(ex, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, "text/html; charset=utf-8", ("<html><body>stand-in page " + path + "</body></html>").getBytes(StandardCharsets.UTF_8));
			}
		});
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		return host;
	}

	private static void send(HttpExchange ex, String type, byte[] b) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, b.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(b);
		}
	}

	private static Map<String, String> form(String body) {
		Map<String, String> m = new TreeMap<String, String>();
		for (String kv : body.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) {
				m.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
			}
		}
		return m;
	}

	/** Raw text of the value of a top-level key of the data object, or null. */
	static String section(String d, String key) {
		int i = d.indexOf('{') + 1;
		while (true) {
			int k = d.indexOf('"', i);
			if (k < 0) {
				return null;
			}
			int ke = end(d, k);
			int v = d.indexOf(':', ke) + 1;
			while (Character.isWhitespace(d.charAt(v))) {
				v++;
			}
			i = end(d, v);
			if (d.substring(k + 1, ke - 1).equals(key)) {
				return d.substring(v, i).trim();
			}
		}
	}

	/** Index just after the JSON value that starts at i. */
	private static int end(String d, int i) {
		int depth = 0;
		for (; i < d.length(); i++) {
			char ch = d.charAt(i);
			if (ch == '"') {
				for (i++; d.charAt(i) != '"'; i++) {
					if (d.charAt(i) == '\\') {
						i++;
					}
				}
				if (depth == 0) {
					return i + 1;
				}
			} else if (ch == '{' || ch == '[') {
				depth++;
			} else if (ch == '}' || ch == ']') {
				if (--depth <= 0) {
					return depth == 0 ? i + 1 : i;
				}
			} else if (ch == ',' && depth == 0) {
				return i;
			}
		}
		return i;
	}
}
