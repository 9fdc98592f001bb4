/*
 * Displays the picture at one url, which reaches newInstance through an ArgsBuilder. The builder's
 * bundle becomes the fragment's arguments, so the url is still there when the system recreates the
 * fragment.
 */
package com.alsadex.common.ui.gallery;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.alsadex.common.image2.ImageLoader;

/**
 * One picture shown whole on a dark background.
 */
public class PhotoFragment extends Fragment {

    private static final String KEY_IMAGE = "key_image";

    public static class ArgsBuilder {
        private final Bundle args = new Bundle();

        public ArgsBuilder setImage(String url) {
            args.putString(KEY_IMAGE, url);
            return this;
        }
    }

    public static PhotoFragment newInstance(ArgsBuilder builder) {
        PhotoFragment fragment = new PhotoFragment();
        fragment.setArguments(builder.args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = new ImageView(getActivity());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // With no arguments or no url the view stays an empty black area. FIT_CENTER above keeps
        // the whole picture visible at its own aspect ratio.
        String url = getArguments() != null ? getArguments().getString(KEY_IMAGE) : null;
        if (url != null) {
            ImageLoader.load(getActivity(), url).into(imageView);
        }
        return imageView;
    }
}
