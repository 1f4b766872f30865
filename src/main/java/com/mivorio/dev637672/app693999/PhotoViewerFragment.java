/*
 * Builds one viewer page from its arguments Bundle. newInstance stores the asset path, title,
 * caption and caption state, and onCreateView reads them back to fill the page and load the photo
 * with Glide. setCaptionVisible updates the caption both on screen and in the arguments, so the
 * state survives when the page's view is destroyed and rebuilt.
 */
package com.mivorio.dev637672.app693999;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * One page of the photo viewer: the photo, with its title and caption over it.
 */
public class PhotoViewerFragment extends Fragment {

    private static final String ARG_PATH = "photo_path";
    private static final String ARG_TITLE = "photo_title";
    private static final String ARG_CAPTION = "photo_caption";
    private static final String ARG_CAPTION_VISIBLE = "caption_visible";

    /**
     * Set only while the page has a view, from onCreateView to onDestroyView, and null at other
     * times.
     */
    private View captionLayout;

    /**
     * @param photoPath asset path of the photo; Glide loads it, so thumbnailLoader is not needed
     */
    public static PhotoViewerFragment newInstance(String photoPath, String title, String caption,
                                                  boolean captionsVisible, ThumbnailLoader thumbnailLoader) {
        Bundle args = new Bundle();
        args.putString(ARG_PATH, photoPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTION_VISIBLE, captionsVisible);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
        ImageView photo = view.findViewById(R.id.photo);
        ((TextView) view.findViewById(R.id.photo_title)).setText(args.getString(ARG_TITLE));
        ((TextView) view.findViewById(R.id.photo_caption)).setText(args.getString(ARG_CAPTION));
        captionLayout = view.findViewById(R.id.caption_layout);
        // The caption's starting state comes from the arguments, which setCaptionVisible keeps
        // current.
        captionLayout.setVisibility(args.getBoolean(ARG_CAPTION_VISIBLE) ? View.VISIBLE : View.GONE);
        // A long-press on the photo opens the viewer's context menu.
        getActivity().registerForContextMenu(photo);
        // Glide is given a file URI under the android_asset prefix, so photoPath must be relative
        // to the assets folder.
        Glide.with(this).load(Uri.parse("file:///android_asset/" + args.getString(ARG_PATH))).into(photo);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the reference lets the old view be freed while the fragment stays in the pager;
        // after this, setCaptionVisible changes only the arguments.
        captionLayout = null;
    }

    public void setCaptionVisible(boolean visible, boolean animate) {
        Bundle args = getArguments();
        // Compared before the arguments are overwritten, so a call that repeats the current state
        // does not animate.
        boolean changed = visible != args.getBoolean(ARG_CAPTION_VISIBLE);
        // Kept in the arguments, which are saved with the page and handed back when it is
        // recreated; a page made anew by the adapter gets the viewer's current state instead.
        args.putBoolean(ARG_CAPTION_VISIBLE, visible);
        if (captionLayout == null) {
            return;
        }
        captionLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (animate && changed) {
            // Showing fades in from transparent and hiding fades out from opaque, over the
            // system's short animation time.
            AlphaAnimation fade = new AlphaAnimation(visible ? 0f : 1f, visible ? 1f : 0f);
            fade.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
            captionLayout.startAnimation(fade);
        }
    }
}
