/*
 * Inflates the certification introduction layout into this linear layout and exposes only its
 * start button, whose click handling the host supplies through setonCertificationStart.
 */
package com.gartatix.ml.view.certification;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.gartatix.ml.R;

public class CertificationIntroductionView  extends LinearLayout {

    private Button bt_certification_start;//开始认证

    public CertificationIntroductionView(Context context){
      this(context, null);
    }
    public CertificationIntroductionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_certification_introduction_view,this);
        bt_certification_start =  findViewById(R.id.bt_certification_start);

    }

    /**
     * Replaces any earlier listener on the start button, and does nothing if the inflated layout
     * had no view with that id.
     */
    public void setonCertificationStart(View.OnClickListener onClickListener){
        if(bt_certification_start != null){
            bt_certification_start.setOnClickListener(onClickListener);
        }
    }

}
