/*
 * Runs the intimacy-match screen. Three stacked FrameLayouts act as pages: start, matching and
 * in-call. The user picks voice or video and taps start. The fragment then shows the matching
 * page, loads the user's own avatar and asks the presenter for a mate. The presenter calls
 * showMateAvatar with a blurred avatar, or matchFailed. showMateAvatar reads the mate account,
 * registers the call-state observer and places the call. When the call is established, the
 * observer removes itself, returns to the start page and opens the video or voice activity. The
 * voice path uses a match card id when a sticky CardFreeEvent flagged a free card. Cancel, onPause
 * and a reset MateEvent each stop the presenter's tasks.
 */
package com.gartatix.ml.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiManager;
import com.gartatix.ml.common.GlideUtils;
import com.gartatix.ml.common.SVGANormalUtils;
import com.gartatix.ml.contract.AffinitMateContract;
import com.gartatix.ml.event.CardFreeEvent;
import com.gartatix.ml.event.MateEvent;
import com.gartatix.ml.helper.AppLog;
import com.gartatix.ml.helper.CallManager;
import com.gartatix.ml.helper.HttpCallback;
import com.gartatix.ml.im.VideoChatObserverImp;
import com.gartatix.ml.presenter.AffinitMatePresenter;
import com.gartatix.ml.ui.activity.VAChatActivity;
import com.gartatix.ml.ui.activity.VideoChatActivity;
import com.gartatix.ml.ui.fragment.base.BaseMVPFragment;
import com.gartatix.ml.util.CommonUtil;
import com.gartatix.ml.util.UserUtils;
import com.gartatix.ml.util.glide.GlideUtil;
import com.gartatix.ml.view.CircleImageView;
import com.gartatix.ml.view.dialog.BuyGoldDialog;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.AVChatStateObserver;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.opensource.svgaplayer.SVGAImageView;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 亲密匹配
 */

public class AffinityMateFragment extends BaseMVPFragment<AffinitMateContract.IView, AffinitMatePresenter> implements AffinitMateContract.IView {

    View topbar;
    TextView webTitleTv;
    TextView amVideoTv;
    TextView amVoiceTv;
    FrameLayout amMateStart;
    FrameLayout amMateIng;
    FrameLayout amCallIng;
    CircleImageView meImg;
    CircleImageView otherImg;
    TextView fitnessTv;
    CircleImageView mathImg;
    TextView mathSignTv;
    ImageView statusTv;
    TagFlowLayout mTagLayout;
    TextView fitNumTv;
    SVGAImageView startBtn;
    SVGAImageView cancelBtn;
    SVGAImageView lightSG;
    ImageView freeCard;
    Unbinder unbinder;
    List<String> lableList;
    /**
     * Set only by setSelectedView. It decides both the kind of mate requested and the kind of call
     * placed and opened.
     */
    private boolean isVideo;
    /**
     * The mate's account from the presenter. It is assigned in showMateAvatar and read by the
     * observer when it opens the call activity.
     */
    String account;

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.transparentStatusBar()
                .statusBarView(topbar)
                .statusBarDarkFont(true).init();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view from super is thrown away and replaced by this layout. Binding and EventBus
        // registration happen here and are undone in onDestroyView. Registering also delivers any
        // sticky CardFreeEvent at once.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_affinity_mate, container, false);
        unbinder = ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void initData() {

    }

    @Override
    protected AffinitMatePresenter getPresenter() {
        // The presenter is created on first request and reused afterwards.
        if (mPresenter == null) {
            mPresenter = new AffinitMatePresenter();
        }
        return mPresenter;
    }

    /**
     * Registered only just before a call is placed. It unregisters itself on the first established
     * call, so each call opens the chat activity once.
     */
    private AVChatStateObserver stateObserver = new VideoChatObserverImp() {
        @Override
        public void onCallEstablished() {
            super.onCallEstablished();
            AppLog.printDebug("statusObserV)))onCallEstablished");
            AVChatManager.getInstance().observeAVChatState(stateObserver, false);
            showMatePage(View.VISIBLE, View.GONE, View.GONE);
            if (isVideo) {
                VideoChatActivity.outgoingMateCall(getActivity(), account);
            } else {
                checkFreeVoice();
            }
        }
    };

