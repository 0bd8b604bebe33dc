package com.mivavan.gallery.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.IBinder;

import com.mivavan.gallery.R;
import com.mivavan.gallery.activity.Settings;
import com.mivavan.gallery.db.DbException;
import com.mivavan.gallery.db.DbHelper;
import com.mivavan.gallery.model.ModelAlbum;
import com.mivavan.gallery.model.ModelAlbumViews;
import com.mivavan.gallery.utils.BitmapUtils;
import com.mivavan.gallery.utils.Config;
import com.mivavan.gallery.utils.StrUtil;
import com.mivavan.service.cloud.CloudEntry;
import com.mivavan.service.cloud.dropbox.DropboxConnection;
import com.mivavan.service.cloud.dropbox.DropboxSyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Background jobs of the app: makes the Thumb/<name>.Thumb preview of newly hidden photos and
 * camera shots (then auto-backs up to Dropbox when that is on), and backs up / restores the
 * private albums to / from a Dropbox folder. Each start is handled in turn off the main thread and
 * ends with stopSelf.
 */
public class SectosService extends Service {

	private static final String ACTION_THUMBNAIL = "com.mivavan.gallery.action.create.thumnail";
	private static final String ACTION_CAMERA = "action_send_photo_cam";
	private static final String ACTION_BACKUP = "com.mivavan.gallery.action.backup.dropbox";
	private static final String ACTION_RESTORE = "com.mivavan.gallery.action.restore.dropbox";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String action = intent == null ? null : intent.getAction();
		if (ACTION_BACKUP.equals(action)) {
			backup(intent.getStringExtra("key_name_folder_backup"),
					intent.getBooleanExtra("key_override_backup", false), startId);
		} else if (ACTION_THUMBNAIL.equals(action) || ACTION_CAMERA.equals(action) || ACTION_RESTORE.equals(action)) {
			if (ACTION_RESTORE.equals(action)) {
				Settings.IS_RESTORING = true;
				sendStatusRestore(1);
			}
			new Job(intent, startId).execute();
		} else {
			stopSelf(startId);
		}
		return START_NOT_STICKY;
	}

	/**
	 * Uploads every private album folder into the Dropbox folder named folder; override also
	 * replaces files already there. The task reports its progress to Settings itself.
	 */
	private void backup(String folder, boolean override, final int startId) {
		ArrayList<File> albums = new ArrayList<File>();
		try {
			for (Object o : DbHelper.getInstance(getApplicationContext()).getArrAlbum()) {
				File dir = new File(((ModelAlbum) o).getmPathAlbum());
				if (dir.isDirectory())
					albums.add(dir);
			}
		} catch (DbException e) {
			stopSelf(startId);
			return;
		}
		Settings.IS_BACKUPING = true;
		new DropboxSyncTask(getApplicationContext()) {
			@Override
			protected void onPostExecute(Integer status) {
				Settings.IS_BACKUPING = false;
				super.onPostExecute(status);
				stopSelf(startId);
			}
		}.setDestination("", folder, 0x200 | (override ? 0x20 : 0))
				.execute(albums.toArray(new File[albums.size()]));
	}

	private void sendStatusRestore(int status) {
		Intent intent = new Intent("action_status_restore");
		intent.putExtra("key_status_restore", status);
		sendBroadcast(intent);
	}

	/**
	 * Writes dir/Thumb/name.Thumb (dir ends with a separator) from the photo, or from a frame of
	 * the video, unless it already exists.
	 */
	public static void makeThumb(String dir, String name, String ext) {
		File thumb = new File(dir + "Thumb" + File.separator + name + ".Thumb");
		if (thumb.exists())
			return;
		String path = dir + name + ext;
		Bitmap b = ".vsectos".equals(ext) ? BitmapUtils.createThumbnailVideos(path)
				: BitmapUtils.getThumbFromDisk(path, 300, 300);
		if (b == null)
			return;
		thumb.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(thumb);
			b.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	class Job extends AsyncTask<Void, Void, Boolean> {
		private final Intent intent;
		private final int startId;

		Job(Intent intent, int startId) {
			this.intent = intent;
			this.startId = startId;
		}

		/**
		 * Returns true when new photos were hidden, so an auto-backup may follow.
		 */
		@Override
		protected Boolean doInBackground(Void... params) {
			DbHelper db;
			try {
				db = DbHelper.getInstance(getApplicationContext());
			} catch (DbException e) {
				return false;
			}
			String action = intent.getAction();
			if (ACTION_THUMBNAIL.equals(action)) {
				// key_path_image holds the new private-photo row ids of the album.
				ArrayList ids = (ArrayList) intent.getSerializableExtra("key_path_image");
				String nameAlbum = intent.getStringExtra("key_name_album");
				for (Object o : db.getArrAlbum()) {
					ModelAlbum album = (ModelAlbum) o;
					if (!album.getmNameAlbum().equalsIgnoreCase(nameAlbum))
						continue;
					for (Object v : db.getArrAlbumView(album.getmIdAlbum())) {
						ModelAlbumViews item = (ModelAlbumViews) v;
						if (ids.contains(item.getmId()))
							makeThumb(item.getmFilePath(), item.getmNamePhoto(), item.getmExetension());
					}
				}
				return true;
			} else if (ACTION_CAMERA.equals(action)) {
				// The camera photo's path is stored relative to the storage root.
				String path = intent.getStringExtra("key_path_image_camera");
				String root = "internal".equals(db.getStorage()) ? Config.PATH_SDCARD : Config.PATH_EXTERNAL;
				makeThumb(root + StrUtil.getPathToSlashExludsive(path), StrUtil.getNameFromSlashToDot(path),
						StrUtil.getExt(path));
				return true;
			}
			restore(db, intent.getStringExtra("key_name_folder_backup"),
					intent.getBooleanExtra("key_override_restore", false));
			return false;
		}

		@Override
		protected void onPostExecute(Boolean newPhotos) {
			if (ACTION_RESTORE.equals(intent.getAction())) {
				Settings.IS_RESTORING = false;
				sendStatusRestore(0);
			}
			if (newPhotos && Config.getDropboxAutoBackup(getApplicationContext())) {
				backup(Config.getValueDropboxAutoBackup(getApplicationContext()), false, startId);
			} else {
				stopSelf(startId);
			}
		}
	}

	/**
	 * Brings each album folder of the Dropbox folder back into the save-to folder: the album row
	 * (found by name or added), the .sectos/.vsectos files (replaced only with override) with
	 * their photo rows and thumbnails.
	 */
	void restore(DbHelper db, String folder, boolean override) {
		try {
			DropboxConnection connection = DropboxConnection.getInstance(getApplicationContext());
			CloudEntry root = new CloudEntry();
			root.path = "/" + folder;
			for (CloudEntry albumEntry : connection.getChilds(root)) {
				String pathAlbum = db.getSaveToFolderNon() + albumEntry.name + File.separator;
				File dir = new File(db.getSaveToFolder() + albumEntry.name);
				if (dir.mkdirs())
					new File(dir, ".nomedia").createNewFile();
				int idAlbum = findOrAddAlbum(db, albumEntry.name, pathAlbum);
				ArrayList<String> names = new ArrayList<String>();
				for (Object v : db.getArrAlbumView(idAlbum)) {
					ModelAlbumViews item = (ModelAlbumViews) v;
					names.add(item.getmNamePhoto() + item.getmExetension());
				}
				for (CloudEntry fileEntry : connection.getChilds(albumEntry)) {
					String ext = StrUtil.getExt(fileEntry.name);
					if (!".sectos".equals(ext) && !".vsectos".equals(ext))
						continue;
					try {
						connection.download(fileEntry, dir, override);
					} catch (IOException e) {
						// kept: the file is already there and override is off
					}
					String name = StrUtil.getNameFromSlashToDot(fileEntry.name);
					if (!names.contains(fileEntry.name) && new File(dir, fileEntry.name).exists()) {
						// No original public path is known, so a restore to the gallery goes to
						// Sectos/<album>/ as for a photo whose folder is gone.
						String inPath = File.separator + "Sectos" + File.separator + albumEntry.name + File.separator
								+ name + (".vsectos".equals(ext) ? ".mp4" : ".jpg");
						db.AddPhotosToPrivateAlbum(inPath, pathAlbum, name, ext, idAlbum);
					}
					makeThumb(dir.getAbsolutePath() + File.separator, name, ext);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The album id of the album with this name, adding the album when there is none; the camera
	 * and default albums keep their fixed ids.
	 */
	private int findOrAddAlbum(DbHelper db, String name, String pathAlbum) {
		for (Object o : db.getArrAlbum()) {
			ModelAlbum album = (ModelAlbum) o;
			if (album.getmNameAlbum().equalsIgnoreCase(name))
				return album.getmIdAlbum();
		}
		int idAlbum = name.equals(getString(R.string.album_private_camera)) ? 12345
				: name.equals(getString(R.string.album_default)) ? 123456 : 0;
		long id = db.addNewAlbum(name, pathAlbum, idAlbum);
		if (idAlbum == 0) {
			idAlbum = (int) id;
			db.updateAddNewAlbum(idAlbum);
		}
		return idAlbum;
	}
}
