/*
 * Base presenter that holds a WCBaseViews, which may be null, and routes loading and message calls
 * through null checks so a presenter can run without a view. Its helpers flag empty response
 * strings and null parse results, show a fixed message on failure, and match a value against a
 * comma-separated list.
 */
package com.gartatix.ml.base;

public class WCBasePresenter {

    private WCBaseViews baseViews;

    public WCBasePresenter(WCBaseViews baseViews) {
        this.baseViews = baseViews;
    }

    //判断接口是否请求为空
    public boolean isRequstEmpty(String str) {
        // Closes loading first, on every call, so the indicator ends whatever the result. Only an
        // exact "" returns true; null returns false because "".equals(null) is false.
        if (baseViews != null) baseViews.closeLoading();
        if ("".equals(str)) {
            ShowInfo("获取数据失败");
            return true;
        }
        return false;
    }

    //解析XML是否失败
    public boolean isPullXMLFail(Object object) {
        if (isObjectEmpty(object)) {
            ShowInfo("解析数据失败");
            return true;
        }
        return false;
    }

    //校验对象是否为空
    public boolean isObjectEmpty(Object object) {
        return object == null;
    }

    //错误提示
    public void ShowInfo(String message) {
        if (baseViews != null)
            baseViews.showInfo(message);
    }

    //关闭加载条
    public void closeLoading() {
        if (baseViews == null) return;
        baseViews.closeLoading();
    }

    //显示加载条
    public void showLoading() {
        if (baseViews == null) return;
        baseViews.showLoading();
    }

    //验证物品是否存在
    public boolean isMatchGoodsBar(String text, String limitNum) {
        // True when text equals one comma-separated entry or the whole string: "2" against "1,2,3"
        // matches an entry, and "1,2" against "1,2" matches through the whole-string check.
        if (limitNum.contains(",")) {
            String[] nums = limitNum.split(",");
            for (int i = 0; i < nums.length; i++) {
                if (text.equals(nums[i])) return true;
            }
        }
        if (text.equals(limitNum)) {
            return true;
        }
        return false;
    }


}
