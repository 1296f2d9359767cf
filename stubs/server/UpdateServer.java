/*
 * Stand-in for the app's update server (www.appvendor.example), which can't be had. It serves the
 * files of a folder over plain http on loopback: stubs/update-site holds what the app fetches there
 * (apk/homehjzz.js, the version file UpdateChecker reads; apk/homehjzz.apk, the app's new release;
 * apk/RemoteCon.apk, the IR remote app), each apk a placeholder. UpdateDialogs takes the server's
 * base URL from the system property "update.server" (see getUrl).
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class UpdateServer implements HttpHandler {

	private final File		root;
	private final HttpServer	server;

	/** Starts serving the folder on a free loopback port. */
	public UpdateServer(File root) throws IOException {
		this.root = root;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this);
		server.start();
	}

	/** The base URL to give the app as "update.server". */
	public String getUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		File file = new File(root, exchange.getRequestURI().getPath());
		byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : null;
		exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
		if (body != null)
			exchange.getResponseBody().write(body);
		exchange.close();
	}
}
