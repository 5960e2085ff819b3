/*
 * Shows one user's profile: an optional voice signature, ID, star level, charm grade, an intimacy
 * ranking grid, up to four gifts and a list of assessments. initView reads the user id from the
 * arguments and sets up three RecyclerViews whose adapters render lists owned by the fragment.
 * Each onResume calls updateInfo, which requests host info on an IO thread and, on the main
 * thread, parses it into hostInfoBean; updateUI then refills the lists in place and notifies the
 * adapters. The click handlers wired by the binding class read hostInfoBean, which is null until
 * the first successful response. onDestroyView cancels the request and unbinds, and onDestroy
 * releases the media player.
 */
package com.gartatix.ml.ui.fragment;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiManager;
import com.gartatix.ml.api.MySubscriber;
import com.gartatix.ml.bean.HostInfoBean;
import com.gartatix.ml.bean.UserInfoBean;
import com.gartatix.ml.im.PlayVoiceUtils;
import com.gartatix.ml.ui.activity.GiftListActivity;
import com.gartatix.ml.ui.activity.MyInfoActivity;
import com.gartatix.ml.ui.activity.SearchActivity;
import com.gartatix.ml.ui.fragment.base.BaseFragment;
import com.gartatix.ml.util.DensityUtil;
import com.gartatix.ml.util.GsonUtil;
import com.gartatix.ml.util.TextUtil;
import com.gartatix.ml.util.audio.MediaManager;
import com.gartatix.ml.util.glide.GlideUtil;
import com.gartatix.ml.util.recyclerview.GridSpacingItemDecoration;
import com.gartatix.ml.view.CircleImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class UserInfoFragment extends BaseFragment {

    /**
     * Assigned by the binding class when onCreateView binds this fragment, and nulled again on
     * unbind.
     */
    ImageView ivVoice;
    TextView tvVoice;
    LinearLayout llVoice;
    TextView tvId;
    TextView tvStart;
    TextView tvMgrade;
    RecyclerView rvQinmi;
    LinearLayout llGift;
    RecyclerView rvGift;
    RecyclerView rvComment;
    LinearLayout llPlay;
    /**
     * Returned by ButterKnife.bind in onCreateView and used in onDestroyView to release the views.
     */
    Unbinder unbinder;
    LinearLayout llGiftEmpty;
    TextView tvCommentEmpty;


    /**
     * Each adapter holds a reference to one of the lists below, so updateUI must clear and refill
     * those same list objects rather than replace them.
     */
    private BaseQuickAdapter<UserInfoBean, BaseViewHolder> qinmiAdapter;
    private BaseQuickAdapter<HostInfoBean.UserGiftListBean, BaseViewHolder> giftAdapter;
    private BaseQuickAdapter<HostInfoBean.UserAssessListBean, BaseViewHolder> commentAdapter;


    private List<UserInfoBean> qinmiList = new ArrayList<>();
    private List<HostInfoBean.UserGiftListBean> giftList = new ArrayList<>();
    private List<HostInfoBean.UserAssessListBean> commentList = new ArrayList<>();
    private String userId;
    /**
     * True while the voice signature is playing; flipped by playVoice and reset by the completion
     * listener.
     */
    private boolean isPlayer = false;
    /**
     * Disposable of the latest host-info request, captured in onBefore; each onResume overwrites
     * it with the newest one.
     */
    private Disposable infoDisposable;

    /**
     * Stores the id with putCharSequence; initView reads it with getString, which works because
     * the stored value is a String.
     */
    public static UserInfoFragment newInstance(String userId) {
        UserInfoFragment fragment = new UserInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putCharSequence("userId", userId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_info, container, false);
        // Binding fills the view fields, so initView and updateUI can only run after this.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Left empty; all setup happens in initView.
     */
    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // Assumes arguments exist, so the fragment has to be created through newInstance.
        userId = getArguments().getString("userId");
        //亲密榜
        rvQinmi.setLayoutManager(new GridLayoutManager(mContext, 5));
        // Five columns match the five slots updateUI pads the guard list to, giving a single row.
        rvQinmi.addItemDecoration(new GridSpacingItemDecoration(5, DensityUtil.dip2px(10.0F, mContext), false));
        qinmiAdapter = new BaseQuickAdapter<UserInfoBean, BaseViewHolder>(R.layout.item_rv_qinmi, qinmiList) {
            @Override
            protected void convert(BaseViewHolder helper, UserInfoBean item) {
                CircleImageView civ = helper.getView(R.id.civ_header);
                // Placeholders carry userId "-1" from the padding in updateUI; the crown and name
                // are reset here because recycled holders may still show a previous user's values.
                if ("-1".equals(item.getUserId())) {
                    //占位的item
                    civ.setImageResource(R.mipmap.qinmi_empty);
                    helper.setGone(R.id.iv_crown, false);
                    helper.setText(R.id.tv_name, "");
                } else {
                    GlideUtil.loadUserHeaderImage(item.getIcon(), helper.getConvertView().getContext(), civ);
                    // The first three positions get crown images 1 to 3 and later ones hide the
                    // crown; with two guards padded to five, positions 0 and 1 are crowned and
                    // positions 2 to 4 are placeholders.
                    if (helper.getLayoutPosition() == 0) {
                        helper.setImageResource(R.id.iv_crown, R.mipmap.crown1);
                        helper.setGone(R.id.iv_crown, true);
                    } else if (helper.getLayoutPosition() == 1) {
                        helper.setImageResource(R.id.iv_crown, R.mipmap.crown2);
                        helper.setGone(R.id.iv_crown, true);
                    } else if (helper.getLayoutPosition() == 2) {
                        helper.setImageResource(R.id.iv_crown, R.mipmap.crown3);
                        helper.setGone(R.id.iv_crown, true);
                    } else {
                        helper.setGone(R.id.iv_crown, false);
                    }
                    helper.setText(R.id.tv_name, item.getNickName());
                }
            }
        };

        rvQinmi.setAdapter(qinmiAdapter);


        //礼物
        rvGift.setLayoutManager(new GridLayoutManager(mContext, 5));
        rvGift.addItemDecoration(new GridSpacingItemDecoration(5, DensityUtil.dip2px(10.0F, mContext), false));
        // Reuses the ranking item layout but hides the crown and name, so each gift shows only its
        // icon.
        giftAdapter = new BaseQuickAdapter<HostInfoBean.UserGiftListBean, BaseViewHolder>(R.layout.item_rv_qinmi, giftList) {
            @Override
            protected void convert(BaseViewHolder helper, HostInfoBean.UserGiftListBean item) {
                CircleImageView civ = helper.getView(R.id.civ_header);
                GlideUtil.loadImage(item.getIcon(), helper.getConvertView().getContext(), civ);
                helper.setGone(R.id.iv_crown, false);
                helper.setGone(R.id.tv_name, false);

            }
        };
        rvGift.setAdapter(giftAdapter);

        //评论
        rvComment.setLayoutManager(new LinearLayoutManager(mContext));
        commentAdapter = new BaseQuickAdapter<HostInfoBean.UserAssessListBean, BaseViewHolder>(R.layout.item_rv_comment1, commentList) {
            @Override
            protected void convert(BaseViewHolder helper, HostInfoBean.UserAssessListBean item) {
                CircleImageView civ = helper.getView(R.id.civ);
                GlideUtil.loadUserHeaderImage(item.getIcon(), helper.getConvertView().getContext(), civ);
                helper.setText(R.id.tv_name, item.getUserName());

                // Up to three label chips are shown, one per label present; with two labels the
                // first two are filled and the third is hidden.
                if (item.getLabelList().size() >= 1) {
                    helper.setGone(R.id.tv_label1, true);
                    helper.setText(R.id.tv_label1, item.getLabelList().get(0).getLabelName());
                } else {
                    helper.setGone(R.id.tv_label1, false);
                }

                if (item.getLabelList().size() >= 2) {
                    helper.setGone(R.id.tv_label2, true);
                    helper.setText(R.id.tv_label2, item.getLabelList().get(1).getLabelName());
                } else {
                    helper.setGone(R.id.tv_label2, false);
                }

                if (item.getLabelList().size() >= 3) {
                    helper.setGone(R.id.tv_label3, true);
                    helper.setText(R.id.tv_label3, item.getLabelList().get(2).getLabelName());
                } else {
                    helper.setGone(R.id.tv_label3, false);
                }

                // Tapping the avatar opens the commenter's own profile.
                civ.setOnClickListener(v -> {
                    MyInfoActivity.start(String.valueOf(item.getUserId()), mActivity);

                });

                TextView tv1 = helper.getView(R.id.tv_label1);
                TextView tv2 = helper.getView(R.id.tv_label2);
                TextView tv3 = helper.getView(R.id.tv_label3);
                // Listeners are set even on hidden chips; a GONE view receives no clicks, so each
                // index is only read when that label exists.
                tv1.setOnClickListener(v -> {
                    SearchActivity.start(mActivity, String.valueOf(item.getLabelList().get(0).getLabelId()), item.getLabelList().get(0).getLabelName());
                });
                tv2.setOnClickListener(v -> {
                    SearchActivity.start(mActivity, String.valueOf(item.getLabelList().get(1).getLabelId()), item.getLabelList().get(1).getLabelName());
                });
                tv3.setOnClickListener(v -> {
                    SearchActivity.start(mActivity, String.valueOf(item.getLabelList().get(2).getLabelId()), item.getLabelList().get(2).getLabelName());
                });

            }
        };
        rvComment.setAdapter(commentAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume so the profile refreshes when the user returns from another
        // screen.
        updateInfo();
    }

    public void updateInfo() {
        ApiManager.getHostInfo(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber(new MySubscriber.MyCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        // If parsing yields null the UI is left as it was; onFailed likewise does
                        // nothing, so earlier content stays on screen.
                        hostInfoBean = GsonUtil.GsonToBean(data, HostInfoBean.class);
                        if (hostInfoBean == null) return;
                        updateUI();

                    }

                    @Override
                    public void onFailed(int code, String message) {

                    }

                    @Override
                    public void onBefore(Disposable d) {
                        // Kept so onDestroyView can cancel a request still in flight.
                        infoDisposable = d;
                    }

                    @Override
                    public void onAfter() {

                    }
                }));
    }

    /**
     * Null until the first successful response; updateUI and the click handlers read it.
     */
    private HostInfoBean hostInfoBean;

    private void updateUI() {

        // The voice row needs both a star level of at least 3 and a voice signature; at star 2 it
        // stays hidden whatever the signature. The duration is shown in seconds, e.g. 12 becomes
        // "12s".
        if (hostInfoBean.getUser().getStar() < 3) {
            llVoice.setVisibility(View.GONE);

        } else {
            if (TextUtil.notNull(hostInfoBean.getUser().getVoiceSignature())) {
                llVoice.setVisibility(View.VISIBLE);
                tvVoice.setText(hostInfoBean.getUser().getVoiceSignatureTime() + "s");
            } else {
                llVoice.setVisibility(View.GONE);
            }
        }

        // Labels are prefixed with fixed Chinese captions for ID, star rating (suffixed with a
        // level unit) and charm grade.
        tvId.setText("ID：" + hostInfoBean.getUser().getUserId());
        tvStart.setText("星级评定：" + hostInfoBean.getUser().getStar() + "级");
        tvMgrade.setText("魅力等级：" + hostInfoBean.getUser().getmGrade());


        // Pads the guard list to exactly five entries with "-1" placeholders: two guards get three
        // placeholders, while five or more are left as they are. It modifies hostInfoBean's own
        // list.
        if (hostInfoBean.getUserGuardList().size() < 5) {
            int margin = 5 - hostInfoBean.getUserGuardList().size();
            for (int i = 0; i < margin; i++) {
                UserInfoBean item = new UserInfoBean();
                item.setUserId("-1");
                hostInfoBean.getUserGuardList().add(item);
            }
        }

        // Clearing and refilling keeps the list instance the adapter was built with.
        qinmiList.clear();
        qinmiList.addAll(hostInfoBean.getUserGuardList());
        qinmiAdapter.notifyDataSetChanged();

        if (hostInfoBean.getUserGiftList() != null && hostInfoBean.getUserGiftList().size() > 0) {
            rvGift.setVisibility(View.VISIBLE);
            llGiftEmpty.setVisibility(View.GONE);
            giftList.clear();
            // At most the first four gifts are shown; with seven gifts only indices 0 to 3 are
            // copied.
            giftList.addAll(hostInfoBean.getUserGiftList().size() > 4 ? hostInfoBean.getUserGiftList().subList(0, 4) : hostInfoBean.getUserGiftList());
            giftAdapter.notifyDataSetChanged();
        } else {
            rvGift.setVisibility(View.GONE);
            // The empty-gift view is clickable and opens the send-gift flow through
            // onViewClicked2.
            llGiftEmpty.setVisibility(View.VISIBLE);
        }


        if (hostInfoBean.getUserAssessList() != null && hostInfoBean.getUserAssessList().size() > 0) {
            rvComment.setVisibility(View.VISIBLE);
            tvCommentEmpty.setVisibility(View.GONE);
            commentList.clear();
            // All assessments are shown, with no cap as for gifts.
            commentList.addAll(hostInfoBean.getUserAssessList());
            commentAdapter.notifyDataSetChanged();
        } else {
            rvComment.setVisibility(View.GONE);
            tvCommentEmpty.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling the request first keeps a late response from calling updateUI after the views
        // are released.
        if (infoDisposable != null) {
            infoDisposable.dispose();
        }
        // Unbind nulls every bound view and throws if called a second time.
        unbinder.unbind();
    }

    /**
     * Bound to the gift row; opens the gift list for the user shown, and any other id is ignored.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_gift:
                GiftListActivity.start(mActivity, hostInfoBean.getUser().getUserId());
                break;
            default:
                break;
        }
    }

    /**
     * Bound to the play row; toggles voice playback.
     */
    public void onViewClicked() {
        playVoice();
    }

    /**
     * Bound to the empty-gift view; the cast requires the host activity to be MyInfoActivity.
     */
    public void onViewClicked2() {
        ((MyInfoActivity) getActivity()).sendGift(null);
    }


    /**
     * Alternates between two states on each call: when idle it starts the animation and plays the
     * voice signature with a listener that resets the flag and animation on completion; when
     * playing it stops the animation and pauses playback.
     */
    private void playVoice() {
        if (!isPlayer) {
            //显示正在播放
            isPlayer = true;
            //开始播放动画
            PlayVoiceUtils.Instance().play(ivVoice, 4);

            MediaManager.playSound(hostInfoBean.getUser().getVoiceSignature(),
                    new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            isPlayer = false;
                            PlayVoiceUtils.Instance().stop(ivVoice, 4);
                        }
                    });
        } else {
            //显示暂停
            isPlayer = false;
            //结束播放动画
            PlayVoiceUtils.Instance().stop(ivVoice, 4);
            // This pauses rather than stops; the next call goes through playSound again.
            MediaManager.pause();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Done in onDestroy, not onDestroyView, so the player stays alive for the whole fragment
        // lifetime.
        MediaManager.release();
    }
}
