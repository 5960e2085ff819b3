package com.gartatix.ml.presenter;

import com.gartatix.ml.contract.XunDouInfoContract;
import com.gartatix.ml.presenter.base.BasePresenter;

/**
 * 我的寻豆：页面自己读本地资料里的钱包，这里只负责绑定页面。
 */
public class MyXunDouInfoPresenter extends BasePresenter<XunDouInfoContract.IView> {
}
