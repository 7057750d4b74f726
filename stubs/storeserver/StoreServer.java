// Stand-in for the shop's store server, which can't be had here: the JDK's HTTP server answering every
// endpoint that ProductViewModel and ProductRepository call, with the store kept in memory and loaded at
// start from stubs/store.json. Run from the project root: java -cp target/classes storeserver.StoreServer [port]
package storeserver;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.*;
import java.nio.file.*;
import java.util.*;

import static java.nio.charset.StandardCharsets.UTF_8;

public class StoreServer {
    public final Map<String, JsonObject> products = new LinkedHashMap<>();
    public final JsonArray categories;
    public final List<String> recent = new ArrayList<>();
    public final Set<String> wishlist = new LinkedHashSet<>();
    public final Map<String, JsonObject> cart = new LinkedHashMap<>();
    private int lastCartId;
    private final HttpServer server;

    public StoreServer(int port) throws IOException {
        JsonObject store = JsonParser.parseString(Files.readString(Path.of("stubs/store.json"))).getAsJsonObject();
        for (JsonElement product : store.getAsJsonArray("products"))
            products.put(product.getAsJsonObject().get("p_id").getAsString(), product.getAsJsonObject());
        categories = store.getAsJsonArray("categories");
        store.getAsJsonArray("recent").forEach(p_id -> recent.add(p_id.getAsString()));
        store.getAsJsonArray("wishlist").forEach(p_id -> wishlist.add(p_id.getAsString()));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        new StoreServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Params come from the query and from a form body alike. An error is answered with 400 and a message. */
    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String form = Objects.toString(exchange.getRequestURI().getRawQuery(), "") + "&" + new String(exchange.getRequestBody().readAllBytes(), UTF_8);
        for (String pair : form.split("&")) {
            String[] keyValue = pair.split("=", 2);
            if (keyValue.length == 2) params.put(URLDecoder.decode(keyValue[0], UTF_8), URLDecoder.decode(keyValue[1], UTF_8));
        }
        int status = 200;
        Object answer;
        try {
            answer = answer(exchange.getRequestURI().getPath().substring(1), params);
        } catch (RuntimeException e) {
            status = 400;
            answer = Map.of("message", String.valueOf(e.getMessage()));
        }
        byte[] bytes = new Gson().toJson(answer).getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private Object answer(String path, Map<String, String> params) {
        switch (path) {
            case "customer-products/get_product_details": {
                String p_id = known(products, params.get("p_id"));
                recent.remove(p_id);
                recent.add(0, p_id);
                return product(p_id);
            }
            case "customer-app/get_recent_view":
                return Map.of("data", recent.stream().map(this::product).toList());
            case "customer-app/get_wishlist":
                return Map.of("data", wishlist.stream().map(this::product).toList());
            case "customer-products/get_catalogues": {
                JsonArray data = new JsonArray();
                for (JsonElement category : categories)
                    if (category.getAsJsonObject().get("cat_parent").getAsString().equals(params.get("parent"))
                            && category.getAsJsonObject().get("cat_level").getAsString().equals(params.get("level")))
                        data.add(category);
                return Map.of("data", data);
            }
            case "customer-app/get_cart":
                return Map.of("data", cart.keySet().stream().map(this::cartProduct).toList());
            case "customer-app/add_to_wishlist":
                wishlist.add(known(products, params.get("p_id")));
                break;
            case "customer-app/remove_from_wishlist":
                wishlist.remove(known(products, params.get("p_id")));
                break;
            case "customer-app/add_to_cart": {
                String p_id = known(products, params.get("p_id"));
                JsonObject entry = new JsonObject();
                entry.addProperty("cc_id", String.valueOf(++lastCartId));
                entry.addProperty("cc_p_id", p_id);
                entry.addProperty("cc_qty", Integer.parseInt(params.get("pro_qty")));
                for (String key : new String[]{"pro_attribute", "pro_custom_variable", "pro_custom_artwork"})
                    if (params.containsKey(key)) entry.addProperty(key, params.get(key));
                cart.put(String.valueOf(lastCartId), entry);
                if ("1".equals(params.get("from_wishlist"))) wishlist.remove(p_id);
                return cartProduct(String.valueOf(lastCartId));
            }
            case "customer-app/remove_from_cart":
                cart.remove(known(cart, params.get("c_id")));
                break;
            case "customer-app/move_to_wishlist":
                wishlist.add(cart.remove(known(cart, params.get("c_id"))).get("cc_p_id").getAsString());
                break;
            case "customer-app/update_cart":
                cart.get(known(cart, params.get("cc_id"))).addProperty("cc_qty", Integer.parseInt(params.get("pro_qty")));
                break;
            default:
                throw new NoSuchElementException("No such endpoint: " + path);
        }
        return Map.of("message", "Done");
    }

    private static String known(Map<String, ?> map, String id) {
        if (!map.containsKey(id)) throw new NoSuchElementException("Unknown id: " + id);
        return id;
    }

    /** The product with whether it is wishlisted and its cart entry. */
    private JsonObject product(String p_id) {
        JsonObject product = products.get(p_id).deepCopy();
        product.addProperty("is_wishlist", wishlist.contains(p_id));
        for (JsonObject entry : cart.values())
            if (entry.get("cc_p_id").getAsString().equals(p_id)) product.add("cart", entry);
        return product;
    }

    private JsonObject cartProduct(String cc_id) {
        JsonObject entry = cart.get(cc_id).deepCopy();
        entry.add("product", product(entry.get("cc_p_id").getAsString()));
        return entry;
    }
}
