/*
 * Dialog that asks the user to confirm paying to view a locked photo or short video from a chat
 * message, identified by another user's id and a message uuid. start packs these into the
 * arguments and shows the dialog; initData reads them through parseIntent, wires the buttons and
 * fetches the price for the matching kind. Confirming calls buyImg; on success updataIM finds the
 * message by uuid, flips a flag in its extension map to mark it unlocked, saves it and notifies
 * fragmentDismiss. A 400 response whose error is "20001" opens TopUpHintFragment instead.
 */
package com.gartatix.ml.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gartatix.ml.R;
import com.gartatix.ml.api.OkgoRequest;
import com.gartatix.ml.api.ResultCodeCallback;
import com.gartatix.ml.api.ResultGsonCallback;
import com.gartatix.ml.base.WCDialogFragment;
import com.gartatix.ml.base.WConFragmentDismiss;
import com.gartatix.ml.bean.ErrorMessage;
import com.gartatix.ml.bean.GoodsPrice;
import com.gartatix.ml.util.GsonUtil;
import com.gartatix.ml.util.SPUtils;
import com.lzy.okgo.model.Response;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OpenLockImageFragmemt extends WCDialogFragment {
    TextView tvOpenLockedMoney;
    Button btCancel;
    Button btCommint;
    FrameLayout llOpenLocked;
    TextView tvTitle;
    private String inUserId;
    private String Uuid;
    private boolean isImg;
    /**
     * Set through start, outside the arguments Bundle, and called once for each message updateImg
     * or updateVideo changes.
     */
    private WConFragmentDismiss fragmentDismiss;
    public static final String INUSERID = "INUSERID";
    public static final String UUID = "Uuid";
    public static final String ISIMG = "isImg";

    public void setFragmentDismiss(WConFragmentDismiss fragmentDismiss) {
        this.fragmentDismiss = fragmentDismiss;
    }

    /**
     * The user id, message uuid and media kind travel in the arguments Bundle that parseIntent
     * reads back.
     */
    public static void start(boolean isImg, FragmentManager manager, String userId, String uuid, WConFragmentDismiss fragmentDismiss) {
        final OpenLockImageFragmemt openLockImageFragmemt = new OpenLockImageFragmemt();
        openLockImageFragmemt.setFragmentDismiss(fragmentDismiss);
        Bundle bundle = new Bundle();
        bundle.putString(INUSERID, userId);
        bundle.putString(UUID, uuid);
        bundle.putBoolean(ISIMG, isImg);
        openLockImageFragmemt.setArguments(bundle);
        openLockImageFragmemt.show(manager, "");
    }

    private void parseIntent() {
        final Bundle bundle = getArguments();
        // Without arguments, inUserId and Uuid stay null, isImg stays false and the title is left
        // as laid out.
        if (bundle == null) {
            return;
        }
        inUserId = bundle.getString(INUSERID, "");
        Uuid = bundle.getString(UUID, "");
        isImg = bundle.getBoolean(ISIMG);
        // The title text switches between the photo and the short video wording.
        tvTitle.setText(isImg ? "你确定要看收费蜜照吗？" : "你确定要看收费短视频吗？");


    }

    @Override
    public int getlayout() {
        return R.layout.fragmemt_openlockimage;
    }

    @Override
    public void initData() {
        parseIntent();
        // Tapping the outer frame or Cancel only closes the dialog, with no purchase.
        llOpenLocked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        btCommint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openLockedImg();
            }
        });
        // Photos use the getPrice overload taking 2, videos the one taking false; both show the
        // returned value.
        if (isImg) {
            OkgoRequest.getPrice(2, new ResultGsonCallback<GoodsPrice>(GoodsPrice.class) {
                @Override
                public void onResultObject(GoodsPrice data) {
                    setPrice(data.getValue());

                }
            });
        } else {
            OkgoRequest.getPrice(false, new ResultGsonCallback<GoodsPrice>(GoodsPrice.class) {
                @Override
                public void onResultObject(GoodsPrice data) {
                    setPrice(data.getValue());
                }
            });
        }
    }

    private void setPrice(String price) {
        if (tvOpenLockedMoney != null) {
            // An empty price keeps the text already in the layout.
            if (!TextUtils.isEmpty(price)) {
                tvOpenLockedMoney.setText(price);
            }
        }

    }

    private void openLockedImg() {
        // The buyer id comes from SPUtils "user_id" and the seller is inUserId; the type sent is 1
        // for a photo and 3 for a video.
        OkgoRequest.buyImg((String) SPUtils.getParam("user_id", ""),
                inUserId, isImg ? 1 : 3, new ResultCodeCallback() {
                    @Override
                    public void resultCode(boolean isSuc, int resultCode) {
                        // Only a successful purchase updates the messages; otherwise the dialog
                        // stays open.
                        if (isSuc) {
                            updataIM();
                        }

                    }

                    @Override
                    public void onFail(Response<String> response) {
                        // Only a 400 response body is parsed; other failure codes do nothing.
                        if (400 == response.code()) {
                            ErrorMessage errorMessage = GsonUtil.GsonToBean(response.body(), ErrorMessage.class);
                            if (errorMessage != null) {
                                if ("20001".equals(errorMessage.getError())) {
                                    TopUpHintFragment.start(getActivity());
                                    dismiss();
                                }
                            }
                        }
                    }
                });

    }

    private void updataIM() {

        List<String> uuids = new ArrayList<>();
        uuids.add(Uuid);
        MsgService msgService = NIMClient.getService(MsgService.class);
        // Blocking lookup of the messages whose uuid matches, here a single uuid.
        List<IMMessage> imMessages = msgService.queryMessageListByUuidBlock(uuids);
        for (int i = 0; i < imMessages.size(); i++) {
            IMMessage imMessage = imMessages.get(i);
            if (isImg) {
                updateImg(imMessage);
            } else {
                updateVideo(imMessage);
            }

        }
        // The dialog closes even when no matching message was found.
        dismiss();
    }

    private void updateImg(IMMessage imMessage) {
        // The local extension is preferred, falling back to the remote one when the local is null.
        Map<String, Object> extension = imMessage.getLocalExtension() == null ?
                imMessage.getRemoteExtension() : imMessage.getLocalExtension();
        // With no extension the type is -1, which later counts as still locked.
        int imageType = extension != null
                ? (int) extension.get("imagetype") : -1;

        // Only image messages not already marked 1 are changed, so a repeat unlock writes nothing
        // and fires no callback.
        if (imMessage.getMsgType().equals(MsgTypeEnum.image) && (imageType != 1)) {//类型相同才改变状态

            if (extension == null) {
                extension = new HashMap<>();
            }
            extension.put("imagetype", 1);
            imMessage.setLocalExtension(extension);
            // The same map is stored as both the local and the remote extension before the message
            // is saved.
            imMessage.setRemoteExtension(extension);
            NIMClient.getService(MsgService.class).updateIMMessage(imMessage);
            if (fragmentDismiss != null) {
                fragmentDismiss.onDismissListener();
            }
        }
    }

    private void updateVideo(IMMessage imMessage) {
        Map<String, Object> extension = imMessage.getLocalExtension() == null ?
                imMessage.getRemoteExtension() : imMessage.getLocalExtension();
        String videoType = extension != null
                ? (String) extension.get("shortVideoType") : "2";

        if (imMessage.getMsgType().equals(MsgTypeEnum.video) &&
                (!TextUtils.isEmpty(videoType) && "2".equals(videoType))) {//类型是video

            if (extension == null) {
                extension = new HashMap<>();
            }
            // The video flag is stored as the string "1", while photos use the integer 1.
            extension.put("shortVideoType", "1");
            imMessage.setLocalExtension(extension);
            imMessage.setRemoteExtension(extension);
            NIMClient.getService(MsgService.class).updateIMMessage(imMessage);
            if (fragmentDismiss != null) {
                fragmentDismiss.onDismissListener();
            }
        }
    }


}
