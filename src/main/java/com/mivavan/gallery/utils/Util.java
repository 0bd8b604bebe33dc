/*
 * Static helpers for a gallery that moves photos and videos between the platform media store and
 * private album folders. The two moveImageToMyAlbum methods strip a storage prefix from paths,
 * make sure the album folder and its database row exist, and save a JPEG thumbnail for photos.
 * They then move the file under a new suffix (rename, or copy and delete when rename fails),
 * record it through DbHelper and remove the media-store entry via DBProvider.
 * moveImageToStockAlbum moves a file back out and re-registers it, and ShareFileTask builds file
 * URIs in the background before handing them to shareFile or shareFileMultiple. Database open
 * failures go through handleDbException, which picks its toast by calling isSdReadable.
 */
package com.mivavan.gallery.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.mivavan.gallery.R;
import com.mivavan.gallery.activity.MainActivity;
import com.mivavan.gallery.db.DBProvider;
import com.mivavan.gallery.db.DbException;
import com.mivavan.gallery.db.DbHelper;
import com.mivavan.gallery.model.ModelAlbum;
import com.mivavan.gallery.model.ModelAlbumViews;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Holds only static methods and one nested task; the class keeps no static state.
 */
public class Util {

    /**
     * Decides by the text after the last dot, compared ignoring case, so "a/B.JPG" counts as an
     * image, while a path with no dot or an unlisted suffix such as ".sectos" gives false. Null
     * gives false without calling getFileExtension.
     */
    public static boolean checkIsImage(String pathPhoto) {
        boolean bRet = false;
        if (pathPhoto != null) {
            String type = getFileExtension(pathPhoto);
            if (type != null
                    && (type.equalsIgnoreCase("jpg")
                    || type.equalsIgnoreCase("jpeg")
                    || type.equalsIgnoreCase("png")
                    || type.equalsIgnoreCase("bmp") || type
                    .equalsIgnoreCase("gif") || type
                    .equalsIgnoreCase("webp")))
                bRet = true;
        }
        return bRet;
    }

    /**
     * Same scheme as checkIsImage with a video suffix list; for example "clip.MOV" yields "MOV",
     * which matches "mov", so the result is true.
     */
    public static boolean checkIsVideo(String pathVideo) {
        boolean bRet = false;
        if (pathVideo != null) {
            String type = getFileExtension(pathVideo);
            if (type != null
                    && (type.equalsIgnoreCase("3gp")
                    || type.equalsIgnoreCase("mp4")
                    || type.equalsIgnoreCase("webm")
                    || type.equalsIgnoreCase("mkv")
                    || type.equalsIgnoreCase("mov") || "avi"
                    .equalsIgnoreCase(type)))
                bRet = true;
        }
        return bRet;
    }

    /**
     * Copies in 1024-byte chunks and overwrites an existing output file. A missing input skips the
     * copy without touching bSuccess, so it returns true. Any exception or error while opening,
     * reading, writing or closing returns false. That is why the move methods also check that the
     * target file exists.
     */
    public static boolean copyFile(String inputPath, String OutputPath) {
        boolean bSuccess = true;
        try {
            File fileInput = new File(inputPath);
            if (fileInput.exists()) {
                InputStream in = new FileInputStream(inputPath);
                OutputStream out = null;
                try {
                    out = new FileOutputStream(OutputPath);
                    int bytesRead;
                    int total = 0;
                    byte[] buf = new byte[1024];
                    // read returns -1 at end of stream, and only bytesRead bytes of each chunk are
                    // written, so a short final read copies no leftover buffer data.
                    while ((bytesRead = in.read(buf)) != -1) {
                        total += bytesRead;
                        out.write(buf, 0, bytesRead);
                    }
                } finally {
                    // The finally block closes both streams whether the loop finished or threw.
                    in.close();
                    if (out != null)
                        out.close();
                }
            }
        } catch (Throwable ex) {
            bSuccess = false;
        }
        return bSuccess;
    }


