/*
 * Captures photos into a private camera album and removes the new gallery entry the capture adds.
 * startCamera builds a timestamped .sectos target, keeps it in the static sFilePath, CurrentFile
 * and CurrentUri, snapshots gallery display names into GalleryList and launches the capture
 * intent. onResultCamera later registers that file under album id 12345, and deleteLastPhoto
 * compares the gallery with the snapshot to find and delete the new entry, so startCamera must run
 * first. prepareCamera creates the album folder and its database record.
 */
package com.mivavan.gallery.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import com.mivavan.gallery.R;
import com.mivavan.gallery.db.DbException;
import com.mivavan.gallery.db.DbHelper;
import com.mivavan.gallery.model.ModelAlbum;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

public class Camera {
	public static String sFilePath = "";
	public static File CurrentFile = null;
	public static Uri CurrentUri = null;
	public static ArrayList GalleryList = new ArrayList();
	public static int idPositionCam = 0;

	/************************************* for camera ****************************************/
	public static void FillPhotoList(Context con) {

		Cursor cursor = null;
		// Cleared first, so the list holds only names that existed before this capture.
		GalleryList.clear();

		String[] projection = { MediaStore.Images.Media.DISPLAY_NAME };

		Uri imUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		if (imUri != null) {

			cursor = con.getContentResolver().query(imUri, projection, null, null, null);
		}

		if (cursor != null) {

			if (cursor.moveToFirst()) {
				do {
					GalleryList.add(cursor.getString(0));

				} while (cursor.moveToNext());
			}
			cursor.close();
		}

	}

