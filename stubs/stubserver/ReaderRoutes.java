/*
 * Part of the server stand-in (see StubServer): the reader SDK's calls whose answers depend on
 * what was posted before. A token is issued per user and checked on every later call; a guest (no
 * reader account signed in) asks for signatures as user pr_android with the SDK's default token.
 * auth30000 binds the calling device and lists the devices and the books bought, which start
 * EMPTY: a book counts as bought only after a test's own call to buyBook. Fixed answers (textbook,
 * book list, chapter catalog, practice, knowledges) are data files under data/static/textbook. A
 * book's PDF (/pub_cloud/52/{id}/{id}.pdf) is the entry of that path in the book's zip
 * (data/files/books/{id}.zip), else the data file of that path; page and video thumbnails are one
 * placeholder image. Paths with the jx_click_api/ prefix (the SDK's debug mode) are answered the
 * same.
 */
package stubserver;

import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class ReaderRoutes {
    private static final String PREFIX = "(?:/jx_click_api)?";
    private static final String TOKEN = "reader.token.";
    private static final String DEVICES = "reader.devices.";
    private static final String BOOKS = "reader.books.";
    private static final String GUEST = "pr_android";
    private static final String GUEST_TOKEN = "YOUR_DEFAULT_ACTIVE_TOKEN";
    /** How long an issued token stays active. */
    private static final long TOKEN_LIFE = 2 * 60 * 60 * 1000L;

    private ReaderRoutes() {
    }

    static void register(StubServer server) {
        server.route(PREFIX + "/user/[^/]+/([^/]+)/access_token\\.json", (call, s) -> {
            String token = UUID.randomUUID().toString().replace("-", "");
            s.store().put(TOKEN + token, user(call, "/user/[^/]+/([^/]+)/"));
            return json(map("errcode", 110, "errmsg", "ok", "access_token", token,
                    "active_time", System.currentTimeMillis() + TOKEN_LIFE));
        });
        server.route(PREFIX + "/user/[^/]+/([^/]+)/auth30000\\.json", (call, s) -> {
            String uid = user(call, "/user/[^/]+/([^/]+)/");
            if (!validToken(s, call, uid)) {
                return tokenError();
            }
            Map<String, Map<String, Object>> devices = devices(s, uid);
            String devId = call.param("device_id");
            if (devId != null && !devices.containsKey(devId)) {
                devices.put(devId, map("create_time", String.valueOf(System.currentTimeMillis()),
                        "dev_name", call.param("device_name"), "dev_id", devId));
            }
            return json(map("errcode", 110, "errmsg", "ok", "devlist", new ArrayList<>(devices.values()),
                    "books", books(s, uid)));
        });
        server.route(PREFIX + "/user/[^/]+/([^/]+)/unbind\\.json", (call, s) -> {
            String uid = user(call, "/user/[^/]+/([^/]+)/");
            if (!validToken(s, call, uid)) {
                return tokenError();
            }
            String ids = call.param("device_ids");
            if (ids != null) {
                for (String id : ids.split(",")) {
                    devices(s, uid).remove(id.trim());
                }
            }
            return json(map("errcode", 110, "errmsg", "ok"));
        });
        // flag 1: the signed loopback URL of the file named by fileNameUrl; flag 0: the file itself.
        server.route(PREFIX + "/resources/ak/[^/]+/user/([^/]+)/urlSignature\\.json", (call, s) -> {
            String uid = user(call, "/user/([^/]+)/urlSignature");
            boolean guest = GUEST.equals(uid) && GUEST_TOKEN.equals(call.param("access_token"));
            if (!(guest || validToken(s, call, uid)) || call.param("fileNameUrl") == null) {
                return tokenError();
            }
            String path = URI.create(call.param("fileNameUrl").replace(" ", "%20")).getPath();
            if ("0".equals(call.param("flag"))) {
                StubServer.Call file = new StubServer.Call();
                file.method = "GET";
                file.path = path;
                return s.answer(file);
            }
            String sign = Integer.toHexString((path + call.param("access_token")).hashCode());
            return json(map("errcode", 110, "errmsg", "ok", "url_signature", s.url() + path + "?sign=" + sign));
        });
        server.route("/pub_cloud/52/([^/]+)/[^/]+\\.pdf", (call, s) -> {
            File zip = new File(s.dataDir(), "files/books/" + user(call, "/52/([^/]+)/") + ".zip");
            if (!zip.isFile()) {
                return null;
            }
            try (ZipFile book = new ZipFile(zip)) {
                ZipEntry entry = book.getEntry(call.path.substring(1));
                return entry == null ? null
                        : new StubServer.Reply(200, "application/pdf", book.getInputStream(entry).readAllBytes());
            }
        });
        server.route("/pub_cloud/10/[^/]+/[^/]+\\.JPG|/video/[^/]+/[^/]+\\.jpg", (call, s) -> new StubServer.Reply(200,
                "image/jpeg", Files.readAllBytes(new File(s.dataDir(), "files/placeholder.jpg").toPath())));
        // One book list serves every app key, with or without the version suffix.
        server.route("/static/textbook/bookList_[^/]+\\.json",
                (call, s) -> StubServer.Reply.json(s.data("static/textbook/bookList.json")));
    }

    /**
     * Marks bookId as bought by uid until the given epoch-millisecond time; the next auth30000
     * lists it.
     */
    public static void buyBook(StubServer server, String uid, String bookId, long until) {
        books(server, uid).add(map("bookid", bookId, "powertime", String.valueOf(until)));
    }

    private static String user(StubServer.Call call, String regex) {
        Matcher matcher = Pattern.compile(regex).matcher(call.path);
        return matcher.find() ? matcher.group(1) : "";
    }

    private static boolean validToken(StubServer server, StubServer.Call call, String uid) {
        String token = call.param("access_token");
        return token != null && uid.equals(server.store().get(TOKEN + token));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Map<String, Object>> devices(StubServer server, String uid) {
        return (Map<String, Map<String, Object>>) server.store().computeIfAbsent(DEVICES + uid, k -> new LinkedHashMap<>());
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> books(StubServer server, String uid) {
        return (List<Map<String, Object>>) server.store().computeIfAbsent(BOOKS + uid, k -> new ArrayList<>());
    }

    private static StubServer.Reply tokenError() {
        return json(map("errcode", 910, "errmsg", "invalid access_token"));
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    private static StubServer.Reply json(Object body) {
        return StubServer.Reply.json(new GsonBuilder().disableHtmlEscaping().create().toJson(body));
    }
}
