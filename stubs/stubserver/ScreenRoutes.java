/*
 * Part of the server stand-in (see StubServer): the reader SDK screens' calls whose answers depend
 * on what was posted before (sentence evaluation, its upload and share, spelling practice).
 * - Share permission / evaluation check: errcode "110", with "invalid" true only for an app key
 *   that a test's own call to allowShare has let share; nothing is allowed by default.
 * - Upload signature: for a valid access_token of the user (ReaderRoutes' tokens), a signed
 *   loopback URL /oss/{fileName}?sign=..; a PUT there with the right sign keeps the bytes.
 * - Learn records and spelling results are kept; the English catalog (the unit's words, data file
 *   data/english/catalog/{id}.json) answers with halfway_datas built from the last submission
 *   that left the unit unfinished (submit_type 0 with spellings).
 * Paths with the jx_click_api/ prefix (the SDK's debug mode) are answered the same.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ScreenRoutes {
    private static final String PREFIX = "(?:/jx_click_api)?";
    private static final String SHARE = "screens.share.";
    private static final String UPLOAD = "screens.upload.";
    private static final String RECORDS = "screens.learnRecord.";
    private static final String ENGLISH = "screens.english.";

    private ScreenRoutes() {
    }

    static void register(StubServer server) {
        server.route(PREFIX + "/learn/([^/]+)/(?:share_permission|is_evaluation)\\.anys", (call, s) -> {
            JsonObject reply = ok();
            reply.addProperty("invalid", Boolean.TRUE.equals(s.store().get(SHARE + group(call, "/learn/([^/]+)/"))));
            return json(reply);
        });
        server.route(PREFIX + "/resources/ak/[^/]+/user/([^/]+)/uploadSignature\\.json", (call, s) -> {
            String fileName = call.param("fileName");
            if (!validToken(s, call, group(call, "/user/([^/]+)/uploadSignature")) || fileName == null) {
                return tokenError();
            }
            JsonObject reply = ok();
            reply.addProperty("upload_signature", s.url() + "/oss/" + fileName + "?sign=" + sign(fileName));
            return json(reply);
        });
        server.route("/oss/(.+)", (call, s) -> {
            String key = call.path.substring("/oss/".length());
            if (!"PUT".equals(call.method) || !sign(key).equals(call.param("sign"))) {
                return new StubServer.Reply(403, "text/plain", "bad signature".getBytes(StandardCharsets.UTF_8));
            }
            s.store().put(UPLOAD + key, call.body);
            return new StubServer.Reply(200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
        });
        server.route(PREFIX + "/learn/ak/[^/]+/user/([^/]+)/saveLearnRecode\\.json", (call, s) -> {
            String uid = group(call, "/user/([^/]+)/saveLearnRecode");
            if (!validToken(s, call, uid)) {
                return tokenError();
            }
            learnRecords(s, uid).add(call.bodyText());
            return json(ok());
        });
        server.route("/learn/ak/([^/]+)/englishCatalog/([^/]+)\\.anys", (call, s) -> {
            String catalogId = group(call, "/englishCatalog/([^/]+)\\.anys");
            String data = s.data("english/catalog/" + catalogId + ".json");
            if (data == null) {
                JsonObject reply = new JsonObject();
                reply.addProperty("errcode", "404");
                reply.addProperty("errmsg", "no such catalog");
                return json(reply);
            }
            JsonObject reply = new JsonParser().parse(data).getAsJsonObject();
            for (JsonElement word : reply.getAsJsonArray("words")) {
                JsonObject w = word.getAsJsonObject();
                w.addProperty("mp3", s.url() + w.get("mp3").getAsString());
            }
            reply.add("halfway_datas", halfway((String) s.store().get(ENGLISH + group(call, "/ak/([^/]+)/") + "/" + catalogId)));
            return json(reply);
        });
        server.route("/learn/ak/([^/]+)/user/[^/]+/save_user_english\\.json", (call, s) -> {
            JsonObject submitted = new JsonParser().parse(call.bodyText()).getAsJsonObject();
            String catalogId = submitted.has("catalog_id") ? submitted.get("catalog_id").getAsString() : "";
            s.store().put(ENGLISH + group(call, "/ak/([^/]+)/") + "/" + catalogId, call.bodyText());
            return json(ok());
        });
    }

    /** Lets (or stops) the app with this app key share its evaluations. */
    public static void allowShare(StubServer server, String appKey, boolean allowed) {
        server.store().put(SHARE + appKey, allowed);
    }

    /** The bytes put to /oss/{key}, or null. */
    public static byte[] uploaded(StubServer server, String key) {
        return (byte[]) server.store().get(UPLOAD + key);
    }

    /** The learn records (PlayTrackInfo JSON) the user has sent, oldest first. */
    @SuppressWarnings("unchecked")
    public static List<String> learnRecords(StubServer server, String uid) {
        return (List<String>) server.store().computeIfAbsent(RECORDS + uid, k -> new ArrayList<String>());
    }

    /** The last spelling results sent for the unit (WordPracticeSubmitData JSON), or null. */
    public static String englishSubmission(StubServer server, String appKey, String catalogId) {
        return (String) server.store().get(ENGLISH + appKey + "/" + catalogId);
    }

    private static JsonObject halfway(String submitted) {
        JsonObject halfway = new JsonObject();
        JsonObject last = submitted == null ? null : new JsonParser().parse(submitted).getAsJsonObject();
        JsonArray spellings = last != null && last.has("spell_datas") ? last.getAsJsonArray("spell_datas") : new JsonArray();
        boolean unfinished = last != null && last.get("submit_type").getAsInt() == 0 && spellings.size() > 0;
        halfway.addProperty("learn_index", unfinished ? last.get("spell_index").getAsInt() : -1);
        halfway.addProperty("read_index", 0);
        halfway.addProperty("spell_index", unfinished ? last.get("spell_index").getAsInt() : 0);
        halfway.add("spell_datas", unfinished ? spellings : new JsonArray());
        return halfway;
    }

    private static String sign(String key) {
        return Integer.toHexString(("oss:" + key).hashCode());
    }

    private static String group(StubServer.Call call, String regex) {
        Matcher matcher = Pattern.compile(regex).matcher(call.path);
        return matcher.find() ? matcher.group(1) : "";
    }

    private static boolean validToken(StubServer server, StubServer.Call call, String uid) {
        String token = call.param("access_token");
        return token != null && uid.equals(server.store().get("reader.token." + token));
    }

    private static JsonObject ok() {
        JsonObject reply = new JsonObject();
        reply.addProperty("errcode", "110");
        reply.addProperty("errmsg", "ok");
        return reply;
    }

    private static StubServer.Reply tokenError() {
        JsonObject reply = new JsonObject();
        reply.addProperty("errcode", "910");
        reply.addProperty("errmsg", "invalid access_token");
        return json(reply);
    }

    private static StubServer.Reply json(JsonObject body) {
        return StubServer.Reply.json(new Gson().toJson(body));
    }
}
