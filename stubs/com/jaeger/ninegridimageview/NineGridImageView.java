// Stand-in for the NineGridImageView library (not served here): only the members this app calls, doing the work its callers expect.
package com.jaeger.ninegridimageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * Grid of up to maxSize (9) square images filled by a NineGridImageViewAdapter: one image alone
 * (singleImgSize wide if set), four as 2 x 2, otherwise three columns (STYLE_GRID) or as many
 * columns as images up to three (STYLE_FILL). Hidden when there are no images.
 */
public class NineGridImageView<T> extends ViewGroup {
    public static final int STYLE_GRID = 0;
    public static final int STYLE_FILL = 1;

    private int mMaxSize = 9;
    private int mShowStyle = STYLE_GRID;
    private int mGap;
    private int mSingleImgSize = -1;
    private int mRowCount;
    private int mColumnCount;
    private int mGridSize;
    private List<T> mImgDataList;
    private NineGridImageViewAdapter<T> mAdapter;
    private ItemImageClickListener<T> mItemImageClickListener;

    public NineGridImageView(Context context) {
        this(context, null);
    }

    public NineGridImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attrs are passed on but never read, so gap, style, single-image size and max size set in
     * layout XML have no effect here, unlike the library, which reads them from its styleable
     * attributes; the gap starts at 4dp.
     */
    public NineGridImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mGap = (int) (4 * context.getResources().getDisplayMetrics().density);
    }

    public void setAdapter(NineGridImageViewAdapter<T> adapter) {
        mAdapter = adapter;
    }

    public void setItemImageClickListener(ItemImageClickListener<T> listener) {
        mItemImageClickListener = listener;
    }

    public void setGap(int gap) {
        mGap = gap;
        requestLayout();
    }

    public void setSingleImgSize(int size) {
        mSingleImgSize = size;
        requestLayout();
    }

    public void setMaxSize(int maxSize) {
        mMaxSize = maxSize;
    }

    public void setShowStyle(int style) {
        mShowStyle = style;
    }

    public void setImagesData(List<T> list) {
        mImgDataList = list;
        if (list == null || list.isEmpty() || mAdapter == null) {
            removeAllViews();
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        int n = mMaxSize > 0 ? Math.min(list.size(), mMaxSize) : list.size();
        if (n == 1) {
            mColumnCount = 1;
        } else if (n == 4) {
            mColumnCount = 2;
        } else {
            mColumnCount = mShowStyle == STYLE_FILL ? Math.min(n, 3) : 3;
        }
        mRowCount = (n + mColumnCount - 1) / mColumnCount;
        while (getChildCount() > n) removeViewAt(getChildCount() - 1);
        while (getChildCount() < n) addView(newCell(getChildCount()));
        for (int i = 0; i < n; i++) mAdapter.onDisplayImage(getContext(), (ImageView) getChildAt(i), list.get(i));
        requestLayout();
    }

    private ImageView newCell(final int index) {
        final ImageView iv = mAdapter.generateImageView(getContext());
        iv.setOnClickListener(v -> {
            mAdapter.onItemImageClick(getContext(), iv, index, mImgDataList);
            if (mItemImageClickListener != null) mItemImageClickListener.onItemImageClick(getContext(), iv, index, mImgDataList);
        });
        iv.setOnLongClickListener(v -> mAdapter.onItemImageLongClick(getContext(), iv, index, mImgDataList));
        return iv;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        int inner = width - getPaddingLeft() - getPaddingRight();
        if (getChildCount() > 0 && mColumnCount > 0) {
            if (getChildCount() == 1 && mSingleImgSize > 0) mGridSize = Math.min(mSingleImgSize, inner);
            else mGridSize = Math.max(0, (inner - mGap * (mColumnCount - 1)) / mColumnCount);
            height = mGridSize * mRowCount + mGap * (mRowCount - 1) + getPaddingTop() + getPaddingBottom();
            int spec = MeasureSpec.makeMeasureSpec(mGridSize, MeasureSpec.EXACTLY);
            for (int i = 0; i < getChildCount(); i++) getChildAt(i).measure(spec, spec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int left = getPaddingLeft() + (mGridSize + mGap) * (i % mColumnCount);
            int top = getPaddingTop() + (mGridSize + mGap) * (i / mColumnCount);
            child.layout(left, top, left + mGridSize, top + mGridSize);
        }
    }
}
