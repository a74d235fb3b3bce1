/*
 * Shows one update and reports its two buttons to a listener. initDate sets the title and puts the
 * sure button in WAIT for a server offer, or in DOWNLOADED for a file already present.
 * updateProgress moves the button to DOWNLOADING, and then to DOWNLOADED at 100. The state is
 * stored as the button's tag, so the listener can read it from the button that onSure passes.
 */
package com.fenrorex.settings.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.fenrorex.settings.R;
import com.fenrorex.upgrade.UpgradeInfo;
import com.fenrorex.upgrade.entity.UpgradeReply;

/**
 * Offers an update: its version, the download progress, and a button whose tag is the
 * DOWNLOAD_STATE (download while WAIT, install once DOWNLOADED).
 */
public class UpgradeDialog extends Dialog {

    public enum DOWNLOAD_STATE {WAIT, DOWNLOADING, DOWNLOADED}

    public interface OnDilaogClickListener {
        void onSure(TextView textView);

        void onCancel();
    }

    private final TextView title;
    private final TextView progress;
    private final TextView sure;
    private OnDilaogClickListener listener;

    public UpgradeDialog(Context context) {
        super(context, R.style.common_module_dialog_center);
        setContentView(R.layout.setting_module_dialog_upgrade);
        title = findViewById(R.id.tv_upgrade_title);
        progress = findViewById(R.id.tv_upgrade_progress);
        sure = findViewById(R.id.tv_upgrade_sure);
        // A click before setListener, or with a null listener, does nothing.
        sure.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSure(sure);
            }
        });
        findViewById(R.id.tv_upgrade_cancel).setOnClickListener(v -> {
            if (listener != null) {
                listener.onCancel();
            }
        });
    }

    /** A version offered by the server. */
    public void initDate(UpgradeReply reply) {
        title.setText(getContext().getString(R.string.upgrade_new) + " " + reply.getVersionName());
        setState(DOWNLOAD_STATE.WAIT, R.string.upgrade_sure);
    }

    /** A version downloaded earlier. */
    public void initDate(UpgradeInfo info) {
        title.setText(getContext().getString(R.string.upgrade_new) + " " + info.getVersion());
        setState(DOWNLOAD_STATE.DOWNLOADED, R.string.uprade_now);
    }

    public void updateProgress(int percent) {
        // Any value below 100, negatives included, counts as downloading; for 42 the text gets
        // "(42%)". At 100 or more, the progress text is cleared and the button offers installing.
        if (percent < 100) {
            progress.setText(getContext().getString(R.string.update_progress) + "(" + percent + "%)");
            setState(DOWNLOAD_STATE.DOWNLOADING, R.string.update_progress);
        } else {
            progress.setText(null);
            setState(DOWNLOAD_STATE.DOWNLOADED, R.string.uprade_now);
        }
    }

    /**
     * The tag and the label change together, so the button's text and the state it carries always
     * agree.
     */
    private void setState(DOWNLOAD_STATE state, int text) {
        sure.setTag(state);
        sure.setText(text);
    }

    public void setListener(OnDilaogClickListener listener) {
        this.listener = listener;
    }
}
