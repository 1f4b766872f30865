package com.mivorio.dev637672.app693999;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Photo viewer
 *
 * Contains a ViewPager that flicks between the fragments
 */
public class Gallery111536_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
	//region Private members
	private static MivorioActivity.AdHelper helper = new MivorioActivity.AdHelper();
	Gallery111536_Content.PhotoPagerAdapter adapter;
	PhotoViewPager pager;
	int currentIndex = -1;
	private boolean restoreIndexFromIntent = true;
	private boolean canSetWallpaper = !DeviceCheck.isWallpaperDisabled();
	private boolean canShare = true;
	private boolean captionsAvailable = true;
	private final BroadcastReceiver wallpaperReceiver = new Gallery111536_Content.WallpaperChangedReceiver();
	private boolean wallpaperSetPending = false;
	private boolean captionsVisible = captionsAvailable;		// captionsAvailable == captionsEnabled, so start out with captions if they're enabled
	private ThumbnailLoader thumbnailLoader = null;
	//endregion

	@Override
	protected final boolean hasAdsEnabled() {
		return helper.check(this, "none");
	}

	@Override
	protected final int getActivityTheme() {
		int theme = super.getActivityTheme();
		// Only the two Unpinned detail themes are swapped for their Pinned versions; any other
		// theme is returned unchanged.
		if (theme == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
			theme = R.style.DetailOverrides_PinnedWithBackgroundImage;
		} else if (theme == R.style.DetailOverrides_UnpinnedNoImage) {
			theme = R.style.DetailOverrides_PinnedNoImage;
		}
		return theme;
	}

	@Override
	public final String[] getActivityClasses() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final String getActivityTitle() {
		return getString(R.string.Gallery111536_activity_title);
	}

	@Override
	protected final void setContentLayout() {
		setContentView(R.layout.photo_main);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setupActivity();

		// restore caption state
		if (savedInstanceState != null) {
			// Falls back to true when the key is absent; onRestoreInstanceState reads the same
			// "CaptionState" key.
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		}
		else {
			captionsVisible = captionsAvailable;
		}


		thumbnailLoader = ThumbnailLoader.getInstance(this);

		//region Set up wallpaper receiver
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered here and unregistered in onDestroy; the two calls must stay paired, since
		// unregistering a receiver that is not registered throws.
		registerReceiver(wallpaperReceiver, intentFilter);
		//endregion

		adapter = new Gallery111536_Content.PhotoPagerAdapter(getSupportFragmentManager());

		// Kept as a field because the options and context menu handlers read the current page from
		// it.
		pager = findViewById(R.id.pager);		// make variable global, so we can change the picture from onOptionsItemSelected()
		// Converts the 16dp gap between pages to pixels for this screen; at density 2.0 that is
		// 32px.
		pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(this);				// we need to know when a page is selected, to capture the index

		// load the selected photo
		if (restoreIndexFromIntent) {
			// -1 means the intent carried no "index_position" extra, and then the pager keeps its
			// default page.
			int index = -1;
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				index = extras.getInt("index_position", -1);
			}
			if (index != -1) {
				pager.setCurrentItem(index, false);
			}
		}

		// finally, load the ad banner
		AdBannerLoader.load(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
			// stop listening to the wallpaper changed event
			unregisterReceiver(wallpaperReceiver);

	}

	@Override
	public final void refreshAds() {
		super.refreshAds();

		// load the ad into the banner
		AdBannerLoader.load(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
	}

	/**
	 * Returns null when sharing is off or the index has no photo; otherwise returns a chooser. The
	 * stream URI is the provider authority followed by the asset path from getPhotoPath.
	 */
	private Intent createShareIntent(int index) {
		Intent shareIntent = null;
		if (canShare) {
			shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/jpeg");
			String filePath = getPhotoPath(index);
			if (filePath != "") {
				shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev637672.app693999.provider.FileAssetProvider/" + filePath));
			} else {
				shareIntent = null;
			}
		}
		if (shareIntent != null) {
			shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
		}
		return shareIntent;
	}

	/**
	 * Get the path to a photo, based on its index
	 *
	 * @param index	Index of the photo (from the pager adapter or pager.getCurrentItem())
	 * @return	Path relative to assets folder, or empty string if invalid index
	 */
	private String getPhotoPath(int index) {
		// get the photo resources
		String[] photoFiles = getResources().getStringArray(R.array.Gallery111536_photo_files);

		// make sure index is in range
		String photoPath = "";
		// Out-of-range indexes give "": with 5 photos, indexes -1 and 5 both return an empty path.
		if (index >= 0 && index < photoFiles.length) {
			if (photoFiles[index] != "") {
				photoPath = "Gallery111536/gallery_693999_637672_111536/" + photoFiles[index];
			}
		}
		return photoPath;
	}

	private void updateFragmentCaption(int index, boolean visible, boolean alphaAnimation) {
		// instantiateItem returns the adapter's existing fragment for this position, or creates
		// one through getItem and records it in fragmentRefs.
		if (index >= 0 && index < adapter.getCount()) {    	// make sure we're within range - we don't want to add/destroy fragment or their captions!
			PhotoViewerFragment fragment = (PhotoViewerFragment) adapter.instantiateItem(pager, index);
			if (fragment != null) {
				fragment.setCaptionVisible(visible, alphaAnimation);
			}
		}
	}

	//region ViewPager.OnPageChangeListener
	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// the page is scrolling, show captions if set (this allows the captions to slide smoothly into place, rather than jumping into place)
		updateFragmentCaption(position, captionsVisible, false);		// center image
		// For the last page position + 1 equals getCount(), and updateFragmentCaption ignores it.
		updateFragmentCaption(position + 1, captionsVisible, false);	// image to the right
	}

	@Override
	public final void onPageSelected(int position) {
		// the page has become visible, show captions if set (in case they weren't visible while scrolling)
		updateFragmentCaption(position, captionsVisible, false);
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}
	//endregion

	//region Options menu
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

		if (menu != null) {
			if (!captionsAvailable) {
				menu.removeItem(R.id.captions);
			}

			if (!canSetWallpaper) {
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}

		// add the Share icon
		if (canShare) {
			// The share item is added here rather than in the menu resource, so it exists only
			// when canShare is true.
			MenuItem item = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
			if (item != null) {
				item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				item.setIcon(R.drawable.ic_share_black_24dp);
			}
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
			// The current page is updated through instantiateItem, with animation. Other pages are
			// reached only through their weak references, so no fragment is created; cleared or
			// collected references are skipped. Pages created later take captionsVisible from
			// getItem.
			case R.id.captions:
				// toggle captions visibility
				captionsVisible = !captionsVisible;

				// set caption visibility
				int currentIndex = pager.getCurrentItem();
				updateFragmentCaption(currentIndex, captionsVisible, true);

				// also show/hide captions in all other fragments
				for (int i = 0; i < adapter.getCount(); ++i) {
					// get the fragment without recreating it
					Fragment fragment = null;
					WeakReference<Fragment> fragmentRef = adapter.fragmentRefs.get(i);
					if (fragmentRef != null) {
						fragment = fragmentRef.get();
					}
					PhotoViewerFragment photoFragment = (PhotoViewerFragment) fragment;
					if ((i != currentIndex) && (photoFragment != null)) {
						photoFragment.setCaptionVisible(captionsVisible, false);			// set caption visibility
					}
				}
				return true;

			case R.id.set_as_wallpaper:
				requestStoragePermission();

				return true;

			case R.id.share:
				startActivity(createShareIntent(pager.getCurrentItem()));
				return true;

			default:
				return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Must stay 2, because the direct request below passes a literal 2 and
	 * onRequestPermissionsResult handles only case 2.
	 */
	private int permissionRequestCode;

	/**
	 * Sets the wallpaper at once if permission is already held; otherwise it is set only from
	 * onRequestPermissionsResult after a grant. Cancelling the rationale dialog does nothing.
	 */
	private void requestStoragePermission() {
		// specify action to be taken if permission granted
		permissionRequestCode = 2;

		// check whether the activity has permission to access the SD card
		int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

		// the result will be PackageManager.PERMISSION_GRANTED if permission has been granted
		if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(this,
					android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				// Show an explanation to the user *asynchronously*. After the user
				// sees the explanation, try again to request the permission.

				// setup message, the button text for the "OK" button and the actions for each button
				String message = getString(R.string.file_save_permission_request);
				DialogInterface.OnClickListener choiceListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == DialogInterface.BUTTON_POSITIVE) {
							ActivityCompat.requestPermissions(Gallery111536_Content.this,
									new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
									permissionRequestCode);
						}
					}
				};
				new AlertDialog.Builder(this)
						.setMessage(message)
						.setPositiveButton(android.R.string.ok, choiceListener)
						.setNegativeButton(android.R.string.cancel, choiceListener)
						.create().show();
			} else {
				// No explanation needed, we can request the permission.
				ActivityCompat.requestPermissions(this,
						new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
						2);
			}
		} else {
			// Permission has already been granted
			applyWallpaper(pager.getCurrentItem());
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[],
										   int[] grantResults) {
		switch (requestCode) {
			// Uses the page showing when the result arrives, which may differ from the page
			// showing when the request was made.
			case 2: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

					// permission was granted, set the wallpaper
					applyWallpaper(pager.getCurrentItem());
				}
				return;
			}
			default: {
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			}
		}
	}
	//endregion Options menu

	//region Context menu
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// Actions are told apart by group id, and every item id is 0. Groups 1 and 3 must match
		// onContextItemSelected; group 2 is never added here.
		menu.setHeaderTitle(R.string.photo_context_menu_title);
		if (canSetWallpaper) {
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		}
		if (canShare) {
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int currentIndex = pager.getCurrentItem();
		if (currentIndex != -1) {
			switch (item.getGroupId()) {
				case 1:
					if (canSetWallpaper) {
						requestStoragePermission();
					}
					return true;

				case 2:     // save photo - not handled

					return true;

				case 3:
					if (canShare) {
						Intent shareIntent = createShareIntent(currentIndex);
						if (shareIntent != null) {
							startActivity(shareIntent);
						}
					}
					return true;

				default:
					return super.onContextItemSelected(item);
			}
		}
		return super.onContextItemSelected(item);
	}
	//endregion

	//region Wallpaper
	private void applyWallpaper(int index) {
		if (!canSetWallpaper) {
			return;
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.useChooser()) {
			if (canSetWallpaper) {
				// Save the file to the pictures directory and ask the user to set the
				// wallpaper from another app.

				// get file path
				String photoPath = getPhotoPath(index);
				if (photoPath != "") {
					// export the file to the pictures directory (so we can find it)
					Uri fileUri = createWallpaperUri(index, canSetWallpaper);
					File photoFile = new File(fileUri.getPath());

					// add the file to the MediaStore database
					String photoFilePath = photoFile.getAbsolutePath();
					// Looks the file up by path first, so an existing MediaStore row is reused
					// instead of a second row being inserted.
					Cursor c = getContentResolver().query(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							new String[] { MediaStore.Images.Media._ID },
							MediaStore.Images.Media.DATA + "=? ",
							new String[] {photoFilePath}, null);
					Uri mediaStoreUri = null;
					if (c != null && c.moveToFirst()) {
						// file in media store
						int id = c.getInt(c.getColumnIndex(MediaStore.Images.Media._ID));
						mediaStoreUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
					} else if (photoFile.exists()) {
						// file exists, but not in media store
						// insert it, and get the uri
						ContentValues values = new ContentValues();
						values.put(MediaStore.Images.Media.DATA, photoFilePath);
						mediaStoreUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
					}
					// Closed whichever branch ran, including when nothing matched.
					if (c != null) {
						c.close();
					}
					if (mediaStoreUri != null) {
						// open the file using an intent
						Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
						intent.setDataAndType(mediaStoreUri, "image/*");
						intent.putExtra("mimeType", "image/*");
						// Lets the chosen app open the MediaStore URI.
						intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
						intent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);


						try {
							startActivity(intent);
						} catch (ActivityNotFoundException e) {
							if (WallpaperHelper.hasWallpaperPicker()) {
								WallpaperHelper.openWallpaperPicker(this);
								return;
							}
							try {
								// No suitable app to handle an intent with ACTION_ATTACH_DATA.
								// Fall back to setting directly
								if (getPhotoPath(index) != "") {
									try {
										// Set before setStream so that WallpaperChangedReceiver
										// shows its success toast for this change; an IOException
										// resets it and shows the failure toast instead.
										wallpaperSetPending = true;
										InputStream ims = getResources().getAssets().open(getPhotoPath(index));
										try {
											WallpaperManager.getInstance(this).setStream(ims);
										} finally {
											ims.close();
										}
									} catch (IOException e2) {
										wallpaperSetPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									}
								}
							} catch (NullPointerException e2) {
								// somehow, it's ended up as a null string
							}
						}
					} else {
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		} else {
			// Set the wallpaper directly.
			// If the wallpaper successfully sets, the toast will be shown in wallpaperReceiver.
			// If it fails, a toast will be shown here
			String photoPath = getPhotoPath(index);
			if (photoPath != "") {
				try {
					wallpaperSetPending = true;
					InputStream ims = getResources().getAssets().open(photoPath);
					try {
						WallpaperManager.getInstance(this).setStream(ims);
					} finally {
						ims.close();
					}
				} catch (IOException e) {
					wallpaperSetPending = false;
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
		}
	}
	//endregion

	//region Export photo

	/** Export a photo to the GTR wallpaper folder and create a URI for it
	 * @param wallpaper Set true to name the exported file "wallpaper"
	 */
	private Uri createWallpaperUri(int index, boolean wallpaper) {
		// get file path
		Uri srcUri;
		String photoPath = getPhotoPath(index);
		if (photoPath != "") {
			srcUri = Uri.parse(photoPath);
		} else {
			return null;
		}
		if (srcUri == null) {
			return null;
		}

		// determine file extension
		String fileName = srcUri.getLastPathSegment();
		// Asset file names must contain a dot: lastIndexOf returns -1 otherwise, and substring(-1)
		// throws. "beach.png" gives ".png".
		String extension = fileName.substring(fileName.lastIndexOf("."));

		// get filename to use when exporting
		if (wallpaper) {
			// if we're saving the wallpaper, name it "wallpaper" and keep the original extension
			if (fileName != null && !"".equals(fileName)) {
				extension = fileName.substring(fileName.lastIndexOf("."));
				fileName = "wallpaper";
			} else {
				fileName = "wallpaper";
				extension = ".jpg";
			}
		} else if (fileName == null || "".equals(fileName)) {
			fileName = "image";
			extension = ".jpg";
		}

		// directory to export the file to
		File exportDirectory;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			exportDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),  File.separator + "GTR wallpaper");
		} else {
			exportDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "GTR wallpaper");
		}
		if (!exportDirectory.exists()) {
			exportDirectory.mkdirs();
		}

		String exportFilePath = exportDirectory.getAbsolutePath();

		// check if the file exists, and if so, generate a new filename
		if (exportFilePath != null) {
			exportFilePath = uniqueFilePath(exportFilePath, fileName, extension);
		}
		Uri exportUri = null;
		File exportFile = null;
		if (exportFilePath != null) {
			exportUri = Uri.parse(exportFilePath);
			if (exportUri != null) {
				exportFile = new File(exportUri.getPath());
			}
		}

		if (exportFile != null) {
			try {
				// copy asset to this file
				AssetFileDescriptor src = getResources().getAssets().openFd(photoPath);
				copyAssetToFile(src, exportFile);
				// Asks the media scanner to index the new file so gallery apps can see it.
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, exportUri));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return exportUri;
	}

	/**
	 * Build a file URI in basePath that doesn't clash with an existing file, numbering the name if needed
	 */
	private static String uniqueFilePath( String basePath, String fileName, String fileExtension ) {
		int number = 0;
		String name = fileName + fileExtension;
		File fileSrc = new File( basePath, name );

		while ( fileSrc.exists() ) {
			number++;
			name = fileName + number + fileExtension;
			fileSrc = new File( basePath, name );
		}

		return "file://" + basePath + File.separator + name;
	}

	/** Copy an asset to a file
	 * @throws IOException if anything went wrong with the file (e.g. no SD card)
	 */
	private static void copyAssetToFile(AssetFileDescriptor src, File dst) throws IOException {
		// Copies in 8 KB chunks and rethrows any I/O failure after printing it; the input stream
		// is closed before the output stream.
		InputStream in = null;
		OutputStream out = null;
		try {
			byte[] buff = new byte[8192]; // 8K buffer
			int len;
			in = new BufferedInputStream(src.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(dst));

			while ((len = in.read(buff)) != -1)
				out.write(buff, 0, len);
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			// make sure the streams are closed!
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
					throw e;
				}
			}
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
					throw e;
				}
			}
		}
	}

	//endregion

	//region Activity life cycle
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);

		// don't save if it's null
		if (savedInstanceState != null) {
			// Same key as the one read in onCreate and onRestoreInstanceState.
			savedInstanceState.putBoolean("CaptionState", captionsVisible);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// don't attempt to restore caption state if savedInstanceState is null
		if (savedInstanceState != null) {
			// Set before super so that fragments restored during super see the restored value.
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		}

		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

	}
	//endregion Activity life cycle

	@Override
	protected final boolean isContentActivity() {
		return true;
	}

	@Override
	protected final String getContentType() {
		return "Photo";
	}

	/**
	 * Shows a toast only for wallpaper changes this activity started; changes made elsewhere leave
	 * the flag false and show nothing.
	 */
	private final class WallpaperChangedReceiver extends BroadcastReceiver {
		private WallpaperChangedReceiver() {
		}

		@Override
		public final void onReceive(Context context, Intent intent) {
			// the wallpaper was set successfully - show a toast
			if (wallpaperSetPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperSetPending = false;
			}
		}
	}

	//region PhotoPagerAdapter
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
		// weak references to the fragments, indexed by their position in the adapter
		Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

		/**
		 * fragmentRefs holds weak references only, so it never keeps a destroyed fragment alive;
		 * entries are cleared, not removed.
		 */
		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * Get the number of photos in the gallery
		 */
		@Override
		public final int getCount() {
			// The files array sets the page count. The titles and captions arrays must be at least
			// as long, because getItem indexes all three by position.
			return getResources().getStringArray(R.array.Gallery111536_photo_files).length;
		}

		/**
		 * Create the fragment for a page in the gallery
		 */
		@Override
		public final Fragment getItem(int position) {
			PhotoViewerFragment result = null;
			Resources resources = getResources();

			if (resources != null) {
				String[] photoFiles = resources.getStringArray(R.array.Gallery111536_photo_files);
				String[] photoTitles = resources.getStringArray(R.array.Gallery111536_photo_titles);
				String[] photoCaptions = resources.getStringArray(R.array.Gallery111536_photo_captions);

				if (photoFiles != null && photoTitles != null && photoCaptions != null) {
					String photoPath = "Gallery111536/gallery_693999_637672_111536/" + photoFiles[position];
					// A new page takes the caption state current when it is created.
					result = PhotoViewerFragment.newInstance(photoPath, photoTitles[position], photoCaptions[position], captionsVisible, thumbnailLoader);
				}
			}

			// return the fragment
			return result;
		}

		/**
		 * Destroy the fragment related to a page in the gallery
		 */
		@Override
		public final void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);

			// remove old reference to destroyed fragment
			WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);
			if (fragmentRef != null) {
				fragmentRef.clear();
			}
		}

		/**
		 * Save the fragment in a reference when it's created
		 */
		@Override
		public final Object instantiateItem(ViewGroup container, int position) {
			Object object = super.instantiateItem(container, position);
			if (object != null) {
				// save a reference to the new fragment, indexed by its position in the adapter
				// remove old reference a recreated fragment
				PhotoViewerFragment fragment = (PhotoViewerFragment) object;
				// A recreated fragment replaces the old reference at this position.
				WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);
				if (fragmentRef != null) {
					fragmentRef.clear();
				}
				fragmentRefs.put(position, new WeakReference<>(fragment));
			}
			return object;
		}
	}
	//endregion
}
