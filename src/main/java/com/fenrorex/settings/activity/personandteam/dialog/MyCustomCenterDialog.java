/*
 * A dialog whose layout is inflated in the constructor, so callers can fill its views through
 * getContentView before it is shown. When the dialog is first created, it attaches that view and
 * sends clicks on each listed id to one listener, which gets the dialog and the clicked view. If
 * the layout has a text field and a clear icon with the expected ids, the icon empties the field
 * and getEditextContent reads it.
 */
package com.fenrorex.settings.activity.personandteam.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.fenrorex.travel3.common.R;

public class MyCustomCenterDialog extends Dialog implements View.OnClickListener {

    private onCenterItemClickListener listener;
    private Context context;
    private View contentView;
    private EditText editText;
    private ImageView mImageCancel;
    private int layoutResID;
    //需要设置点击事件的控件id
    private int[] listenedItems;

    /**
     * Leaves the layout and the listened ids unset; only the three-argument constructor prepares
     * what onCreate uses.
     */
    public MyCustomCenterDialog(Context context) {
        super(context);
    }

    public MyCustomCenterDialog(Context context, int layoutResID, int[] listenedItems) {
        super(context, R.style.common_module_dialog_custom);
        this.context = context;
        this.layoutResID = layoutResID;
        contentView = LayoutInflater.from(context).inflate(layoutResID, null);
        this.listenedItems = listenedItems;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);
        //for循环，设置点击事件
        for (int id : listenedItems) {
            View view = findViewById(id);
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
        initView();
        initListeners();
    }

    private void initView() {
        editText = findViewById(R.id.et_center_content);
        mImageCancel = findViewById(R.id.img_cancel);
    }

    private void initListeners() {
        if (mImageCancel != null) {
            mImageCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (editText != null) {
                        editText.setText("");
                    }
                }
            });
        }
    }

    /**
     * Returns null when the layout has no et_center_content field.
     */
    public String getEditextContent() {
        if (editText != null) {
            return editText.getText().toString();

        }
        return null;
    }

    public View getContentView() {
        return contentView;
    }

    public void setOnCenterItemClickListener(onCenterItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * A listener must be set before any listened view is clicked. Only tv_cancel closes the dialog
     * here; for any other id the listener has to dismiss it itself.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            listener.OnCenterItemClick(this, v);
            dismiss();
        } else {
            listener.OnCenterItemClick(this, v);
        }
    }

    public interface onCenterItemClickListener {
        void OnCenterItemClick(MyCustomCenterDialog dialog, View view);
    }
}
