/*
 * Fills CertificationActivity's six view fields from its layout and wires the back icon to
 * onViewClicked, then undoes both on unbind. Each lookup is required, so a missing id fails at
 * bind time with the field or method name in the message. The back icon view is kept in a field
 * only so that unbind can remove its click listener.
 */
package com.gartatix.ml.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartatix.ml.R;
import com.gartatix.ml.view.certification.CertificationIntroductionView;
import com.gartatix.ml.view.certification.CertificationPostImgView;
import com.gartatix.ml.view.certification.CertificationProgressView;
import com.gartatix.ml.view.certification.CertificationRecordView;
import com.gartatix.ml.view.certification.CertificationSelfieView;

public class CertificationActivity_ViewBinding implements Unbinder {
  private CertificationActivity target;

  /**
   * Held between bind and unbind only to detach the click listener later.
   */
  private View ivChatBackView;

  @UiThread
  public CertificationActivity_ViewBinding(CertificationActivity target) {
    // The search root defaults to the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CertificationActivity_ViewBinding(final CertificationActivity target, View source) {
    this.target = target;

    View view;
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", CertificationProgressView.class);
    target.flCertification = Utils.findRequiredViewAsType(source, R.id.fl_certification, "field 'flCertification'", FrameLayout.class);
    target.viewIntroduction = Utils.findRequiredViewAsType(source, R.id.view_introduction, "field 'viewIntroduction'", CertificationIntroductionView.class);
    target.viewPostImg = Utils.findRequiredViewAsType(source, R.id.view_post_img, "field 'viewPostImg'", CertificationPostImgView.class);
    target.viewRecord = Utils.findRequiredViewAsType(source, R.id.view_record, "field 'viewRecord'", CertificationRecordView.class);
    target.viewSelfie = Utils.findRequiredViewAsType(source, R.id.view_selfie, "field 'viewSelfie'", CertificationSelfieView.class);
    view = Utils.findRequiredView(source, R.id.iv_chat_back, "method 'onViewClicked'");
    ivChatBackView = view;
    // ButterKnife's debouncing listener drops clicks that follow right after another handled
    // click, so a quick double tap moves back only one step.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CertificationActivity target = this.target;
    // Calling unbind a second time throws instead of clearing everything twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progress = null;
    target.flCertification = null;
    target.viewIntroduction = null;
    target.viewPostImg = null;
    target.viewRecord = null;
    target.viewSelfie = null;

    // Removing the listener drops its reference to the activity, along with the field references
    // cleared above.
    ivChatBackView.setOnClickListener(null);
    ivChatBackView = null;
  }
}
