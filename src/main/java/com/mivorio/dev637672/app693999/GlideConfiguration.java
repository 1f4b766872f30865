package com.mivorio.dev637672.app693999;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a {
	@Override
	public final void a(GlideBuilder builder) {
		// Decodes images at four bytes per pixel, keeping full colour and alpha.
		builder.g = DecodeFormat.PREFER_ARGB_8888;
	}
}
