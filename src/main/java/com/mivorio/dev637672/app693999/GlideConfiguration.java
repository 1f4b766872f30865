/*
 * Glide module that sets decoding options: bitmaps are decoded preferring full ARGB_8888 color,
 * and no extra loaders are registered.
 */
package com.mivorio.dev637672.app693999;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.module.GlideModule {
	@Override
	public final void applyOptions(Context context, GlideBuilder builder) {
		// ARGB_8888 takes four bytes per pixel, so a 1000x1000 photo needs about 4 MB.
		builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
	}

	@Override
	public final void registerComponents(Context context, Glide glide) {
		// Glide's own loaders read the assets; nothing is registered.
	}
}
