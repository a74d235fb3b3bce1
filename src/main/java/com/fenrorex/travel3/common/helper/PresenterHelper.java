package com.fenrorex.travel3.common.helper;

import com.fenrorex.travel3.common.mvp.IPresenter;

/**
 * The presenter of a screen that does its work itself.
 */
public class PresenterHelper implements IPresenter {
}
