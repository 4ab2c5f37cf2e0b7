package zhl.common.oauth;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.gson.JsonElement;
import com.tencent.tinker.entry.DefaultApplicationLike;

import zhl.common.utils.JsonHp;

/**
 * The application delegate that keeps the signed-in user. The user is kept as JSON (Gson) in
 * shared preferences together with the name of its class, and read back as that class.
 */
public class OauthApplicationLike extends DefaultApplicationLike {

    private static final String PREFS = "oauth_user";
    private static final String KEY_USER = "user";
    private static final String KEY_USER_CLASS = "user_class";

    private static OauthApplicationLike instance;
    private static Object user;

    public OauthApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime,
                                long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
        instance = this;
        // A new application reads the user from its own storage.
        user = null;
    }

    public static Application getInstance() {
        return instance.getApplication();
    }

    public static Context getOauthApplicationContext() {
        return instance.getApplication().getApplicationContext();
    }

    private static SharedPreferences prefs() {
        return getOauthApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Stores the user; it stays signed in until loginOut.
     */
    public static synchronized void loginUser(Object userEntity) {
        prefs().edit()
                .putString(KEY_USER, JsonHp.getGson().toJson(userEntity))
                .putString(KEY_USER_CLASS, userEntity.getClass().getName())
                .commit();
        user = userEntity;
    }

    /**
     * The stored user, or null when nobody is signed in.
     */
    public static synchronized Object getUserEntity() {
        if (user == null) {
            SharedPreferences prefs = prefs();
            String json = prefs.getString(KEY_USER, null);
            String className = prefs.getString(KEY_USER_CLASS, null);
            if (json != null && className != null) {
                try {
                    user = JsonHp.getGson().fromJson(json, Class.forName(className));
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException("stored user of unknown class " + className, e);
                }
            }
        }
        return user;
    }

    /**
     * The user_id of the stored user, 0 when nobody is signed in.
     */
    public static long getUserId() {
        Object entity = getUserEntity();
        if (entity == null) {
            return 0;
        }
        JsonElement id = JsonHp.getGson().toJsonTree(entity).getAsJsonObject().get("user_id");
        return id == null || id.isJsonNull() ? 0 : id.getAsLong();
    }

    public static synchronized void loginOut(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear().commit();
        user = null;
    }
}