    /**
     * 有免费卡时先获取匹配卡ID再发起语音通话
     */
    private void checkFreeVoice() {
        // The flag is cleared before the request, so one free-card event pays for at most one
        // call. The call opens with the card id on success, or without a card on failure.
        // optString gives "" when matchCardId is absent. A JSON parse error opens no activity at
        // all.
        if (isCardFree) {
            isCardFree = false;
            ApiManager.request(ApiManager.getService().getCardId(1, UserUtils.getUserInfo().getUserId()), new HttpCallback() {
                @Override
                public void onSuccess(String response) {
                    try {
                        JSONObject json = new JSONObject(response);
                        String cardId = json.optString("matchCardId");
                        VAChatActivity.outgoingMateCall(getActivity(), account, cardId);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }

                @Override
                public void onFailed(int code, String error) {
                    VAChatActivity.outgoingMateCall(getActivity(), account);
                }
            });
        } else {
            VAChatActivity.outgoingMateCall(getActivity(), account);
        }
    }

    private void showMathIng() {
        // Shows the user's own avatar, then asks the presenter for a mate of the selected call
        // type. The answer comes back through showMateAvatar, showFitNess or matchFailed.
        GlideUtil.loadImage(UserUtils.getUserInfo().getIcon(), getActivity(), meImg);
        mPresenter.updateMateUser(isVideo);
    }

    @Override
    public void showMateAvatar(String avatar) {
        GlideUtils.getInstance().loadBlurry(avatar, 25, otherImg);
        // If the presenter has no mate account, the method returns without calling and the
        // matching page stays up.
        if ((account = mPresenter.getMateAccount()) == null) return;
        AVChatManager.getInstance().observeAVChatState(stateObserver, true);
        CallManager.call(getActivity(), true, account, isVideo ? AVChatType.VIDEO : AVChatType.AUDIO, null);
    }

    /**
     * Returns to the start page and shows the gold-purchase dialog, which a touch outside cannot
     * dismiss.
     */
    @Override
    public void matchFailed(int code, String message) {
        showMatePage(View.VISIBLE, View.GONE, View.GONE);
        BuyGoldDialog dialog = new BuyGoldDialog(getActivity());
        dialog.builder().setCanceledOnTouchOutside(false).show();
    }

    @Override
    public void initView() {
        // Voice is the default choice, so isVideo starts false.
        setSelectedView(amVoiceTv, amVideoTv);
        SVGANormalUtils.getInstance().loadAssetsFile("mate_lighting.svga", lightSG);
        SVGANormalUtils.getInstance().loadAssetsFile("start_mate.svga", startBtn);
        SVGANormalUtils.getInstance().loadAssetsFile("cancel_mate.svga", cancelBtn);
        CommonUtil.initFreeCard(freeCard);
    }

    /**
     * Wired to five views by the binding class. Choosing video or starting a match hides the
     * free-card tip. Tapping the tip itself hides it, because it is bound to am_audio_tip.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.am_video_tv:
                freeCard.setVisibility(View.GONE);
                setSelectedView(amVideoTv, amVoiceTv);
                break;
            case R.id.am_voice_tv:
                setSelectedView(amVoiceTv, amVideoTv);
                break;
            case R.id.am_start_btn:
                freeCard.setVisibility(View.GONE);
                showMatePage(View.GONE, View.VISIBLE, View.GONE);
                showMathIng();
                break;
            case R.id.am_cancel_btn:
                cancelMate();
                break;
            case R.id.am_audio_tip:
                view.setVisibility(View.GONE);
                break;

        }
    }

    /**
     * Besides resetting the page, this also cancels the presenter's random timer, which onPause
     * does not.
     */
    private void cancelMate() {
        showMatePage(View.VISIBLE, View.GONE, View.GONE);
        mPresenter.cancleRandomTimer();
        mPresenter.removeTasks();
    }

    /**
     * Visibilities for the start, matching and in-call pages, in that order.
     */
    private void showMatePage(int startView, int matingView, int callIngView) {
        amMateStart.setVisibility(startView);
        amMateIng.setVisibility(matingView);
        amCallIng.setVisibility(callIngView);
    }

    public void setSelectedView(View view, View other) {
        // Tapping the choice that is already selected returns early and leaves isVideo unchanged.
        if (view.isSelected()) return;
        isVideo = view == amVideoTv;
        view.setSelected(true);
        other.setSelected(false);
    }

    @Override
    public void showFitNess(String fitness) {
        fitNumTv.setText(fitness);
    }

    @Override
    public void onDestroyView() {
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    private boolean isCardFree;

    /**
     * Sticky, so the last posted event arrives even if it was posted before registration. The
     * value is consumed in checkFreeVoice.
     */
    @Subscribe(sticky = true)
    public void isCardFree(CardFreeEvent cardFreeEvent) {
        isCardFree = cardFreeEvent.isFreeCard;
    }

    @Override
    public void onPause() {
        // Only the presenter's tasks are removed; the page that is showing stays as it is.
        mPresenter.removeTasks();
        super.onPause();
    }

    @Subscribe
    public void resetMate(MateEvent mateEvent) {
        // Only an event with isReset set cancels the match.
        if (mateEvent.isReset) {
            cancelMate();
        }
    }


}
