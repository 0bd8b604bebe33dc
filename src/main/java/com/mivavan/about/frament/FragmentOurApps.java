/*
 * Shows a list of other apps plus a banner area, built from a JSON description that is either read
 * from activity preferences or fetched again once a stored expiry time has passed. On view
 * creation the fragment checks connectivity and storage permission, then loadViewListApp picks the
 * local or network path. Both paths end in convertJsonToOurAppEntry and displayList, which fills
 * the list adapter and posts one banner message to the handler. Images for rows and the banner
 * come from a memory cache, then a file cache, then an HTTP download, the last two inside
 * getBitmap as run by BitmapWorkerTask. Tapping a row or the banner launches the installed app,
 * its market page or a URL.
 */
package com.mivavan.about.frament;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivavan.about.Intents;
import com.mivavan.about.R;
import com.mivavan.analytics.AnalyticApp;
import com.mivavan.util.Cachefile;
import com.mivavan.util.MemoryCache;
import com.mivavan.util.PrefUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentOurApps extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	
	private ProgressBar mProgressEmpty;
	private View mLayoutBanner;
	
	private Cachefile cachefile;
	/**
	 * Copies until end of stream in 1 KB chunks. Read or write errors are swallowed and give
	 * false, so the caller can drop a partial copy; neither stream is closed here.
	 */
	public static boolean CopyStream(InputStream is, OutputStream os) {
		final int buffer_size = 1024;
		try {
			byte[] bytes = new byte[buffer_size];
			for (;;) {
				int count = is.read(bytes, 0, buffer_size);
				if (count == -1)
					break;
				os.write(bytes, 0, count);
			}
			return true;
		} catch (Exception ex) {
		}
		return false;
	}
	/**
	 * Leaves out any app whose package equals the caller's own, compared ignoring case. The list
	 * is attached only after every entry parses, so null content or a JSONException returns an
	 * object whose appEntries is null, which callers test before displaying; fields read before
	 * the failure stay set.
	 */
	public static OurAppEntry convertJsonToOurAppEntry(Context context, String content) {
		OurAppEntry ourAppEntry = new OurAppEntry();
		List<AppEntry> appEntries = new ArrayList<AppEntry>();
		if (content != null) {
			try {
				AppEntry entry;
				JSONObject json = new JSONObject(content);
				ourAppEntry.code = Integer.valueOf(json.getString("rescode"));
				ourAppEntry.message = json.getString("msg");
				JSONObject data = json.getJSONObject("data");
				ourAppEntry.expTime = data.getInt("expiration_time");
				JSONArray apps = data.getJSONArray("apps");
				for (int i = 0; i < apps.length(); i++) {
					JSONObject app = apps.getJSONObject(i);
					if (!app.getString("pkg").equalsIgnoreCase(
							context.getPackageName())) {
						entry = new AppEntry();
						entry.description = app.getString("desc");
						entry.name = app.getString("title");
						entry.pkg = app.getString("pkg");
						entry.urlImage = app.getString("iurl");
						entry.urlOpen = app.getString("ocurl");
						entry.urlBanner = app.getString("burl");
						appEntries.add(entry);
					}
				}
				ourAppEntry.appEntries = appEntries;
			} catch (JSONException e) {
			}
		}
		return ourAppEntry;
	}

	/**
	 * Decodes the file twice: first only its bounds, then at a power-of-two inSampleSize chosen so
	 * that neither side is halved below size_limit. For example, with size_limit 100 an 800x600
	 * image steps to 400x300 and 200x150, then stops because 150/2 is 75, so scale is 4. A missing
	 * or unreadable file gives null, which getBitmap takes as its cue to download.
	 */
	private Bitmap decodeFile(File f) {
		Bitmap b = null;
		try {
			int scale = 1;

			// Decode image size
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			FileInputStream stream1 = new FileInputStream(f);
			BitmapFactory.decodeStream(stream1, null, options);
			stream1.close();

			// Find the correct scale value. It should be the power of 2.

			int width_tmp = options.outWidth, height_tmp = options.outHeight;
			while (true) {
				if (width_tmp / 2 < size_limit || height_tmp / 2 < size_limit) {
					break;
				}
				width_tmp /= 2;
				height_tmp /= 2;
				scale *= 2;
			}

			// Decode with inSampleSize (another option)
			BitmapFactory.Options options_new = new BitmapFactory.Options();
			options_new.inSampleSize = scale;
			FileInputStream stream2 = new FileInputStream(f);
			b = BitmapFactory.decodeStream(stream2, null, options_new);
			stream2.close();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return b;
	}
	ProgressBar pbWaiting;
	ImageView imgBanner;
	TextView txtBannerName;
	private ListView lvOurApps;
	/**
	 * Each message advances currentBanner by one, wrapping to 0 after the last entry; since it
	 * starts at -1, the first message shows entry 0. The shown entry is kept in entry for onClick,
	 * and nothing happens while the list is absent or empty.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (ourAppEntry == null || ourAppEntry.appEntries == null
					|| ourAppEntry.appEntries.isEmpty()) {
				return;
			}
			if (currentBanner+1 >= ourAppEntry.appEntries.size()) {
				currentBanner = 0;
			} else {
				currentBanner++;
			}
			// show the selected app in the banner area
			entry = ourAppEntry.appEntries.get(currentBanner);
			txtBannerName.setText(entry.name);
			loadBitmap(entry, imgBanner, pbWaiting, true);
		}
	};
	/**
	 * Shuffles the shared list in place before handing it to the adapter, so rows and banners
	 * follow the same random order.
	 */
	final void displayList() {
		long seed = System.nanoTime();
		Collections.shuffle(ourAppEntry.appEntries, new Random(seed));
		lvOurApps.setAdapter(new OurAppAdapter(ourAppEntry.appEntries, getActivity()));
		displayNextBanner();
	}
	private void displayNextBanner() {
		mHandler.sendEmptyMessage(0);
	}
	
	/**
	 * The URL is both the file cache key and the download source. A file that decodes to null,
	 * including one that does not exist, triggers a download with a 3 s connect and a 30 s read
	 * timeout. A failed copy deletes the partial file before the second decode. Any throwable
	 * yields null, and an OutOfMemoryError also empties the memory cache.
	 */
	final Bitmap getBitmap(String url) {
		Bitmap bitmap = null;
		try {
			File file = cachefile.getFile(url);
			bitmap = decodeFile(file);
			if (bitmap == null) {
				URL url1 = new URL(url);
				HttpURLConnection conn1 = (HttpURLConnection) url1
						.openConnection();
				conn1.setConnectTimeout(3000);
				conn1.setReadTimeout(30000);
				conn1.setInstanceFollowRedirects(true);
				try {
					InputStream is = conn1.getInputStream();
					OutputStream os = new FileOutputStream(file);
					if (!CopyStream(is, os))
						file.delete();
					os.close();
					is.close();
				} finally {
					conn1.disconnect();
				}
				bitmap = decodeFile(file);
			}
		} catch (Throwable ex) {
			ex.printStackTrace();
			if (ex instanceof OutOfMemoryError)
				memoryCache.clear();
			return null;
		}
		return bitmap;
	}

	boolean isInternetConnected = false;
	/**
	 * Returns true only for an active, connected network; any exception counts as offline.
	 */
	private boolean isNetworkAvailable(Context ctx) {
		try {
			ConnectivityManager conn = (ConnectivityManager) ctx
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = conn.getActiveNetworkInfo();
			if (info != null && info.isConnected()) {
				return true;
			}
		} catch (Throwable e) {

		}
		return false;
	}
	/**
	 * When the API23 flag is false, every permission counts as granted. Otherwise a null context
	 * or an empty name also counts as not granted.
	 */
	public static boolean isPermissionGrant(Context context, String permission) {
		if (AnalyticApp.API23) {
			if (context == null || TextUtils.isEmpty(permission)) {
				return false;
			} else if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
				return false;
			} else {
				return true;
			}
		} else {
			return true;
		}
	}
	/**
	 * An empty stored string, the default, falls back to a network fetch. Stored data that fails
	 * to parse shows nothing and starts no fetch.
	 */
	private void loadLocal() {
		String content = getActivity().getPreferences(Context.MODE_PRIVATE).getString("OUR_APP_DATA_KEY", "");
		if (content == null || content.equals("")) {
			loadNew();
		} else {
			ourAppEntry = convertJsonToOurAppEntry(getActivity(), content);
			if (ourAppEntry != null && ourAppEntry.appEntries != null) {
				displayList();
			}
		}
	}
	
	private void loadNew() {
		GetOurAppsTask task = new GetOurAppsTask(this);
		task.setCallback(new AppTaskCallBack(this));
		task.executeParalel();
	}
	/**
	 * The expiry is an absolute time in milliseconds written by AppTaskCallBack, and its default
	 * of 0 makes the first run always fetch. When offline, the banner is hidden and nothing is
	 * loaded, not even cached data.
	 */
	private void loadViewListApp() {
		if (isInternetConnected) {
			mLayoutBanner.setVisibility(View.VISIBLE);
			long expTime = PrefUtils.getLong(getActivity(), "EXP_TIME_KEY", 0);
			if (expTime < Calendar.getInstance().getTimeInMillis()) {
				//load
				loadNew();
			} else {
				//load from local
				loadLocal();
			}
		} else {
			mLayoutBanner.setVisibility(View.GONE);
		}
	}
	public void requestGrantPermission(int requestCode, String... permissions) {
		if (AnalyticApp.API23) {
			requestPermissions(permissions, requestCode);
		}
	}
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// 100 is the request code used in onCreateView. Only after the grant is the file cache
		// created and loading started, since getBitmap reads from it.
		if (requestCode == 100) {
			if (isPermissionGrant(getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE")) {
				cachefile = new Cachefile(getActivity());
				loadViewListApp();
			}
		}
	}
	/**
	 * Sends a PUT with an empty form body. On HTTP 200 it returns the response lines joined
	 * without separators, on any other status it returns null, and IO failures propagate.
	 */
	String send(String url) throws IOException {
		StringBuilder output = new StringBuilder();
		URL urlObj = new URL(url);
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) urlObj.openConnection();
			conn.setDoOutput(true);
			conn.setUseCaches(false);

			conn.setRequestMethod("PUT");
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			conn.setRequestProperty("Content-Length", "0");

			int responseCode = conn.getResponseCode();
			if (responseCode == HttpURLConnection.HTTP_OK) {
				String line;
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(conn.getInputStream()));
				while ((line = reader.readLine()) != null) {
					output.append(line);
				}
				reader.close();
				conn.disconnect();
				return output.toString();
			}
		} catch (IOException e) {
			throw e;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return null;
	}
	/**
	 * Starts at -1 so the first banner message lands on index 0.
	 */
	int currentBanner = -1;
	AppEntry entry = null;
	OurAppEntry ourAppEntry;
	/**
	 * The smallest side, in pixels, below which decodeFile will not halve an image; the default
	 * 100 is replaced by a resource value when one exists.
	 */
	private int size_limit = 100;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Connectivity is sampled only here; loadViewListApp reads this flag rather than checking
		// again.
		isInternetConnected = isNetworkAvailable(getActivity());
		// Without the storage permission, cachefile stays null until onRequestPermissionsResult
		// creates it.
		if (isPermissionGrant(getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE")) {
			cachefile = new Cachefile(getActivity());
		} else {
			requestGrantPermission(100, "android.permission.WRITE_EXTERNAL_STORAGE");
		}
		View view = inflater.inflate(R.layout.lib_fragment_ourapps, container, false);
		mProgressEmpty = (ProgressBar) view.findViewById(R.id.text_empty_view);
		lvOurApps = (ListView) view.findViewById(R.id.lv_ourapps);
		lvOurApps.setEmptyView(mProgressEmpty);
		lvOurApps.setOnItemClickListener(this);
		
		mLayoutBanner = view.findViewById(R.id.layout_banner);
		imgBanner = (ImageView) view.findViewById(R.id.img_banner);
		txtBannerName = (TextView) view.findViewById(R.id.text_title);
		pbWaiting = (ProgressBar) view.findViewById(R.id.pb_waiting);
		imgBanner.setOnClickListener(this);
		txtBannerName.setOnClickListener(this);
		try {
			size_limit = getResources().getInteger(R.integer.size_limit);
		} catch (Resources.NotFoundException e) {
		}
		// Runs last because both loading paths use the list and banner views found above.
		loadViewListApp();
		return view;
	}
	/**
	 * An empty package opens urlOpen, an installed package is launched, and any other package
	 * opens its market page. A null entry, as before any banner is shown, does nothing.
	 */
	private void startEntryIntent(AppEntry entry) {
		if (entry != null) {
			if (TextUtils.isEmpty(entry.pkg)) {
				Intents.openUrl(getActivity(), entry.urlOpen);
			} else {
				if (isPackageExisted(entry.pkg)) {
					startActivity(getActivity().getPackageManager().getLaunchIntentForPackage(entry.pkg));
				} else {
					Intents.startMarketAppActivity(getActivity(), entry.pkg);
				}
			}
		}
	}
	@Override
	public void onClick(View v) {
		startEntryIntent(entry);
	}
	MemoryCache memoryCache = new MemoryCache();

	/**
	 * The first bitmap stored under a key is kept; later ones for the same key are ignored.
	 */
	public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
		if (key != null && bitmap != null) {
			if (getBitmapFromMemCache(key) == null) {
				memoryCache.put(key, bitmap);
			}
		}
	}

	/**
	 * Throwables are logged and ignored, for example when cachefile was never created.
	 */
	public void clearCache() {
		try {
			memoryCache.clear();
			cachefile.clear();
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	public Bitmap getBitmapFromMemCache(String key) {
		return memoryCache.get(key);
	}
	@Override
	public void onDestroy() {
		clearCache();
		super.onDestroy();
	}
	public boolean isPackageExisted(String packagename) {
		PackageManager pm = getActivity().getPackageManager();
		try {
			pm.getPackageInfo(packagename, PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
		return true;
	}

	static class AppEntry {
		String urlImage;
		String urlBanner;
		String name;
		String pkg;
		String urlOpen;
		String description;
		boolean isBannerLoaded;
		boolean isIconLoaded;
	}

	static class AppViewHolder {
		public ImageView img;
		public ProgressBar pb;
		public TextView txt;
		public TextView des;
	}

	class OurAppAdapter extends BaseAdapter {
		List<AppEntry> apps;
		Context context;
		LayoutInflater inflater;

		public OurAppAdapter(List<AppEntry> apps, Context ct) {
			super();
			inflater = LayoutInflater.from(ct);
			context = ct;
			this.apps = apps;
		}

		public int getCount() {
			if (apps != null) {
				return apps.size();
			}
			return 0;
		}

		public Object getItem(int i) {
			if (apps != null) {
				return apps.get(i);
			} else {
				return null;
			}
		}

		public long getItemId(int i) {
			return i;
		}

		/**
		 * Rows are recycled through the view holder kept in the tag. Each bind calls the string
		 * loadBitmap, which clears the image first, so a recycled row does not show the previous
		 * app's icon while its own loads.
		 */
		public View getView(int pos, View view, ViewGroup vg) {
			AppEntry app = apps.get(pos);

			AppViewHolder vh;
			if (view == null) {
				view = inflater.inflate(R.layout.list_item, vg, false);
				vh = new AppViewHolder();
				vh.img = (ImageView) view.findViewById(R.id.image_view);
				vh.pb = (ProgressBar) view.findViewById(R.id.pb_waiting);
				vh.txt = (TextView) view.findViewById(R.id.text_view);
				vh.des = (TextView) view.findViewById(R.id.text_description);
				view.setTag(vh);
			} else {
				vh = (AppViewHolder) view.getTag();
			}
			if (app != null) {
				vh.txt.setText(app.name);
				vh.des.setText(app.description);
				loadBitmap(app.urlImage, vh.img, vh.pb);
			}

			return view;
		}
	}
	/**
	 * The per-entry flag is set as soon as a load starts. Any later call for that entry then reads
	 * straight from the memory cache and hides the spinner without starting another task, even if
	 * the first load has not finished.
	 */
	public void loadBitmap(AppEntry entry, ImageView img, ProgressBar pb, boolean isFullpic) {
		if (isFullpic) {
			if (entry.isBannerLoaded) {
				img.setImageBitmap(getBitmapFromMemCache(entry.urlBanner));
				pb.setVisibility(View.GONE);
			} else {
				entry.isBannerLoaded = true;
				loadBitmap(entry.urlBanner, img, pb);
			}
		} else {
			if (entry.isIconLoaded) {
				img.setImageBitmap(getBitmapFromMemCache(entry.urlImage));
				pb.setVisibility(View.GONE);
			} else {
				entry.isIconLoaded = true;
				loadBitmap(entry.urlImage, img, pb);
			}
		}
	}
	/**
	 * A cache hit is shown at once. A miss clears the image and starts a BitmapWorkerTask that
	 * fills both the view and the cache.
	 */
	public void loadBitmap(String key, ImageView mImageView, ProgressBar pb) {
		final Bitmap bitmap = getBitmapFromMemCache(key);
		if (bitmap != null) {
			mImageView.setImageBitmap(bitmap);
			pb.setVisibility(View.GONE);
		} else {
			mImageView.setImageBitmap(null);// no cache
			BitmapWorkerTask task = new BitmapWorkerTask(this, mImageView, pb);
			task.executeParalel(key);
		}
	}
	class AppTaskCallBack implements IResult<String> {
		WeakReference<FragmentOurApps> reference;
		AppTaskCallBack(FragmentOurApps fragment) {
			this.reference = new WeakReference<FragmentOurApps>(fragment);
		}
		/**
		 * Only successful responses are stored and cause a refresh of the list and expiry. A
		 * failure just hides the progress spinner. A response that arrives after the fragment
		 * has left its activity is dropped.
		 */
		public void onResult(String result) {
			if (result != null && getActivity() != null) {
				getActivity().getPreferences(Context.MODE_PRIVATE)
						.edit()
						.putString("OUR_APP_DATA_KEY", result).commit();
				FragmentOurApps.this.ourAppEntry = convertJsonToOurAppEntry(reference.get().getActivity(), result);
				if (FragmentOurApps.this.ourAppEntry != null
						&& FragmentOurApps.this.ourAppEntry.appEntries != null) {
					displayList();
					int expTime = FragmentOurApps.this.ourAppEntry.expTime;
					// expTime is in seconds; the product is taken in long arithmetic so long
					// expirations do not overflow. For example, 3600 gives 3,600,000 ms.
					long durTime = expTime * 1000L;
					long curTime = Calendar.getInstance().getTimeInMillis();
					// The stored value is an absolute time that loadViewListApp compares with the
					// current time.
					PrefUtils.setLong(getActivity(), "EXP_TIME_KEY", durTime + curTime);
				} else {
					mProgressEmpty.setVisibility(View.GONE);
				}
			} else {
				mProgressEmpty.setVisibility(View.GONE);
			}
		}
	}
	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		try {
			startEntryIntent((AppEntry) lvOurApps.getAdapter().getItem(position));
		} catch (Throwable t) {
			
		}
	}
	
	static class OurAppEntry {
		String message;
		Integer code;
		int expTime;
		List<AppEntry> appEntries;
	}
}
