/*
 * A checkable list row for choosing a language. It inflates an item layout into itself and keeps
 * references to its text, check image, flag image and content container. The checked flag is kept
 * in a field, and setChecked keeps the check image visible only while checked.
 */
package com.fenrorex.settings.activity.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrorex.settings.R;

public class ChoiceLangLinearLayout extends LinearLayout implements Checkable {

    private TextView tv;
    private ImageView img;
    private ImageView imgFlag;
    private boolean isChecked;
    private RelativeLayout rt_content;

    public ChoiceLangLinearLayout(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // Inflating with a null root drops the item layout's own root layout params, so the params
        // built below decide the size.
        View view = LayoutInflater.from(getContext()).inflate(
                R.layout.setting_module_item_syslang, null);
        rt_content = (RelativeLayout) view.findViewById(R.id.setting_module_rt_content);
        tv = (TextView) view.findViewById(R.id.item_text);
        img = (ImageView) view.findViewById(R.id.item_img);
        imgFlag = (ImageView) view.findViewById(R.id.img_flag);
        // Full parent width and a fixed height of 150 pixels.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, 150);
        addView(view, params);
    }

    @Override
    public void setChecked(boolean checked) {
        // Updates the flag and the image together. GONE also frees the image's space in the
        // layout.
        if (checked) {
            isChecked = true;
            img.setVisibility(View.VISIBLE);

        } else {
            isChecked = false;
            img.setVisibility(View.GONE);

        }
    }

    @Override
    public boolean isChecked() {
        return isChecked;
    }

    @Override
    public void toggle() {
        // Goes through setChecked so the image visibility stays in step with the flag.
        setChecked(!isChecked);

    }

    public TextView getTv() {
        return tv;
    }

    /**
     * Only replaces the stored reference; the given view is not added to this layout.
     */
    public void setTv(TextView tv) {
        this.tv = tv;
    }

    public ImageView getImg() {
        return img;
    }

    public void setImg(ImageView img) {
        this.img = img;
    }

    public ImageView getImgFlag() {
        return imgFlag;
    }

    public void setImgFlag(ImageView imgFlag) {
        this.imgFlag = imgFlag;
    }

    public RelativeLayout getRt_content() {
        return rt_content;
    }
}
