/*
 * Builds a bottom-sheet action list. builder() inflates the layout, creates the BottomSheetDialog
 * and keeps the title, scroll and list views. The setters then configure that dialog, while
 * addSheetItem only queues entries. show() clears the list container and inflates one row per
 * queued entry, with a one-pixel divider between rows, before it displays the sheet. builder()
 * must run before any setter or show(), because the views and the dialog field stay null until
 * then.
 */
package com.gartatix.ml.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.gartatix.ml.R;
import com.gartatix.ml.util.DensityUtil;
import com.gartatix.ml.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义的actionsheet
 */
public class CustomActionItemDialog {
    private TextView tvTitle;
    private ScrollView sLayout_content;
    private LinearLayout lLayout_content;

    private boolean showTitle = false;
    private List<SheetItem> sheetItemList;
    private Context context;
    private BottomSheetDialog dialog;
    /**
     * Replaced in the constructor by 7.5% of the screen height; for example, a 1920 px screen
     * gives 144.
     */
    private int height = 100;
    public CustomActionItemDialog(Context context) {
        this.context = context;
        height = (int) (DensityUtil.getScreenHeight(context) * 0.075);
    }

    public CustomActionItemDialog builder() {
        // 获取Dialog布局
    	 View view = LayoutInflater.from(context).inflate(R.layout.view_action_item_new, null);

		 // The minimum width is the full screen width, so the sheet spans the screen even when the
		 // row content is narrow.
		 view.setMinimumWidth(DensityUtil.getScreenWidth(context));
	        
        // 获取自定义Dialog布局中的控件
        sLayout_content = (ScrollView) view.findViewById(R.id.sLayout_content);
        lLayout_content = (LinearLayout) view.findViewById(R.id.lLayout_content);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog = new BottomSheetDialog(context, R.style.BottomSheetDialogStyle);
		// A cancel clears this object's dialog reference, so after a cancellation builder() has to
		// be called again before the setters or show() can use it.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				CustomActionItemDialog.this.dialog = null;
			}
		});
		dialog.setContentView(view);
		// After setContentView the inflated view sits inside the sheet's container, and clearing
		// that parent's background lets the layout's own background show. If the parent is missing
		// or is not a ViewGroup, the exception is only printed and building continues.
		try {
			((ViewGroup) view.getParent()).setBackgroundResource(android.R.color.transparent);
		}catch (Exception e){
			e.printStackTrace();
		}

        return this;
    }

    public CustomActionItemDialog setTitle(String title) {
        showTitle = true;
        tvTitle.setText(title);
        tvTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public CustomActionItemDialog setTitle(int title) {
        showTitle = true;
        tvTitle.setText(context.getText(title));
        tvTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public CustomActionItemDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public CustomActionItemDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * The caller's listener is wrapped so that a null one is allowed; a dismissal then does
     * nothing extra. Calling this again replaces the previous wrapper.
     */
    public CustomActionItemDialog setOnDismissListener(final DialogInterface.OnDismissListener onDismissListener){
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if(onDismissListener != null){
    				onDismissListener.onDismiss(dialog);
				}
			}
		});

		return this;
	}

    /**
     * @param strItem  条目名称
     */
    public CustomActionItemDialog addSheetItem(String strItem, String msg,int pic,SheetItemColor color, OnSheetItemClickListener listener) {
        // The list is created on first use. Entries keep insertion order, which becomes both the
        // row order and the 1-based index reported on click. Duplicates are kept.
        if (sheetItemList == null) {
            sheetItemList = new ArrayList<CustomActionItemDialog.SheetItem>();
        }
        sheetItemList.add(new SheetItem(strItem,msg,pic, color, listener));
        return this;
    }

    /**
     * 设置条目布局
     */
    private void setSheetItems() {
        // With no queued entries no rows are added, and the sheet shows only its fixed parts.
        if (sheetItemList == null || sheetItemList.size() <= 0) {
            return;
        }

        int size = sheetItemList.size();

        // With eight or more entries the scroll view is fixed at half the screen height (1920 px
        // gives 960), so long lists scroll instead of growing the sheet. Below eight entries the
        // layout's own height is kept.
        if (size >= 8) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) sLayout_content.getLayoutParams();
            params.height = DensityUtil.getScreenHeight(context)/2;
            sLayout_content.setLayoutParams(params);
        }

        // 循环添加条目
        for (int i = 1; i <= size; i++) {
        	
            // The loop counter runs from 1, so i - 1 is the list position and i is the number
            // handed to the listener.
            SheetItem sheetItem = sheetItemList.get(i - 1);
            final String name = sheetItem.name;

            final String msg = sheetItem.msg;

            final int pic = sheetItem.pic;

            final OnSheetItemClickListener listener = sheetItem.itemClickListener;

            // The row is inflated against lLayout_content without attaching it, so its layout
            // params are resolved for that container. It is added explicitly below.
            View item = LayoutInflater.from(context).inflate(R.layout.item_dialog_info, lLayout_content, false);

            //图片
            if (pic!=0){
				((ImageView) item.findViewById(R.id.iv)).setVisibility(View.VISIBLE);
				((ImageView) item.findViewById(R.id.iv)).setImageResource(pic);
			}else{
				((ImageView) item.findViewById(R.id.iv)).setVisibility(View.GONE);
			}
             //标题
            ((TextView) item.findViewById(R.id.tv1)).setText(name);
            //内容
            if (TextUtil.isNull(msg)){
				// When TextUtil.isNull reports msg as null, the second text line is hidden, so the
				// row shows only the name.
				item.findViewById(R.id.tv2).setVisibility(View.GONE);
			}else{
            	item.findViewById(R.id.tv2).setVisibility(View.VISIBLE);
				((TextView) item.findViewById(R.id.tv2)).setText(msg);
			}


            // index is copied into a final local so that the anonymous listener captures this
            // row's number; with three items the rows report 1, 2 and 3. The listener runs before
            // the dismissal and is called without a null check, so each item needs one.
            final int index = i;
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(index);
                    dialog.dismiss();
                }
            });


            // A divider goes before every row except the first, so n rows add n - 1 lines. Three
            // items give five children in the container.
            if (i != 1) {
                View line = new View(context);
                line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,1));
                line.setBackgroundColor(ContextCompat.getColor(context,R.color.gray_E5));
                lLayout_content.addView(line);
            }
            lLayout_content.addView(item);

        }
    }

    public void show() {
        // Clearing first keeps repeated show() calls from stacking duplicate rows, because
        // setSheetItems rebuilds the rows from the whole list each time.
        lLayout_content.removeAllViews();
        setSheetItems();
        dialog.show();
    }

    /**
     * which is the 1-based position of the item in the order it was added.
     */
    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    public class SheetItem {
        String name;
        String msg;

        int pic;

        OnSheetItemClickListener itemClickListener;
        SheetItemColor color;

        public SheetItem(String name,String msg,int pic, SheetItemColor color,
                         OnSheetItemClickListener itemClickListener) {
            this.name = name;
            this.msg = msg;
            this.pic = pic;
            this.color = color;
            this.itemClickListener = itemClickListener;
        }
    }

    public enum SheetItemColor {
        /**
         * Each constant carries a colour string. setName changes it on the single shared enum
         * constant, so every later reader of that constant sees the new value.
         */
        Blue("#037BFF"), Red("#FF4E4E"), Green("#33C4C2"), Black("#333333");

        private String name;

        private SheetItemColor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
