/*
 * Gives list-page presenters one shared hook that stops and releases every GSY video player, so
 * previews stop playing.
 */
package com.gartatix.ml.presenter;

import com.gartatix.ml.presenter.base.BasePresenter;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

/**
 * 列表页里会播放视频预览的Presenter基类：页面暂停或不可见时由BaseFragment调用releaseMedia
 */
public abstract class StatusUpdatePresenter<V> extends BasePresenter<V> {

    //停止并释放正在播放的预览
    public void releaseMedia() {
        GSYVideoManager.releaseAllVideos();
    }
}
