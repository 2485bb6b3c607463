/*
 * Stand-in for the app's web host (http://media-host.example/ghadr/...), which can't be had here.
 * It serves the files of one folder by their URL path, answering HEAD and GET with Content-Length,
 * and 404 for what the folder lacks. The app reaches it through the JVM's proxy settings
 * (http.proxyHost=127.0.0.1, http.proxyPort=<its port>), so the app's URLs stay as they are.
 *
 * Run: java -cp target/classes webhost.WebHost stubs/webhost/files 8080
 */
package webhost;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.Executors;

public class WebHost {

	private final HttpServer server;
	private final File root;

	/** Serves root on 127.0.0.1:port; port 0 takes a free one. */
	public WebHost(File root, int port) throws IOException {
		this.root = root;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::serve);
		// Requests are answered side by side, as a web server does.
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		File file = new File(root, path);
		boolean head = exchange.getRequestMethod().equals("HEAD");
		if (path.contains("..") || !file.isFile()) {
			exchange.sendResponseHeaders(404, -1);
		} else if (head) {
			exchange.getResponseHeaders().set("Content-Length", String.valueOf(file.length()));
			exchange.sendResponseHeaders(200, -1);
		} else {
			exchange.sendResponseHeaders(200, file.length());
			try (OutputStream out = exchange.getResponseBody()) {
				Files.copy(file.toPath(), out);
			}
		}
		exchange.close();
	}

	public static void main(String[] args) throws IOException {
		WebHost host = new WebHost(new File(args[0]), Integer.parseInt(args[1]));
		System.out.println("Serving " + args[0] + " on 127.0.0.1:" + host.port());
	}
}
