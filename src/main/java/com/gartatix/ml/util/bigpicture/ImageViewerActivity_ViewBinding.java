/*
 * Connects the activity's four bound view fields to their layout views and sends clicks on the
 * delete icon to onViewClicked through a debouncing listener. unbind later clears those fields and
 * the listener, and it may run only once per binding.
 */
package com.gartatix.ml.util.bigpicture;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartatix.ml.R;

public class ImageViewerActivity_ViewBinding implements Unbinder {
  private ImageViewerActivity target;

  /**
   * view2131296755 keeps the delete view so that unbind can remove the click listener set on it.
   */
  private View view2131296755;

  @UiThread
  public ImageViewerActivity_ViewBinding(ImageViewerActivity target) {
    // Searches the window's decor view, so the whole activity layout is in scope.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImageViewerActivity_ViewBinding(final ImageViewerActivity target, View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", PhotoViewPager.class);
    target.mIndicatorLayout = Utils.findRequiredViewAsType(source, R.id.indicatorLayout, "field 'mIndicatorLayout'", LinearLayout.class);
    target.btSaveImg = Utils.findRequiredViewAsType(source, R.id.bt_save_img, "field 'btSaveImg'", Button.class);
    // The delete view is fetched as a plain View first because it is needed both for the typed
    // field and for the click listener.
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onViewClicked'");
    target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    view2131296755 = view;
    // Butterknife's debouncing listener drops a second click that arrives before the first has
    // been handled, so a quick double tap opens one confirm dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ImageViewerActivity target = this.target;
    // A second unbind call throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mIndicatorLayout = null;
    target.btSaveImg = null;
    target.ivDelete = null;

    view2131296755.setOnClickListener(null);
    view2131296755 = null;
  }
}
