/*
 * A pager page that takes its photo path, title, caption and caption visibility from its arguments
 * bundle and builds its view from them. The photo comes from ImageCache. A cached image is set at
 * once; otherwise the view is tagged with the path, and ImageLoadCallback sets the image later
 * only if the tag still matches. setCaptionVisible writes the new visibility into the arguments
 * before touching the view, so a page whose view is rebuilt shows the caption state last asked
 * for.
 */
package com.mivorio.dev805780.app992526;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo pager: the photo, with its title and caption over it.
 */
public class PhotoViewerFragment extends Fragment {

    private static final String PATH = "path";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTIONS_VISIBLE = "captionsVisible";

    /**
     * Not stored in the arguments, so it is null in a fragment the system recreates; onCreateView
     * then falls back to the singleton.
     */
    private ImageCache imageCache;
    private View captionPanel;

    public static PhotoViewerFragment newInstance(String path, String title, String caption, boolean captionsVisible, ImageCache imageCache) {
        final PhotoViewerFragment fragment = new PhotoViewerFragment();
        final Bundle args = new Bundle();
        args.putString(PATH, path);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(CAPTIONS_VISIBLE, captionsVisible);
        fragment.setArguments(args);
        // The cache is handed over directly, since the Bundle carries only the four values above.
        fragment.imageCache = imageCache;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Bundle args = getArguments();
        final View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(TITLE));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString(CAPTION));
        captionPanel = view.findViewById(R.id.captionPanel);
        // Hidden captions use GONE, which takes the panel out of the layout rather than leaving
        // blank space.
        captionPanel.setVisibility(args.getBoolean(CAPTIONS_VISIBLE) ? View.VISIBLE : View.GONE);
        final ImageView photo = view.findViewById(R.id.photo);
        // Registers the photo so a long press opens the host activity's context menu.
        getActivity().registerForContextMenu(photo);
        if (imageCache == null) {
            // A page restored from saved state was not built by newInstance.
            imageCache = ImageCache.getInstance(getContext());
        }
        final String path = args.getString(PATH);
        // The tag is set before loading, because the callback compares it with the path; a view
        // since rebound to another path ignores this older image.
        photo.setTag(path);
        final BitmapDrawable loaded = imageCache.loadBitmap(path, new ImageLoadCallback(photo, path));
        if (loaded != null) {
            photo.setImageDrawable(loaded);
            // Clearing the tag on a hit means a load still pending for an earlier path no longer
            // matches and cannot replace this image.
            photo.setTag(null);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the reference lets setCaptionVisible see that there is no view and only record
        // the state.
        captionPanel = null;
    }

    /**
     * Shows or hides this page's title and caption, fading them when animate is set.
     */
    public void setCaptionVisible(boolean visible, boolean animate) {
        // Stored first, even with no view, so the next onCreateView restores this state.
        getArguments().putBoolean(CAPTIONS_VISIBLE, visible);
        // Returns when there is no view or the panel already matches; for example, visible true
        // with the panel VISIBLE leaves without animating.
        if (captionPanel == null || (captionPanel.getVisibility() == View.VISIBLE) == visible) {
            return;
        }
        if (animate) {
            // Fades from 0 to 1 when showing and from 1 to 0 when hiding, over the platform's
            // short animation time.
            final Animation fade = new AlphaAnimation(visible ? 0f : 1f, visible ? 1f : 0f);
            fade.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
            captionPanel.startAnimation(fade);
        }
        captionPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
