/*
 * Stand-in for the shop's API, version-check and crash-report servers, used by the tests and the
 * start. It is not part of the app. Answers are computed from a data object (shop.json by default)
 * and from what was posted; every non-empty path in an answer is made absolute on this server.
 * Each image path the data names is served as a small PNG of one solid colour, a different colour
 * per path; any other path is not found.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

public class ShopServer {
    private final JSONObject data;
    private final List<JSONObject> orders = new ArrayList<>();
    private final List<JSONObject> issues = new ArrayList<>();
    private int nextOrderId = 1001;
    private HttpServer server;

    public ShopServer(JSONObject data) {
        this.data = data;
    }

    /** A fresh copy of shop.json from the class path, free to alter before starting. */
    public static JSONObject data() {
        try (InputStream in = ShopServer.class.getResourceAsStream("shop.json")) {
            if (in == null) throw new IllegalStateException("shop.json not on the class path");
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (JSONException e) {
            throw new IllegalStateException("shop.json is not valid JSON", e);
        }
    }

    public ShopServer start() {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized List<JSONObject> orders() {
        return new ArrayList<>(orders);
    }

    public synchronized List<JSONObject> issues() {
        return new ArrayList<>(issues);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            switch (ex.getRequestURI().getPath()) {
                case "/api/Common/GetHomeProduct": send(ex, 200, categories()); break;
                case "/api/Common/GetCategoryWiseProduct": send(ex, 200, products(cateId(ex))); break;
                case "/api/Common/GetLatestAPK":
                    send(ex, 200, answer("true", "").put("VersionNo", data.opt("VersionNo"))); break;
                case "/api/Order/PostOrder": order(ex); break;
                case "/api/AppIssue/PostAppIssue": issue(ex); break;
                default:
                    List<String> images = images();
                    int image = images.indexOf(ex.getRequestURI().getPath());
                    if (image < 0) send(ex, 404, answer("false", "Not found"));
                    else picture(ex, Color.HSBtoRGB((float) image / images.size(), 0.6f, 0.9f));
            }
        } catch (JSONException e) {
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    private JSONObject categories() throws JSONException {
        JSONArray list = new JSONArray();
        JSONArray cats = data.optJSONArray("Categories");
        for (int i = 0; cats != null && i < cats.length(); i++) {
            JSONObject c = cats.getJSONObject(i);
            list.put(new JSONObject().put("CategoryId", c.getString("CategoryId"))
                    .put("CategoryName", c.getString("CategoryName"))
                    .put("ImagePath", absolute(c.getString("ImagePath")))
                    .put("Description", c.getString("Description")));
        }
        return list.length() == 0 ? answer("false", "The shop has no categories yet").put("ProductDetaillist", list)
                : answer("true", "").put("ProductDetaillist", list);
    }

    private JSONObject products(String categoryId) throws JSONException {
        JSONArray list = new JSONArray();
        JSONArray all = data.optJSONArray("Products");
        for (int i = 0; all != null && i < all.length(); i++) {
            JSONObject p = all.getJSONObject(i);
            if (!p.getString("CategoryId").equals(categoryId)) continue;
            list.put(new JSONObject().put("ProductId", p.getString("ProductId"))
                    .put("ProductCode", p.getString("ProductCode"))
                    .put("Price", p.getString("Price"))
                    .put("ImagePath", absolute(p.getString("ImagePath")))
                    .put("FullImagePath", absolute(p.getString("FullImagePath")))
                    .put("Description", p.getString("Description"))
                    .put("ShareLink", absolute(p.getString("ShareLink"))));
        }
        return list.length() == 0
                ? answer("false", "This category has no products yet").put("ProductDetaillist", list)
                : answer("true", "").put("ProductDetaillist", list);
    }

    private void order(HttpExchange ex) throws IOException, JSONException {
        JSONObject order = posted(ex);
        if (order == null) { send(ex, 400, answer("false", "Bad request")); return; }
        for (String field : new String[] {"FirstName", "MobileNo", "ProductCode"}) {
            if (order.isNull(field) || order.optString(field).trim().isEmpty()) {
                String reason = field + " is required";
                send(ex, 200, answer("false", reason).put("OrderId", reason));
                return;
            }
        }
        String id;
        synchronized (this) {
            id = String.valueOf(nextOrderId++);
            order.put("OrderId", id);
            orders.add(order);
        }
        send(ex, 200, answer("true", "Order placed").put("OrderId", id));
    }

    private void issue(HttpExchange ex) throws IOException, JSONException {
        JSONObject issue = posted(ex);
        if (issue == null) { send(ex, 400, answer("false", "Bad request")); return; }
        synchronized (this) {
            issues.add(issue);
        }
        send(ex, 200, answer("true", "Issue recorded"));
    }

    /** Every image path the data names: the categories' ImagePath, the products' ImagePath and FullImagePath. */
    private List<String> images() throws JSONException {
        List<String> paths = new ArrayList<>();
        for (String list : new String[] {"Categories", "Products"}) {
            JSONArray items = data.optJSONArray(list);
            for (int i = 0; items != null && i < items.length(); i++) {
                for (String key : new String[] {"ImagePath", "FullImagePath"}) {
                    String path = items.getJSONObject(i).optString(key, null);
                    if (path != null && !path.isEmpty()) paths.add(path.startsWith("/") ? path : "/" + path);
                }
            }
        }
        return paths;
    }

    /** Answers with a small PNG of one solid colour. */
    private static void picture(HttpExchange ex, int rgb) throws IOException {
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[64 * 48];
        Arrays.fill(pixels, rgb);
        image.setRGB(0, 0, 64, 48, pixels, 0, 64);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, png.size());
        try (OutputStream out = ex.getResponseBody()) {
            png.writeTo(out);
        }
    }

    /** The first object of the posted JSON array, or null when the body is not such an array. */
    private static JSONObject posted(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        try {
            return new JSONArray(body).optJSONObject(0);
        } catch (JSONException e) {
            return null;
        }
    }

    private static String cateId(HttpExchange ex) {
        String query = ex.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals("CateId")) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return "";
    }

    /** The path as a full address; an empty path, an item without an image, stays empty. */
    private String absolute(String path) {
        return path.isEmpty() ? "" : url() + (path.startsWith("/") ? path : "/" + path);
    }

    private static JSONObject answer(String result, String message) throws JSONException {
        return new JSONObject().put("Result", result).put("Message", message);
    }

    private static void send(HttpExchange ex, int status, JSONObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
