/*
 * Runs a presenter-backed screen's life cycle and answers the IView calls with plain Activity
 * actions. onCreate lets the subclass set mPresenter from the shared component before any layout
 * is set, then runs initData. onDestroy calls the presenter's onDestroy, if one was set.
 */
package com.fenrorex.universal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.fenrorex.universal.dagger.component.AppComponent;
import com.fenrorex.universal.mvp.BasePresenter;
import com.fenrorex.universal.mvp.IView;

/**
 * A screen with a presenter: onCreate builds the presenter (setupActivityComponent), sets the
 * layout (initContextView, none for 0) and fills it (initData); onDestroy releases the presenter.
 */
public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity implements IView {
    /**
     * One component is shared by every screen in the process and created when the class loads.
     */
    private static final AppComponent APP_COMPONENT = new AppComponent();
    protected P mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActivityComponent(APP_COMPONENT);
        int layout = initContextView(savedInstanceState);
        // A layout of 0 leaves the content to the subclass, which may set its own view in
        // initData.
        if (layout != 0) {
            setContentView(layout);
        }
        initData(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    public abstract int initContextView(Bundle savedInstanceState);

    public abstract void initData(Bundle savedInstanceState);

    public abstract void setupActivityComponent(AppComponent appComponent);

    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void launchActivity(Intent intent) {
        startActivity(intent);
    }

    @Override
    public void launchActivityForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void killMyself() {
        finish();
    }
}
