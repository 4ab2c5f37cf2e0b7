/*
 * Part of the server stand-in (see StubServer): the app's request layer (zhl.common.request)
 * posts each request to /api/{code} with the body {"args":[...]}. Every posted argument array is
 * kept in store() under "api/{code}" (a list, oldest first). The answer is
 * {"code":0,"msg":"","data":<data/api/{code}.json>}, or {"code":404,...} when there is no such
 * file. Answers that depend on what was posted are given with answer(code, ...) from a routes
 * class's register(server); a route of its own on /api/{code} would never be reached, as this
 * one matches every code first.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ApiRoutes {

    /** A code-specific answer: gets the posted arguments, returns the reply (see ok and fail). */
    public interface Answer {
        StubServer.Reply answer(JsonArray args, StubServer server) throws IOException;
    }

    private static final Map<Integer, Answer> answers = new ConcurrentHashMap<>();

    private ApiRoutes() {
    }

    static void register(StubServer server) {
        server.route("/api/(\\d+)", (call, srv) -> {
            int code = Integer.parseInt(call.path.substring("/api/".length()));
            JsonArray args = new JsonArray();
            if (call.body.length > 0) {
                JsonElement body = new JsonParser().parse(call.bodyText());
                if (body.isJsonObject() && body.getAsJsonObject().has("args")) {
                    args = body.getAsJsonObject().getAsJsonArray("args");
                }
            }
            posted(srv, code).add(args);
            Answer answer = answers.get(code);
            if (answer != null) {
                return answer.answer(args, srv);
            }
            String data = srv.data("api/" + code + ".json");
            return data == null ? fail(404, "no data for api/" + code) : ok(data);
        });
    }

    /** Sets the code's answer; returns the one it replaces, or null. */
    public static Answer answer(int code, Answer answer) {
        return answers.put(code, answer);
    }

    /** The argument arrays posted with this code so far. */
    @SuppressWarnings("unchecked")
    public static List<JsonArray> posted(StubServer server, int code) {
        return (List<JsonArray>) server.store().computeIfAbsent("api/" + code,
                key -> Collections.synchronizedList(new ArrayList<JsonArray>()));
    }

    /** A success reply carrying the given JSON text as its data. */
    public static StubServer.Reply ok(String dataJson) {
        return StubServer.Reply.json("{\"code\":0,\"msg\":\"\",\"data\":" + dataJson.trim() + "}");
    }

    public static StubServer.Reply fail(int code, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        reply.add("data", null);
        return StubServer.Reply.json(reply.toString());
    }
}