	/** delete photo after taking*/
	public static void deleteLastPhoto(Context con, File photoMin) {
		// Walks the gallery to the first image whose display name is missing from GalleryList and
		// treats it as the new capture; nothing happens when photoMin is null or empty. If that
		// gallery file exists and is larger, its bytes replace photoMin's, and its gallery row is
		// then deleted by _ID.
		boolean check = false;
		String[] projection = { MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA,
				MediaStore.Images.Media._ID };

		Uri imUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

		Cursor cursor = null;

		if (photoMin != null) {
			if (imUri != null && photoMin.length() > 0) {
				cursor = con.getContentResolver().query(imUri, projection, null, null, null);
			}

			if (cursor != null) {

				if (cursor.moveToFirst()) {
					do {
						check = false;
						for (Object o : GalleryList) {
							String s = (String) o;
							if (s != null) {
								// Case is ignored, so PHOTO.JPG and photo.jpg count as the same
								// known name.
								boolean bool = s.equalsIgnoreCase(cursor.getString(1));
								
								if (bool == true) {

									check = true;
									break;
								}
							}
						}

						if (check == false) {
							File f = new File(cursor.getString(2));

							if (f.exists()) {
								// A 200 KB capture and a 2 MB gallery file, for example, lead to a
								// copy; an equal or smaller gallery file leaves photoMin as it is.
								boolean bool = photoMin.length() < cursor.getLong(0);

								if (bool == true) {
									// photoMin is deleted and recreated empty before the copy; if
									// the delete fails nothing is copied, but the gallery row
									// below is still deleted.
									if (photoMin.delete()) {

										try {
											photoMin.createNewFile();

											FileChannel src = null;
											FileChannel dst = null;

											try {
												src = new FileInputStream(f).getChannel();
												dst = new FileOutputStream(photoMin).getChannel();
												dst.transferFrom(src, 0, src.size());

											} finally {
												if (src != null) {
													src.close();
												}

												if (dst != null) {
													dst.close();
												}
											}
										} catch (IOException e) {
											// The gallery copy is kept, as the capture could not take its place.
											break;
										}
									}
								}
							}

							con.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
									MediaStore.Images.Media._ID + "=" + cursor.getString(3), null);

							// Only the first new image is handled.
							break;
						}
					} while (cursor.moveToNext());
				}
				cursor.close();
			}
		}
	}

	/**
	 * Creates only the last folder level and appends the name directly, so path must end with a
	 * separator: /a/Cam/ gives /a/Cam/<millis>.sectos.
	 */
	public static String getTempFileString(Context con, String path) {
		File f = new File(path);
		if (!f.exists()) {
			f.mkdir();
		}
		path = path + String.valueOf(System.currentTimeMillis()) + ".sectos";

		return path;
	}

	public static void onResultCamera(Activity act, DbHelper helper) {
		File fCam = Camera.CurrentFile;

		String pathGlobal = null;

		if (fCam != null) {
			pathGlobal = fCam.getAbsolutePath();
		}

		if (pathGlobal != null) {
			String name = StrUtil.getNameFromSlashToDot(pathGlobal);

			String pathFolder = StrUtil.getPathToSlashExludsive(pathGlobal);
			String pathCam = Config.pathCamera() + name + ".jpg";

			String path = "";
			String rootUser = "";

			// Both paths become relative by removing PATH_SDCARD or PATH_EXTERNAL; when both
			// match, the external check runs second and wins, and when neither matches the result
			// stays empty.
			boolean sdCard = pathCam.indexOf(Config.PATH_SDCARD) != -1;
			if (sdCard == true) {
				path = pathCam.replace(Config.PATH_SDCARD, "");
			}

			boolean sdCardEx = pathCam.indexOf(Config.PATH_EXTERNAL) != -1;
			if (sdCardEx == true) {
				path = pathCam.replace(Config.PATH_EXTERNAL, "");
			}

			boolean boolRoot1 = pathFolder.indexOf(Config.PATH_SDCARD) != -1;
			if (boolRoot1 == true) {
				rootUser = pathFolder.replace(Config.PATH_SDCARD, "");
			}
			boolean boolRootUser = pathFolder.indexOf(Config.PATH_EXTERNAL) != -1;
			if (boolRootUser == true) {
				rootUser = pathFolder.replace(Config.PATH_EXTERNAL, "");
			}

			Toast.makeText(act, act.getString(R.string.photo) + " " + name + " " + act.getString(R.string.added_into) + " "
					+ act.getString(R.string.album_private_camera), Toast.LENGTH_LONG).show();

			// 12345 is the same album id that prepareCamera registers the camera album under.
			helper.AddPhotosToPrivateAlbum(path, rootUser, name, ".sectos", 12345);

			// Relies on the GalleryList snapshot taken in startCamera to find the gallery copy of
			// this capture.
			deleteLastPhoto(act, Camera.CurrentFile);
			Config.sendBroadcastPhoto(act, rootUser + name + ".sectos");
			Config.sendPhotoToService(act, rootUser + name + ".sectos");

		} else {
			Toast.makeText(act, act.getString(R.string.can_not_save_photo), Toast.LENGTH_LONG).show();
		}
	}

	public static File prepareCamera(Context con) {
		DbHelper db = null;
		try {
			db = DbHelper.getInstance(con);
		} catch (DbException e) {
			return null;
		}

		// The folder is getSaveToFolder plus the camera album name, and its path is made relative
		// the same way as in onResultCamera; a database that can't be opened has already returned
		// null.
		File f = new File(db.getSaveToFolder() + con.getString(R.string.album_private_camera));

		boolean rootSd = f.getAbsolutePath().indexOf(Config.PATH_SDCARD) != -1;
		String path = "";

		if (rootSd == true) {
			path = f.getAbsolutePath().replace(Config.PATH_SDCARD, "");
		}
		boolean rootEx = f.getAbsolutePath().indexOf(Config.PATH_EXTERNAL) != -1;
		if (rootEx == true) {
			path = f.getAbsolutePath().replace(Config.PATH_EXTERNAL, "");
		}

		
			if (!f.exists()) {

				// A new folder gets a .nomedia file so media scanners skip it, and the album
				// record is added even when mkdirs fails.
				if (f.mkdirs()) {

					File nf = new File(f, ".nomedia");
					try {
						nf.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// The album path is registered with a trailing separator, as album paths are.
				int nextId = (int) db.addNewAlbum(con.getString(R.string.album_private_camera), path + File.separator, 12345);

			} else {

				// For an existing folder the album is added only when no album with id 12345
				// exists yet.
				boolean cam = false;
				ArrayList listNames = db.getArrAlbum();
				if (listNames != null) {
					for (Object o : listNames) {
						ModelAlbum ml = (ModelAlbum) o;
						if (ml.getmIdAlbum() == 12345) {
							cam = true;
						}
					}
				}
				if (cam == false) {
					int nextId = (int) db.addNewAlbum(con.getString(R.string.album_private_camera), path + File.separator, 12345);
				}
			}
		return f;
	}

	public static void setsFilePath(String path) {
		sFilePath = path;
		
		CurrentFile = null;
		CurrentUri = null;

		// Both fields are reset first, so a null or empty path leaves them null.
		if (!TextUtils.isEmpty(sFilePath)) {
			CurrentFile = new File(sFilePath);
			CurrentUri = Uri.fromFile(CurrentFile);
		}

	}

	public static void startCamera(Activity act, String path) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		String filePath = getTempFileString(act, path);

		boolean sucessCam = false;

		if (filePath != null) {
			try {
				setsFilePath(filePath);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Camera.CurrentUri);
				// The snapshot must come before the capture so deleteLastPhoto can spot the new
				// gallery entry; 11 is the request code the result handler receives.
				FillPhotoList(act);
				act.startActivityForResult(intent, 11);
				sucessCam = true;

			} catch (Throwable t) {
				t.printStackTrace();
			}
		}

		
		// Any failure, such as no activity handling the intent, ends in the can_not_open_camera
		// toast.
		if (sucessCam == false) {
			Toast.makeText(act, act.getString(R.string.can_not_open_camera), Toast.LENGTH_LONG).show();
		}
	}
}
