/*
 * Stand-in for the app's web service, which cannot be had here. It serves the files of its data
 * folder: a request for /a/b?x=c answers the file a/b/c.json (the query's values become folders
 * and the last one the file name); a path with its own extension (such as .pdf) answers that
 * file. A missing file answers 404. Run: java StubWebService <port> <data folder>.
 */
package com.brimemex.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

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
				File file = new File(dataFolder, fileName(exchange.getRequestURI().getRawPath(), exchange.getRequestURI().getRawQuery()));
				byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
				exchange.getResponseHeaders().add("Content-Type", file.getName().endsWith(".pdf") ? "application/pdf" : "application/json; charset=utf-8");
				exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
				OutputStream out = exchange.getResponseBody();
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
