package com.pritania.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

/**
 * Stand-in for the shop server, which can't be had here. It answers the app's routes
 * (/admin/index.php?route=feed/api/NAME, form-encoded POST) from the catalogue in
 * stubs/catalogue.json and from the customers, OTPs, referrals and orders it keeps in memory, and
 * serves a placeholder PNG for every image URL it hands out. It cannot send SMS: each OTP is
 * printed to its output, and tests read it with otpFor. The request key is not checked.
 *
 * Start it on a port with: mvn -B test-compile exec:java -Dexec.args=8080
 */
public class ShopServer {

    static final String ORDER_PLACED = "17";

    private final JsonObject catalogue;
    private final byte[] placeholder;
    private HttpServer server;
    private final SecureRandom random = new SecureRandom();

    private final Map<String, Map<String, String>> customers = new HashMap<>();
    private final Map<String, String> otps = new HashMap<>();
    private final Set<String> resetsVerified = new HashSet<>();
    private final Set<String> referred = new HashSet<>();
    private final Map<String, Map<String, String>> orders = new HashMap<>();
    private int lastOrderId = 1000;
    private int lastUserId = 100;
    private int requests;

    public ShopServer() throws IOException {
        catalogue = JsonParser.parseReader(new InputStreamReader(resource("/catalogue.json"),
                StandardCharsets.UTF_8)).getAsJsonObject();
        placeholder = readAll(resource("/placeholder.png"));
    }

