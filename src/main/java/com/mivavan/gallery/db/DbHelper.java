/*
 * Keeps a gallery's albums, the items filed in each album and a set of user settings in one SQLite
 * file under external storage, all reached through one shared DbHelper. Callers get the instance
 * from getInstance, which creates the folder, opens the writable database through the nested
 * DatabaseHelper and keeps that connection open. Album rows live in table_secret_photo and item
 * rows in table_private_album, linked by the idalbum column; settings are key/value text rows in
 * table_user, read through getValue. Stored paths are relative: each read puts Config.PATH_SDCARD
 * in front when the storage setting is "internal" and Config.PATH_EXTERNAL otherwise. Each setting
 * has an insert method that adds a row and an update method that changes only rows already there.
 */
package com.mivavan.gallery.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import com.mivavan.gallery.model.ModelAlbum;
import com.mivavan.gallery.model.ModelAlbumViews;
import com.mivavan.gallery.model.ModelGallery;
import com.mivavan.gallery.utils.Config;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Wraps a single writable SQLiteDatabase that is opened once in the constructor and used by every
 * query and write below.
 */
public class DbHelper {
    //biến mDbHelper chứa đối tượng DbHelper
    private static volatile DbHelper mDbHelper = null;
    //chứa đường dẫn đến file database
    public static final String PATH_DATABASE = Environment
            .getExternalStorageDirectory() + File.separator + "Android"
            + File.separator + "data" + File.separator
            + "com.mivavan.gallery-data" + File.separator;
    //Tham chiếu tới sqlitedatabase
    private SQLiteDatabase mDB;
    private Context mContext;

    //contructor DbHelper
    public DbHelper(Context context) {
        // The folder is created only when it is missing and mkdirs succeeds; only then is an empty
        // .nomedia file placed inside, which tells the Android media scanner to skip the folder. A
        // folder that already exists gets no .nomedia file here.
        File f = new File(PATH_DATABASE);
        if (!f.exists() && f.mkdirs()) {
            f = new File(f, ".nomedia");
            try {
                f.createNewFile();
            } catch (IOException e) {
                // A failure to create the marker file is only printed, and the database is still
                // opened below.
                e.printStackTrace();
            }
        }
        // Opening the database creates the file, or runs onCreate or onUpgrade as needed, and any
        // failure here propagates to getInstance.
        this.mContext = context;
        //Khởi tạo database
        this.mDB = new DatabaseHelper(mContext).getWritableDatabase();

    }

    //Lấy về đối tượng mDbHelper
    public static DbHelper getInstance(Context context)
            throws DbException {
        // Double-checked locking: the outer check skips the lock once an instance exists, and the
        // inner check stops a second thread from building another one. Only the context from the
        // first successful call is kept, and any Throwable from construction reaches the caller as
        // a DbException.
        if (mDbHelper == null) {
            synchronized (DbHelper.class) {
                try {
                    if (mDbHelper == null)
                        mDbHelper = new DbHelper(context);
                } catch (Throwable e) {
                    //Ném exception
                    throw new DbException(e);
                }
            }
        }
        return mDbHelper;
    }

