// Stand-in for the FlowLayout library (not served here): only the members this app calls, doing the work its callers expect.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashSet;
import java.util.Set;

/**
 * FlowLayout filled from a TagAdapter. Tapping a tag toggles its selection (at most
 * setMaxSelectCount tags, -1 = no limit; with 1 the tap moves the selection), tells the adapter
 * (onSelected / unSelected) and the listeners.
 */
public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {
    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private TagAdapter mTagAdapter;
    private int mSelectedMax = -1;
    /**
     * Here the selection lives only in this set and is not saved with the view state, unlike the
     * library, which keeps selected positions across onSaveInstanceState.
     */
    private final Set<Integer> mSelectedView = new HashSet<>();
    private OnSelectListener mOnSelectListener;
    private OnTagClickListener mOnTagClickListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Attributes are ignored here, so max_select from XML is never read and the limit stays -1
     * until setMaxSelectCount is called, whereas the library reads max_select in its constructor.
     */
    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        mOnSelectListener = listener;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mOnTagClickListener = listener;
    }

    public void setAdapter(TagAdapter adapter) {
        mTagAdapter = adapter;
        adapter.setOnDataChangedListener(this);
        mSelectedView.clear();
        changeAdapter();
    }

    public TagAdapter getAdapter() {
        return mTagAdapter;
    }

    public void setMaxSelectCount(int count) {
        mSelectedMax = count;
    }

    public Set<Integer> getSelectedList() {
        return new HashSet<>(mSelectedView);
    }

    @Override
    public void onChanged() {
        mSelectedView.clear();
        changeAdapter();
    }

    @SuppressWarnings("unchecked")
    private void changeAdapter() {
        removeAllViews();
        TagAdapter adapter = mTagAdapter;
        Set<Integer> preset = adapter.getPreCheckedList();
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < adapter.getCount(); i++) {
            View tagView = adapter.getView(this, i, adapter.getItem(i));
            final TagView box = new TagView(getContext());
            tagView.setDuplicateParentStateEnabled(true);
            ViewGroup.LayoutParams own = tagView.getLayoutParams();
            MarginLayoutParams lp;
            if (own instanceof MarginLayoutParams) {
                lp = new MarginLayoutParams((MarginLayoutParams) own);
            } else {
                lp = new MarginLayoutParams(own != null ? own : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                int m = (int) (5 * density);
                lp.setMargins(m, m, m, m);
            }
            box.setLayoutParams(lp);
            tagView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            box.addView(tagView);
            addView(box);
            if (preset.contains(i) || adapter.setSelected(i, adapter.getItem(i))) {
                mSelectedView.add(i);
                check(i, box, true);
            }
            final int position = i;
            box.setClickable(true);
            box.setOnClickListener(v -> {
                doSelect(box, position);
                if (mOnTagClickListener != null) mOnTagClickListener.onTagClick(box, position, TagFlowLayout.this);
            });
        }
    }

    private void check(int position, TagView view, boolean checked) {
        view.setChecked(checked);
        if (checked) mTagAdapter.onSelected(position, view.getTagView());
        else mTagAdapter.unSelected(position, view.getTagView());
    }

    private void doSelect(TagView child, int position) {
        if (!child.isChecked()) {
            if (mSelectedMax == 1 && mSelectedView.size() == 1) {
                int pre = mSelectedView.iterator().next();
                check(pre, (TagView) getChildAt(pre), false);
                mSelectedView.clear();
            } else if (mSelectedMax > 0 && mSelectedView.size() >= mSelectedMax) {
                return;
            }
            check(position, child, true);
            mSelectedView.add(position);
        } else {
            check(position, child, false);
            mSelectedView.remove(position);
        }
        if (mOnSelectListener != null) mOnSelectListener.onSelected(new HashSet<>(mSelectedView));
    }
}
