/* Stand-in for the studio's GCM_Manager server, which can't be had here: takes the app's
 * POST /GCM_Manager/setgcmid.php on a loopback port and keeps the latest { code, gcmid } of each serial. */
package gamestudio;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GCMManager {
	public final Map<String, String[]> devices = new ConcurrentHashMap<>();
	public final HttpServer server;

	public GCMManager(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/GCM_Manager/setgcmid.php", exchange -> {
			Map<String, String> form = new HashMap<>();
			for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
				String[] field = pair.split("=", 2);
				form.put(field[0], URLDecoder.decode(field[1], StandardCharsets.UTF_8));
			}
			devices.put(form.get("serial"), new String[] { form.get("code"), form.get("gcmid") });
			System.out.println("stored " + form);
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
	}

	public static void main(String[] args) throws IOException {
		new GCMManager(Integer.parseInt(args[0]));
	}
}
