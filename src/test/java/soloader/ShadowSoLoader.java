/*
 * Under Robolectric the host has no native libraries of the app: SoLoader.init (called by
 * Fresco.initialize) would read the application's nativeLibraryDir, which the host leaves unset,
 * and fail. This shadow makes init a no-op, so Fresco starts with its Java pipeline.
 * Registered in robolectric.properties (shadows=...).
 */
package soloader;

import android.content.Context;

import com.facebook.soloader.SoLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = SoLoader.class, isInAndroidSdk = false)
public class ShadowSoLoader {

    @Implementation
    protected static void init(Context context, int flags) {
    }
}
