/*
 * Shows a grid of photo thumbnails taken from the app's assets and lets the user open a photo,
 * share it, or set it as the wallpaper. onCreate sizes square grid cells from the display and
 * attaches ThumbnailAdapter, whose holders send taps to onPhotoClick and build a context menu in
 * which the group id picks the action and the item id carries the adapter position.
 * onContextItemSelected dispatches on that group: sharing builds a content URI for the asset,
 * while wallpaper first makes sure external-storage write permission is held and keeps the
 * position in pendingPhotoIndex so onRequestPermissionsResult can resume. setAsWallpaper copies
 * the asset into a public pictures folder through prepareWallpaperUri, finds or inserts it in
 * MediaStore and offers a "set as" chooser, falling back to a picker or to WallpaperManager. A
 * receiver for wallpaper changes shows a success toast only while wallpaperPending is set.
 */
package com.mivorio.dev637672.app693999;

import android.Manifest;
import android.app.Activity;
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery111536 extends MivorioActivity implements PhotoClickListener {

    /**
     * Request code for the storage permission; onRequestPermissionsResult matches on it, and the
     * wallpaper menu case also copies it into pendingPermissionRequestCode.
     */
    private static final int PERMISSIONS_REQUEST_SDCARD_SETWALLPAPER = 2;

    /**
     * A value of -1 means the menu id has not been looked up yet; onCreate fills it from
     * OptionsMenuHandler only in that case.
     */
    int menuId = -1;

    private int lastIndex = -1;

    /**
     * Set to true just before WallpaperManager.setStream and cleared on IOException or once the
     * receiver reacts, so wallpaper changes not started here produce no success toast.
     */
    private boolean wallpaperPending = false;

    /**
     * Static so that the static nested ThumbnailHolder can read it when it decides whether to
     * offer a context menu and a share item.
     */
    private static boolean canShare = true;

    /**
     * Evaluated once when the class loads; when false, the wallpaper menu item is never added and
     * setAsWallpaper does nothing.
     */
    private static boolean canSetWallpaper = !DeviceCheck.isWallpaperDisabled();

    /**
     * Registered in onCreate and unregistered in onDestroy, so its lifetime matches one activity
     * instance.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();

    /**
     * Side length in pixels of each square thumbnail, computed in onCreate and passed to the
     * adapter.
     */
    private int columnWidth = 0;

    private int columnCount = 0;

    /**
     * 0 selects a vertical list, 1 a grid with spacing decoration; any other value falls back to
     * the list.
     */
    private int layoutMode = 1;

    protected RecyclerView recyclerView;

    protected RecyclerView.LayoutManager layoutManager;

    ThumbnailAdapter adapter;

    @Override
    protected final boolean isRootActivity() {
        return false;
    }

    @Override
    protected final boolean hasAdsEnabled() {
        // Delegates to the shared static adHelper with the fixed key "none".
        return adHelper.check(this, "none");
    }

    private static MivorioActivity.AdHelper adHelper = new MivorioActivity.AdHelper();

    @Override
    public final String[] getActivityClasses()  {

        return getResources().getStringArray(R.array.activity_000_classes);

    }

    @Override
    protected final String getActivityType() {
        return "Photo Index";
    }

    @Override
    protected final String getActivityTitle() {
       return getString(R.string.Gallery111536_activity_title);
    }



    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_index_main);
    }



    /**
     * Reacts to the system wallpaper-changed broadcast registered in onCreate.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                // Cleared so a later wallpaper change made by another app does not repeat the
                // toast.
                wallpaperPending = false;
            }
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered before any wallpaper action can run, so the change broadcast caused by
        // setStream is not missed.
        this.registerReceiver(wallpaperReceiver, wallpaperFilter);

        if (menuId == -1) {
            menuId = OptionsMenuHandler.getMenuId(this);
        }

        setupActivity();

        recyclerView = findViewById(R.id.recycler);
        if ( recyclerView != null ) {
            WindowManager wm = (WindowManager) getSystemService(Activity.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();

            // Aims for three cells across the shorter side. Example 1000x1920: min(333, 640) =
            // 333, 1000/333 = 3, and 3 < 3.003 raises it to 4 columns of 250 px; on 1080x1920 it
            // stays 3 columns of 360 px.
            final int desiredColumnWidth = 3;
            columnWidth =  ( Math.min( display.getWidth() / desiredColumnWidth, display.getHeight() / desiredColumnWidth ));
            columnCount = (display.getWidth() / columnWidth);
            // Rounds the column count up when the division left a remainder, so no partial column
            // width is left unused at the right edge.
            if ( columnCount < (double)display.getWidth()/columnWidth )
            {
                columnCount++;
            }
            // Recomputed from the final count so that the columns together span the display width,
            // apart from integer truncation.
            columnWidth = display.getWidth() / columnCount;

            // Item changes never resize the RecyclerView itself, so it can skip a full relayout.
            recyclerView.setHasFixedSize(true);
            switch(layoutMode)
            {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;

                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);
            // The activity acts as the PhotoClickListener, so grid taps come back to onPhotoClick.
            adapter = new ThumbnailAdapter(this, columnWidth, this);
            if ( layoutMode == 1 )
            {
                // The 4f spacing decoration is only added in grid mode.
                recyclerView.addItemDecoration(new SpacingItemDecoration( this, 4f ));
            }
            recyclerView.setAdapter(adapter);
        }

        LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        AdBannerLoader.load(this, contentAdLayout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        unregisterReceiver(wallpaperReceiver);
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

    /**
     * Reloads the banner into the same content layout that onCreate filled.
     */
    @Override
    public final void refreshAds() {
        super.refreshAds();

        LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        AdBannerLoader.load(this, contentAdLayout);
    }

    @Override
    public boolean onContextItemSelected( MenuItem item )
    {
        // The item id holds the adapter position stored by ThumbnailHolder.onCreateContextMenu;
        // NO_POSITION means the holder had no valid position when the menu was built, so the item
        // goes to the superclass.
        int position = item.getItemId();
        if ( position == RecyclerView.NO_POSITION )
        {
            return super.onContextItemSelected(item);
        }

        // Group ids match those added in onCreateContextMenu: 1 is wallpaper and 3 is share.
        switch (item.getGroupId()) {

            case 1:
                if ( canSetWallpaper )
                {
                    // Both values are stored in fields because the permission result arrives later
                    // in onRequestPermissionsResult. The rationale dialog also reuses
                    // pendingPermissionRequestCode as its request code, so it must equal
                    // PERMISSIONS_REQUEST_SDCARD_SETWALLPAPER to reach the right case there.
                    pendingPermissionRequestCode = PERMISSIONS_REQUEST_SDCARD_SETWALLPAPER;
                    // Kept in a field because the permission result or the dialog callback may
                    // arrive after this method has returned.
                    pendingPhotoIndex = position;
                    // When the permission is already granted, the wallpaper is set at once without
                    // a callback round trip.
                    if (! (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                        // should we show an explanation?
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            // Show an expanation to the user *asynchronously* -- don't block
                            // this thread waiting for the user's response! After the user
                            // sees the explanation, try again to request the permission.
                            String message = getString(R.string.file_save_permission_request);
                            // Only the positive button requests the permission; the cancel button
                            // falls through the switch, the dialog closes and nothing happens.
                            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                    switch (which){
                                        case DialogInterface.BUTTON_POSITIVE:
                                            ActivityCompat.requestPermissions(Gallery111536.this,
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    pendingPermissionRequestCode);
                                            break;
                                    }
                                }
                            };
                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setMessage(message).setPositiveButton(android.R.string.ok, dialogClickListener).setNegativeButton(android.R.string.cancel, dialogClickListener).create().show();
                        } else {
                            // No explanation needed, we can request the permission.
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    PERMISSIONS_REQUEST_SDCARD_SETWALLPAPER);
                            // PERMISSIONS_REQUEST_SDCARD_SETWALLPAPER is an
                            // app-defined int constant. The callback method gets the
                            // result of the request.
                        }
                    } else {
                        setAsWallpaper(pendingPhotoIndex);
                    }
                }
                return true;
            // No menu item in group 2 is added by ThumbnailHolder; the selection is consumed
            // without action.
            case 2:

                return true;
            case 3:
                if ( canShare ) {
                    Intent shareIntent = null;
                    if (canShare) {
                        shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");
                        String filePath = getPhotoPath(position);
                        // An empty path from getPhotoPath means the entry has no photo, and then
                        // no share intent is started.
                        if (filePath != "") {
                            // The asset-relative path from getPhotoPath is appended to the
                            // FileAssetProvider authority, so the receiving app reads the photo
                            // from that provider.
                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev637672.app693999.provider.FileAssetProvider/" + filePath));
                            // Wrapping the intent in a chooser makes the user pick the target app
                            // each time.
                            shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                        } else {
                            shareIntent = null;
                        }
                    }

                    if (shareIntent != null) {
                        startActivity(shareIntent);
                    }
                }
                return true;

            default:
                return super.onContextItemSelected(item);
        }

    }

    /**
     * Position waiting for the permission result; onRequestPermissionsResult reads it when access
     * is granted.
     */
    private int pendingPhotoIndex = 0;
    int pendingPermissionRequestCode = 0;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults ) {
        switch (requestCode) {
            case PERMISSIONS_REQUEST_SDCARD_SETWALLPAPER: {
                // If request is cancelled, the result arrays are empty.
                boolean isGranted = ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED));
                // A denied or cancelled request ends here silently, and the pending index is
                // simply left in place.
                if ( isGranted ) {
                    setAsWallpaper( pendingPhotoIndex );
                }
            } break;
            default:
                // Request codes not handled here are passed to the superclass.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


    /**
     * Static nested adapter that reads the photo names once from a string-array resource, makes
     * one item per entry and binds each cell's image through ThumbnailLoader.
     */
    public static final class ThumbnailAdapter extends RecyclerView.Adapter {

        private final LayoutInflater inflater;

        private ThumbnailLoader thumbnailLoader = null;

        /**
         * Thumbnail names come from this array, while getPhotoPath reads a separate array for the
         * full-size photos at the same positions.
         */
        int itemsResId = R.array.Gallery111536_photo_index_files;

        Resources resources;
        String[] photoPaths;

        private int thumbnailSize;

        private PhotoClickListener listener;

        /**
         * Holds one grid cell; it forwards taps to the listener and builds the context menu for
         * long presses.
         */
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;
            private PhotoClickListener listener = null;

            public ThumbnailHolder( View view, int size, PhotoClickListener listener ) {
                super(view);
                this.listener = listener;
                view.setOnClickListener(this);
                // The context menu listener is attached only when at least one action exists, so a
                // long press never opens a menu holding just a header.
                if ( canSetWallpaper || canShare ) {
                    view.setOnCreateContextMenuListener(this);
                }
                thumbnail = view.findViewById(R.id.thumbnail);
                if ( thumbnail != null ) {
                    // Forces the image into a square of the computed column width.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
                }
            }

            @Override
            public final void onClick(View view) {
                if ( listener != null)
                {
                    // getAdapterPosition can be NO_POSITION while the data is changing; the value
                    // is passed on unchecked.
                    int index = getAdapterPosition();
                    listener.onPhotoClick(index);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                int index = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if ( canSetWallpaper ) {
                    // Arguments are group, item id and order: the group chooses the action and the
                    // item id carries the position that onContextItemSelected reads back.
                    menu.add(1, index, 0, R.string.photo_context_menu_wallpaper);
                }
                if ( canShare ) {
                    menu.add(3, index, 0, R.string.photo_context_menu_share);
                }
            }

        }

        public ThumbnailAdapter(Context context, int thumbSize, PhotoClickListener listener) {
            inflater = LayoutInflater.from(context);
            thumbnailLoader = ThumbnailLoader.getInstance(context);
            resources = context.getResources();
            // The array is read once here, so changing it needs a new adapter.
            photoPaths = resources.getStringArray(itemsResId);
            thumbnailSize = thumbSize;
            this.listener = listener;
        }

        @Override
        public final int getItemCount() {
            // One item per array entry; an empty array shows an empty grid.
            return photoPaths.length;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater li = LayoutInflater.from(parent.getContext());
            View view = li.inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailHolder(view, thumbnailSize, listener);
        }

        @Override
        public final void onBindViewHolder( RecyclerView.ViewHolder holder, int position) {

            ThumbnailHolder thumbnailHolder = (ThumbnailHolder)holder;
            // Cells whose layout has no thumbnail view are left unbound.
            if (thumbnailHolder == null || thumbnailHolder.thumbnail == null) {

                return;
            }

            // Builds the asset path from the fixed gallery folder and the entry name.
            String imageUrl = "Gallery111536/gallery_693999_637672_111536" + "/" + photoPaths[position];
            ThumbnailLoadTask task = new ThumbnailLoadTask(thumbnailHolder.thumbnail, imageUrl);
            // The tag records the URL this view currently expects; it stays set while no drawable
            // is available and is cleared below once a drawable is returned immediately.
            thumbnailHolder.thumbnail.setTag(imageUrl);
            BitmapDrawable bd = thumbnailLoader.loadThumbnail(imageUrl, task);
            // A null result leaves the current image in place; the task passed to the loader
            // carries both the view and the URL.
            if (bd != null) {
                thumbnailHolder.thumbnail.setImageDrawable(bd);
                thumbnailHolder.thumbnail.setTag(null);
            }
        }

    }

    @Override
    public final void onPhotoClick(int index) {
        try {
            // The target class is looked up by name; if it cannot be found, the exception is
            // swallowed and the tap does nothing.
            Class newClass = Class.forName("com.mivorio.dev637672.app693999.Gallery111536_Content");
            {
                Intent intent = new Intent(this, newClass);
                // CLEAR_TOP closes any activities above an existing instance of the detail screen
                // instead of stacking another copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra( "index_position", index );
                IntentLauncher.start(this, intent);
            }
        } catch(ClassNotFoundException cne) {

        }

    }

    /**
     * Rereads the photo_files array on each call and returns the asset path, or an empty string
     * for an empty entry; an index outside the array throws ArrayIndexOutOfBoundsException.
     */
    private String getPhotoPath(int index) {
        String photoPaths[] = getResources().getStringArray(R.array.Gallery111536_photo_files);
        if (photoPaths[index] != "") {

                return "Gallery111536/gallery_693999_637672_111536" + "/" + photoPaths[index];

        }
        return "";
    }

    /**
     * Sets the photo at the given position as wallpaper, preferring a system "set as" chooser on a
     * public copy and falling back to a picker or a direct stream.
     */
    private void setAsWallpaper(int index) {

        String photoUrl;
        if (canSetWallpaper) {
            // From GINGERBREAD on, or when WallpaperHelper asks for the chooser, the
            // copy-and-chooser path runs; otherwise the asset is streamed to WallpaperManager
            // directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.useChooser()) {
                if (canSetWallpaper) {
                    photoUrl = getPhotoPath(index);
                    if (photoUrl != "") {
                        // Copies the asset into the public pictures folder and returns a file URI
                        // for the copy.
                        Uri wallpaperUri = prepareWallpaperUri(index, canSetWallpaper);
                        File file = new File(wallpaperUri.getPath());
                        String filePath = file.getAbsolutePath();
                        Uri mediaUri = null;
                        // Looks for an existing MediaStore row whose DATA column equals the copy's
                        // path, so its id can be reused instead of inserting a second row.
                        final Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{BaseColumns._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{filePath}, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            final int id = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
                            mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else if (file.exists()) {
                            ContentValues galContentValues = new ContentValues();
                            galContentValues.put(MediaStore.Images.Media.DATA, filePath);
                            mediaUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, galContentValues);
                        }
                        // Closed in every outcome after the lookup, whether or not a row was
                        // found.
                        if (cursor != null) {
                            cursor.close();
                        }
                        if (mediaUri != null) {
                            // ATTACH_DATA with an image type makes the system offer apps that can
                            // use the image, such as a wallpaper setter.
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(mediaUri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            // The grant flags let the chosen app open the MediaStore URI.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                            // NEW_TASK lets the chooser start even though the wallpaper path can
                            // be reached from the permission callback.
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {

                                startActivity(chooser);
                                return;
                            } catch (ActivityNotFoundException ex) {
                                {
                                    // Fallback order when no app handles the chooser: first the
                                    // wallpaper picker, then setting the asset directly.
                                    if (WallpaperHelper.hasWallpaperPicker()) {
                                        WallpaperHelper.openWallpaperPicker(this);
                                        return;
                                    }
                                    try {

                                        if (photoUrl != "") {
                                            try {
                                                // Set before setStream, because the
                                                // wallpaper-changed broadcast can arrive only after
                                                // the change and must find the flag true.
                                                wallpaperPending = true;
                                                InputStream in = getResources().getAssets().open(photoUrl);
                                                WallpaperManager wm = WallpaperManager.getInstance(this);
                                                try {
                                                    wm.setStream(in);
                                                } finally {
                                                    // The asset stream is closed in finally, whether or
                                                    // not setStream throws.
                                                    in.close();
                                                }
                                                return;
                                            } catch (IOException e) {

                                                wallpaperPending = false;
                                                Toast.makeText(Gallery111536.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();

                                            }
                                        }
                                    } catch (NullPointerException pe) {

                                    }

                                }
                            }
                        } else {
                            // No MediaStore entry could be found or created for the copy, so the
                            // failure is reported.
                            Toast.makeText(Gallery111536.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        }
                    }
                }
                return;
            } else {
                // Older devices skip the copy and the chooser and stream the asset straight into
                // WallpaperManager.
                try {
                    photoUrl = getPhotoPath(index);
                    if (photoUrl != "") {
                        wallpaperPending = true;
                        InputStream in = getResources().getAssets().open(photoUrl);
                        WallpaperManager wm = WallpaperManager.getInstance(this);
                        try {
                            wm.setStream(in);
                        } finally {
                            in.close();
                        }
                        return;
                    }
                } catch (IOException e) {

                    wallpaperPending = false;
                    Toast.makeText(Gallery111536.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();

                }
                return;
            }
        }
    }

    /**
     * Copies the photo's asset to a file with a unique name in a public pictures subfolder, asks
     * the media scanner to index it and returns its file URI, or null when the position has no
     * photo.
     */
    private Uri prepareWallpaperUri(int index, boolean setAsWallpaper) {
        Uri imageUri = null;
        String photoUrl;
        File file;

        photoUrl = getPhotoPath(index);
        if (photoUrl != "") {
            imageUri = Uri.parse(photoUrl);
            if (imageUri != null) {
                String fileName = imageUri.getLastPathSegment();
                // The suffix starts at the last dot, so "sunset.jpg" gives ".jpg".
                String suffix = fileName.substring(fileName.lastIndexOf("."));

                if (setAsWallpaper) {
                    //wallpaper
                    if (fileName != null && !"".equals(fileName)) {
                        suffix = fileName.substring(fileName.lastIndexOf("."));
                        // In wallpaper mode the copy is always named "wallpaper" with the original
                        // suffix, so "sunset.jpg" becomes "wallpaper.jpg" before the uniqueness
                        // check.
                        fileName = "wallpaper";
                    } else {
                        fileName = "wallpaper";
                        suffix = ".jpg";
                    }
                } else if (fileName == null || "".equals(fileName)) {
                    //image
                    fileName = "image";
                    suffix = ".jpg";
                }

                File dir = null;
                // From FROYO on, the public pictures directory comes from the platform API; older
                // builds put together the same place under external storage by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "GTR wallpaper");
                } else
                    dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "GTR wallpaper");

                if (!dir.exists()) {
                    // The folder is created on first use, including any missing parents.
                    dir.mkdirs();
                }
                String path = dir.getAbsolutePath();
                if (path != null)
                    path = uniqueFileUri(path, fileName, suffix);
                if (path != null) {
                    // Parsed back so that getPath yields a plain filesystem path for the File.
                    imageUri = Uri.parse(path);
                    if (imageUri != null) file = new File(imageUri.getPath());
                    else file = null;
                } else {
                    imageUri = null;
                    file = null;
                }
                if (file != null) {
                    try {
                        // AssetManager.openFd works only for assets stored uncompressed in the
                        // APK; otherwise it throws. The IOException is then logged and no file is
                        // written, but the URI is still returned. setAsWallpaper falls back to
                        // file.exists() for that case and then shows the failure toast.
                        AssetFileDescriptor afd = getResources().getAssets().openFd(photoUrl);
                        copyAssetToFile(afd, file);
                        // Asks the media scanner to index the new file so galleries and MediaStore
                        // can see it.
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri);
                        sendBroadcast(mediaScanIntent);
                    } catch (IOException ex) {

                        ex.printStackTrace();
                    }

                }
                return imageUri;
            }
        }
        return null;
    }

    private static String uniqueFileUri(String dirPath, String initialFileName, String suffix) {
        int count = 0;
        String fileName = initialFileName + suffix;
        File file = new File(dirPath, fileName);
        while (file.exists()) {
            count++;
            fileName = initialFileName + count + suffix;
            file = new File(dirPath, fileName);
        }
        return "file://" + dirPath + File.separator + fileName;
    }

    /**
     * Copies an asset's bytes into the destination file; IOExceptions are printed and rethrown, so
     * the caller skips the media scan.
     */
    private static void copyAssetToFile(AssetFileDescriptor afd, File dst) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dst));

            // An 8 KB buffer; only len bytes are written because the last read is usually partial,
            // and read returns -1 at the end of the stream.
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } catch (IOException ex) {

            ex.printStackTrace();
            throw ex;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    // Closing the buffered output also flushes its last buffered bytes; without it
                    // the end of the file could be missing.
                    out.close();
                }
            } catch (IOException ex) {

                ex.printStackTrace();
                throw ex;
            }
        }
    }
}
