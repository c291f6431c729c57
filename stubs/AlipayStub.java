/*
 * Stand-in for the Alipay open platform gateway, for tests and local runs (the real gateway can't
 * be had here). Takes the SDK's POSTs (method in the query string; form or multipart body) and
 * answers {"<method>_response":{...},"sign":"..."}, signed SHA1withRSA with its own key pair: the
 * ISV's publicKey must be this stand-in's public key, printed at start. Answers from what it was
 * sent: image upload, shop create (approved at once), apply order query, auth token query, shop
 * batch query and shop detail query.
 * Run alone: java stubs/AlipayStub.java PORT
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AlipayStub {

    private static final List<String> SHOP_REQUIRED = List.of("store_id", "category_id", "main_shop_name",
            "province_code", "city_code", "district_code", "address", "longitude", "latitude", "contact_number",
            "notify_mobile", "main_image", "audit_images", "business_time", "value_added", "avg_price", "isv_uid",
            "licence", "licence_code", "business_certificate", "auth_letter", "op_role", "biz_version");
    private static final Pattern JSON_STRING = Pattern.compile("\"(\\w+)\":\"((?:[^\"\\\\]|\\\\.)*)\"");
    private static final Pattern APPLY_IDS = Pattern.compile("\"apply_ids\":\\[([^]]*)]");

    private final KeyPair keyPair;
    private final HttpServer server;
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final Map<String, String> applyStatus = new ConcurrentHashMap<>();
    private final Map<String, List<String>> shopsByToken = new ConcurrentHashMap<>();

    public AlipayStub(int port) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        keyPair = generator.generateKeyPair();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String publicKey() {
        return Base64.getEncoder().encodeToString(keyPair.getPublic().getEncoded());
    }

    /**
     * The request's sign parameter is never checked, so any app key is accepted; the real gateway
     * rejects a request whose signature does not verify.
     */
    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        if (contentType.startsWith("multipart/form-data")) {
            parseMultipart(body, contentType.replaceAll(".*boundary=([^;]+).*", "$1"), params, files);
        } else {
            parseForm(body, params);
        }
        String method = String.valueOf(params.get("method"));
        String token = params.get("app_auth_token");
        if (token != null) {
            // Any app_auth_token sent in any request later counts as valid for the token query;
            // the real gateway knows only the tokens it issued.
            tokens.add(token);
        }
        Map<String, String> biz = new HashMap<>();
        Matcher matcher = JSON_STRING.matcher(params.getOrDefault("biz_content", ""));
        while (matcher.find()) {
            biz.put(matcher.group(1), matcher.group(2));
        }
        Map<String, Object> answer = answer(method, params, files, biz, token);
        String node = json(answer);
        // The answer is always signed with SHA1withRSA and the stub's own key, whatever sign_type
        // the request names; the real gateway signs with Alipay's key and uses SHA256withRSA for
        // RSA2.
        String text = "{\"" + method.replace('.', '_') + "_response\":" + node + ",\"sign\":\"" + sign(node) + "\"}";
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html;charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private Map<String, Object> answer(String method, Map<String, String> params, Map<String, byte[]> files,
                                       Map<String, String> biz, String token) {
        Map<String, Object> answer = new LinkedHashMap<>();
        switch (method) {
            case "alipay.offline.material.image.upload":
                if (params.get("image_type") == null || files.get("image_content") == null) {
                    return failure("missing image_type: the content is no image");
                }
                String imageId = UUID.randomUUID().toString().replace("-", "");
                images.put(imageId, files.get("image_content"));
                answer.put("image_id", imageId);
                break;
            case "alipay.offline.market.shop.create":
                for (String field : SHOP_REQUIRED) {
                    if (biz.get(field) == null) {
                        return failure("missing required field " + field);
                    }
                }
                String applyId = UUID.randomUUID().toString().replace("-", "");
                // The application is marked SUCCESS at once, whereas the real platform reviews a
                // shop before its status changes.
                applyStatus.put(applyId, "SUCCESS");
                shopsByToken.computeIfAbsent(String.valueOf(token), t -> new ArrayList<>()).add("shop" + applyId);
                answer.put("apply_id", applyId);
                answer.put("audit_status", "AUDITING");
                break;
            case "alipay.offline.market.applyorder.batchquery":
                List<Object> orders = new ArrayList<>();
                Matcher ids = APPLY_IDS.matcher(params.getOrDefault("biz_content", ""));
                for (String id : ids.find() ? ids.group(1).replace("\"", "").split(",") : new String[0]) {
                    if (applyStatus.containsKey(id)) {
                        orders.add(Map.of("apply_id", id, "biz_type", "SHOP", "status", applyStatus.get(id)));
                    }
                }
                if (!orders.isEmpty()) {
                    answer.put("biz_order_infos", orders);
                }
                break;
            case "alipay.open.auth.token.app.query":
                answer.put("status", tokens.contains(biz.get("app_auth_token")) ? "valid" : "invalid");
                break;
            case "alipay.offline.market.shop.batchquery":
                List<String> shops = shopsByToken.get(String.valueOf(token));
                if (shops != null) {
                    answer.put("shop_ids", shops);
                }
                break;
            case "alipay.offline.market.shop.querydetail":
                if (shopsByToken.values().stream().noneMatch(list -> list.contains(biz.get("shop_id")))) {
                    return failure("unknown shop_id");
                }
                answer.put("shop_id", biz.get("shop_id"));
                answer.put("audit_status", "AUDIT_SUCCESS");
                break;
            default:
                return failure("unknown method " + method);
        }
        Map<String, Object> success = new LinkedHashMap<>(Map.of("code", "10000", "msg", "Success"));
        success.putAll(answer);
        return success;
    }

    private static Map<String, Object> failure(String subMsg) {
        Map<String, Object> failure = new LinkedHashMap<>();
        failure.put("code", "40004");
        failure.put("msg", "Business Failed");
        failure.put("sub_code", "INVALID_PARAMETER");
        failure.put("sub_msg", subMsg);
        return failure;
    }

    private String sign(String content) {
        try {
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initSign(keyPair.getPrivate());
            signature.update(content.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(signature.sign());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String json(Object value) {
        if (value instanceof Map<?, ?> map) {
            List<String> members = new ArrayList<>();
            map.forEach((key, member) -> members.add(json(key) + ":" + json(member)));
            return "{" + String.join(",", members) + "}";
        }
        if (value instanceof List<?> list) {
            return "[" + String.join(",", list.stream().map(AlipayStub::json).toList()) + "]";
        }
        return "\"" + value.toString().replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void parseForm(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    /**
     * The body is read as ISO-8859-1, so each char is one byte of the request.
     */
    private static void parseMultipart(String body, String boundary, Map<String, String> params, Map<String, byte[]> files) {
        for (String part : body.split("--" + Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(split < 0 ? "" : part.substring(0, split));
            if (!name.find()) {
                continue;
            }
            byte[] content = part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            if (part.substring(0, split).contains("filename=")) {
                files.put(name.group(1), content);
            } else {
                params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
        }
    }

    public static void main(String[] args) throws Exception {
        AlipayStub stub = new AlipayStub(Integer.parseInt(args[0]));
        System.out.println("Alipay gateway stand-in on port " + stub.port() + ", public key:");
        System.out.println(stub.publicKey());
    }
}
