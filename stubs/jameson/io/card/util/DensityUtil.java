// Stand-in for the card-gallery demo's jameson.io.card.util.DensityUtil, not served by any registry.
package jameson.io.card.util;

import android.content.Context;

public class DensityUtil {
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
