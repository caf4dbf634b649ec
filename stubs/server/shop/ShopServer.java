package shop;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the shop's feed server that ApiConnector calls, on 127.0.0.1 port 80 (stubs/hosts
 * points the code's host names here). Listings come from listings.json beside this file; views,
 * device tokens and bookings are kept in memory. Every answer is a JSON array computed from that
 * store; any path outside /admin/feed/ answers a placeholder picture.
 */
public class ShopServer {

    private static final Path HOME = Path.of("stubs", "server", "shop");

    private final HttpServer http;
    private final List<JSONObject> listings = new ArrayList<>();
    private final Set<String> tokens = new LinkedHashSet<>();
    private final List<JSONObject> bookings = new ArrayList<>();
    private final byte[] picture;

    private ShopServer() throws IOException, JSONException {
        JSONArray data = new JSONArray(Files.readString(HOME.resolve("listings.json")));
        for (int i = 0; i < data.length(); i++) {
            listings.add(data.getJSONObject(i));
        }
        // Newest first, as feed.php answers.
        listings.sort((a, b) -> b.optString("date").compareTo(a.optString("date")));
        picture = Files.readAllBytes(HOME.resolve("placeholder.png"));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        http.createContext("/", this::handle);
    }

    public static ShopServer start() throws IOException, JSONException {
        ShopServer server = new ShopServer();
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    /** The listings, newest first; tests may change them. */
    public synchronized List<JSONObject> listings() {
        return listings;
    }

    public synchronized Set<String> tokens() {
        return new LinkedHashSet<>(tokens);
    }

    public synchronized List<JSONObject> bookings() {
        return new ArrayList<>(bookings);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        String type = "application/json; charset=utf-8";
        if (path.startsWith("/admin/feed/")) {
            try {
                body = answer(path.substring("/admin/feed/".length()), query(exchange)).toString()
                        .getBytes(StandardCharsets.UTF_8);
            } catch (JSONException | NumberFormatException e) {
                body = "[]".getBytes(StandardCharsets.UTF_8);
            }
        } else {
            body = picture;
            type = "image/png";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> values = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    values.put(pair.substring(0, eq),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return values;
    }

    private synchronized JSONArray answer(String call, Map<String, String> query) throws JSONException {
        JSONArray result = new JSONArray();
        switch (call) {
            case "feed.php":
                int count = Integer.parseInt(query.getOrDefault("num_page", "0"));
                for (int i = 0; i < Math.min(count, listings.size()); i++) {
                    result.put(listings.get(i));
                }
                break;
            case "UpdateViews.php":
                JSONObject listing = listing(query.get("id"));
                if (listing != null) {
                    int views = Integer.parseInt(query.getOrDefault("views", "0"));
                    listing.put("views", String.valueOf(views + 1));
                    result.put(listing);
                }
                break;
            case "register.php":
                String token = query.get("token");
                tokens.add(token);
                result.put(new JSONObject().put("token", token));
                break;
            case "save.php":
                JSONArray data;
                try {
                    data = new JSONArray(query.getOrDefault("data", ""));
                } catch (JSONException notAnArray) {
                    break;
                }
                String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                for (int i = 0; i < data.length(); i++) {
                    JSONObject booking = data.getJSONObject(i);
                    booking.put("request_date", now);
                    booking.put("confirmation", "");
                    bookings.add(booking);
                    result.put(booking);
                }
                break;
            case "feed_by_device.php":
                String device = query.get("device_id");
                for (JSONObject booking : bookings) {
                    JSONObject item = listing(booking.optString("item_id"));
                    if (item == null || !booking.optString("phone_id").equals(device)) {
                        continue;
                    }
                    JSONObject row = new JSONObject(item.toString());
                    for (String key : new String[]{"request_date", "remarks", "confirmation", "status"}) {
                        row.put(key, booking.optString(key));
                    }
                    result.put(row);
                }
                break;
            default:
                break;
        }
        return result;
    }

    private JSONObject listing(String id) {
        for (JSONObject listing : listings) {
            if (listing.optString("id").equals(id)) {
                return listing;
            }
        }
        return null;
    }
}
