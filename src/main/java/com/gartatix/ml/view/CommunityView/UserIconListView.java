/*
 * A RecyclerView that shows user avatars from a list of image URL strings, each loaded through
 * GlideUtils into a round image. An instatnce overload must be called first because it creates the
 * adapter. Until then setData and setonItemclick do nothing but return this. The no-argument
 * instatnce uses a horizontal LinearLayoutManager and returns the view for chaining.
 */
package com.gartatix.ml.view.CommunityView;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartatix.ml.R;
import com.gartatix.ml.common.GlideUtils;
import com.gartatix.ml.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class UserIconListView extends RecyclerView {
    private UserIconAdapter adapter;

    public UserIconListView(Context context) {
        super(context);
    }

    public UserIconListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Installs a new empty adapter on each call, so items and click listeners set earlier are
     * dropped.
     */
    public void instatnce(LayoutManager layoutManager){
        setLayoutManager(layoutManager);
        adapter=new UserIconAdapter(new ArrayList<>());
        setAdapter(adapter);
    }

    public UserIconListView instatnce(){
        instatnce(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        return this;
    }

    /**
     * setNewData replaces the whole list rather than appending.
     */
    public UserIconListView setData(List<String> data){
        if(adapter!=null){
            adapter.setNewData(data);
        }
        return this;
    }

    public UserIconListView setonItemclick(BaseQuickAdapter.OnItemClickListener listener){
        if(adapter!=null){
            adapter.setOnItemClickListener(listener);
        }
        return this;
    }

    public static class UserIconAdapter extends BaseQuickAdapter<String,BaseViewHolder> {

        public UserIconAdapter(List<String> data) {
            super(R.layout.adapter_usericon,data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            CircleImageView iconImg=helper.getView(R.id.iv_user_icon);
            GlideUtils.getInstance().loadImg(item,iconImg);
        }
    }

}
