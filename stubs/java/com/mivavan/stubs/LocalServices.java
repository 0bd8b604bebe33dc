// Stand-ins for the web services the app calls, which can't be had here: small local HTTP servers
// on 127.0.0.1 (ephemeral ports), each setting the system property the app reads its URL from.
//  - mailer (mailer.url, EmailUtil): takes the form id, to, from, message, subject; keeps each
//    mail as one file in the folder given and answers 0; a form without a recipient is refused (1).
//  - ads list (ads.url, AdmobHelper/DHTRunNetworkTask): the JSON list of app ads and their images.
//  - our-apps list (ourapps.url, FragmentOurApps): the JSON of the maker's apps and their images.
// Both lists serve the apps of a data file read when the server starts: the file the system
// property apps.file names, else stubs/apps.tsv; one app a line, package<TAB>title<TAB>description,
// lines starting with # skipped. The ads list leaves out the app itself, which the ad code would
// show (the our-apps screen hides it itself).
// Images are small PNGs drawn here. A stopped service leaves its property set, so calls fail fast.
package com.mivavan.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public final class LocalServices {
	/** the app itself, which the ads list leaves out */
	private static final String SELF = "com.mivavan.gallery";

	private static HttpServer sMailer;
	private static HttpServer sAds;
	private static HttpServer sOurApps;

	private LocalServices() {
	}

	/** Starts the mailer keeping mails in dir; sets and returns mailer.url. */
	public static synchronized String startMailer(final File dir) throws IOException {
		if (sMailer == null) {
			dir.mkdirs();
			sMailer = server();
			sMailer.createContext("/email", new HttpHandler() {
				@Override
				public void handle(HttpExchange ex) throws IOException {
					Map<String, String> form = parseForm(readBody(ex));
					String to = form.get("to");
					if (!"POST".equals(ex.getRequestMethod()) || to == null || to.trim().isEmpty()) {
						reply(ex, 400, "text/plain", "1".getBytes(StandardCharsets.UTF_8));
						return;
					}
					saveMail(dir, form);
					reply(ex, 200, "text/plain", "0".getBytes(StandardCharsets.UTF_8));
				}
			});
			sMailer.start();
		}
		return publish(sMailer, "mailer.url", "/email");
	}

	/** Starts the ads list; sets and returns ads.url. */
	public static synchronized String startAds() throws IOException {
		if (sAds == null) {
			final List<String[]> apps = readApps();
			sAds = server();
			final String base = base(sAds);
			sAds.createContext("/dataapi", new HttpHandler() {
				@Override
				public void handle(HttpExchange ex) throws IOException {
					readBody(ex);
					StringBuilder json = new StringBuilder("[");
					for (String[] app : apps) {
						String pkg = app[0];
						if (pkg.equals(SELF))
							continue;
						if (json.charAt(json.length() - 1) != '[')
							json.append(',');
						json.append("{\"pkg\":\"").append(pkg)
								.append("\",\"iurl\":\"").append(base).append("/icon/").append(pkg).append(".png")
								.append("\",\"burl\":\"").append(base).append("/banner/").append(pkg).append(".png")
								.append("\",\"ocurl\":\"market://details?id=").append(pkg)
								.append("\",\"active\":1}");
					}
					json.append(']');
					reply(ex, 200, "application/json", json.toString().getBytes(StandardCharsets.UTF_8));
				}
			});
			addImages(sAds);
			sAds.start();
		}
		return publish(sAds, "ads.url", "/dataapi");
	}

	/** Starts the our-apps list; sets and returns ourapps.url. */
	public static synchronized String startOurApps() throws IOException {
		if (sOurApps == null) {
			final List<String[]> apps = readApps();
			sOurApps = server();
			final String base = base(sOurApps);
			sOurApps.createContext("/ourapps", new HttpHandler() {
				@Override
				public void handle(HttpExchange ex) throws IOException {
					readBody(ex);
					StringBuilder json = new StringBuilder("{\"rescode\":\"0\",\"msg\":\"OK\",\"data\":{\"expiration_time\":3600,\"apps\":[");
					for (String[] app : apps) {
						if (json.charAt(json.length() - 1) != '[')
							json.append(',');
						json.append("{\"pkg\":\"").append(app[0])
								.append("\",\"title\":\"").append(app[1])
								.append("\",\"desc\":\"").append(app[2])
								.append("\",\"iurl\":\"").append(base).append("/icon/").append(app[0]).append(".png")
								.append("\",\"burl\":\"").append(base).append("/banner/").append(app[0]).append(".png")
								.append("\",\"ocurl\":\"market://details?id=").append(app[0])
								.append("\"}");
					}
					json.append("]}}");
					reply(ex, 200, "application/json", json.toString().getBytes(StandardCharsets.UTF_8));
				}
			});
			addImages(sOurApps);
			sOurApps.start();
		}
		return publish(sOurApps, "ourapps.url", "/ourapps");
	}

	/** Stops every service started; their properties stay, pointing at closed ports. */
	public static synchronized void stopAll() {
		for (HttpServer server : new HttpServer[] {sMailer, sAds, sOurApps}) {
			if (server != null)
				server.stop(0);
		}
		sMailer = null;
		sAds = null;
		sOurApps = null;
	}

	private static HttpServer server() throws IOException {
		return HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
	}

	/** The apps of the data file (apps.file, default stubs/apps.tsv): package, title, description. */
	private static List<String[]> readApps() throws IOException {
		List<String[]> apps = new ArrayList<String[]>();
		for (String line : Files.readAllLines(Paths.get(System.getProperty("apps.file", "stubs/apps.tsv")), StandardCharsets.UTF_8)) {
			if (!line.isEmpty() && !line.startsWith("#"))
				apps.add(line.split("\t", 3));
		}
		return apps;
	}

	private static String base(HttpServer server) {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	private static String publish(HttpServer server, String property, String path) {
		String url = base(server) + path;
		System.setProperty(property, url);
		return url;
	}

	/** /icon/NAME.png: a 96x96 icon; /banner/NAME.png: a 320x50 banner; colored after NAME */
	private static void addImages(HttpServer server) {
		HttpHandler images = new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				readBody(ex);
				String path = ex.getRequestURI().getPath();
				boolean icon = path.startsWith("/icon/");
				String name = path.substring(path.lastIndexOf('/') + 1);
				if (!name.endsWith(".png")) {
					reply(ex, 404, "text/plain", new byte[0]);
					return;
				}
				reply(ex, 200, "image/png", png(icon ? 96 : 320, icon ? 96 : 50, name.hashCode()));
			}
		};
		server.createContext("/icon/", images);
		server.createContext("/banner/", images);
	}

	private static byte[] png(int width, int height, int seed) throws IOException {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		int color = 0x404040 | (seed & 0xbfbfbf);
		for (int y = 0; y < height; y++)
			for (int x = 0; x < width; x++)
				image.setRGB(x, y, (x < 4 || y < 4 || x >= width - 4 || y >= height - 4) ? 0xffffff : color);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private static void saveMail(File dir, Map<String, String> form) throws IOException {
		synchronized (LocalServices.class) {
			int n = 1;
			File file;
			while ((file = new File(dir, "mail-" + n + ".txt")).exists())
				n++;
			String text = "to: " + form.get("to") + "\nfrom: " + form.get("from")
					+ "\nsubject: " + form.get("subject") + "\nid: " + form.get("id")
					+ "\n\n" + form.get("message") + "\n";
			OutputStream out = new FileOutputStream(file);
			out.write(text.getBytes(StandardCharsets.UTF_8));
			out.close();
		}
	}

	private static Map<String, String> parseForm(String body) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			if (pair.isEmpty())
				continue;
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
			form.put(key, value);
		}
		return form;
	}

	private static String readBody(HttpExchange ex) throws IOException {
		InputStream in = ex.getRequestBody();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1)
			out.write(buffer, 0, n);
		in.close();
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	private static void reply(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}
}
