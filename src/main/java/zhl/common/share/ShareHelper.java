package zhl.common.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import java.util.List;

/**
 * Shares a page through the system's share sheet: its title and text, then its address. The
 * listener is the caller's share callback; the share sheet reports no result to call it with.
 */
public class ShareHelper {

    public static void share(SocializeShareEntity entity, Activity activity, Object listener) {
        StringBuilder text = new StringBuilder();
        if (entity.content != null && entity.content.length() > 0) {
            text.append(entity.content).append('\n');
        }
        text.append(entity.share_url);
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, entity.title);
        send.putExtra(Intent.EXTRA_TEXT, text.toString());
        activity.startActivity(Intent.createChooser(send, entity.title));
    }

    /**
     * Lets the user pick one of the entities by its title, then shares it.
     */
    public static void showSharePanel(final List<SocializeShareEntity> entities, final Activity activity, final Object listener) {
        String[] titles = new String[entities.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = entities.get(i).title;
        }
        new AlertDialog.Builder(activity).setItems(titles, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                share(entities.get(which), activity, listener);
            }
        }).show();
    }
}
