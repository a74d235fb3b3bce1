/*
 * A LinearLayout row that inflates the language-item layout and adds it as its only child, at full
 * width and a fixed height. It exposes the inflated text view, flag image and content container so
 * an adapter can fill them. It also implements Checkable so it can be used as a checkable list
 * item.
 */
package com.fenrorex.settings.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrorex.settings.R;

public class ChoiceLangLinearLayout extends LinearLayout implements Checkable {

    private TextView tv;
    private ImageView img;
    private ImageView imgFlag;
    private LinearLayout rt_content;

    private boolean isChecked;

    public ChoiceLangLinearLayout(Context context) {
        super(context);
        initView();
    }


    private void initView() {
        // Inflating with a null root means the child gets no layout params from a parent, so the
        // params built below are the ones it uses.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.setting_module_item_syslang, null);
        rt_content = (LinearLayout) view.findViewById(R.id.setting_module_rt_content);
        tv = (TextView) view.findViewById(R.id.item_text);
        imgFlag = (ImageView) view.findViewById(R.id.img_flag);
        // The height of 120 is in raw pixels, not dp, because LayoutParams takes pixel sizes.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, 120);

        addView(view, params);
    }


    @Override
    public void setChecked(boolean b) {
    }

    @Override
    public boolean isChecked() {
        return isChecked;
    }

    @Override
    public void toggle() {
        setChecked(!isChecked);
    }

    public TextView getTv() {
        return tv;
    }

    /**
     * Only the field is replaced; the text view already added to the layout keeps being shown.
     */
    public void setTv(TextView tv) {
        this.tv = tv;
    }

    public ImageView getImgFlag() {
        return imgFlag;
    }

    public void setImgFlag(ImageView imgFlag) {
        this.imgFlag = imgFlag;
    }

    public LinearLayout getRt_content() {
        return rt_content;
    }
}
