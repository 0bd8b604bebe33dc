/*
 * Static helpers for the app-ad feature: a JSON list kept in the files directory as appAdsCache,
 * app icons stored as PNGs in the cache directory under their package names, a connectivity check
 * and a random pick of an ad. checkImageCacheExist and saveImageCache first confirm that the image
 * name resolves inside the cache folder.
 */
package com.mivavan.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;

import d.b.a.AppAd;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

public class MistUtils {
    public static boolean checkCacheFileExist(Context ctx) {
        File file = new File(ctx.getFilesDir().getPath() + "/appAdsCache");
        return file.exists();
    }

    /**
     * Returns the file's lines, each followed by a newline; if the file is missing or unreadable
     * it returns whatever was read before the error.
     */
    public static String readJsonCache(Context context) {
        String filePath = context.getFilesDir().getPath() + "/appAdsCache";
        File fl = new File(filePath);
        StringBuilder text = new StringBuilder();
        try {
            BufferedReader br = new BufferedReader(new FileReader(fl));
            String line;
            while ((line = br.readLine()) != null) {
                text.append(line);
                text.append('\n');
            }
            br.close();
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return text.toString();
    }

    public static void saveJsonCache(Context ctx, String response) {
        try {
            // openFileOutput writes into getFilesDir, the same appAdsCache path that
            // checkCacheFileExist and readJsonCache read, replacing any earlier content.
            FileOutputStream fos = ctx.openFileOutput("appAdsCache", Context.MODE_PRIVATE);
            fos.write(response.getBytes());
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static File createImageCacheFolder(Context ctx) {
        return ctx.getCacheDir();
    }

    public static boolean checkInternetConnection(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // True only when an active network exists and reports itself connected.
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }

    public static boolean checkImageCacheExist(Context ctx, String imageName) {
        File dir = createImageCacheFolder(ctx);
        File file = new File(dir, imageName);
        return isInsideFolder(dir, file) && file.exists();
    }

    /**
     * Compares canonical paths with a trailing separator, so a name resolving to a sibling folder
     * is rejected. E.g. with cache dir /d/cache, the name ../files/x gives /d/files/x, which does
     * not start with /d/cache/; an IOException also counts as outside.
     */
    private static boolean isInsideFolder(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            if (!base.endsWith(File.separator))
                base = base + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    public static String getImageCachePath(Context ctx, String imageName) {
        File file = new File(createImageCacheFolder(ctx), imageName);
        return file.getAbsolutePath();
    }

    public static void saveImageCache(Context ctx, Bitmap image, String imageName) {
        File dir = createImageCacheFolder(ctx);
        File file = new File(dir, imageName);
        if (!isInsideFolder(dir, file))
            return;
        try {
            FileOutputStream out = new FileOutputStream(file);
            // Saved as PNG; the quality value 100 has no effect on lossless PNG output.
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public static AppAd randomAppAds(ArrayList listAdsApps) {
        // Picks uniformly at random; an empty list would throw, which loadIconAppAds avoids by
        // checking the size first.
        return (AppAd) listAdsApps.get(new Random().nextInt(listAdsApps.size()));
    }

    public static void clearImageCache(Context ctx) {
        File dir = createImageCacheFolder(ctx);
        // Deletes only direct children of the cache directory and ignores whether each delete
        // succeeds.
        if (dir.exists())
            for (String child : dir.list()) {
                new File(dir, child).delete();
            }
    }
}
