/*
 * Builds a daily sign-in dialog with seven reward slots, filled from two server requests. The
 * constructor reads the default display, and builder() inflates the layout, gathers each slot's
 * title, name, picture and tick views into four parallel lists, starts loading, and wraps the view
 * in a Dialog sized to 85% of screen width. Loading first reads whether the user has signed in,
 * which sets the button's text and color, then fetches the reward list and fills the slots; a
 * spinner stays up until that list arrives. Tapping the button sends the sign-in request, and on
 * success it notifies the listener, shows a toast and closes the dialog. builder() must run before
 * the setters or show(), since they use the dialog it creates.
 */
package com.gartatix.ml.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiManager;
import com.gartatix.ml.api.MySubscriber;
import com.gartatix.ml.bean.SignInBean;
import com.gartatix.ml.util.GsonUtil;
import com.gartatix.ml.util.ToastUtils;
import com.gartatix.ml.util.log.Log;

import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 签到对话框
 */
public class SignInDialog {

    private Context context;
    /**
     * Used only in builder() to read the screen width for the dialog size.
     */
    private Display display;
    private Dialog dialog;
    private LinearLayout lLayout_bg;
    private ImageView iv_close, iv_pic1, iv_pic2, iv_pic3, iv_pic4, iv_pic5, iv_pic6, iv_pic7, iv_select1, iv_select2,
            iv_select3, iv_select4, iv_select5, iv_select6, iv_select7;
    private TextView tv_title1, tv_title2, tv_title3, tv_title4, tv_title5, tv_title6, tv_title7, tv_name1, tv_name2,
            tv_name3, tv_name4, tv_name5, tv_name6, tv_name7, tv_sign;
    private LinearLayout ll_container;
    private ProgressBar progressbar;
    /**
     * May stay null; sign() checks it before calling.
     */
    public SignListener signListener;
    /**
     * The four lists are parallel: index i holds the views of slot i+1, in the order initView adds
     * them, and updateInfo writes list item i into index i of each.
     */
    List<TextView> titles = new ArrayList<>();
    List<TextView> names = new ArrayList<>();
    List<ImageView> pics = new ArrayList<>();
    List<ImageView> selects = new ArrayList<>();

    /**
     * Called after a successful sign-in request, before the toast and before the dialog closes.
     */
    public interface SignListener {
        void onSign();
    }


