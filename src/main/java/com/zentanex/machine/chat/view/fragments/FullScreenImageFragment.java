/*
 * Shows one chat image full screen as a frameless dialog. newInstance puts the image name and a
 * fromLocal flag into the arguments, and onCreate reads them back. onViewCreated then loads the
 * picture into iv_image with Glide. It loads from a file path when fromLocal is true, and
 * otherwise from MessageAdapter.IMAGE_URL_PREFIX followed by the name. A placeholder shows until
 * the load finishes.
 */
package com.zentanex.machine.chat.view.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zentanex.machine.R;
import com.zentanex.machine.chat.adapter.MessageAdapter;

import java.io.File;

public class FullScreenImageFragment extends DialogFragment {
	private String imageName;
	/**
	 * Stays false when no arguments were set, and the image is then fetched remotely.
	 */
	private boolean fromLocal = false;
	private Listener listener;

	public static FullScreenImageFragment newInstance(String imageName,
			boolean fromLocal) {

		FullScreenImageFragment fragment = new FullScreenImageFragment();
		Bundle args = new Bundle();
		// These keys must match the ones read back in onCreate.
		args.putString("image_name", imageName);
		args.putBoolean("fromLocal", fromLocal);
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_full_screen_image, container, false);

	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set in onCreate, before the dialog is built, so the frameless style and theme take
		// effect.
		setStyle(STYLE_NO_FRAME, R.style.MyCustomTheme);

		if (getArguments() != null) {
			imageName = getArguments().getString("image_name");
			fromLocal = getArguments().getBoolean("fromLocal");

		}

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		ImageView imageView = (ImageView) view.findViewById(R.id.iv_image);

		if (fromLocal) {
			// Here imageName is used as a path on the device.
			Glide.with(getActivity()).load(new File(imageName))
					.placeholder(R.drawable.placehoder)
					.into(imageView);
		} else {

			// DiskCacheStrategy.ALL keeps both the downloaded image and the resized result on
			// disk, so reopening the same name can load from cache.
			Glide.with(getActivity())
					.load(MessageAdapter.IMAGE_URL_PREFIX
							+ imageName)
					.placeholder(R.drawable.placehoder)
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.listener(new RequestListener<String, GlideDrawable>() {

						// Returning false from both callbacks lets Glide handle success and
						// failure itself, as if no listener were set.
						@Override
						public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
								boolean isFromMemoryCache, boolean isFirstResource) {
							return false;
						}

						@Override
						public boolean onException(Exception e, String model,
								Target<GlideDrawable> target, boolean isFirstResource) {

							return false;
						}
					}).into(imageView);

		}

	}

	@Override
	public void onDetach() {
		super.onDetach();
		listener = null;
	}

	public interface Listener {
	}

}
