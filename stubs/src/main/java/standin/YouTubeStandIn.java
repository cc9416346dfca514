// Stand-in for the YouTube Data API (an outside server): answers channels requests from a JSON file on this machine.
package standin;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

import com.sun.net.httpserver.HttpServer;

/**
 * "java -cp stubs.jar standin.YouTubeStandIn PORT CHANNELS.json" serves GET ANY-BASE/channels?part=statistics|snippet&id=ID
 * on the loopback address. The file, read anew at each request, maps each channel ID to its title, description,
 * subscriberCount, videoCount and viewCount.
 */
public class YouTubeStandIn {
	/**
	 * Answers channel requests on the loopback address from a JSON file read anew per request.
	 */
	private static final Map<String, String[]> PARTS = new HashMap<>();

	static {
		PARTS.put("statistics", new String[] {"subscriberCount", "videoCount", "viewCount"});
		PARTS.put("snippet", new String[] {"title", "description"});
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
		System.out.println("YouTube Data API stand-in on http://127.0.0.1:" + server.getAddress().getPort());
	}

	/** Port 0 takes a free one. */
	@SuppressWarnings("unchecked")
	public static HttpServer start(int port, File channels) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			Map<String, String> query = new HashMap<>();
			String rawQuery = exchange.getRequestURI().getRawQuery();
			for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
				String[] nameValue = pair.split("=", 2);
				query.put(nameValue[0], URLDecoder.decode(nameValue.length > 1 ? nameValue[1] : "", "UTF-8"));
			}
			String id = query.get("id");
			// Only a single part is accepted, unlike the YouTube Data API, which takes a
			// comma-separated list; no API key is checked.
			String[] fields = PARTS.get(query.get("part"));
			if (id == null || id.isEmpty() || fields == null) {
				exchange.sendResponseHeaders(400, -1);
				exchange.close();
				return;
			}
			JSONObject all;
			try (Reader reader = new InputStreamReader(new FileInputStream(channels), StandardCharsets.UTF_8)) {
				all = (JSONObject) new JSONParser().parse(reader);
			} catch (ParseException e) {
				throw new IOException(e);
			}
			JSONArray items = new JSONArray();
			// A comma-separated list of IDs is looked up as one key, so it gets no items.
			JSONObject channel = (JSONObject) all.get(id);
			if (channel != null) {
				JSONObject part = new JSONObject();
				for (String field : fields) {
					part.put(field, channel.get(field));
				}
				JSONObject item = new JSONObject();
				item.put("id", id);
				item.put(query.get("part"), part);
				items.add(item);
			}
			JSONObject answer = new JSONObject();
			answer.put("items", items);
			byte[] body = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		return server;
	}
}
