/*
 * Drives an upgrade flow as a view for a MainPresenter that setupActivityComponent builds.
 * onCreate marks that an upgrade check is needed and sets up a NormalHandler. onStart asks the
 * presenter for its data, and the presenter then calls back into upgrade4G, show4gShow,
 * localUpgrade or updateDownloadProgress. Two UpgradeDialog fields hold the state: networkDialog
 * for a download offered by a server reply and localDialog for a package already stored on the
 * device. Dialogs for a reply are built inside runOnUiThread, while a local package and download
 * progress reach the screen as messages posted to the handler.
 */
package com.fenrorex.settings.activity.upgrade;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.fenrorex.common.view.CenterDialog;
import com.fenrorex.common.view.DialogHelper;
import com.fenrorex.settings.R;
import com.fenrorex.settings.utils.PreferencesUtils;
import com.fenrorex.settings.view.NormalHandler;
import com.fenrorex.settings.view.UpgradeDialog;
import com.fenrorex.universal.activity.BaseActivity;
import com.fenrorex.universal.dagger.component.AppComponent;
import com.fenrorex.upgrade.UpgradeInfo;
import com.fenrorex.upgrade.entity.UpgradeReply;

public class BaseUpgradeActivity extends BaseActivity<MainPresenter> implements MainContract.IMainView {

    /**
     * Values for Message.what in the handler's switch. Of these, localUpgrade posts only
     * INSTALL_LOCAL and updateDownloadProgress posts only UPDATE_PROGRESS.
     */
    public static final int SHOW_WIFI_DIALOG = 0x01;
    public static final int SHOW_4G_DIALOG = 0x02;
    public static final int SHOW_INSTALL_DIALOG = 0x03;
    public static final int NO_CAP = 0x04;
    public static final int NO_BATTER = 0x05;
    public static final int INSTALL_LOCAL = 0x06;
    public static final int UPDATE_PROGRESS = 0x07;

