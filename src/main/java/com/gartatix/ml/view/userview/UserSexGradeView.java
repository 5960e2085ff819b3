/*
 * Compound view showing an age badge whose background marks the sex, next to a score badge that
 * shows either the boy score or the girl score, chosen by the same flag. Both text views are found
 * once after inflation, and setData fills them together.
 */
package com.gartatix.ml.view.userview;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartatix.ml.R;
import com.gartatix.ml.common.ObjectUtils;

public class UserSexGradeView extends LinearLayout {

    private TextView tv_sex, tv_value;

    public UserSexGradeView(Context context) {
        this(context, null);
    }

    public UserSexGradeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_user_sex_grade, this);
        initView();
    }

    private void initView() {
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_value = (TextView) findViewById(R.id.tv_value);
    }

    public void setData(boolean isMan, String age, String boy_score, String girl_score) {
        // An age of exactly "0" is shown as "20"; any other string is shown as given.
        tv_sex.setText("0".equals(age) ? "20" : age);
        setSex(isMan, tv_sex, tv_value, boy_score, girl_score);
    }

    /**
     * The score view arrives here as tv_course; if either view was not found after inflation, the
     * method returns before changing anything.
     */
    private void setSex(boolean isMan, TextView tv_sex, TextView tv_course, String boy_score, String girl_score) {
        if (tv_sex == null || tv_course == null) return;
        tv_sex.setBackgroundResource(isMan ? R.drawable.find_boy : R.drawable.find_girl);
        // Only the score that matches isMan is shown, and the score background comes from the same
        // flag as the badge, so the two always agree.
        if(isMan) {
            tv_course.setText(ObjectUtils.Instace().getNoNullString(boy_score));
            tv_course.setBackground(ContextCompat.getDrawable(tv_course.getContext(),R.mipmap.bg_hao));
        }else {
            tv_course.setText(ObjectUtils.Instace().getNoNullString(girl_score));
            tv_course.setBackground(ContextCompat.getDrawable(tv_course.getContext(),R.mipmap.bg_mei));

        }
    }

}
