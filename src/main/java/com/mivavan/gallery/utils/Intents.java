/*
 * Opens web links in an external viewer, including a store link chosen by the integer resource
 * mivavan_store.
 */
package com.mivavan.gallery.utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;

import com.mivavan.gallery.R;

public class Intents {

    public static void openMivaVanStore(Context context) {
        Resources res = context.getResources();
        int type = res.getInteger(R.integer.mivavan_store);
        String uri = "";
        // Values 1 and 2 pick fixed links; any other value uses the default link with the package
        // name appended as its query string.
        switch (type) {
            case 1:
                uri = "http://m.store-links.example/amazon";
                break;
            case 2:
                uri = "http://m.store-links.example/samsung";
                break;
            default:
                uri = "http://m.store-links.example/play?" + context.getPackageName();
                break;
        }

        openUrl(context, uri);
    }

    public static void openUrl(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // This flag allows starting an activity from a non-Activity context. Any failure, such
            // as no app handling ACTION_VIEW, is only printed.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Throwable t) {
            t.printStackTrace();
        }

    }
}
