package com.fenrorex.travel3.common.mvp;

/**
 * A screen's presenter.
 */
public interface IPresenter {
}
