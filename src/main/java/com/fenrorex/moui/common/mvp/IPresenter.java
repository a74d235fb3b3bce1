package com.fenrorex.moui.common.mvp;

/**
 * A screen's presenter.
 */
public interface IPresenter {
}
