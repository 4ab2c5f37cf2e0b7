/*
 * Part of the server stand-in (see StubServer): answers of the home shell that depend on what was
 * posted. 441 (join a class) succeeds only for a class listed in data/api/440.json, and for a class
 * with a teacher only when the posted teacher name is one of that class's teachers; the class joined
 * becomes the signed-in user's class_info (LoginRoutes).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

final class HomeRoutes {
    private HomeRoutes() {
    }

    static void register(StubServer server) {
        ApiRoutes.answer(441, (args, srv) -> {
            long classId = args.get(0).getAsLong();
            String teacher = args.size() > 1 ? args.get(1).getAsString() : "";
            JsonArray classes = new JsonParser().parse(srv.data("api/440.json")).getAsJsonArray();
            for (JsonElement e : classes) {
                JsonObject c = e.getAsJsonObject();
                if (c.get("class_id").getAsLong() != classId) {
                    continue;
                }
                if (c.get("has_teacher").getAsInt() == 0) {
                    return joined(srv, c);
                }
                for (JsonElement name : c.getAsJsonArray("teacher_name_list")) {
                    if (name.getAsString().equals(teacher.trim())) {
                        return joined(srv, c);
                    }
                }
                return ApiRoutes.fail(1, "老师姓名不正确");
            }
            return ApiRoutes.fail(1, "班级不存在");
        });
    }

    private static StubServer.Reply joined(StubServer srv, JsonObject c) {
        JsonObject classInfo = new JsonObject();
        classInfo.add("class_id", c.get("class_id"));
        classInfo.add("class_name", c.get("class_name"));
        LoginRoutes.changeUser(srv, user -> user.add("class_info", classInfo));
        return ApiRoutes.ok("null");
    }
}
