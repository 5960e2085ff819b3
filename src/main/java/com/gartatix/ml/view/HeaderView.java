/*
 * Avatar widget inflated from a layout into this RelativeLayout. It holds a round image loaded
 * through GlideUtil from a string, a container whose background shows a level frame, and a small
 * badge icon. setHost and setLevel both drive the same badge, so whichever is called last decides
 * its image and visibility.
 */
package com.gartatix.ml.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.gartatix.ml.R;
import com.gartatix.ml.util.glide.GlideUtil;

public class HeaderView extends RelativeLayout {

    //主播位置：分别是0,1,2,3,4,5 .类型是int
    //主播等级：分别是0,1,2,3,4.类型是int
    //设置头像：彩色边框的头像

    private CircleImageView headerImage;
    private MyRelativeLayout container;
    private ImageView levelIcon;


    public HeaderView(Context context) {
        super(context);
        initView(context);
    }

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates with attachToRoot true, so the layout's views become children of this view, then
     * looks them up; every constructor calls it before any setter can run.
     */
    public void initView(Context context){
        LayoutInflater.from(context).inflate(R.layout.layout_headerview,this,true);
        headerImage = (CircleImageView) findViewById(R.id.header_civ);
        levelIcon = (ImageView) findViewById(R.id.header_c);
        container =  (MyRelativeLayout) findViewById(R.id.header_container);
    }

    public void setHeader(String imageHeader){
        //载入头像
        GlideUtil.loadUserHeaderImage(imageHeader,getContext(),headerImage);
    }
    /**
     * Pads the inner container on all four sides by the same amount, not this view itself. As a
     * one-argument overload, it leaves the four-argument View.setPadding unchanged.
     */
    public void setPadding(int padding){
        container.setPadding(padding,padding,padding,padding);
    }

    /**
     * @param host -1:关闭，0~5，6个状态
     */
    public void setHost(int host){
        // -1 hides the badge. Any other value shows it pinned to the bottom-right corner, and
        // values outside 0 to 5 fall back to the level_0 image.
        if(host == -1){
            levelIcon.setVisibility(GONE);
        }else{
            levelIcon.setVisibility(VISIBLE);
            LayoutParams  layoutParams = (LayoutParams) levelIcon.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            switch (host){
                case 0:
                    levelIcon.setImageResource(R.mipmap.level_0);
                    break;
                case 1:
                    levelIcon.setImageResource(R.mipmap.level_1);
                    break;
                case 2:
                    levelIcon.setImageResource(R.mipmap.level_2);
                    break;
                case 3:
                    levelIcon.setImageResource(R.mipmap.level_3);
                    break;
                case 4:
                    levelIcon.setImageResource(R.mipmap.level_4);
                    break;
                case 5:
                    levelIcon.setImageResource(R.mipmap.level_5);
                    break;
                default:
                    levelIcon.setImageResource(R.mipmap.level_0);

            }
        }
    }
    public void setLevel(int level){
        // Level 0 clears the frame and hides the badge, and 1 to 4 set a matching frame and badge.
        // Any other value only makes the badge visible and keeps whatever images were set before.
        if(level == 0){
            container.setBackground(null);
            levelIcon.setVisibility(GONE);
        }else{
            levelIcon.setVisibility(VISIBLE);
        }
        switch (level){
            case 1:
                container.setBackgroundResource(R.mipmap.header_bg1);
                levelIcon.setImageResource(R.mipmap.header_c1);
                break;
            case 2:
                container.setBackgroundResource(R.mipmap.header_bg2);
                levelIcon.setImageResource(R.mipmap.header_c2);
                break;
            case 3:
                container.setBackgroundResource(R.mipmap.header_bg3);
                levelIcon.setImageResource(R.mipmap.header_c3);
                break;
            case 4:
                container.setBackgroundResource(R.mipmap.header_bg4);
                levelIcon.setImageResource(R.mipmap.header_c4);
                break;

        }
    }
}
