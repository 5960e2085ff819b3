/*
 * Pairs a view interface, which reports a failed match and shows a mate's avatar and fitness text,
 * with an abstract presenter bound to that view that updates the mate user for video or non-video
 * mode.
 */
package com.gartatix.ml.contract;

import com.gartatix.ml.presenter.base.BasePresenter;

public interface AffinitMateContract {

    interface IView {

        void matchFailed(int code, String message);

        void showMateAvatar(String avatarUrl);

        void showFitNess(String fitNess);

    }

    abstract class IPresenter extends BasePresenter<IView> {

        public abstract void updateMateUser(boolean isVideo);


    }
}
