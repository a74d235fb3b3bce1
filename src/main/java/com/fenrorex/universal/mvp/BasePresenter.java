/*
 * Holds a presenter's model and view. On destroy it releases the model and drops both references,
 * so neither outlives the screen.
 */
package com.fenrorex.universal.mvp;

/**
 * A presenter between a model and a view; the subclass sets both.
 */
public class BasePresenter<M extends IModel, V extends IView> {
    protected final String TAG = getClass().getSimpleName();
    protected M mModel;
    protected V mView;

    public void onDestroy() {
        if (mModel != null) {
            mModel.onDestroy();
        }
        mModel = null;
        mView = null;
    }
}
