package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelbelor.xxxx.aphone.R;
import com.pelbelor.xxxx.aphone.common.activity.FrameHomeActivity;
import com.pelbelor.xxxx.aphone.personal.activity.login.LoginActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * The README's start command. Under Robolectric, which plays the Android host, it does the host's
 * part and no more: the server stand-in is started, Robolectric builds the Application that the
 * manifest names, and the launcher activity of the manifest is started as Android starts it. From
 * there the program's own navigation is followed: each activity that the current one starts is
 * started in turn; on the sign-in screen an account of the stand-in's data is typed and the button
 * pressed; on the home screen each bottom tab is pressed. Each activity reached is printed and each
 * screen saved as a PNG under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    private static final File SCREENS = new File("target/screens");
    private static final int[] TABS = {R.id.tab_en, R.id.tab_chinese, R.id.tab_math, R.id.tab_quality, R.id.tab_parent, R.id.tab_me};
    private static final String[] TAB_NAMES = {"english", "chinese", "math", "quality", "parent", "me"};

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Test
    public void start() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(launcher, 0);
        launcher.setClassName(app, info.activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Intent next = launcher;
        Activity activity = null;
        for (int step = 0; next != null && step < 10; step++) {
            activity = reach(next);
            if (activity instanceof LoginActivity) {
                signIn(activity);
            }
            if (activity instanceof FrameHomeActivity) {
                break;
            }
            next = shadowOf(app).getNextStartedActivity();
        }
        if (!(activity instanceof FrameHomeActivity)) {
            throw new AssertionError("the home screen was not reached");
        }
        for (int i = 0; i < TABS.length; i++) {
            View tab = activity.findViewById(TABS[i]);
            if (tab.getVisibility() != View.VISIBLE) {
                System.out.println("Home tab " + TAB_NAMES[i] + ": not shown");
                continue;
            }
            tab.performClick();
            settle(() -> false, 1500);
            System.out.println("Home tab " + TAB_NAMES[i]);
            save(activity, "home-" + TAB_NAMES[i]);
        }
    }

    /** Starts the activity that the intent names, as the host does, and shows it. */
    private Activity reach(Intent intent) throws IOException {
        Class<? extends Activity> type;
        try {
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        settle(() -> false, 1500);
        System.out.println("Reached: " + type.getName());
        save(activity, type.getSimpleName());
        return activity;
    }

    /** Types the first account of the stand-in's sign-in data and presses the button. */
    private void signIn(Activity activity) throws IOException {
        JsonArray accounts = new JsonParser().parse(StubServer.get().data("login/accounts.json")).getAsJsonArray();
        JsonObject account = accounts.get(0).getAsJsonObject();
        ((EditText) activity.findViewById(R.id.et_login_account)).setText(account.get("account").getAsString());
        ((EditText) activity.findViewById(R.id.et_login_password)).setText(account.get("password").getAsString());
        activity.findViewById(R.id.btn_login).performClick();
        System.out.println("Signed in as " + account.get("account").getAsString());
        settle(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 10000);
    }

    /** Runs the main looper, letting the server's answers arrive, until done or the time is up. */
    private static void settle(BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void save(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        SCREENS.mkdirs();
        File file = new File(SCREENS, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  screen: " + file.getPath());
    }
}
