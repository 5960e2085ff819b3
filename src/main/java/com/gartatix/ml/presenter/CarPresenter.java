package com.gartatix.ml.presenter;

import android.widget.ImageView;

import com.gartatix.ml.R;
import com.gartatix.ml.api.ApiManager;
import com.gartatix.ml.api.SimpleCallback;
import com.gartatix.ml.bean.CarBean;
import com.gartatix.ml.common.GlideUtils;
import com.gartatix.ml.contract.CarContract;
import com.gartatix.ml.presenter.base.BasePresenter;
import com.gartatix.ml.ui.activity.CarCenterActivity;
import com.gartatix.ml.util.GsonUtil;
import com.gartatix.ml.util.adapter.CommonAdapter;
import com.gartatix.ml.util.adapter.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的座驾。cars 只在原处清空、添加，initAdapter 的适配器一直显示它。
 */
public class CarPresenter extends BasePresenter<CarContract.IView> implements CarContract.IPresenter {

    private final List<CarBean> cars = new ArrayList<>();

    /**
     * 每个格子的 tag 是它的 CarBean，点击交给页面的 getOnClickListener（页面再调 selectCar）。
     * 等级不够的座驾也可以点，由服务器答复原因。
     */
    public CommonAdapter<CarBean> initAdapter(CarCenterActivity activity) {
        return new CommonAdapter<CarBean>(activity, R.layout.item_car, cars) {
            @Override
            protected void convert(ViewHolder holder, CarBean car, int position) {
                GlideUtils.getInstance().loadImg(car.getPic(), (ImageView) holder.getView(R.id.iv_car));
                holder.setText(R.id.tv_car_name, car.getName() == null ? "" : car.getName());
                holder.setText(R.id.tv_car_state, car.getIsUse() == 1 ? "使用中" : car.getIsOwn() == 1 ? "使用" : "Lv" + car.getGrade() + "解锁");
                holder.setVisible(R.id.iv_car_select, car.getIsUse() == 1);
                holder.itemView.setTag(car);
                CarContract.IView view = getView();
                if (view != null) holder.itemView.setOnClickListener(view.getOnClickListener());
            }
        };
    }

    @Override
    public void getCars() {
        ApiManager.getCars(new SimpleCallback() {
            @Override
            public void onSuccess(String data) {
                if (getView() == null) return;
                cars.clear();
                cars.addAll(GsonUtil.GsonToList(data, CarBean.class));
                if (cars.isEmpty()) getView().showEmpty();
                else getView().getCarsSuccess();
            }

            @Override
            public void onFailed(int code, String msg) {
                if (getView() != null) getView().showError();
            }
        });
    }

    @Override
    public void selectCar(int carId) {
        ApiManager.selectCar(carId, new SimpleCallback() {
            @Override
            public void onSuccess(String data) {
                if (getView() != null) getView().selectCarResult(true, null);
            }

            @Override
            public void onFailed(int code, String msg) {
                if (getView() != null) getView().selectCarResult(false, msg);
            }
        });
    }
}
