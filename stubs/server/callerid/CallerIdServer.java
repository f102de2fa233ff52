// Stand-in for the outside caller-ID service that OtherCountry asks: a small HTTP server on 127.0.0.1
// answering callerid.php?format=json&num=N with the name, phoneNumber and address of the entry in a
// directory file (one entry a line: digits, name, phoneNumber, address, separated by tabs) whose digits
// are those of N. A number it does not hold gets {}.
// Start: java stubs/server/callerid/CallerIdServer.java PORT stubs/server/callerid/directory.tsv
package callerid;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class CallerIdServer {

	public static HttpServer start(int port, Path directory) throws IOException {
		final Map<String, String> answers = new HashMap<String, String>();
		for (String line : Files.readAllLines(directory, StandardCharsets.UTF_8)) {
			String[] f = line.split("\t");
			if (f.length == 4) {
				answers.put(digits(f[0]), "{\"name\":" + quote(f[1]) + ",\"phoneNumber\":" + quote(f[2])
						+ ",\"address\":" + quote(f[3]) + "}");
			}
		}
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/callerid.php", exchange -> {
			String num = "";
			String query = exchange.getRequestURI().getRawQuery();
			for (String pair : query == null ? new String[0] : query.split("&")) {
				if (pair.startsWith("num=")) {
					num = URLDecoder.decode(pair.substring(4), "UTF-8");
				}
			}
			byte[] body = answers.getOrDefault(digits(num), "{}").getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}

	static String digits(String number) {
		return number.replaceAll("[^0-9]", "");
	}

	static String quote(String text) {
		return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(args[0]), Paths.get(args[1]));
		System.out.println("caller-ID stand-in on http://127.0.0.1:" + server.getAddress().getPort() + "/");
	}
}