    /**
     * Returns the text after the last dot: "/x/photo.jpeg" gives "jpeg". A dot at position 0, as
     * in ".nomedia", leaves type null, and a trailing dot gives an empty string; both fall back to
     * MimeTypeMap.getFileExtensionFromUrl. A path with no dot returns null. The last dot may
     * belong to a folder, so "/a.b/file" gives "b/file".
     */
    private static String getFileExtension(String path) {
        String type = null;
        if (path != null && path.indexOf(".") != -1) {
            int pos = path.lastIndexOf('.');
            if (pos > 0) {
                type = path.substring(pos + 1);
            }
            if (TextUtils.isEmpty(type)) {
                type = MimeTypeMap.getFileExtensionFromUrl(path);
            }
        }
        return type;
    }

    /**
     * Picks the toast text by storage state: one message when isSdReadable reports the storage
     * mounted, another when it does not. Each move method calls this when DbHelper.getInstance
     * throws.
     */
    public static void handleDbException(Context context) {
        if (isSdReadable()) {
            Toast.makeText(context, R.string.datavase_error_sdcard,
                    Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(context, R.string.datavase_error_read_sdcard,
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * True for any phone type other than PHONE_TYPE_NONE, so a GSM, CDMA or SIP device counts as
     * able to dial.
     */
    public static boolean isDialSupport(Context context) {
        TelephonyManager telephonyManager = ((TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE));
        return telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
    }

    /**
     * Only mobile and Wi-Fi networks are checked. A null context, a missing ConnectivityManager or
     * a missing NetworkInfo all count as not connected, and either network being connected is
     * enough.
     */
    public static final boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }

        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr == null) {
            return false;
        }
        NetworkInfo mobNetInfo = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiNetInfo = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        boolean mobileConnected = mobNetInfo != null ? mobNetInfo.isConnected() : false;
        boolean wifiConnected = wifiNetInfo != null ? wifiNetInfo.isConnected() : false;


        return mobileConnected || wifiConnected;
    }

    /**
     * Treats MEDIA_MOUNTED and MEDIA_MOUNTED_READ_ONLY as readable, so a read-only card returns
     * true. Any other state, or anything thrown, returns false.
     */
    public static boolean isSdReadable() {
        boolean mExternalStorageAvailable = false;
        try {
            String state = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                mExternalStorageAvailable = true;
                Log.i("isSdReadable", "External storage card is readable.");
            } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
                mExternalStorageAvailable = true;
                Log.i("isSdReadable", "External storage card is readable.");
            }
        } catch (Throwable e) {

        }
        return mExternalStorageAvailable;
    }

    /**
     * Moves one media-store item into the default album at pathAlbum. Returns the row id from
     * AddPhotosToPrivateAlbum, or 0 when a path is null, DbHelper cannot be opened, or both rename
     * and copy fail. pathAlbum is joined directly with the file name, so it needs a trailing
     * separator: "/x/Album/" plus "cat" gives "/x/Album/cat.sectos".
     */
    public static int moveImageToMyAlbumDefault(
            Context context, int idPhoto, String pathPhotoDefault,
            String pathAlbum, boolean isVideo) {
        int idPrivatePhoto = 0;
        String outPathPhotoAlbum = "";
        String outPathAlbum = "";

        // Used as the album id only when the default album must be created; when an album with the
        // default name already exists, its stored id replaces this value.
        int idAlbum = 123456;
        DbHelper dBservice;
        // Null paths skip everything and return 0. The database stores the prefix-stripped paths,
        // not the absolute ones. replace removes every occurrence, so with a prefix "/p" the path
        // "/p/DCIM/a.jpg" becomes "/DCIM/a.jpg".
        if (pathPhotoDefault != null && pathAlbum != null) {
            // The external check runs second, so when a path holds both prefixes the external one
            // wins for the stripped relative path.
            if (pathPhotoDefault.indexOf(Config.PATH_SDCARD) != -1) {
                outPathPhotoAlbum = pathPhotoDefault.replace(
                        Config.PATH_SDCARD, "");
            }
            if (pathPhotoDefault.indexOf(Config.PATH_EXTERNAL) != -1) {
                outPathPhotoAlbum = pathPhotoDefault.replace(
                        Config.PATH_EXTERNAL, "");
            }
            if (pathAlbum.indexOf(Config.PATH_SDCARD) != -1) {
                outPathAlbum = pathAlbum.replace(Config.PATH_SDCARD, "");
            }
            if (pathAlbum.indexOf(Config.PATH_EXTERNAL) != -1) {
                outPathAlbum = pathAlbum.replace(Config.PATH_EXTERNAL, "");
            }
            try {
                dBservice = DbHelper.getInstance(context);
            } catch (DbException e) {
                e.printStackTrace();
                handleDbException(context);
                return 0;
            }
            // The same name is reused for the album file, the thumbnail and the database row,
            // which keeps the three in step.
            final String namePhoto = StrUtil.getNameFromSlashToDot(pathPhotoDefault);
            final File inputPath = new File(pathPhotoDefault);
            final File outPhoto;
            final File outPath;
            // Photos and videos get different suffixes, and the same suffix is passed to
            // AddPhotosToPrivateAlbum, so the file name and the stored extension match.
            if (isVideo) {
                outPhoto = new File(pathAlbum + namePhoto + ".vsectos");
            } else {
                outPhoto = new File(pathAlbum + namePhoto + ".sectos");
            }
            final File dictAl = new File(pathAlbum);

            // A missing folder is created with a .nomedia marker, which the platform media scanner
            // honours by skipping the folder, and the default album row is added. Anything thrown
            // here is swallowed and the move carries on.
            if (!dictAl.exists()) {
                try {
                    boolean test = dictAl.mkdirs();
                    File noMedia;
                    if (test) {
                        noMedia = new File(dictAl, ".nomedia");
                        noMedia.createNewFile();
                    }
                    dBservice.addNewAlbum(
                            context.getString(R.string.album_default),
                            outPathAlbum, idAlbum);
                } catch (Throwable e) {
                }
            } else {
                // An existing folder is matched to an album by comparing the localized default
                // album name, ignoring case. The first match supplies idAlbum; otherwise a new row
                // is added with the fixed id.
                boolean ishaveAlbum = false;
                final ArrayList<ModelAlbum> listAlbumBefore = dBservice
                        .getArrAlbum();
                if (listAlbumBefore != null) {
                    for (ModelAlbum album : listAlbumBefore) {
                        if (album.getmNameAlbum().equalsIgnoreCase(
                                context.getString(R.string.album_default))) {
                            ishaveAlbum = true;
                            idAlbum = album.getmIdAlbum();
                            break;
                        }
                    }
                }
                if (!ishaveAlbum) {
                    dBservice.addNewAlbum(
                            context.getString(R.string.album_default),
                            outPathAlbum, idAlbum);
                }
            }

            // Thumbnails are made only for photos and saved as "<name>.Thumb" JPEG files at
            // quality 100 in a Thumb subfolder. An existing thumbnail is kept, and any failure is
            // printed and ignored, so the move still happens.
            if (!isVideo) {
                try {
                    Bitmap b = BitmapUtils.getThumbnailById(
                            context.getContentResolver(), idPhoto);
                    if (b != null) {
                        OutputStream fOut = null;
                        File dictOutThumb = new File(dictAl.getAbsoluteFile()
                                + File.separator + "Thumb");
                        Log.e("dictOutThumb",
                                dictOutThumb.getAbsolutePath()
                        );
                        if (!dictOutThumb.exists()) {
                            dictOutThumb.mkdirs();
                        }
                        outPath = new File(dictOutThumb, namePhoto + ".Thumb");

                        if (!outPath.exists()) {
                            fOut = new FileOutputStream(outPath);

                            b.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                            fOut.flush();
                            fOut.close();
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            // The database row is written only after the file is in place, and then the
            // media-store entry is deleted by idPhoto.
            if (inputPath.renameTo(outPhoto)) {
                ModelAlbumViews albumViewstmp = new ModelAlbumViews();
                albumViewstmp.setmFilePath(pathAlbum);
                albumViewstmp.setmNamePhoto(namePhoto);

                if (!isVideo) {
                    idPrivatePhoto = (int) dBservice.AddPhotosToPrivateAlbum(
                            outPathPhotoAlbum, outPathAlbum, namePhoto,
                            ".sectos", idAlbum
                    );
                    albumViewstmp.setmExetension(".sectos");
                    DBProvider.deletePhotos(context, idPhoto);
                } else {
                    idPrivatePhoto = (int) dBservice.AddPhotosToPrivateAlbum(
                            outPathPhotoAlbum, outPathAlbum, namePhoto,
                            ".vsectos", idAlbum
                    );
                    albumViewstmp.setmExetension(".vsectos");
                    DBProvider.deleteVideos(context, idPhoto);
                }

            } else {
                // rename failed: copy the file, then delete the original
                boolean ok = copyFile(inputPath.getAbsolutePath(), outPhoto.getAbsolutePath());
                // Both the copy result and the target's existence are required, because copyFile
                // also returns true when the source is missing.
                if (ok && outPhoto.exists()) {
                    if (inputPath.exists()) {
                        inputPath.delete();
                    }
                    if (!isVideo) {
                        idPrivatePhoto = (int) dBservice.AddPhotosToPrivateAlbum(
                                outPathPhotoAlbum, outPathAlbum, namePhoto,
                                ".sectos", idAlbum
                        );
                        DBProvider.deletePhotos(context, idPhoto);
                    } else {

                        idPrivatePhoto = (int) dBservice.AddPhotosToPrivateAlbum(
                                outPathPhotoAlbum, outPathAlbum, namePhoto,
                                ".vsectos", idAlbum
                        );

                        DBProvider.deleteVideos(context, idPhoto);
                    }
                }
            }
        }
        return idPrivatePhoto;

    }

    /**
     * Works like moveImageToMyAlbumDefault but for a named album: the caller supplies idAlbum and
     * nameAlbum. Each successful move appends a ModelAlbumViews describing the new file to
     * albumViews when that list is not null. DbHelper is opened before the null-path check, so a
     * database failure returns 0 even for null paths.
     */
    public static int moveImageToMyAlbum(
            Context context, int idPhoto, String pathPhotoDefault,
            String pathAlbum, boolean isVideo, int idAlbum, String nameAlbum,
            ArrayList<ModelAlbumViews> albumViews) {
        int idPrivatePhoto = 0;
        String pathDefault = null;
        String outPathPhotoAlbum = "";
        String outPathAlbum = "";
        DbHelper dBservice;
        try {
            dBservice = DbHelper.getInstance(context);
        } catch (DbException e) {
            e.printStackTrace();
            handleDbException(context);
            return 0;
        }
        if (pathPhotoDefault != null && pathAlbum != null) {
            if (pathPhotoDefault != null && pathAlbum != null) {
                if (pathPhotoDefault.indexOf(Config.PATH_SDCARD) != -1) {
                    outPathPhotoAlbum = pathPhotoDefault.replace(
                            Config.PATH_SDCARD, "");
                    // pathDefault records which prefix matched and is used only in the log below.
                    pathDefault = Config.PATH_SDCARD;
                }
                if (pathPhotoDefault.indexOf(Config.PATH_EXTERNAL) != -1) {
                    outPathPhotoAlbum = pathPhotoDefault.replace(
                            Config.PATH_EXTERNAL, "");
                    pathDefault = Config.PATH_EXTERNAL;
                }
                if (pathAlbum.indexOf(Config.PATH_SDCARD) != -1) {
                    outPathAlbum = pathAlbum.replace(Config.PATH_SDCARD, "");
                }
                if (pathAlbum.indexOf(Config.PATH_EXTERNAL) != -1) {
                    outPathAlbum = pathAlbum.replace(Config.PATH_EXTERNAL, "");
                }
            }
            final String namePhoto = StrUtil
                    .getNameFromSlashToDot(pathPhotoDefault);
            final File inputPath = new File(pathPhotoDefault);
            final File outPhoto;
            final File outPath;
            if (isVideo) {
                outPhoto = new File(pathAlbum + namePhoto + ".vsectos");
            } else {
                outPhoto = new File(pathAlbum + namePhoto + ".sectos");
            }
            Log.e("outPathAlbum", "" + outPathAlbum);
            final File dictAl = new File(pathAlbum);
            Log.e("pathDefault", pathDefault + "");
            Log.e("namePhoto", "" + namePhoto);
            // Unlike the default variant, the album row is added only when mkdirs succeeds, and it
            // is added before the .nomedia file is created.
            if (!dictAl.exists()) {
                try {
                    boolean test = dictAl.mkdirs();
                    File noMedia;
                    if (test) {
                        dBservice.addNewAlbum(nameAlbum, outPathAlbum, idAlbum);
                        // create nomedia file in the album folder
                        noMedia = new File(dictAl, ".nomedia");
                        noMedia.createNewFile();
                    }
                } catch (Throwable e) {
                }
            } else {
                boolean ishaveAlbum = false;
                final ArrayList<ModelAlbum> listAlbumBefore = dBservice
                        .getArrAlbum();
                if (listAlbumBefore != null) {
                    for (ModelAlbum album : listAlbumBefore) {
                        // Matching is by name, ignoring case. A found album overrides the caller's
                        // idAlbum, so the row written below uses the stored id.
                        if (album.getmNameAlbum().equalsIgnoreCase(nameAlbum)) {
                            ishaveAlbum = true;
                            idAlbum = album.getmIdAlbum();
                            break;
                        }
                    }
                }
                if (!ishaveAlbum) {
                    dBservice.addNewAlbum(nameAlbum, outPathAlbum, idAlbum);
                }

            }

            // Here the thumbnail is written even when one already exists, replacing it.
            if (!isVideo) {
                try {
                    Bitmap b = BitmapUtils.getThumbnailById(
                            context.getContentResolver(), idPhoto);
                    if (b != null) {
                        OutputStream fOut = null;
                        File outPathThumb = new File(dictAl, "Thumb");
                        if (!outPathThumb.exists()) {
                            outPathThumb.mkdirs();
                        }
                        outPath = new File(outPathThumb, namePhoto + ".Thumb");

                        fOut = new FileOutputStream(outPath);

                        b.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                        fOut.flush();
                        fOut.close();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            if (inputPath.renameTo(outPhoto)) {
                ModelAlbumViews albumViewstmp = new ModelAlbumViews();
                albumViewstmp.setmFilePath(pathAlbum);
                albumViewstmp.setmNamePhoto(namePhoto);

                if (!isVideo) {
                    idPrivatePhoto = (int) dBservice.AddPhotosToPrivateAlbum(
                            outPathPhotoAlbum, outPathAlbum, namePhoto,
                            ".sectos", idAlbum
                    );
                    albumViewstmp.setmExetension(".sectos");
                    DBProvider.deletePhotos(context, idPhoto);
                } else {
                    idPrivatePhoto = (int) dBservice.AddPhotosToPrivateAlbum(
                            outPathPhotoAlbum, outPathAlbum, namePhoto,
                            ".vsectos", idAlbum
                    );
                    albumViewstmp.setmExetension(".vsectos");
                    DBProvider.deleteVideos(context, idPhoto);
                }

                // The returned row id is stored on the view model so entries in the caller's list
                // point at the new database row.
                albumViewstmp.setmId(idPrivatePhoto);
                if (albumViews != null) {
                    albumViews.add(albumViewstmp);
                }
            } else {
                // rename failed: copy the file, then delete the original
                boolean ok = copyFile(inputPath.getAbsolutePath(), outPhoto.getAbsolutePath());
                if (ok && outPhoto.exists()) {
                    ModelAlbumViews albumViewstmp = new ModelAlbumViews();
                    albumViewstmp.setmFilePath(pathAlbum);
                    albumViewstmp.setmNamePhoto(namePhoto);

                    if (inputPath.exists()) {
                        inputPath.delete();
                    }
                    if (!isVideo) {
                        idPrivatePhoto = (int) dBservice.AddPhotosToPrivateAlbum(
                                outPathPhotoAlbum, outPathAlbum, namePhoto,
                                ".sectos", idAlbum
                        );
                        albumViewstmp.setmExetension(".sectos");
                        DBProvider.deletePhotos(context, idPhoto);
                    } else {
                        idPrivatePhoto = (int) dBservice.AddPhotosToPrivateAlbum(
                                outPathPhotoAlbum, outPathAlbum, namePhoto,
                                ".vsectos", idAlbum
                        );
                        albumViewstmp.setmExetension(".vsectos");
                        DBProvider.deleteVideos(context, idPhoto);
                    }
                    albumViewstmp.setmId(idPrivatePhoto);
                    if (albumViews != null) {
                        albumViews.add(albumViewstmp);
                    }
                }
            }
        }
        return idPrivatePhoto;
    }

    /**
     * Moves a private file at pathAlbum back to a public location and re-registers it with
     * DBProvider. If the folder derived from pathVideo still exists, the file returns to pathVideo
     * itself. Otherwise it goes to a Sectos/<folderName>/ folder under the prefix chosen by the
     * stored storage setting. Returns true only when the rename succeeds; the copy branch updates
     * both stores but leaves the result false.
     */
    public static boolean moveImageToStockAlbum(Context context, int id,
                                                String pathVideo, String pathAlbum, String folderName) {
        boolean bSuccess = false;
        DbHelper dBservice;
        try {
            dBservice = DbHelper.getInstance(context);
        } catch (DbException e) {
            e.printStackTrace();
            handleDbException(context);
            return false;
        }
        final File inputPath = new File(pathAlbum);
        File outPhoto;
        // Whether the path StrUtil derives from pathVideo exists decides the target. nameVideo
        // names the file in the fallback folder and in the media-store insert.
        final String str = StrUtil.getPathToSlashExludsive(pathVideo);
        final String nameVideo = StrUtil.getName(pathVideo);
        final boolean resultDicArlExisted = new File(str).exists();
        if (!resultDicArlExisted) {
            outPhoto = null;
            try {
                String strFolderSaveVideo = "";
                String storage = dBservice.getStorage();
                // Any storage value other than "internal", including null, selects the external
                // prefix.
                if ("internal".equals(storage)) {
                    strFolderSaveVideo = Config.PATH_SDCARD + File.separator
                            + "Sectos" + File.separator + folderName
                            + File.separator;
                } else {
                    strFolderSaveVideo = Config.PATH_EXTERNAL + File.separator
                            + "Sectos" + File.separator + folderName
                            + File.separator;
                }
                File dictPathVideoStock = new File(strFolderSaveVideo);
                if (!dictPathVideoStock.exists()) {
                    dictPathVideoStock.mkdirs();
                }
                outPhoto = new File(dictPathVideoStock, nameVideo);
            } catch (Throwable e) {
            }
        } else {
            outPhoto = new File(pathVideo);
        }

        // On success the private row is removed by id, and the file is inserted into the media
        // store under its name and new absolute path.
        if (inputPath.renameTo(outPhoto)) {
            bSuccess = true;
            dBservice.removeItemPhotoById(id);

            DBProvider.insertPhotoVideo(context,
                    nameVideo, outPhoto.getAbsolutePath());
        } else {
            // The copy branch requires the source to still exist before deleting it and updating
            // both stores.
            boolean ok = copyFile(inputPath.getAbsolutePath(), outPhoto.getAbsolutePath());
            if (ok && inputPath.exists()) {
                if (inputPath.exists()) {
                    inputPath.delete();
                }
                dBservice.removeItemPhotoById(id);

                DBProvider.insertPhotoVideo(context,
                        nameVideo, outPhoto.getAbsolutePath());
            }

        }
        return bSuccess;
    }

    /**
     * CLEAR_TOP finishes any activities above an existing MainActivity, and NEW_TASK lets a
     * non-activity context start it.
     */
    public static void restartApp(Context context) {
        Intent mStartActivity = new Intent(context, MainActivity.class);
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(mStartActivity);
    }

    public static void shareFile(Activity context, Uri uri) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("*/*");
        context.startActivityForResult(
                Intent.createChooser(shareIntent, context.getResources()
                        .getText(R.string.share)), 20);
    }

    /**
     * Uses the same chooser and request code as shareFile, with all URIs sent in one
     * ACTION_SEND_MULTIPLE intent.
     */
    public static void shareFileMultiple(Activity context, ArrayList<Uri> uri) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("*/*");

        context.startActivityForResult(
                Intent.createChooser(shareIntent, context.getResources()
                        .getText(R.string.share)), 20);
    }

    /**
     * Shows the out-of-memory message, then asks the runtime to collect garbage; System.gc is only
     * a hint.
     */
    public static void toastOutOfMemory(Context context) {
        Toast.makeText(context, R.string.outofmemoryerror, Toast.LENGTH_LONG).show();
        System.gc();
    }

    /**
     * Height of a 4:3 frame from its width, rounded down by integer division: 1000 gives 750, and
     * 10 gives 7.
     */
    public static int w2h(int width) {
        return (width * 3) / 4;
    }

    /**
     * An AsyncTask runs once per instance. onPreExecute shows a progress dialog only when
     * Config.IS_PUBLIC_PRIVATE is 1, and doInBackground builds the URIs. onPostExecute dismisses
     * the dialog under the same condition, shares one or many URIs, then clears the list passed to
     * the constructor.
     */
    public static class ShareFileTask extends AsyncTask<Void, Void, Void> {
        private Activity activity;
        private ProgressDialog mProgressDialog;
        private ArrayList<ModelAlbumViews> albumViews;
        /**
         * Filled in doInBackground and read in onPostExecute; AsyncTask runs these in that order,
         * so the list is ready when it is read.
         */
        private ArrayList<Uri> paths;

        public ShareFileTask(Activity activity, ArrayList<ModelAlbumViews> models) {
            this.activity = activity;
            this.albumViews = models;
        }

        @Override
        protected Void doInBackground(Void... params) {
            paths = new ArrayList<>();
            for (ModelAlbumViews albumViews : this.albumViews) {
                // Folder + name + suffix, matching how the move methods build the album file, for
                // example "/x/Album/" + "cat" + ".sectos".
                String src = albumViews.getmFilePath() + albumViews.getmNamePhoto() + albumViews.getmExetension();
                // Copies land in tmpShady under the external cache dir. The .nomedia marker is
                // created only when this code makes the folder.
                File dir = new File(activity.getExternalCacheDir(), "tmpShady");
                if (!dir.exists()) {
                    dir.mkdirs();
                    File noMedia = new File(dir, ".nomedia");
                    try {
                        noMedia.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (Config.IS_PUBLIC_PRIVATE == 1) {
                    // hidden files are copied to the cache with a normal extension before sharing
                    String desPath = "";
                    // The suffix picks the shared name: ".sectos" becomes "<name>.png" and
                    // ".vsectos" becomes "<name>.mp4". Any other suffix leaves desPath empty, no
                    // file can exist there, and nothing is added for that item.
                    if (albumViews.getmExetension() != null && albumViews.getmExetension().equals(".sectos")) {
                        desPath = dir.getAbsolutePath() + File.separator + albumViews.getmNamePhoto() + ".png";
                    } else if (albumViews.getmExetension() != null && albumViews.getmExetension().equals(".vsectos")) {
                        desPath = dir.getAbsolutePath() + File.separator + albumViews.getmNamePhoto() + ".mp4";
                    }
                    File des = new File(desPath);
                    boolean ok = Util.copyFile(src, desPath);
                    if (ok && des.exists()) {
                        paths.add(Uri.parse("file://" + desPath));
                    }
                } else {
                    String source = albumViews.getmFilePath();
                    paths.add(Uri.parse("file://" + source));
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (Config.IS_PUBLIC_PRIVATE == 1) {
                mProgressDialog.dismiss();
            }
            // With no URIs nothing is shared; one URI goes through ACTION_SEND and more through
            // ACTION_SEND_MULTIPLE.
            if (paths.size() == 1) {
                Util.shareFile(activity, paths.get(0));
            } else if (paths.size() > 1) {
                Util.shareFileMultiple(activity, paths);
            }
            // This empties the caller's list, because the task keeps that same reference rather
            // than its own list.
            albumViews.clear();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (Config.IS_PUBLIC_PRIVATE == 1) {
                mProgressDialog = ProgressDialog.show(activity, null,
                        activity.getString(R.string.waiting_for_load));
            }
        }
    }
}