    public SignInDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    @SuppressWarnings("deprecation")
    public SignInDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_signin, null);

        // 获取自定义Dialog布局中的控件
        lLayout_bg = view.findViewById(R.id.lLayout_bg);
        // The slots are hidden and the spinner shown before loading starts, so no empty slots
        // appear; only the reward list's success callback swaps them back.
        initView(view);
        ll_container.setVisibility(View.INVISIBLE);
        progressbar.setVisibility(View.VISIBLE);
        // The requests are asynchronous and report on the main thread, so their results arrive
        // after builder() returns and the dialog exists.
        initData();
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        // 调整dialog背景大小
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));
        return this;
    }

    /**
     * One listener shared by the close icon and the sign button, dispatching on view id; initView
     * registers it on both.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_close:
                    dialog.cancel();
                    break;
                case R.id.tv_sign:
                    sign();
                    break;
            }
        }
    };

    private void initView(View view) {
        tv_sign = view.findViewById(R.id.tv_sign);
        iv_close = view.findViewById(R.id.iv_close);
        ll_container = view.findViewById(R.id.ll_container);
        progressbar = view.findViewById(R.id.progressbar);

        tv_title1 = view.findViewById(R.id.tv_title1);
        tv_title2 = view.findViewById(R.id.tv_title2);
        tv_title3 = view.findViewById(R.id.tv_title3);
        tv_title4 = view.findViewById(R.id.tv_title4);
        tv_title5 = view.findViewById(R.id.tv_title5);
        tv_title6 = view.findViewById(R.id.tv_title6);
        tv_title7 = view.findViewById(R.id.tv_title7);
        tv_name1 = view.findViewById(R.id.tv_name1);
        tv_name2 = view.findViewById(R.id.tv_name2);
        tv_name3 = view.findViewById(R.id.tv_name3);
        tv_name4 = view.findViewById(R.id.tv_name4);
        tv_name5 = view.findViewById(R.id.tv_name5);
        tv_name6 = view.findViewById(R.id.tv_name6);
        tv_name7 = view.findViewById(R.id.tv_name7);
        iv_pic1 = view.findViewById(R.id.iv_pic1);
        iv_pic2 = view.findViewById(R.id.iv_pic2);
        iv_pic3 = view.findViewById(R.id.iv_pic3);
        iv_pic4 = view.findViewById(R.id.iv_pic4);
        iv_pic5 = view.findViewById(R.id.iv_pic5);
        iv_pic6 = view.findViewById(R.id.iv_pic6);
        iv_pic7 = view.findViewById(R.id.iv_pic7);
        iv_select1 = view.findViewById(R.id.iv_select1);
        iv_select2 = view.findViewById(R.id.iv_select2);
        iv_select3 = view.findViewById(R.id.iv_select3);
        iv_select4 = view.findViewById(R.id.iv_select4);
        iv_select5 = view.findViewById(R.id.iv_select5);
        iv_select6 = view.findViewById(R.id.iv_select6);
        iv_select7 = view.findViewById(R.id.iv_select7);
        // The order of these adds sets the slot-to-index mapping that updateInfo relies on.
        titles.add(tv_title1);
        titles.add(tv_title2);
        titles.add(tv_title3);
        titles.add(tv_title4);
        titles.add(tv_title5);
        titles.add(tv_title6);
        titles.add(tv_title7);
        names.add(tv_name1);
        names.add(tv_name2);
        names.add(tv_name3);
        names.add(tv_name4);
        names.add(tv_name5);
        names.add(tv_name6);
        names.add(tv_name7);
        pics.add(iv_pic1);
        pics.add(iv_pic2);
        pics.add(iv_pic3);
        pics.add(iv_pic4);
        pics.add(iv_pic5);
        pics.add(iv_pic6);
        pics.add(iv_pic7);
        selects.add(iv_select1);
        selects.add(iv_select2);
        selects.add(iv_select3);
        selects.add(iv_select4);
        selects.add(iv_select5);
        selects.add(iv_select6);
        selects.add(iv_select7);

        tv_sign.setOnClickListener(onClickListener);
        iv_close.setOnClickListener(onClickListener);
    }

    /**
     * 签到
     */
    private void sign() {
        // The button text doubles as the signed-in state: initData sets it to this value when the
        // server reports a sign-in, and then tapping sends no second request.
        if ("已签到".equals(tv_sign.getText().toString()))
            return;
        // The request runs on an io thread and reports on the main thread, so the toast and dialog
        // calls in the callback touch UI safely.
        ApiManager.signIn()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber(new MySubscriber.MyCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        // The listener runs before the dialog is cancelled, while the dialog is
                        // still showing.
                        if (signListener != null) {
                            signListener.onSign();
                        }
                        ToastUtils.showToast(context, "签到成功");
                        if (dialog != null)
                            dialog.cancel();
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        // A failed sign-in only shows the server message and leaves the dialog
                        // open for another try.
                        ToastUtils.showToast(context, message);
                    }

                    @Override
                    public void onBefore(Disposable d) {

                    }

                    @Override
                    public void onAfter() {

                    }
                }));
    }

    private void initData() {
        // The chain runs two requests in order: the sign-in status first, then the reward list,
        // with the second starting only after the first emits.
        ApiManager.getIsSignIn()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        // Parse errors are swallowed and a missing "isSignIn" key leaves the
                        // button as the layout set it; either way the chain goes on to load the
                        // list.
                        try {
                            JSONObject jo = new JSONObject(s);
                            if (jo.has("isSignIn")) {
                                if (!jo.getBoolean("isSignIn")) {
                                    Log.e("未签到");
                                    tv_sign.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_corner30_solid_red));
                                    tv_sign.setText("签到");
                                } else {
                                    Log.e("已签到");
                                    tv_sign.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_corner30_solid_gray));
                                    tv_sign.setText("已签到");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(new Function<String, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(String s) throws Exception {
                        // The status string is ignored; it only triggers the second request. If
                        // the first request fails, the error skips this step and reaches onFailed
                        // below.
                        return ApiManager.getSignInList();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber(new MySubscriber.MyCallback<String>() {
                    // Runs on the main thread; only here do the slots become visible and the
                    // spinner go away.
                    @Override
                    public void onSuccess(String data) {
                        List<SignInBean> list = GsonUtil.GsonToList(data, SignInBean.class);
                        updateInfo(list);
                        ll_container.setVisibility(View.VISIBLE);
                        progressbar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        // On failure only a toast appears; the spinner stays and the slots stay
                        // hidden.
                        ToastUtils.showToast(context, message);
                    }

                    @Override
                    public void onBefore(Disposable d) {

                    }

                    @Override
                    public void onAfter() {

                    }
                }));
    }

    private void updateInfo(List<SignInBean> list) {
        // A list with fewer than seven items leaves every slot as the layout defines it.
        if (list.size() < 7)
            return;
        for (int i = 0; i < list.size(); i++) {
            SignInBean item = list.get(i);
            titles.get(i).setText(item.getShowDay());
            // Example: goods name "Coin", number 5 and type 1 give "Coin x5"; with type 2 the
            // suffix "天" is added, giving "Coin x5天".
            String name = item.getGoodsName() + " x" + item.getNumber() + (item.getType() == 2 ? "天" : "");
            names.get(i).setText(name);
            Glide.with(context).load(item.getIcon()).into(pics.get(i));
            // GONE rather than INVISIBLE removes the tick's space for slots not yet signed.
            selects.get(i).setVisibility(item.isIsSignIn() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Uses the dialog created in builder(), so call it after builder().
     */
    public SignInDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public SignInDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public SignInDialog setCancelListener(DialogInterface.OnCancelListener listener) {
        dialog.setOnCancelListener(listener);
        return this;
    }

    /**
     * Showing a dialog on a finishing Activity has no valid window to attach to, so it silently
     * does nothing then.
     */
    public void show() {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        dialog.show();
    }

    /**
     * Null-checked, so it can be called even if builder() never ran.
     */
    public void cancel() {
        if (dialog != null)
            dialog.cancel();
    }

    public SignInDialog setSignListener(SignListener signListener) {
        this.signListener = signListener;
        return this;
    }
}
