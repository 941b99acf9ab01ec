/*
 * Stand-in for the app's web service, which cannot be had here. It serves the files of its data
 * folder: a request for /a/b?x=c answers the file a/b/c.json (the query's values become folders
 * and the last one the file name); a path with its own extension (such as .pdf) answers that
 * file. A missing file answers 404. Two answers are computed from the news lists that it serves
 * (news/list/<type>.json): the news count (news/count) is the number of BB news (type 0), and a
 * type's version (news/update?type=N) is the "version" of its list. Run, with org.json (Android's,
 * in android-all) on the class path: java StubWebService <port> <data folder>.
 */
package com.brimemex.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;

public class StubWebService {

	private final HttpServer server;

	public StubWebService(int port, final File dataFolder) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String path = exchange.getRequestURI().getRawPath(), query = exchange.getRequestURI().getRawQuery();
				File file = new File(dataFolder, fileName(path, query));
				byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : null;
				try {
					if (path.equals("/news/count"))
						body = answer("news_items_counter", String.valueOf(newsList(dataFolder, "0").getJSONArray("items").length()));
					else if (path.equals("/news/update"))
						body = answer("version", newsList(dataFolder, query.substring(query.indexOf('=') + 1)).getString("version"));
				} catch (IOException | JSONException e) {
					body = null;
				}
				exchange.getResponseHeaders().add("Content-Type", file.getName().endsWith(".pdf") ? "application/pdf" : "application/json; charset=utf-8");
				exchange.sendResponseHeaders(body != null ? 200 : 404, body == null || body.length == 0 ? -1 : body.length);
				OutputStream out = exchange.getResponseBody();
				if (body != null)
					out.write(body);
				out.close();
			}
		});
	}

	static String fileName(String path, String query) throws IOException {
		StringBuilder name = new StringBuilder(URLDecoder.decode(path, "UTF-8"));
		if (query != null)
			for (String pair : query.split("&"))
				name.append('/').append(URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), "UTF-8"));
		if (name.lastIndexOf(".") <= name.lastIndexOf("/"))
			name.append(".json");
		if (name.indexOf("..") >= 0)
			throw new IOException("outside the data folder: " + name);
		return name.toString();
	}

	private static JSONObject newsList(File dataFolder, String newsType) throws IOException, JSONException {
		return new JSONObject(new String(Files.readAllBytes(new File(dataFolder, "news/list/" + newsType + ".json").toPath()), "UTF-8"));
	}

	private static byte[] answer(String name, String value) throws IOException, JSONException {
		return new JSONObject().put(name, value).toString().getBytes("UTF-8");
	}

	public StubWebService start() {
		server.start();
		return this;
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		new StubWebService(Integer.parseInt(args[0]), new File(args[1])).start();
		System.out.println("Stub web service on 127.0.0.1:" + args[0] + " serving " + args[1]);
	}
}
