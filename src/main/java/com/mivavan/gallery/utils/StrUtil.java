/*
 * String helpers that split a file path on its last "/" and on "." to get the name, folder or
 * extension; each returns "" for null.
 */
package com.mivavan.gallery.utils;

public class StrUtil {
    /**
     * Returns the text between the last slash and the last dot. "a/b/photo.jpg" and "photo.jpg"
     * both give "photo". "dir.v2/file" gives "file", because that dot lies before the slash.
     */
    public static String getNameFromSlashToDot(String filePath) {
        if (filePath == null) return "";
        int posStart = filePath.lastIndexOf("/");
        int posEnd = filePath.lastIndexOf(".");
        if (posStart < 0) {
            if (posEnd < 0)
                return filePath;
            return filePath.substring(0, posEnd);
        } else {
            if (posEnd < 0) return filePath.substring(posStart + 1);
            else {
                if (posStart < posEnd) {
                    return filePath.substring(posStart + 1, posEnd);
                }

                return filePath.substring(posStart + 1);
            }

        }

    }

    public static String getPathToSlash(String filePath) {
        if (filePath == null) return "";

        int posStart = filePath.lastIndexOf("/");
        // The test is > 0, so a slash at index 0 is not a split point and "/a.jpg" comes back
        // unchanged. "/sdcard/a.jpg" gives "/sdcard", while the next method keeps the slash and
        // gives "/sdcard/".
        if (posStart > 0)
            return filePath.substring(0, posStart);

        return filePath;
    }
    public static String getPathToSlashExludsive(String filePath) {
        if (filePath == null) return "";

        int posStart = filePath.lastIndexOf("/");
        if (posStart > 0)
            return filePath.substring(0, posStart+1);

        return filePath;
    }

    public static String getNameToDot(String filePath) {
        if (filePath == null) return "";

        // Cuts at the first dot, so "a.tar.gz" gives "a". A name starting with a dot, such as
        // ".nomedia", is returned whole.
        int posEnd = filePath.indexOf(".");
        if (posEnd > 0)
            return filePath.substring(0, posEnd);

        return filePath;
    }

    public static String getName(String filePath) {
        if (filePath == null) return "";

        int posStart = filePath.lastIndexOf("/");
        if (posStart > 0)
            return filePath.substring(posStart + 1, filePath.length());

        return filePath;

    }

    public static String getExt(String filePath) {
        if (filePath == null) return "";

        int posStart = filePath.lastIndexOf(".");
        if (posStart < 0) return "";

        // The result keeps the dot: "a.jpg" gives ".jpg".
        return filePath.substring(posStart, filePath.length());
    }
}
