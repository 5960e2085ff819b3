/*
 * Shows gift effect animations in an overlay layer added over an activity's content. getView must
 * run first to inflate the overlay and keep its SVGAImageView. showGift then loads either a gift's
 * effect URL, found by id in the cached gift list from CatchDataUtils, or a named SVGA asset into
 * that view. Loading is asynchronous: the overlay becomes visible at once, while the image view
 * appears only when parsing completes.
 */
package com.gartatix.ml.common;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.gartatix.ml.R;
import com.gartatix.ml.base.WCBaseAVActivity;
import com.gartatix.ml.bean.GiftListInfo;
import com.gartatix.ml.ui.activity.ChatActivity;
import com.gartatix.ml.ui.activity.MyInfoActivity;
import com.gartatix.ml.util.CommonUtil;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.orhanobut.logger.Logger;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class SVGAUtils {
	public final String SVGAFILE = ".svga";

	private View view;
	private SVGAImageView svImg;

	/**
	 * Only activities accepted by isAddGiftView get the overlay; for others view stays null and
	 * later showGift calls do nothing. The overlay starts hidden and plays each animation once.
	 */
	public void getView(Activity activity) {
		if (activity == null) {
			return;
		}
		if (!isAddGiftView(activity)) {
			return;
		}
		FrameLayout titleFrame = (FrameLayout) activity.findViewById(android.R.id.content);
		view = View.inflate(activity, R.layout.layout_svga_gift, null);
		view.setVisibility(View.GONE);
		svImg = (SVGAImageView) view.findViewById(R.id.sv_img);
		svImg.setLoops(1);
		titleFrame.addView(view);
	}

	private boolean isAddGiftView(Activity activity) {
		if (activity instanceof ChatActivity) {
			return true;
		}
		if ((activity instanceof WCBaseAVActivity)) {
			return true;
		}
		if ((activity instanceof MyInfoActivity)) {
			return true;
		}
		return false;
	}

	public void showGift(Context context, int giftId, String uuid) {
		if (view == null || context == null)
			return;
		loadAssetsFile(context, giftId, uuid, svImg);
		view.setVisibility(View.VISIBLE);
	}

	public void showGift(Context context, String  fileName) {
		if (view == null || context == null)
			return;
		loadAssetsFile(context, fileName, svImg);
		view.setVisibility(View.VISIBLE);
	}

	/**
	 * The uuid identifies a pending gift message that is removed from the cache once its effect
	 * has parsed; a null uuid skips that removal.
	 */
	public void loadAssetsFile(Context mContext, int giftId, String uuid, SVGAImageView svImg) {
		Logger.i("okgo : giftId :" + giftId);
		if (mContext == null || svImg == null)
			return;
		GiftListInfo giftListInfo = matchGiftInfo(giftId);
		// A gift missing from the cache, or one with no effect URL, loads nothing, yet showGift
		// still makes the overlay visible afterwards.
		if (giftListInfo != null && giftListInfo.getEffect() != null) {
			// The scale type follows the gift's appearance style and is set before the animation
			// is parsed.
			CommonUtil.setSVGScaleType(giftListInfo.getAppearanceStyle(),svImg);
			URL url;
			try {
				url = new URL(giftListInfo.getEffect());
			} catch (MalformedURLException e) {
				e.printStackTrace();
				return;
			}
			SVGAParser parser = new SVGAParser(mContext);
			parser.parse(url, new SVGAParser.ParseCompletion() {
				@Override
				public void onComplete(SVGAVideoEntity videoItem) {
					if (uuid != null)
						CatchDataUtils.Instance().removeGiftMessage(uuid);
					svImg.setVisibility(View.VISIBLE);
					// A translucent black background dims the content behind the animation.
					svImg.setBackground(ContextCompat.getDrawable(svImg.getContext(), R.color.trans_40_black));
					svImg.setVideoItem(videoItem);
					svImg.startAnimation();
				}

				@Override
				public void onError() {

				}
			});
		}
	}

	public void loadAssetsFile(Context mContext, String fileName, SVGAImageView svImg) {
		if (mContext == null || svImg == null) {
			return;
		}
		if (TextUtils.isEmpty(fileName))
			return;
		if (!fileName.contains(SVGAFILE)) {
			StringBuilder sb = new StringBuilder(50);
			sb.append(fileName);
			sb.append(SVGAFILE);
			fileName = sb.toString();
		}
		SVGAParser parser = new SVGAParser(mContext);
		parser.parse(fileName, new SVGAParser.ParseCompletion() {
			@Override
			public void onComplete(SVGAVideoEntity videoItem) {
				svImg.setVisibility(View.VISIBLE);
				svImg.setBackground(ContextCompat.getDrawable(svImg.getContext(), R.color.trans_40_black));
				svImg.setVideoItem(videoItem);
				svImg.startAnimation();
			}

			@Override
			public void onError() {

			}
		});
	}

	/**
	 * Scans the cached gift list in order and returns the first entry whose id matches. Returns
	 * null when the list is null or empty, or when no entry matches.
	 */
	public GiftListInfo matchGiftInfo(int giftId) {
		List<GiftListInfo> packageListInfoList = CatchDataUtils.Instance().getGiftInfo();

		if (packageListInfoList == null || packageListInfoList.size() == 0) {
			return null;
		}
		for (int i = 0; i < packageListInfoList.size(); i++) {
			GiftListInfo giftListInfo = packageListInfoList.get(i);
			if (giftId == giftListInfo.getGiftId()) {
				return giftListInfo;
			}
		}
		return null;
	}

	/**
	 * String form of matchGiftInfo: "12" is parsed to 12 and matched the same way, while a null or
	 * non-numeric id such as "abc" fails parsing and returns null. The list is checked before
	 * parsing, so an empty cache returns null for any input.
	 */
	public static GiftListInfo matchGiftInfo2(String giftId) {
		List<GiftListInfo> packageListInfoList = CatchDataUtils.Instance().getGiftInfo();

		if (packageListInfoList == null || packageListInfoList.size() == 0) {
			return null;
		}
		int giftId2 = 0;
		try {
			giftId2 = Integer.parseInt(giftId);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		for (int i = 0; i < packageListInfoList.size(); i++) {
			GiftListInfo giftListInfo = packageListInfoList.get(i);
			if (giftId2 == giftListInfo.getGiftId()) {
				return giftListInfo;
			}
		}
		return null;
	}
}