    //Lấy về value với cột key tương ứng
    private String getValue(String key) {
        // Returns null when no row has the key. Insert methods can leave several rows with one
        // key, and there is no ORDER BY, so the value comes from whichever row SQLite returns
        // first. The finally block closes the cursor even if reading fails.
        String value = null;
        //Sử dụng truy vấn đơn giản để truy vấn cơ sở dữ liệu
        Cursor cursor = mDB.rawQuery(
                " select value from table_user where key =?",
                new String[]{key});
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    value = cursor.getString(0);
                }
            } finally {
                cursor.close();
            }
        }
        return value;
    }

     //phương thức để add ảnh vào album
    public long AddPhotosToPrivateAlbum(String inpath, String outpath,
                                        String nameFile, String exetension, int idAlbum) {
        // Stays -1 unless insert succeeds; SQLiteDatabase.insert returns the new row id, or -1 on
        // error. Both paths are stored as given, and readers later add the storage root in front.
        long id = -1;
        ContentValues values = new ContentValues();
        values.put("inpath", inpath);
        values.put("outpath", outpath);
        values.put("name_photo", nameFile);
        values.put("exetension", exetension);
        values.put("idalbum", idAlbum);
        id = mDB.insert("table_private_album", null, values);
        return id;

    }

    //phương thức để add album
    public long addNewAlbum(String nameAlbum, String pathAlbum, int idAlbum) {
        // The value given for idalbum matters: getArrAlbum treats 0 as "use the row id", and
        // updateAddNewAlbum can later set idalbum to the row id.
        long id = -1;
        ContentValues values = new ContentValues();
        values.put("album_name", nameAlbum);
        values.put("path_album", pathAlbum);
        values.put("idalbum", idAlbum);
        id = mDB.insert("table_secret_photo", null, values);
        return id;

    }
     //Xóa database
    public void clearDataBase(Context context) {
        // Deletes every row but keeps the tables. After this every setting getter returns null, 0
        // or false, and the update methods change nothing until a row is inserted again.
        int id = mDB.delete("table_secret_photo", null, null);
        id = mDB.delete("table_private_album", null, null);
        id = mDB.delete("table_user", null, null);

    }

     //phương thức để xóa album khỏi database
    public void deleteAlbum(int idAlbum) {
        // Matches on the row id, not on idalbum, and leaves the album's item rows in
        // table_private_album in place. Any error is swallowed, so the caller cannot tell whether
        // a row was removed.
        try {
            mDB.delete("table_secret_photo", " id='" + idAlbum + "' ", null);
        } catch (Throwable ex) {
        }
    }
     //xóa ảnh khỏi database
    public void deletePhotos(int idPosition) {
        // Deletes one item row by its primary key; errors are swallowed.
        try {
            mDB.delete("table_private_album", " id = '" + idPosition
                    + "'   ", null);
        } catch (Throwable ex) {
        }
    }

     //Lấy về Array album
    public ArrayList getArrAlbum() {
        //khởi tạo ArrayList và ModelAlbum
        ArrayList list = new ArrayList();
        // For each album row, the album id is idalbum unless that is 0, in which case the row id
        // is used. For example, row id 5 with idalbum 0 gives 5, and row id 5 with idalbum 12
        // gives 12. That id selects the item count and the cover item.
        ModelAlbum model = null;
        //dùng Cursor để lưu data lấy về từ database
        Cursor cursor = mDB.query("table_secret_photo", new String[]{"id",
                "album_name", "path_album", "idalbum"}, null, null, null,
                null, null);
        if (cursor != null)
            while (cursor.moveToNext()) {
                model = new ModelAlbum();
                model.setmIdAlbum(cursor.getInt(3) == 0 ? cursor.getInt(0)
                        : cursor.getInt(3));
                model.setmNameAlbum(cursor.getString(1));
                // getStorage runs its own query on each call, so every album row re-reads the
                // storage setting.
                if ("internal".equals(getStorage())) {
                    model.setmPathAlbum(Config.PATH_SDCARD
                            + cursor.getString(2));
                } else {
                    model.setmPathAlbum(Config.PATH_EXTERNAL
                            + cursor.getString(2));
                }

                // The row id is kept separately, because deleteAlbum, updateNameAlbum and
                // updatePathAlbum match on it, not on the album id.
                model.setmIdPosition(cursor.getInt(0));
                model.setmNumberPhoto(numberPhotos(model.getmIdAlbum()));
                // The order string carries "limit 1", so only the item with the lowest id is read,
                // and it serves as the album's cover.
                Cursor cursor2 = mDB.query("table_private_album",
                        new String[]{"outpath", "name_photo", "exetension"},
                        " idalbum = '" + model.getmIdAlbum() + "' ", null,
                        null, null, " id ASC limit 1");
                if (cursor2 != null && cursor2.getCount() > 0)
                    while (cursor2.moveToNext()) {
                        // An item with the ".vsectos" extension fills the video path; any other
                        // extension fills the photo path. The unused slot is set to "_NONE_".
                        if (cursor2.getString(2).equals(".vsectos")) {
                            if ("internal".equals(getStorage())) {
                                model.setmPathVideo(Config.PATH_SDCARD
                                        + cursor2.getString(0)
                                        + cursor2.getString(1)
                                        + cursor2.getString(2));
                            } else {
                                model.setmPathVideo(Config.PATH_EXTERNAL
                                        + cursor2.getString(0)
                                        + cursor2.getString(1)
                                        + cursor2.getString(2));
                            }
                            model.setmPathPhoto("_NONE_");
                        } else {
                            if ("internal".equals(getStorage())) {
                                model.setmPathPhoto(Config.PATH_SDCARD
                                        + cursor2.getString(0)
                                        + cursor2.getString(1)
                                        + cursor2.getString(2));
                            } else {
                                model.setmPathPhoto(Config.PATH_EXTERNAL
                                        + cursor2.getString(0)
                                        + cursor2.getString(1)
                                        + cursor2.getString(2));
                            }
                            model.setmPathVideo("_NONE_");
                        }

                    }
                else {
                    // An album with no items gets "_NONE_" in both slots.
                    model.setmPathVideo("_NONE_");
                    model.setmPathPhoto("_NONE_");
                }
                if (cursor2 != null) {
                    cursor2.close();
                }
                list.add(model);
                model = null;
            }
        if (cursor != null) {
            cursor.close();
        }
        return list;
    }
     //Phương thức lấy về ArrAlbumView
    public ArrayList getArrAlbumView(int idAlbum) {
        // Lists every item of the album, oldest id first. The file path is the storage root plus
        // outpath only; the name and extension go into their own fields.
        Cursor cursor = mDB.query("table_private_album", new String[]{"id",
                "inpath", "outpath", "name_photo", "exetension"},
                " idalbum = '" + idAlbum + "' ", null, null, null, "id ASC");
        ArrayList list = new ArrayList();
        ModelAlbumViews model = null;
        if (cursor != null)
            while (cursor.moveToNext()) {
                model = new ModelAlbumViews();
                model.setmId(cursor.getInt(0));
                if ("internal".equals(getStorage())) {
                    model.setmFilePath(Config.PATH_SDCARD
                            + cursor.getString(2));
                } else {
                    model.setmFilePath(Config.PATH_EXTERNAL
                            + cursor.getString(2));
                }

                model.setmNamePhoto(cursor.getString(3));
                model.setmExetension(cursor.getString(4));
                list.add(model);
                model = null;
            }
        // Unlike getArrAlbum, the cursor is closed without a null check.
        cursor.close();
        return list;
    }

    /**
     * A missing value makes Integer.parseInt throw, and so does text that is not a number; the
     * catch turns both into 0. The other int getters follow the same pattern.
     */
    public int getBackToAlbum() {
        int temp = 0;
        try {
            temp = Integer.parseInt(getValue("back_to_album"));
        } catch (Throwable e) {
        }
        return temp;
    }

     //phương thức để lấy về số điện thoại lưu trong datatbase
    public String getCallNumberOpen() {
        // Returns the stored text as is, or null when the key was never inserted.
        return getValue("call_number_open");
    }

    public String getDefaultTab() {
        return getValue("default_tab");
    }

    public String getEmail() {
        return getValue("email");
    }

    /**
     * Returns 0 when help_activity is unset or not a number.
     */
    public int getHelpActivity() {
        int temp = 0;
        try {
            temp = Integer.parseInt(getValue("help_activity"));
        } catch (Throwable e) {
        }
        return temp;
    }
     //lấy về ID của album theo Name
    public int getIdAlbumByName(String nameAlbum) {
        // Returns -1 when no album has that name. When several do, the loop keeps the last row
        // read. The value returned is the idalbum column, which can still be 0 for a row that
        // updateAddNewAlbum never updated.
        int id = -1;
        String sql = " select idalbum from table_secret_photo where album_name = ?   ";
        Cursor cursor = mDB.rawQuery(sql, new String[]{String.valueOf(nameAlbum)});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                id = cursor.getInt(0);
            }
        }
        cursor.close();
        return id;
    }

     //lấy về đường dẫn của 1 ảnh theo ID trong album
    public String getInPathPhotoByIdPosition(int Idpossion) {
        // Looks the item up by primary key and returns the storage root plus inpath, or null when
        // no row matches. getInPathPhotoByPathId below gives the same result but passes the id as
        // a bound argument.
        String path = null;
        Cursor cursor = mDB.query("table_private_album",
                new String[]{"inpath"}, " id = '" + Idpossion + "' ", null,
                null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                if ("internal".equals(getStorage()))
                    path = Config.PATH_SDCARD + cursor.getString(0);
                else
                    path = Config.PATH_EXTERNAL + cursor.getString(0);
            }
        }
        cursor.close();
        return path;
    }

     //lấy về đường dẫn của 1 ảnh theo ID
    public String getInPathPhotoByPathId(int Id) {
        String path = null;
        Cursor cursor = mDB.query("table_private_album",
                new String[]{"inpath"}, " id=? ",
                new String[]{String.valueOf(Id)}, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                if ("internal".equals(getStorage()))
                    path = Config.PATH_SDCARD + cursor.getString(0);
                else
                    path = Config.PATH_EXTERNAL + cursor.getString(0);
            }
        }
        cursor.close();
        return path;

    }
     //phương thức lấy về InvisiblePattern
    public boolean getInvisiblePattern() {
        // Boolean.parseBoolean gives true only for "true", in any letter case, so a missing row or
        // any other text yields false.
        boolean isInvisiblePattern = false;
        String sql = " select value from table_user where key = 'invisible_pattern' ";
        Cursor cursor = mDB.rawQuery(sql, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                isInvisiblePattern = Boolean.parseBoolean(cursor.getString(0));
            }
        }
        cursor.close();
        return isInvisiblePattern;
    }
     //lấy về số album
    public int getNumberAlbum() {
        // Counts album rows by loading all of them and reading the cursor's row count.
        int count = 0;
        String sqlQuery = " select * from table_secret_photo ";
        Cursor cursor = mDB.rawQuery(sqlQuery, null);
        if (cursor != null) {
            count = cursor.getCount();
        }
        cursor.close();
        return count;
    }

    /**
     * Returns the stored text as given; nothing here transforms it.
     */
    public String getPassWordClassic() {
        return getValue("password_classic");
    }

    public String getPassWordPattern() {
        return getValue("password_pattern");
    }

     //phương thức lấy về Đường dẫn của ảnh Album
    public ArrayList getPathPhotosByIdAlbum(int idAlbum) {
        // Like getArrAlbumView, but builds ModelGallery objects and does not read inpath.
        Cursor cursor = mDB.query("table_private_album", new String[]{"id",
                "outpath", "name_photo", "exetension"}, " idalbum = '"
                + idAlbum + "' ", null, null, null, "id ASC");
        ArrayList list = new ArrayList();
        ModelGallery model = null;
        if (cursor != null)
            while (cursor.moveToNext()) {
                model = new ModelGallery();
                model.setmId(cursor.getInt(0));
                if ("internal".equals(getStorage())) {
                    model.setmPath(Config.PATH_SDCARD + cursor.getString(1));
                } else {
                    model.setmPath(Config.PATH_EXTERNAL + cursor.getString(1));
                }
                model.setmExetension(cursor.getString(3));
                model.setmNamePhoto(cursor.getString(2));
                list.add(model);
                model = null;
            }
        cursor.close();
        return list;
    }

     //phương thức để lấy về lưu ảnh vào thư mục nào
    public String getSaveToFolder() {
        // Gives an empty string when storage is neither "internal" nor "external". The other path
        // reads fall back to PATH_EXTERNAL in that case. Example: storage "external" and
        // save_to_folder "Photos" gives PATH_EXTERNAL + "Photos".
        String str = "";
        if ("internal".equals(getStorage())) {
            str = Config.PATH_SDCARD + getValue("save_to_folder");
        } else if ("external".equals(getStorage())) {
            str = Config.PATH_EXTERNAL + getValue("save_to_folder");
        }
        return str;
    }

    /**
     * Returns the folder value without any storage root.
     */
    public String getSaveToFolderNon() {
        return getValue("save_to_folder");
    }

     //phương thức lấy về tốc độ của Slide Show
    public int getSpeedSlideShow() {
        // Returns 0 when speed_slideshow is unset or not a number.
        int temp = 0;
        try {
            temp = Integer.parseInt(getValue("speed_slideshow"));
        } catch (Throwable e) {
        }
        return temp;
    }

     //phương thức lấy về phương thức lưu trữ
    public String getStorage() {
        // Every path read compares this value with "internal", so null or any other text selects
        // Config.PATH_EXTERNAL.
        return getValue("storage");
    }

    public String getTypePassWord() {
        return getValue("type_pass");
    }

     //phương thức lấy kiểu xem
    public int getViewStyle() {
        // Returns 0 when view_style is unset or not a number.
        int temp = 0;
        try {
            temp = Integer.parseInt(getValue("view_style"));
        } catch (Throwable e) {
        }
        return temp;
    }

     //Phương thức lưu Back_to_album vào database
    public void insertBackToAlbum(int backAlbum) {
        // Every insert method adds a new row even when the key already exists, because table_user
        // has no unique constraint on key. Repeated calls leave duplicates that getValue reads in
        // no set order; the update methods change every row with the key.
        ContentValues values = new ContentValues();
        values.put("key", "back_to_album");
        values.put("value", String.valueOf(backAlbum));
        mDB.insert("table_user", null, values);
    }

     //phương thức lưu call number vào database
    public void insertCallNumberToOpen(String call_number_open) {
        // Adds another call_number_open row on each call; use updateCallNumberOpen to change an
        // existing value.
        ContentValues values = new ContentValues();
        values.put("key", "call_number_open");
        values.put("value", call_number_open);
        mDB.insert("table_user", null, values);

    }

    public void insertDefaultTab(String default_tab) {
        ContentValues values = new ContentValues();
        values.put("key", "default_tab");
        values.put("value", default_tab);
        mDB.insert("table_user", null, values);

    }

    public void insertEmail(String email) {
        ContentValues values = new ContentValues();
        values.put("key", "email");
        values.put("value", email);
        mDB.insert("table_user", null, values);

    }

    public void insertHelpActivity(int showHelp) {
        ContentValues values = new ContentValues();
        values.put("key", "help_activity");
        values.put("value", String.valueOf(showHelp));
        mDB.insert("table_user", null, values);
    }

    /**
     * Stored as "true" or "false", which is the text getInvisiblePattern parses.
     */
    public void insertInvisiblePattern(boolean invisible_pattern) {
        ContentValues values = new ContentValues();
        values.put("key", "invisible_pattern");
        values.put("value", String.valueOf(invisible_pattern));
        mDB.insert("table_user", null, values);
    }

    /**
     * Writes under the password_classic key, which getPassWordClassic and updatePassWordClassic
     * use.
     */
    public void insertPassPIN(String currentPass) {
        ContentValues values = new ContentValues();
        values.put("key", "password_classic");
        values.put("value", currentPass);
        mDB.insert("table_user", null, values);
    }

    public void insertPassPattern(String passWord) {
        ContentValues values = new ContentValues();
        values.put("key", "password_pattern");
        values.put("value", passWord);
        mDB.insert("table_user", null, values);
    }

     //phuong thuc luu save to folder
    public void insertSaveToFolder(String folderName) {
        // Stores only the folder part; getSaveToFolder adds the storage root when it reads.
        ContentValues values = new ContentValues();
        values.put("key", "save_to_folder");
        values.put("value", folderName);
        mDB.insert("table_user", null, values);
    }

    //phương thức lưu tốc độ Slide Show
    public void insertSpeedSilde(int speed_slideshow) {
        // Stored as decimal text, and getSpeedSlideShow parses it back.
        ContentValues values = new ContentValues();
        values.put("key", "speed_slideshow");
        values.put("value", String.valueOf(speed_slideshow));
        mDB.insert("table_user", null, values);
    }

     //lưu phuong thuc lưu trữ
    public void insertStorage(String storage) {
        // Only the exact text "internal" selects Config.PATH_SDCARD in the path reads.
        ContentValues values = new ContentValues();
        values.put("key", "storage");
        values.put("value", storage);
        mDB.insert("table_user", null, values);
    }

    public void insertTypePass(String typePass) {
        ContentValues values = new ContentValues();
        values.put("key", "type_pass");
        values.put("value", typePass);
        mDB.insert("table_user", null, values);
    }

     //phương thức lưu kiểu xem
    public void insertViewStyle(int view_style) {
        // Stored as decimal text, and getViewStyle parses it back.
        ContentValues values = new ContentValues();
        values.put("key", "view_style");
        values.put("value", String.valueOf(view_style));
        mDB.insert("table_user", null, values);
    }

    //Lấy về số ảnh trong 1 album
    public int numberPhotos(int idAlbum) {
        // count(*) always returns one row, so this is 0 for an album with no items or an unknown
        // id.
        int countPhoto = 0;
        String sql = " select count(*) from table_private_album where idalbum = "
                + idAlbum + "  ";
        Cursor cursor = mDB.rawQuery(sql, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                countPhoto = cursor.getInt(0);
            }
        }
        // The cursor is closed without a null check.
        cursor.close();
        return countPhoto;
    }
     //Xóa ảnh trong 1 album theo id
    public void removeItemPhotoById(int idPossion) {
        // Same effect as deletePhotos: removes one item row by primary key and swallows errors.
        try {
            mDB.delete("table_private_album", " id = '" + idPossion + "'  ",
                    null);
        } catch (Throwable ex) {
        }
    }
      //cập nhật cột idalbum của album theo ID
    public long updateAddNewAlbum(int idAlbum) {
        // Sets idalbum to the row's own id. For example, if addNewAlbum returned 7,
        // updateAddNewAlbum(7) stores idalbum 7. update returns the number of rows changed (0 or 1
        // here), not an id.
        ContentValues values = new ContentValues();
        values.put("idalbum", idAlbum);
        long id = mDB.update("table_secret_photo", values, " id='" + idAlbum
                + "' ", null);
        return id;

    }

    //update lại Back to album
    public void updateBackToAlbum(int backAlbum) {
        // Changes every row with the key and adds none, so nothing is stored if insertBackToAlbum
        // was never called. The other setting update methods below behave the same way.
        ContentValues values = new ContentValues();
        values.put("value", String.valueOf(backAlbum));
        mDB.update("table_user", values, " key=? ",
                new String[]{"back_to_album"});
    }
     //update lại số điện thoại gọi
    public void updateCallNumberOpen(String call_number_open) {
        ContentValues values = new ContentValues();
        values.put("value", call_number_open);
        mDB.update("table_user", values, " key=? ",
                new String[]{"call_number_open"});
    }

    public void updateDefaultTab(String default_tab) {
        ContentValues values = new ContentValues();
        values.put("value", default_tab);
        mDB.update("table_user", values, " key=? ",
                new String[]{"default_tab"});
    }

    public void updateEmail(String email) {
        ContentValues values = new ContentValues();
        values.put("value", email);
        mDB.update("table_user", values, " key=? ", new String[]{"email"});
    }
      //update lại help activity
    public void updateHelpActivity(int showHelp) {
        // Stored as decimal text, which getHelpActivity parses back.
        ContentValues values = new ContentValues();
        values.put("value", String.valueOf(showHelp));
        mDB.update("table_user", values, " key=? ",
                new String[]{"help_activity"});
    }
     //update lại InvisiblePattern
    public void updateInvisiblePattern(boolean invisible_pattern) {
        ContentValues values = new ContentValues();
        values.put("value", String.valueOf(invisible_pattern));
        mDB.update("table_user", values, " key=? ",
                new String[]{"invisible_pattern"});
    }
     //update Name Album ghi lại nameAlbum
    public void updateNameAlbum(int idAlbum, String nameAlbum) {
        // Matches on the album's row id, not on the idalbum value that getArrAlbum reports.
        ContentValues values = new ContentValues();
        values.put("album_name", nameAlbum);
        mDB.update("table_secret_photo", values, " id='" + idAlbum + "' ", null);
    }

    public void updatePassWordClassic(String passWord) {
        ContentValues values = new ContentValues();
        values.put("value", passWord);
        mDB.update("table_user", values, " key=? ",
                new String[]{"password_classic"});
    }

    public void updatePassWordPattern(String passWord) {
        ContentValues values = new ContentValues();
        values.put("value", passWord);
        mDB.update("table_user", values, " key=? ",
                new String[]{"password_pattern"});
    }
     //update path Album với nguồn vào là path
    public void updatePathAlbum(int idAlbum, String path) {
        // Matches on the row id; the path should be relative, since getArrAlbum adds the storage
        // root in front.
        ContentValues values = new ContentValues();
        values.put("path_album", path);
        mDB.update("table_secret_photo", values, " id='" + idAlbum + "' ", null);
    }

     //cập nhật ảnh ra database ở album private
    public long updatePathPhotosToPrivateAlbum(int idPhoto, String outPath) {
        // Returns the number of rows changed, 0 or 1, because id is the primary key.
        ContentValues values = new ContentValues();
        values.put("outpath", outPath);
        long idAlbum = mDB.update("table_private_album", values, " id = '"
                + idPhoto + "' ", null);
        return idAlbum;
    }

    /**
     * Changes only the stored folder part; getSaveToFolder adds the storage root when it reads.
     */
    public void updateSaveToFolder(String folnerName) {
        ContentValues values = new ContentValues();
        values.put("value", folnerName);
        mDB.update("table_user", values, " key=? ",
                new String[]{"save_to_folder"});
    }

    public void updateSpeedSlideShow(int speed_slideshow) {
        ContentValues values = new ContentValues();
        values.put("value", String.valueOf(speed_slideshow));
        mDB.update("table_user", values, " key=? ",
                new String[]{"speed_slideshow"});
    }

     //cập nhật lại storage
    public void updateStorage(String Storage) {
        // Switching this value changes the root put in front of every stored relative path on
        // later reads; no stored path is rewritten.
        ContentValues values = new ContentValues();
        values.put("value", Storage);
        mDB.update("table_user", values, " key=? ", new String[]{"storage"});
    }

    public void updateTypePassWord(String typePass) {
        ContentValues values = new ContentValues();
        values.put("value", typePass);
        mDB.update("table_user", values, " key=? ", new String[]{"type_pass"});
    }

     //cập nhật lại view style
    public void updateViewStyle(int view_style) {
        // Stored as decimal text, which getViewStyle parses back.
        ContentValues values = new ContentValues();
        values.put("value", String.valueOf(view_style));
        mDB.update("table_user", values, " key=? ",
                new String[]{"view_style"});
    }

    /**
     * Opens the file at the absolute path PATH_DATABASE + "secret_photo.db" at schema version 2,
     * creating the three tables the first time.
     */
    public static class DatabaseHelper extends SQLiteOpenHelper {

        /**
         * Kept so onUpgrade can pass it to the util Config.
         */
        private Context mContext;

        public DatabaseHelper(Context context) {
            super(context, DbHelper.PATH_DATABASE
                    + "secret_photo.db", null, 2);
            mContext = context;
        }

        /**
         * IF NOT EXISTS in each statement makes a repeat run harmless, and the three tables do not
         * depend on each other, so their order does not matter.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            createTablePrivatePhotos(db);
            createTableAlbumPrivate(db);
            createTableUser(db);
        }

        /**
         * Creates table_private_album, the item table; idalbum links each item to an album id and
         * has no foreign key.
         */
        private void createTableAlbumPrivate(SQLiteDatabase db) {
            StringBuffer sbBangTraCuu = new StringBuffer();
            sbBangTraCuu.append(" CREATE TABLE IF NOT EXISTS table_private_album ( ").append(" id INTEGER PRIMARY KEY AUTOINCREMENT, ").append(" inpath TEXT, ").append(" outpath TEXT, ").append(" name_photo TEXT,").append("exetension TEXT,").append("idalbum INTEGER ").append(" ) ");
            db.execSQL(sbBangTraCuu.toString());
        }

        /**
         * Creates table_secret_photo, the album table.
         */
        private void createTablePrivatePhotos(SQLiteDatabase db) {
            StringBuffer sbBangTraCuu = new StringBuffer();
            sbBangTraCuu.append("  CREATE TABLE IF NOT EXISTS table_secret_photo ( ").append(" id INTEGER PRIMARY KEY AUTOINCREMENT, ").append(" album_name TEXT, ").append(" path_album TEXT, ").append(" idalbum INTEGER ").append(" ) ");
            db.execSQL(sbBangTraCuu.toString());
        }

        /**
         * key is plain TEXT with no UNIQUE constraint, which is why insert methods can add
         * duplicate keys.
         */
        private void createTableUser(SQLiteDatabase db) {
            StringBuilder buffer = new StringBuilder();
            buffer.append("CREATE TABLE IF NOT EXISTS table_user ")
                    .append("(")
                    .append("id INTEGER PRIMARY KEY AUTOINCREMENT,")
                    .append("key TEXT, value TEXT)  ");
            db.execSQL(buffer.toString());
        }

        /**
         * Changes no tables. When upgrading from version 1 it only sets a flag on the Config from
         * the util package, which is not the Config imported at the top.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            if (oldVersion == 1) {
                com.mivavan.util.Config.get(mContext).setBeforeVer2(true);
            }
        }
    }
}