    /** Starts on 127.0.0.1 at the port (0: any free one) and returns the base URL to point the app at. */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        return baseUrl();
    }

    public void stop() {
        server.stop(0);
        ((java.util.concurrent.ExecutorService) server.getExecutor()).shutdownNow();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The OTP last sent to that mobile number, or null. */
    public synchronized String otpFor(String mobile) {
        return otps.get(mobile);
    }

    /** How many requests have reached it. */
    public synchronized int requests() {
        return requests;
    }

    /** Moves an order on, as the seller and the delivery person would. */
    public synchronized void moveOrder(String orderId, String status, String deliveryBoy, String deliveryBoyMobile) {
        Map<String, String> order = orders.get(orderId);
        order.put("order_status", status);
        order.put("delivery_boy", deliveryBoy);
        order.put("delivery_boy_mobile", deliveryBoyMobile);
    }

    /** Forgets the coupon draw, as when no winner is kept. */
    public synchronized void clearCouponDraw() {
        catalogue.remove("coupon");
    }

    public static void main(String[] args) throws Exception {
        ShopServer stub = new ShopServer();
        System.out.println("Shop server stand-in at " + stub.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080));
    }

    private void handle(HttpExchange exchange) throws IOException {
        synchronized (this) {
            requests++;
        }
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/images/")) {
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, placeholder.length);
            exchange.getResponseBody().write(placeholder);
            exchange.close();
            return;
        }
        Map<String, String> form = parse(exchange.getRequestURI().getRawQuery());
        String route = form.getOrDefault("route", "");
        form.putAll(parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
        JsonObject answer;
        synchronized (this) {
            answer = answer(route.substring(route.lastIndexOf('/') + 1), form);
        }
        byte[] body = (answer == null ? error("Unknown route " + route) : answer).toString()
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private JsonObject answer(String name, Map<String, String> form) {
        switch (name) {
            case "getCities": return cities();
            case "GetLocalitiesCityWise": return localitiesOfCity(form.get("city"));
            case "GetLocalities": return localitiesByPincode(form.get("pincode"));
            case "GetUserCategories": return categories(form.get("seller_type"));
            case "manufacturer_list": return sellers(form.get("category_id"), form.get("locality_id"));
            case "GetUserSubCategories": return subCategories(form.get("manufacturer_id"));
            case "GetUserProductsBySubCategories": return products(form.get("sub_category_id"), form.get("manufacturer_id"));
            case "app_homepage_ad": return advert();
            case "signup": return signup(form);
            case "OtpVerification": return verifyOtp(form.get("mobile"), form.get("otp"));
            case "login": return login(form.get("mobile"), form.get("password"));
            case "forgot_password": return forgotPassword(form.get("mobile"));
            case "update_password": return updatePassword(form.get("mobile"), form.get("password"));
            case "add_order": return addOrder(form);
            case "order_status": return orderStatus(form.get("order_id"));
            case "gift_coupon": return coupon();
            case "refer_friend": return referFriend(form.get("mobile"), form.get("refer_mobile"));
            default: return null;
        }
    }

    // Localities

    private JsonObject cities() {
        JsonArray data = new JsonArray();
        for (JsonElement c : catalogue.getAsJsonArray("cities")) {
            JsonObject city = c.getAsJsonObject();
            data.add(obj("locality_id", str(city, "id"), "locality_city", str(city, "name"), "synch", str(city, "synch")));
        }
        return list(data, "No cities");
    }

    private JsonObject localitiesOfCity(String cityName) {
        JsonArray data = new JsonArray();
        for (JsonElement c : catalogue.getAsJsonArray("cities")) {
            if (str(c.getAsJsonObject(), "name").equalsIgnoreCase(String.valueOf(cityName))) {
                for (JsonElement l : c.getAsJsonObject().getAsJsonArray("localities")) {
                    JsonObject loc = l.getAsJsonObject();
                    data.add(obj("locality_id", str(loc, "id"), "locality_name", str(loc, "name"),
                            "locality_pincode", str(loc, "pincode"), "synch", str(loc, "synch")));
                }
            }
        }
        return list(data, "No localities found for this city");
    }

    private JsonObject localitiesByPincode(String pincode) {
        JsonArray data = new JsonArray();
        for (JsonElement c : catalogue.getAsJsonArray("cities")) {
            for (JsonElement l : c.getAsJsonObject().getAsJsonArray("localities")) {
                JsonObject loc = l.getAsJsonObject();
                if (str(loc, "pincode").equals(pincode)) {
                    data.add(obj("locality_id", str(loc, "id"), "locality_name", str(loc, "name"), "synch", str(loc, "synch")));
                }
            }
        }
        return list(data, "No localities found for this pincode");
    }

    // Catalogue

    private JsonObject categories(String sellerType) {
        JsonArray details = new JsonArray();
        JsonArray of = catalogue.getAsJsonObject("categories").getAsJsonArray(String.valueOf(sellerType));
        if (of != null) {
            for (JsonElement c : of) {
                details.add(obj("category_id", str(c.getAsJsonObject(), "id"), "category_name", str(c.getAsJsonObject(), "name")));
            }
        }
        return wrap("userCategoryDetails", details);
    }

    private JsonObject sellers(String categoryId, String localityId) {
        JsonArray data = new JsonArray();
        for (JsonElement s : catalogue.getAsJsonArray("sellers")) {
            JsonObject seller = s.getAsJsonObject();
            if (str(seller, "category").equals(categoryId) && str(seller, "locality").equals(localityId)) {
                data.add(obj("manufacturer_id", str(seller, "id"), "manufacturer_name", str(seller, "name"),
                        "manufacturer_image", baseUrl() + "/images/seller-" + str(seller, "id") + ".png",
                        "timing", str(seller, "timing"), "seller_status", str(seller, "status")));
            }
        }
        if (data.size() == 0) {
            // The one row the app knows as "no seller here"; the cache columns are NOT NULL.
            data.add(obj("manufacturer_id", "0", "manufacturer_name", "Sellers not available for this category",
                    "manufacturer_image", "", "timing", "", "seller_status", ""));
        }
        JsonObject answer = obj("success", "true", "success_code", "200");
        answer.add("data", data);
        return answer;
    }

    private JsonObject subCategories(String sellerId) {
        JsonArray details = new JsonArray();
        JsonObject seller = seller(sellerId);
        if (seller != null) {
            for (JsonElement sc : seller.getAsJsonArray("subcategories")) {
                details.add(obj("category_id", str(sc.getAsJsonObject(), "id"), "category_name", str(sc.getAsJsonObject(), "name")));
            }
        }
        return wrap("userSubCategoryDetails", details);
    }

    private JsonObject products(String subCategoryId, String sellerId) {
        JsonArray details = new JsonArray();
        JsonObject seller = seller(sellerId);
        if (seller != null) {
            for (JsonElement sc : seller.getAsJsonArray("subcategories")) {
                if (!str(sc.getAsJsonObject(), "id").equals(subCategoryId)) {
                    continue;
                }
                for (JsonElement p : sc.getAsJsonObject().getAsJsonArray("products")) {
                    JsonObject product = p.getAsJsonObject();
                    details.add(obj("product_id", str(product, "id"), "product_name", str(product, "name"),
                            "product_image", baseUrl() + "/images/product-" + str(product, "id") + ".png",
                            "price", str(product, "price"), "quantity", str(product, "quantity"),
                            "date_available", "2026-01-01", "status", "1",
                            "weight", str(product, "weight"), "weight_desc", str(product, "weight_desc")));
                }
            }
        }
        return wrap("userProductBySubCategoryDetails", details);
    }

    /** Ad service stand-in: the banner is its own placeholder image. */
    private JsonObject advert() {
        JsonObject details = obj("success", "true");
        details.add("message", obj("adURL", baseUrl() + "/images/ad.png"));
        JsonObject answer = new JsonObject();
        answer.add("adDetails", details);
        return answer;
    }

    // Customers

    private JsonObject signup(Map<String, String> form) {
        String mobile = form.get("mobile");
        if (customers.containsKey(mobile)) {
            return userDetails(obj("success", "false", "error", "This mobile number is already registered"));
        }
        Map<String, String> customer = new HashMap<>();
        for (String key : new String[] {"email", "password", "firstname", "lastname", "address_1", "address_2", "city", "postcode"}) {
            customer.put(key, form.getOrDefault(key, ""));
        }
        customer.put("user_id", String.valueOf(++lastUserId));
        customers.put(mobile, customer);
        sendOtp(mobile);
        return userDetails(obj("success", "true", "data", "Account created; the OTP was sent to " + mobile));
    }

    private JsonObject verifyOtp(String mobile, String otp) {
        if (otp == null || !otp.equals(otps.get(mobile))) {
            return userDetails(obj("success", "false", "error", "OTP does not match"));
        }
        otps.remove(mobile);
        Map<String, String> customer = customers.get(mobile);
        if ("true".equals(customer.get("verified"))) {
            resetsVerified.add(mobile);
        }
        customer.put("verified", "true");
        return userDetails(obj("success", "true", "data", "OTP verified"));
    }

    private JsonObject login(String mobile, String password) {
        Map<String, String> customer = customers.get(mobile);
        if (customer == null || !"true".equals(customer.get("verified")) || !customer.get("password").equals(password)) {
            JsonObject failed = obj("success", "false", "error", "Invalid mobile number or password");
            failed.add("data", new JsonObject());
            return userDetails(failed);
        }
        JsonObject data = new JsonObject();
        for (String key : new String[] {"user_id", "email", "firstname", "lastname", "address_1", "address_2", "city", "postcode"}) {
            data.addProperty(key, customer.get(key));
        }
        JsonObject answer = obj("success", "true");
        answer.add("data", data);
        return userDetails(answer);
    }

    private JsonObject forgotPassword(String mobile) {
        Map<String, String> customer = customers.get(mobile);
        if (customer == null || !"true".equals(customer.get("verified"))) {
            return userDetails(obj("success", "false", "error_code", "404", "error", "This mobile number is not registered"));
        }
        resetsVerified.remove(mobile);
        sendOtp(mobile);
        return userDetails(obj("success", "true", "success_code", "200"));
    }

    private JsonObject updatePassword(String mobile, String password) {
        if (!resetsVerified.remove(mobile)) {
            return userDetails(obj("success", "false", "error_code", "400", "error", "Verify the OTP before setting a new PIN"));
        }
        customers.get(mobile).put("password", password);
        return userDetails(obj("success", "true", "success_code", "200"));
    }

    private JsonObject referFriend(String mobile, String referMobile) {
        if (!customers.containsKey(mobile)) {
            return userDetails(obj("success", "false", "error", "Sign in to refer a friend"));
        }
        if (customers.containsKey(referMobile)) {
            return userDetails(obj("success", "false", "error", "This number is already a customer"));
        }
        if (!referred.add(referMobile)) {
            return userDetails(obj("success", "false", "error", "This number has already been referred"));
        }
        return userDetails(obj("success", "true", "data", "Thank you! Your friend " + referMobile + " has been referred"));
    }

    private void sendOtp(String mobile) {
        String otp = String.format("%06d", random.nextInt(1000000));
        otps.put(mobile, otp);
        System.out.println("OTP for " + mobile + ": " + otp);
    }

    // Orders and coupons

    private JsonObject addOrder(Map<String, String> form) {
        String sellerType = null;
        try {
            JsonArray items = JsonParser.parseString(form.getOrDefault("productDetails", "")).getAsJsonArray();
            for (JsonElement item : items) {
                sellerType = sellerTypeOfProduct(str(item.getAsJsonObject(), "productID"));
                if (sellerType == null) {
                    break;
                }
            }
        } catch (RuntimeException e) {
            sellerType = null;
        }
        if (sellerType == null || !customers.containsKey(form.get("mobile"))) {
            return userDetails(obj("success", "false", "error", "The order could not be placed"));
        }
        String orderId = String.valueOf(++lastOrderId);
        Map<String, String> order = new HashMap<>(form);
        order.put("order_status", ORDER_PLACED);
        order.put("delivery_boy", "");
        order.put("delivery_boy_mobile", "");
        order.put("seller_type", sellerType);
        orders.put(orderId, order);
        return userDetails(obj("success", "true", "order_id", orderId, "order_description", "Order placed"));
    }

    private JsonObject orderStatus(String orderId) {
        Map<String, String> order = orders.get(orderId);
        if (order == null) {
            return error("Order not found");
        }
        JsonObject details = new JsonObject();
        details.add("order_details", obj("order_status", order.get("order_status"), "delivery_boy", order.get("delivery_boy"),
                "delivery_boy_mobile", order.get("delivery_boy_mobile"), "seller_type", order.get("seller_type")));
        JsonObject answer = new JsonObject();
        answer.add("orderStatus", details);
        return answer;
    }

    private JsonObject coupon() {
        JsonObject details;
        if (catalogue.has("coupon")) {
            details = obj("success", "true");
            details.add("message", catalogue.getAsJsonObject("coupon"));
        } else {
            details = obj("success", "false", "error_code", "404", "message", "No coupon winner has been drawn yet");
        }
        JsonObject answer = new JsonObject();
        answer.add("couponDetails", details);
        return answer;
    }

    // Helpers

    private JsonObject seller(String sellerId) {
        for (JsonElement s : catalogue.getAsJsonArray("sellers")) {
            if (str(s.getAsJsonObject(), "id").equals(sellerId)) {
                return s.getAsJsonObject();
            }
        }
        return null;
    }

    /** The seller type ("1" deliveries, "2" services) of the category whose seller sells the product. */
    private String sellerTypeOfProduct(String productId) {
        for (JsonElement s : catalogue.getAsJsonArray("sellers")) {
            for (JsonElement sc : s.getAsJsonObject().getAsJsonArray("subcategories")) {
                for (JsonElement p : sc.getAsJsonObject().getAsJsonArray("products")) {
                    if (str(p.getAsJsonObject(), "id").equals(productId)) {
                        return sellerTypeOfCategory(str(s.getAsJsonObject(), "category"));
                    }
                }
            }
        }
        return null;
    }

    private String sellerTypeOfCategory(String categoryId) {
        for (Map.Entry<String, JsonElement> type : catalogue.getAsJsonObject("categories").entrySet()) {
            for (JsonElement c : type.getValue().getAsJsonArray()) {
                if (str(c.getAsJsonObject(), "id").equals(categoryId)) {
                    return type.getKey();
                }
            }
        }
        return null;
    }

    private static JsonObject list(JsonArray data, String none) {
        if (data.size() == 0) {
            return obj("success", "false", "error", none);
        }
        JsonObject answer = obj("success", "true");
        answer.add("data", data);
        return answer;
    }

    private static JsonObject wrap(String key, JsonArray details) {
        JsonObject inner = details.size() > 0 ? obj("success", "true", "success_code", "200")
                : obj("success", "false", "success_code", "404", "error_code", "404", "error", "Nothing found");
        inner.add("category_details", details);
        JsonObject answer = new JsonObject();
        answer.add(key, inner);
        return answer;
    }

    private static JsonObject userDetails(JsonObject details) {
        JsonObject answer = new JsonObject();
        answer.add("userDetails", details);
        return answer;
    }

    private static JsonObject error(String message) {
        return obj("error", message);
    }

    private static JsonObject obj(String... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.addProperty(keysAndValues[i], keysAndValues[i + 1]);
        }
        return o;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    private static Map<String, String> parse(String encoded) throws IOException {
        Map<String, String> form = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                form.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static InputStream resource(String name) throws IOException {
        InputStream in = ShopServer.class.getResourceAsStream(name);
        if (in == null) {
            throw new IOException(name + " is not on the class path");
        }
        return in;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