    /**
     * Created in onCreate by initHandler. localUpgrade and updateDownloadProgress send through it,
     * so they must not be called before onCreate.
     */
    private NormalHandler handler;
    /**
     * The dialog for an already-stored package. showLocalInstallDialog dismisses a shown one
     * before making a new one, so at most one of its dialogs is up.
     */
    private UpgradeDialog localDialog;
    /**
     * Set by upgrade4G for each non-null reply. The UPDATE_PROGRESS case writes to it only while
     * it is showing.
     */
    private UpgradeDialog networkDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Raised on every creation, before onStart lets the presenter run. upgrade4G and the
        // SHOW_4G_DIALOG case lower it again.
        PreferencesUtils.getInstances(this).SetNeedCheckUpgrade(true);
        initHandler();
    }

    @Override
    public int initContextView(Bundle bundle) {
        return 0;
    }

    @Override
    public void initData(Bundle bundle) {
    }

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        // mPresenter is assigned only here. onStart and the dialog listeners call it without a
        // null check, so this must run before them.
        MainModel mainModel = new MainModel(this, this);
        this.mPresenter = mainModel.providerMainPresenter();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the activity becomes visible, so the presenter is asked again after every
        // return to this screen.
        mPresenter.initMainActivityData();
    }

    private void initHandler() {
        handler = new NormalHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case SHOW_4G_DIALOG:
                        PreferencesUtils.getInstances(BaseUpgradeActivity.this).SetNeedCheckUpgrade(false);
                        // The cast assumes the sender put an UpgradeReply in msg.obj; anything
                        // else would throw ClassCastException here.
                        UpgradeReply info = (UpgradeReply) msg.obj;
                        boolean isForces = info.getForces() == 1;
                        break;
                    case SHOW_INSTALL_DIALOG:
                        break;
                    case NO_CAP:
                        break;
                    case NO_BATTER:
                        break;
                        // msg.obj is the Integer boxed by updateDownloadProgress, and the (int)
                        // cast unboxes it. If no network dialog is showing, the progress is
                        // dropped rather than queued.
                        case UPDATE_PROGRESS:
                            if (networkDialog != null && networkDialog.isShowing()) {
                                networkDialog.updateProgress((int) msg.obj);
                            }
                            break;
                    case INSTALL_LOCAL:
                        showLocalInstallDialog((UpgradeInfo) msg.obj);
                        break;
                }
            }
        };
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void noElectricity() {

    }

    @Override
    public void noCap() {

    }

    @Override
    public void upgrade4G(final UpgradeReply reply) {
        // The presenter may call back from another thread, so the dialog is created and shown on
        // the UI thread. A null reply does nothing.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (reply != null) {
                    networkDialog = new UpgradeDialog(BaseUpgradeActivity.this);
                    networkDialog.initDate(reply);
                    networkDialog.show();
                    networkDialog.setListener(new UpgradeDialog.OnDilaogClickListener() {
                        @Override
                        public void onSure(TextView textView) {
                            // The button's tag holds the dialog's download state. WAIT starts
                            // checkDownload with this reply, DOWNLOADING is ignored, and
                            // DOWNLOADED installs the package info saved in preferences. A tag of
                            // any other type makes the click do nothing.
                            if (textView.getTag() instanceof UpgradeDialog.DOWNLOAD_STATE) {
                                UpgradeDialog.DOWNLOAD_STATE state = (UpgradeDialog.DOWNLOAD_STATE) textView.getTag();
                                if (state == UpgradeDialog.DOWNLOAD_STATE.WAIT) {
                                    mPresenter.checkDownload(reply);
                                } else if (state == UpgradeDialog.DOWNLOAD_STATE.DOWNLOADING) {

                                } else if (state == UpgradeDialog.DOWNLOAD_STATE.DOWNLOADED) {
                                    // Reads the stored package info; if none was saved, the click
                                    // installs nothing.
                                    UpgradeInfo info = PreferencesUtils
                                            .getInstances(BaseUpgradeActivity.this).getUpgradeInfo();
                                    if (info != null) {
                                        mPresenter.install(info);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onCancel() {
                            // Cancelling stops any download in progress as well as closing the
                            // dialog.
                            hideLoading();
                            mPresenter.stopDownload();
                            if (networkDialog != null) {
                                networkDialog.dismiss();
                            }
                        }
                    });
                    // Runs only for a non-null reply, once the dialog is up.
                    mPresenter.SetNeedCheckUpgrade(false);
                }
            }
        });
    }

    @Override
    public void show4gShow(final UpgradeReply reply) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Asks for confirmation before downloading over mobile data: the OK view
                // (tv_delete_ok) starts the presenter's download, and the cancel view only closes
                // the dialog.
                DialogHelper helper = new DialogHelper(BaseUpgradeActivity.this);
                CenterDialog centerDialog = helper.create4GSureDialog(new CenterDialog.onCenterItemClickListener() {
                    @Override public void OnCenterItemClick(CenterDialog dialog, View view) {
                        if (view.getId() == R.id.tv_delete_ok) {
                            mPresenter.download(reply);
                            dialog.dismiss();
                        } else if (view.getId() == R.id.tv_cancel) {
                            dialog.dismiss();
                        }
                    }
                }, getString(R.string.upgrade_net_comfirm),
                        getString(R.string.OK), getString(R.string.common_cancel));
                centerDialog.show();
            }
        });
    }

    @Override
    public void upgradeWifi(UpgradeReply reply) {
    }

    @Override
    public void localUpgrade(UpgradeInfo info) {
        // Hands the info to the handler instead of showing it here; the INSTALL_LOCAL case passes
        // it on to showLocalInstallDialog.
        Message message = Message.obtain();
        message.what = INSTALL_LOCAL;
        message.obj = info;
        handler.sendMessage(message);
    }


    /**
     * A null info shows nothing. Confirming closes the dialog and installs this info, while
     * cancelling clears the need-check flag through the presenter.
     */
    private void showLocalInstallDialog(final UpgradeInfo info) {
        if (info != null) {
            if (localDialog != null && localDialog.isShowing()) {
                localDialog.dismiss();
            }
            localDialog = new UpgradeDialog(BaseUpgradeActivity.this);
            localDialog.initDate(info);
            localDialog.show();
            localDialog.setListener(new UpgradeDialog.OnDilaogClickListener() {
                @Override
                public void onSure(TextView textView) {
                    localDialog.dismiss();
                    if (mPresenter != null)
                        mPresenter.install(info);
                }

                @Override
                public void onCancel() {
                    hideLoading();
                    if (mPresenter != null)
                        mPresenter.SetNeedCheckUpgrade(false);
                }
            });
        }
    }

    @Override
    public void updateDownloadProgress(int progress) {
        // The int is autoboxed into msg.obj and unboxed again in the UPDATE_PROGRESS case.
        Message message = Message.obtain();
        message.what = UPDATE_PROGRESS;
        message.obj = progress;
        handler.sendMessage(message);
    }

    @Override
    public void downloadFail(int code) {
    }

    @Override
    public void downloadSucc() {
    }
}
