package com.fenrorex.universal.mvp;

/**
 * A presenter between a model and a view.
 */
public class BasePresenter<M extends IModel, V extends IView> {
    protected M mModel;
    protected V mView;

    public BasePresenter(M model, V view) {
        mModel = model;
        mView = view;
    }

    public void onDestroy() {
        if (mModel != null) {
            mModel.onDestroy();
        }
        mModel = null;
        mView = null;
    }
}
