package zhl.common.utils;

import com.google.gson.Gson;

/**
 * The one Gson of the program.
 */
public class JsonHp {
    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }

    public static Gson getInstance() {
        return GSON;
    }
}
