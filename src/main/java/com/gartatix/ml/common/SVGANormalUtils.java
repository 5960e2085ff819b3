/*
 * Loads SVGA animations into an SVGAImageView from a named asset or a network URL and starts
 * playback when parsing completes. Each call creates its own parser from the view's context. The
 * view is changed only in the completion callback, so a failed parse leaves it as it was.
 */
package com.gartatix.ml.common;

import android.text.TextUtils;
import android.view.View;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.MalformedURLException;
import java.net.URL;

public class SVGANormalUtils {
	public final String SVGAFILE = ".svga";

	public SVGANormalUtils() {

	}

	private static SVGANormalUtils svgaUtils;

	public static SVGANormalUtils getInstance() {
		if (svgaUtils == null)
			svgaUtils = new SVGANormalUtils();
		return svgaUtils;
	}

	public void loadAssetsFile(String fileName, SVGAImageView svImg) {
		if (svImg == null) {
			return;
		}
		if (TextUtils.isEmpty(fileName)) {
			return;
		}
		// Adds the suffix when it is missing, so "rose" becomes "rose.svga"; a name containing
		// ".svga" anywhere is used as is.
		if (!fileName.contains(SVGAFILE)) {
			StringBuilder sb = new StringBuilder(50);
			sb.append(fileName);
			sb.append(SVGAFILE);
			fileName = sb.toString();
		}
		SVGAParser parser = new SVGAParser(svImg.getContext());
		parser.getFileDownloader().setNoCache(true);
		parser.parse(fileName, new SVGAParser.ParseCompletion() {
			@Override
			public void onComplete(SVGAVideoEntity videoItem) {
				svImg.setVisibility(View.VISIBLE);
				svImg.setVideoItem(videoItem);
				svImg.startAnimation();
			}

			@Override
			public void onError() {

			}
		});
	}

	public boolean loadUrl(String url, SVGAImageView svImg) {
		return loadUrl(url, svImg, null);
	}

	/**
	 * Returns true once parsing starts, not when it succeeds. An empty URL or a null view invokes
	 * callback.onFinished and returns false, while a malformed URL returns false without invoking
	 * it.
	 */
	public boolean loadUrl(String url, SVGAImageView svImg, SVGACallback callback) {
		if (TextUtils.isEmpty(url) || svImg == null) {
			if (callback != null) {
				callback.onFinished();
			}
			return false;
		}
		SVGAParser parser = new SVGAParser(svImg.getContext());
		URL u;
		try {
			u = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return false;
		}
		parser.parse(u, new SVGAParser.ParseCompletion() {
			@Override
			public void onComplete(SVGAVideoEntity videoItem) {
				SVGADrawable drawable = new SVGADrawable(videoItem);
				if (callback != null) {
					// The callback is attached only after a successful parse, so it never sees a
					// failed load.
					svImg.setCallback(callback);
				}
				if (svImg.getVisibility() != View.VISIBLE){
					svImg.setVisibility(View.VISIBLE);
				}
				svImg.setImageDrawable(drawable);
				svImg.startAnimation();
			}

			@Override
			public void onError() {

			}
		});
		return true;
	}
}
