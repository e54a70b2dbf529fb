/*
 * Every request passes through handle, which serves /files/ from uploads kept in memory and
 * /static/ from the files folder beside the seed, and otherwise parses query, JSON, form or
 * multipart bodies into a Call and runs route while holding the server's lock, so endpoints read
 * and change the seeded state one at a time. Login puts a random token in a map that later calls
 * must present as a token header or parameter, and a runtime error becomes a 500 carrying the
 * exception text. Customer ids continue after the largest seeded one, and the same device call on
 * the same relay repeated within 300 ms is refused.
 */
package com.gallatec.stub.server;

/*
 * Stand-in for the app's REST backend (the real one is not here): a plain JDK HTTP server on
 * 127.0.0.1 that keeps its state in memory. What only the H5 interview, the headset or the
 * clinic's staff would write (doctor accounts, relays and sleep monitors, general information,
 * questionnaire and game states, objective sleep data, evaluation dates) comes from seed.json
 * beside this file; the app's calls change that state. Every reply is {code, msg, data}:
 * code 0 success, 100 token missing or expired, -1 refused with a msg code.
 *
 * Run: java ... com.gallatec.stub.server.BackendServer [port] [seed.json]   (default 8081)
 */

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class BackendServer {
    public static final String DEFAULT_SEED = "stubs/server/seed.json";
    private static final String[] PHOTO_KINDS = {"face", "agreement", "identityCard"};

    private final HttpServer server;
    private final JSONObject state;
    private final Map<String, JSONObject> tokens = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, Long> lastBinding = new ConcurrentHashMap<>();
    private final java.nio.file.Path staticDir;
    private int nextCustomer = 1;

    public BackendServer(int port, String seedPath) throws IOException {
        staticDir = Paths.get(seedPath).toAbsolutePath().getParent().resolve("files");
        state = JSON.parseObject(new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8));
        for (Object c : state.getJSONArray("customers")) {
            nextCustomer = Math.max(nextCustomer, ((JSONObject) c).getIntValue("customerId") + 1);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8081,
                args.length > 1 ? args[1] : DEFAULT_SEED);
        backend.start();
        System.out.println("backend stand-in on " + backend.url());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The live state, for a host or test that plays the H5 interview or the clinic's staff. */
    public synchronized JSONObject state() {
        return state;
    }

    // ---------------------------------------------------------------- plumbing

    private static class Call {
        final Map<String, String> params = new HashMap<>();
        final Map<String, byte[]> uploads = new HashMap<>();
        JSONObject json = new JSONObject();
        String token;

        String get(String key) {
            return json.containsKey(key) ? json.getString(key) : params.get(key);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith("/files/") || path.startsWith("/static/")) {
                byte[] bytes = path.startsWith("/files/") ? files.get(path) : staticFile(path.substring("/static/".length()));
                send(exchange, bytes == null ? 404 : 200, bytes == null ? new byte[0] : bytes, "image/jpeg");
                return;
            }
            Call call = parse(exchange);
            JSONObject reply;
            synchronized (this) {
                reply = route(path, call);
            }
            send(exchange, reply == null ? 404 : 200,
                    (reply == null ? "{}" : JSON.toJSONString(reply, SerializerFeature.WriteMapNullValue)).getBytes(StandardCharsets.UTF_8), "application/json");
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
        }
    }

    /** Pictures that ship with the seed, such as the doctor's photo, from the files folder beside it. */
    private byte[] staticFile(String name) throws IOException {
        java.nio.file.Path file = staticDir.resolve(name).normalize();
        return file.startsWith(staticDir) && Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
    }

    private static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Call parse(HttpExchange exchange) throws IOException {
        Call call = new Call();
        parseForm(exchange.getRequestURI().getRawQuery(), call.params);
        byte[] body = readAll(exchange.getRequestBody());
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("application/json") && body.length > 0) {
            call.json = JSON.parseObject(new String(body, StandardCharsets.UTF_8));
        } else if (type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), call);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), call.params);
        }
        String header = exchange.getRequestHeaders().getFirst("token");
        call.token = header != null ? header : call.get("token");
        return call;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Call call) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String headers = part.substring(0, split);
            String value = part.substring(split + 4, part.length() - 2);
            int n = headers.indexOf("name=\"");
            if (n < 0) continue;
            String name = headers.substring(n + 6, headers.indexOf('"', n + 6));
            if (headers.contains("filename=")) {
                call.uploads.put(name, value.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                call.params.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static JSONObject reply(int code, String msg, Object data) {
        JSONObject reply = new JSONObject(true);
        reply.put("code", code);
        reply.put("msg", msg);
        reply.put("data", data);
        return reply;
    }

    private static JSONObject ok(Object data) {
        return reply(0, "C_000", data);
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    private JSONObject customer(String customerId) {
        for (Object c : state.getJSONArray("customers")) {
            if (((JSONObject) c).getString("customerId").equals(customerId)) return (JSONObject) c;
        }
        return null;
    }

    private JSONObject find(String list, String key, String value) {
        for (Object o : state.getJSONArray(list)) {
            if (String.valueOf(((JSONObject) o).get(key)).equals(value)) return (JSONObject) o;
        }
        return null;
    }

    private static JSONObject pick(JSONObject from, String... keys) {
        JSONObject out = new JSONObject(true);
        for (String key : keys) out.put(key, from.containsKey(key) ? from.get(key) : "null");
        return out;
    }

    // ---------------------------------------------------------------- endpoints

    private JSONObject route(String path, Call call) {
        switch (path) {
            case "/majorLogin/login":
                return login(call);
            case "/upload/face":
            case "/upload/agreement":
            case "/upload/identityCard":
                return upload(path.substring("/upload/".length()), call);
            default:
                break;
        }
        JSONObject doctor = call.token == null ? null : tokens.get(call.token);
        if (doctor == null) return reply(100, "LE_100", null);
        JSONObject customer = call.get("customerId") == null ? null : customer(call.get("customerId"));
        switch (path) {
            case "/majorLogin/logout":
                tokens.remove(call.token);
                return ok(null);
            case "/major/info":
                return ok(doctorRecord(doctor, call.token));
            case "/major/updatePwd":
                if (!doctor.getString("password").equals(call.get("pwd"))) return reply(-1, "LE_002", null);
                doctor.put("password", call.get("newPwd"));
                return ok(null);
            case "/customer/add":
                return addCustomer(doctor, call);
            case "/customer/pageList":
                return pageList(doctor, call);
            default:
                break;
        }
        if (path.startsWith("/device/")) return device(path, doctor, call);
        if (customer == null) return reply(-1, "CE_001", null);
        switch (path) {
            case "/customer/upd":
                return updateCustomer(customer, call);
            case "/customer/baseInfo":
                return ok(pick(customer, "customerName", "sex", "mobilePhone", "birthday", "province", "city",
                        "address", "groupTime", "customerCode", "isInstantaneousTesting", "isECBTITesting", "createTime"));
            case "/customer/info":
                return ok(generalInfo(customer));
            case "/customer/dataStatus":
                return ok(dataStatus(customer));
            case "/eia/status":
                return ok(customer.getJSONObject("evaluate"));
            case "/objective/data":
                return ok(customer.getJSONObject("objective"));
            case "/customer/resetBaseTalk":
                JSONObject baseTalk = customer.getJSONObject("baseTalk");
                for (String key : baseTalk.keySet()) baseTalk.put(key, "0");
                customer.put("isBaseTalk", "0");
                customer.put("isAbleContinue", "1");
                return ok(null);
            case "/baseTalk/isAbleContinue":
                JSONObject able = new JSONObject();
                able.put("isAbleContinue", customer.getString("isAbleContinue"));
                return ok(able);
            case "/customer/addPhysical":
                return addPhysical(customer, call);
            case "/customer/physicalByTimes":
                return ok(physicalByTimes(customer));
            case "/customer/physicalList":
                return ok(customer.getJSONArray("physical"));
            case "/customer/customerPhoto":
                return ok(photos(customer));
            case "/deviceGrant/detail":
                return ok(customer.getJSONObject("deviceGrant"));
            case "/deviceGrant/put":
                return putGrant(customer, call);
            default:
                return null;
        }
    }

    private JSONObject doctorRecord(JSONObject doctor, String token) {
        JSONObject record = pick(doctor, "majorId", "majorCode", "majorName", "mobilePhone", "sex", "centerName",
                "department", "headUrl", "isCustomerMsg", "menuList");
        record.put("token", token);
        if (record.getString("headUrl").startsWith("/")) record.put("headUrl", url() + record.getString("headUrl"));
        return record;
    }

    private JSONObject login(Call call) {
        JSONObject doctor = find("doctors", "mobilePhone", String.valueOf(call.get("mobilePhone")));
        if (doctor == null || !doctor.getString("password").equals(call.get("password"))) {
            return reply(-1, "LE_001", null);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, doctor);
        return ok(doctorRecord(doctor, token));
    }

    private JSONObject addCustomer(JSONObject doctor, Call call) {
        String phone = call.get("mobilePhone");
        if (find("customers", "mobilePhone", phone) != null) return reply(-1, "LE_006", null);
        JSONObject c = new JSONObject(true);
        String id = String.valueOf(nextCustomer++);
        c.put("customerId", id);
        c.put("majorId", doctor.getString("majorId"));
        for (String key : new String[]{"customerName", "mobilePhone", "birthday", "province", "city", "address"}) {
            c.put(key, call.get(key));
        }
        c.put("sex", call.get("sex"));
        c.put("customerCode", String.format("S%04d", Integer.parseInt(id)));
        c.put("isGroup", "0");
        c.put("groupTime", "null");
        c.put("status", "0");
        c.put("isBaseTalk", "0");
        c.put("isAbleContinue", "1");
        c.put("testIndex", 0);
        c.put("isInstantaneousTesting", "0");
        c.put("isECBTITesting", "0");
        c.put("createTime", today());
        JSONObject template = state.getJSONObject("newCustomer");
        for (String key : template.keySet()) {
            c.put(key, JSON.parse(JSON.toJSONString(template.get(key), SerializerFeature.WriteMapNullValue)));
        }
        c.put("evaluate", evaluationDates());
        state.getJSONArray("customers").add(c);
        JSONObject data = new JSONObject();
        data.put("customerId", id);
        return ok(data);
    }

    /** Seven days of four evaluation times, starting the day after registration. */
    private static JSONObject evaluationDates() {
        JSONObject dates = new JSONObject(true);
        String[] times = {"08:00:00", "12:00:00", "16:00:00", "20:00:00"};
        for (int day = 1; day <= 7; day++) {
            String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + day * 86400000L));
            for (int slot = 1; slot <= 4; slot++) dates.put("data" + day + slot + "Date", date + " " + times[slot - 1]);
        }
        return dates;
    }

    private JSONObject updateCustomer(JSONObject customer, Call call) {
        String phone = call.get("mobilePhone");
        JSONObject other = phone == null ? null : find("customers", "mobilePhone", phone);
        if (other != null && other != customer) return reply(-1, "LE_006", null);
        for (String key : new String[]{"customerName", "mobilePhone", "sex", "birthday", "province", "city", "address"}) {
            if (call.get(key) != null) customer.put(key, call.get(key));
        }
        return ok(null);
    }

    private JSONObject pageList(JSONObject doctor, Call call) {
        JSONArray rows = new JSONArray();
        String keyWords = call.get("keyWords");
        for (Object o : state.getJSONArray("customers")) {
            JSONObject c = (JSONObject) o;
            if (!c.getString("majorId").equals(doctor.getString("majorId"))) continue;
            if (keyWords != null && !keyWords.isEmpty() && !c.getString("customerName").contains(keyWords)
                    && !c.getString("mobilePhone").contains(keyWords)) continue;
            if (!matches(call.get("isGroup"), c.getString("isGroup"))
                    || !matches(call.get("status"), c.getString("status"))
                    || !matches(call.get("isBaseTalk"), c.getString("isBaseTalk"))) continue;
            String start = call.get("startTime");
            String end = call.get("endTime");
            String created = c.getString("createTime");
            if (start != null && !start.isEmpty() && created.compareTo(start) < 0) continue;
            if (end != null && !end.isEmpty() && created.compareTo(end) > 0) continue;
            rows.add(pick(c, "customerCode", "customerId", "customerName", "isGroup", "mobilePhone", "sex"));
        }
        JSONObject reply = ok(rows);
        reply.put("totalCount", rows.size());
        return reply;
    }

    private static boolean matches(String filter, String value) {
        return filter == null || filter.isEmpty() || filter.equals(value);
    }

    private JSONObject generalInfo(JSONObject customer) {
        JSONObject info = new JSONObject(true);
        info.putAll(customer.getJSONObject("info"));
        for (String key : new String[]{"customerId", "customerCode", "customerName", "sex", "birthday",
                "mobilePhone", "province", "city"}) {
            info.put(key, customer.get(key));
        }
        return info;
    }

    private JSONObject dataStatus(JSONObject customer) {
        JSONObject data = new JSONObject(true);
        JSONObject other = pick(customer, "groupTime", "testIndex", "mobilePhone", "province", "city", "address",
                "isEcbti", "ecbtiTime", "agreementTime", "baseTalkStartTime");
        data.put("customerOtherData", other);
        data.put("photo", photos(customer));
        JSONArray physical = customer.getJSONArray("physical");
        data.put("physical", physical.isEmpty() ? pick(new JSONObject(), "height", "weight", "bloodPressure", "heart",
                "neckSize", "waistSize") : physical.getJSONObject(0));
        data.put("baseTalk", customer.getJSONObject("baseTalk"));
        data.put("questionnaire", customer.getJSONObject("questionnaire"));
        data.put("gameTask", customer.getJSONObject("gameTask"));
        return data;
    }

    private JSONObject addPhysical(JSONObject customer, Call call) {
        JSONArray physical = customer.getJSONArray("physical");
        if (physical.size() >= 3 || physical.size() > customer.getIntValue("testIndex")) {
            return reply(-1, "PE_001", null);
        }
        JSONObject record = new JSONObject(true);
        for (String key : new String[]{"height", "weight", "neckSize", "waistSize", "heart", "bloodPressure"}) {
            record.put(key, call.get(key));
        }
        record.put("customerId", customer.getString("customerId"));
        record.put("physicalId", UUID.randomUUID().toString());
        record.put("times", String.valueOf(physical.size() + 1));
        record.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        physical.add(record);
        return ok(null);
    }

    private JSONObject physicalByTimes(JSONObject customer) {
        JSONArray physical = customer.getJSONArray("physical");
        String[] names = {"baseTalk", "followFu1", "followFu2"};
        JSONObject data = new JSONObject(true);
        for (int i = 0; i < names.length; i++) {
            if (i >= physical.size()) break;
            JSONObject record = new JSONObject(true);
            record.putAll(physical.getJSONObject(i));
            // "1" when the next measurement is open for this subject, "0" when it is not yet due.
            record.put("testIndex", customer.getIntValue("testIndex") > i ? "1" : "0");
            data.put(names[i], record);
        }
        return data;
    }

    private JSONObject upload(String kind, Call call) {
        JSONObject customer = customer(String.valueOf(call.get("customerId")));
        byte[] file = call.uploads.get("file");
        if (customer == null || file == null) return reply(-1, "UE_001", null);
        String url = "/files/" + customer.getString("customerId") + "/" + kind + "/" + call.get("index") + ".jpg";
        files.put(url, file);
        customer.getJSONObject("photos").put(kind + call.get("index"), url);
        return ok(null);
    }

    private JSONObject photos(JSONObject customer) {
        JSONObject stored = customer.getJSONObject("photos");
        JSONObject data = new JSONObject(true);
        String[] lists = {"faceList", "agreementList", "identityCardList"};
        for (int k = 0; k < PHOTO_KINDS.length; k++) {
            JSONArray list = new JSONArray();
            // One entry per slot (five, the ID card's two), the url null where the slot is empty.
            for (int index = 1; index <= (k == 2 ? 2 : 5); index++) {
                String url = stored.getString(PHOTO_KINDS[k] + index);
                JSONObject photo = new JSONObject();
                photo.put("url", url != null && url.startsWith("/") ? url() + url : url);
                list.add(photo);
            }
            data.put(lists[k], list);
        }
        return data;
    }

    private JSONObject putGrant(JSONObject customer, Call call) {
        JSONObject device = customer.getJSONObject("deviceGrant").getJSONObject("device" + call.get("type"));
        if (device == null) return reply(-1, "DE_001", null);
        for (String key : new String[]{"inTime", "outTime", "sn"}) {
            if (call.get(key) != null) device.put(key, call.get(key));
        }
        return ok(null);
    }

    private JSONObject device(String path, JSONObject doctor, Call call) {
        String linkSN = call.get("linkSN");
        JSONObject relay = linkSN == null ? null : find("relays", "deviceId", linkSN);
        if (path.equals("/device/findByMajor")) {
            JSONArray rows = new JSONArray();
            for (Object o : state.getJSONArray("relays")) {
                JSONObject r = (JSONObject) o;
                if (r.getString("majorId").equals(doctor.getString("majorId"))
                        && (linkSN == null || linkSN.isEmpty() || r.getString("deviceId").contains(linkSN))) {
                    rows.add(pick(r, "deviceId", "eq", "umsSn", "customerCode"));
                }
            }
            return ok(rows);
        }
        if (relay == null) return reply(-1, "E_000", null);
        String key = path + "?" + linkSN;
        Long last = lastBinding.put(key, System.currentTimeMillis());
        if (last != null && System.currentTimeMillis() - last < 300) return reply(-1, "OPE_001", null);
        switch (path) {
            case "/device/ableUms": {
                JSONArray rows = new JSONArray();
                for (Object o : state.getJSONArray("monitors")) {
                    JSONObject m = (JSONObject) o;
                    if (find("relays", "umsSn", m.getString("umsId")) == null) rows.add(pick(m, "umsId", "eq"));
                }
                return ok(rows);
            }
            case "/device/bindingUms": {
                String ums = call.get("umsSN");
                if (find("monitors", "umsId", ums) == null) return reply(-1, "E_000", null);
                if (!"null".equals(relay.getString("umsSn"))) return reply(-1, "DE_015", null);
                if (find("relays", "umsSn", ums) != null) return reply(-1, "DE_016", null);
                relay.put("umsSn", ums);
                return ok(null);
            }
            case "/device/bindingUser": {
                JSONObject customer = customer(String.valueOf(call.get("customerId")));
                if (customer == null) return reply(-1, "E_000", null);
                if (!"null".equals(relay.getString("customerCode"))
                        && !relay.getString("customerCode").equals(customer.getString("customerCode"))) {
                    return reply(-1, "DE_011", null);
                }
                relay.put("customerCode", customer.getString("customerCode"));
                return ok(null);
            }
            case "/device/unBinding":
                relay.put("umsSn", "null");
                relay.put("customerCode", "null");
                return ok(null);
            default:
                return null;
        }
    }
}
