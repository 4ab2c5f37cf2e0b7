/*
 * Part of the server stand-in (see StubServer): the sign-in service. Request 1 (account, password)
 * is accepted for the accounts listed in data/login/accounts.json and answers that account's user;
 * any other account or a wrong password is refused with a message. Request 2 (the user's own
 * information) answers the user who signed in last, with what was saved since: request 190 (the
 * textbook choice) changes that user's book of the posted subject, and a class joined (441, see
 * HomeRoutes) becomes the user's class_info.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.function.Consumer;

public final class LoginRoutes {

    /** The request code of signing in (account, password). */
    public static final int LOGIN = 1;
    /** The request code of the signed-in user's information. */
    public static final int USER_INFO = 2;
    private static final String SIGNED_IN = "login/signed_in";

    private LoginRoutes() {
    }

    static void register(StubServer server) {
        ApiRoutes.answer(LOGIN, (args, srv) -> {
            String account = args.size() > 0 ? args.get(0).getAsString() : "";
            String password = args.size() > 1 ? args.get(1).getAsString() : "";
            String data = srv.data("login/accounts.json");
            JsonArray accounts = data == null ? new JsonArray() : new JsonParser().parse(data).getAsJsonArray();
            for (JsonElement element : accounts) {
                JsonObject entry = element.getAsJsonObject();
                if (entry.get("account").getAsString().equals(account)) {
                    if (entry.get("password").getAsString().equals(password)) {
                        srv.store().put(SIGNED_IN, entry.get("user").toString());
                        return ApiRoutes.ok(entry.get("user").toString());
                    }
                    return ApiRoutes.fail(1, "密码错误");
                }
            }
            return ApiRoutes.fail(1, "账号不存在");
        });
        ApiRoutes.answer(USER_INFO, (args, srv) -> {
            Object user = srv.store().get(SIGNED_IN);
            return user == null ? ApiRoutes.fail(1, "未登录") : ApiRoutes.ok((String) user);
        });
        ApiRoutes.answer(190, (args, srv) -> {
            JsonObject choice = args.get(0).getAsJsonObject();
            changeUser(srv, user -> {
                for (JsonElement book : user.has("books") ? user.getAsJsonArray("books") : new JsonArray()) {
                    JsonObject b = book.getAsJsonObject();
                    if (b.get("subject_id").getAsInt() == choice.get("subject_id").getAsInt()) {
                        for (String key : new String[]{"grade_id", "volume", "book_type", "edition_id", "edition_name", "exercise_type"}) {
                            b.add(key, choice.get(key));
                        }
                    }
                }
            });
            return ApiRoutes.ok("null");
        });
    }

    /** Changes the signed-in user as kept for request 2; nothing when no one has signed in. */
    static void changeUser(StubServer srv, Consumer<JsonObject> change) {
        synchronized (srv.store()) {
            Object user = srv.store().get(SIGNED_IN);
            if (user != null) {
                JsonObject changed = new JsonParser().parse((String) user).getAsJsonObject();
                change.accept(changed);
                srv.store().put(SIGNED_IN, changed.toString());
            }
        }
    }
}
