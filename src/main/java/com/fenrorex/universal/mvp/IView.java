/*
 * Lists what a presenter may ask its screen to do: show or hide loading, show a message, start
 * activities and close itself.
 */
package com.fenrorex.universal.mvp;

import android.content.Intent;

/**
 * A screen a presenter drives.
 */
public interface IView {
    void showLoading();

    void hideLoading();

    void showMessage(String message);

    void launchActivity(Intent intent);

    void launchActivityForResult(Intent intent, int requestCode);

    void killMyself();
}
