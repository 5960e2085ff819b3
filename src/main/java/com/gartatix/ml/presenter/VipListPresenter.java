/*
 * Loads VIP plans for a list screen and turns them into two outputs: a card adapter and the text
 * of a fixed grid of privilege cells. getVipInfo fetches the plans and refills the shared vipInfos
 * list in place. It then switches the view to content and writes text into grid cells 3, 4, 6 and
 * 7. The adapter from initAdapter is built over that same list object, so it sees the refreshed
 * items. setGridLayout must be called before a successful getVipInfo, because initGridItem reads
 * mGridLayout without a null check. getPayInfo fetches payment data for a chosen plan and hands it
 * to PayUtils, and getVipRecord passes purchase records to the view.
 */
package com.gartatix.ml.presenter;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiManager;
import com.gartatix.ml.api.SimpleCallback;
import com.gartatix.ml.bean.VipInfoBean;
import com.gartatix.ml.bean.VipRecord;
import com.gartatix.ml.contract.VipListContract;
import com.gartatix.ml.helper.AppLog;
import com.gartatix.ml.helper.HttpCallback;
import com.gartatix.ml.presenter.base.BasePresenter;
import com.gartatix.ml.util.Constant;
import com.gartatix.ml.util.GsonUtil;
import com.gartatix.ml.util.PayUtils;
import com.gartatix.ml.util.VersionUtils;
import com.gartatix.ml.util.adapter.CommonAdapter;
import com.gartatix.ml.util.adapter.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class VipListPresenter extends BasePresenter<VipListContract.IView> implements VipListContract.IPresenter {

    /**
     * Backing list shared with the adapter. It is cleared and refilled in place by getVipInfo, so
     * assigning a new list to this field would leave the adapter showing the old one.
     */
    List<VipInfoBean> vipInfos = new ArrayList<>();
    private int userId;
    GridLayout mGridLayout;
    /**
     * Lets the adapter auto-click a classification 2 card only on the first bind that reaches one,
     * so later rebinds while scrolling do not click it again.
     */
    private boolean isFirstUpdate = true;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setGridLayout(GridLayout mGridLayout) {
        this.mGridLayout = mGridLayout;
    }

    public List<VipInfoBean> getVipInfos() {
        return vipInfos;
    }

    /**
     * Shows a loading dialog before the request. onAfter dismisses it after success or failure
     * alike, but only while a view is still attached.
     */
    public void getPayInfo(final Activity activity, int vipClass, int settingType, int payType, int vipId) {
        getView().showLoadingDialog();
        ApiManager.getPayInfo(payType, vipClass, settingType, vipId, VersionUtils.getVersionName(activity), 1, 1, new SimpleCallback() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onSuccess(String data) {
                // The raw response string goes unparsed to the payment helper, together with the
                // same payType that was sent in the request.
                PayUtils.getInstance().pay(activity, payType, data);
            }

            @Override
            public void onFailed(int code, String message) {
                if (getView() != null) {
                    getView().showToast(message);
                }
            }

            @Override
            public void onAfter() {
                if (getView() != null) {
                    getView().dissmissLoading();
                }
            }
        });
    }

    @Override
    public void getVipInfo() {

        ApiManager.getVipInfos(new SimpleCallback() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onSuccess(String data) {
                if (getView() == null) {
                    return;
                }

                List<VipInfoBean> infos = GsonUtil.GsonToList(data, VipInfoBean.class);
                // An empty or unparsable response shows the empty state and returns before the
                // clear, so the previous plans stay in vipInfos.
                if ((infos == null || infos.size() == 0) && getView() != null) {
                    getView().showEmpty();
                    return;
                }
                // Refilled rather than reassigned, so the adapter created by initAdapter keeps
                // pointing at current data.
                vipInfos.clear();
                vipInfos.addAll(infos);
                if (getView() == null) {
                    return;
                }
                getView().showContent();
                // Grid text is rebuilt from scratch on every successful load, so nothing from an
                // earlier response carries over.
                initGridItem(infos);
            }

            @Override
            public void onFailed(int code, String message) {
                if (getView() == null) {
                    return;
                }
                getView().showError();
            }

            @Override
            public void onAfter() {

            }
        });
    }

    public void getVipRecord() {
        ApiManager.getVipRecord(new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                // Records are delivered only for a non-empty response; an empty one leaves the
                // view as it was.
                if (!TextUtils.isEmpty(result)) {
                    List<VipRecord> records = GsonUtil.GsonToList(result, VipRecord.class);
                    // Catches any exception from the view call, such as a NullPointerException
                    // when no view is attached, and logs it instead of crashing the callback.
                    try {
                        getView().showVipRecord(records);
                    } catch (Exception e) {
                        AppLog.printDebug("error null loc viprecord");
                    }
                }
            }
        });
    }

    /**
     * Writes text into the third child (index 2) of grid cells 3, 4, 6 and 7. Cell 3 gets constant
     * text and cell 4 a fixed introduction. Cell 6 gets per-plan prize counts and cell 7 per-plan
     * bean amounts, one line per plan. Example: plans of classification 1 and 2 with prizes 3 and
     * 5 give cell 6 its header line, then "VIP+3次", a newline, and "钻石+5次".
     */
    private void initGridItem(List<VipInfoBean> vipInfos) {
        ViewGroup viewGroup = (ViewGroup) mGridLayout.getChildAt(3);
        TextView messageNumItemIntroduceView = (TextView) viewGroup.getChildAt(2);
        messageNumItemIntroduceView.setText("个性展示 更受关注\n每月1次");

        // Grid child indexes to fill. Each must match a case in the switch below, or its cell is
        // given null text.
        int[] vipStatementIds = new int[]{4, 6, 7};

        StringBuilder appointmentNum = new StringBuilder();
        StringBuilder privilegeIntroduce = new StringBuilder();
        StringBuilder exclusive = new StringBuilder();

        for (int i = 0; i < vipInfos.size(); i++) {
            VipInfoBean vipInfo = vipInfos.get(i);
            int vipClassification = vipInfo
                    .getVipClassification();
            String vip;

            // An unknown classification gets an empty prefix, so its number appears with no label
            // in front.
            switch (vipClassification) {
                case 1:
                    vip = "VIP+";
                    break;
                case 2:
                    vip = "钻石+";
                    break;
                case 3:
                    vip = "铂金+";
                    break;
                default:
                    vip = "";
            }

            // Only the first plan writes each section's header line. Later plans begin with a
            // newline, so entries end up newline-separated with no trailing newline.
            if (i > 0) {
                appointmentNum.append("\n");
                exclusive.append("\n");
            } else {
                privilegeIntroduce.append("不错过每个缘分\n");
                appointmentNum.append("会员抽奖更容易中\n");
                exclusive.append("会员专属  特此尊享\n");
            }
            appointmentNum.append(vip);
            appointmentNum.append(vipInfo
                    .getPayGivePrize());
            appointmentNum.append("次");

            exclusive.append(vip);
            exclusive.append(vipInfo
                    .getPayGiveBeans());
        }

        // The privilege text takes only its header from the plan loop; this fixed tail is the same
        // for any plan data.
        privilegeIntroduce.append("终身送2次\n半年送1次");

        for (int i = 0; i < vipStatementIds.length; i++) {
            String text = null;
            int id = vipStatementIds[i];
            switch (id) {
                case 4:
                    text = privilegeIntroduce.toString();
                    break;
                case 6:
                    text = appointmentNum.toString();
                    break;
                case 7:
                    text = exclusive.toString();
                    break;
            }

            // Assumes the child at index id is a ViewGroup whose child 2 is a TextView; any other
            // layout shape throws ClassCastException here.
            ViewGroup vg = (ViewGroup) mGridLayout.getChildAt(id);
            ((TextView) vg.getChildAt(2)).setText(text);
        }
    }

    class SelectedInfo {

        View bvip_info_parent;
        View svip_info_parent;
        View vip_info_parent;
        View vip_framelayout;
        View openSelectedPositionView;
        int openSelectedPosition;

    }

    @Override
    public CommonAdapter<VipInfoBean> initAdapter(Activity activity) {
        // Binds each plan to an item_vip_card row, reading from the shared vipInfos list.
        return new CommonAdapter<VipInfoBean>(activity, R.layout.item_vip_card, vipInfos) {
            @Override
            protected void convert(ViewHolder holder, VipInfoBean vipInfo, int position) {
                int vipClassification = vipInfo.getVipClassification();
                int validTime = vipInfo.getValidTime();
                // Only classification 2 with validTime -1 shows as lifetime. Every other case
                // shows remaining days: validTime 30 gives "(剩余30天)", and -1 on another class
                // gives "(剩余-1天)".
                String vipTime = vipClassification == 2 && validTime == -1 ? "(终身VIP)" : "(剩余" + validTime + "天)";
                int img = Constant.NO_RES;
                String introduceTitle = null;
                // The discount badge stays visible only for classification 2; every other branch
                // turns it off.
                boolean isShowDiscount = true;
                switch (vipClassification) {
                    case 1:
                        img = R.mipmap.vip;
                        introduceTitle = "<font color='#F22F6B'>文字畅聊</font>，照片视频<font color='#F22F6B'>随意看</font>";
                        isShowDiscount = false;
                        break;
                    case 2:
                        img = R.mipmap.vip_z;
                        introduceTitle = "<font color='#F22F6B'>双倍权益，2倍赠送</font>寻豆";
                        if (isFirstUpdate) {
                            isFirstUpdate = false;
                            // Posted rather than called directly so the click runs after the row
                            // is attached and laid out, firing whatever click listener the row
                            // has.
                            holder.itemView.post(holder.itemView::performClick);
                        }
                        break;
                    case 3:
                        img = R.mipmap.vip_b;
                        introduceTitle = "解锁<font color='#F22F6B'>附近的人</font>,查看<font color='#F22F6B'>联系方式</font>等权限";
                        isShowDiscount = false;
                        break;
                    default:
                        isShowDiscount = false;
                        break;
                }
                // When getIsLoanOriginationFee returns 2, the title omits the remaining-time
                // suffix.
                if (vipInfo.getIsLoanOriginationFee() == 2) {
                    holder.setText(R.id.item_vip_title, vipInfo.getShowDesc() + "");
                } else {
                    holder.setText(R.id.item_vip_title, vipInfo.getShowDesc() + vipTime);
                }
                holder.setText(R.id.item_vip_price, vipInfo.getShowPrice());
                holder.setText(R.id.item_vip_oprice, vipInfo.getPrice() + "元");
                holder.setVisible(R.id.item_vip_discount, isShowDiscount);
                // For unknown classifications these setters are skipped, so a recycled row keeps
                // its previous statement text and image.
                if (introduceTitle != null) {
                    holder.setText(R.id.item_vip_statement, Html.fromHtml(introduceTitle));
                }
                if (img != Constant.NO_RES) {
                    holder.setImageResource(R.id.item_vip_img, img);
                }
                // The bound plan is stored as the row's tag so a click handler can tell which plan
                // was picked.
                holder.itemView.setTag(vipInfo);
            }
        };
    }

}
