/*
 * Adds long-press shortcuts on top of BasicActivity: four device-specific key codes, read in
 * onCreate, open a confirmation dialog once a key has been held for 20 repeats. Two keys lead to
 * the dialogue screen, one to the intercom screen and one to an SOS flow. That flow pings the
 * network, posts the current location and, on a success code, stores the returned ids and hands
 * the message to SOSMessageAouterService. A single isHandler latch makes each hold fire one
 * dialog, and key-up re-arms it.
 */
package com.fenrorex.settings.base;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenrorex.bridge.arouterservice.messagemodule.SOSMessageAouterService;
import com.fenrorex.bridge.chatandintercom.DialogueArouterService;
import com.fenrorex.bridge.chatandintercom.IntercomArouterService;
import com.fenrorex.logger.Logger;
import com.fenrorex.model.common.http.callback.decorate.HttpCallBackDecorate;
import com.fenrorex.model.common.http.client.HttpRequestClient;
import com.fenrorex.moui.common.R;
import com.fenrorex.moui.common.applicationServer.CommonApplication;
import com.fenrorex.moui.common.helper.CenterDialog;
import com.fenrorex.moui.common.helper.DialogHelper;
import com.fenrorex.moui.common.utils.BroadcastsUtil;
import com.fenrorex.moui.common.utils.Device;
import com.fenrorex.moui.common.utils.HttpUtils;
import com.fenrorex.moui.common.utils.NetUtils;
import com.fenrorex.moui.common.utils.SpUtil;
import com.fenrorex.moui.common.utils.UIUtils;
import com.fenrorex.settings.entity.SOSMessageRequestEntity;
import com.fenrorex.universal.utils.Utils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 长按案件监听基类
 */
public abstract class BasicLongKeyActivity extends BasicActivity {
    /**
     * Filled from Device in onCreate; before that each is 0.
     */
    private int KEY_A_CODE;
    private int KEY_B_CODE;
    private int KEY_INTERCOM;
    private int KEY_HOT_WPS;

    /**
     * Set when a long press fires and cleared by the key-up of any of the four shortcut keys;
     * while set, dispatchKeyEvent consumes every event.
     */
    private boolean isHandler = false;
    private boolean isJump;
    private boolean isSelf;

    /**
     * The request list and its single entry are reused across SOS sends: getSOSParams refills
     * them, and onSuccess later writes the response ids into the same entity object.
     */
    private List<SOSMessageRequestEntity.MessageRequestChildEntity> messages = new ArrayList<>();
    private SOSMessageRequestEntity mSOSEntity = new SOSMessageRequestEntity();
    /**
     * Created as an inner instance of mSOSEntity, which is the object serialized and saved after a
     * successful upload.
     */
    private SOSMessageRequestEntity.MessageRequestChildEntity entity = mSOSEntity.new MessageRequestChildEntity();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Device device = Device.build();
        KEY_A_CODE = device.getKEY_A_CODE();
        KEY_B_CODE = device.getKEY_B_CODE();
        KEY_INTERCOM = device.getKEY_INTERCOM();
        KEY_HOT_WPS = device.getKEY_HOT_WPS();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // isJump goes back to false each time the activity starts.
        isJump = false;
    }

    @Override
    public void onBackClick(View view) {
        finish();
    }

    /**
     * 长按快捷键（重复次数达到20）时弹出对应的对话框，抬起时复位
     *
     * @param event
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Holding KEY_A_CODE, for example: down events with repeat counts 0 to 19 go to super. At
        // 20 the dialog opens, the latch is set and true is returned. Further repeats fail the
        // !isHandler test and are consumed by the final return, and the key-up clears the latch
        // and, with isHandler now false, is passed to super.
        int keyCode = event.getKeyCode();
        if (keyCode == KEY_A_CODE && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() >= 20 && !isHandler) {
            showConvDialog();
            isHandler = true;
            return true;
        }
        if (keyCode == KEY_B_CODE && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() >= 20 && !isHandler) {
            showConvDialog();
            isHandler = true;
            return true;
        }
        if (keyCode == KEY_INTERCOM && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() >= 20 && !isHandler) {
            showIntercomDialog();
            isHandler = true;
            return true;
        }
        // Unlike the three branches above, this one does not return at once; the final return
        // yields true because isHandler has just been set.
        if (keyCode == KEY_HOT_WPS && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() >= 20 && !isHandler) {
            showSOSDialog();
            isHandler = true;
        } else if (event.getAction() == KeyEvent.ACTION_UP && (keyCode == KEY_HOT_WPS || keyCode == KEY_A_CODE || keyCode == KEY_B_CODE || keyCode == KEY_INTERCOM)) {
            isHandler = false;
        }
        return isHandler || super.dispatchKeyEvent(event);
    }

    private void showSOSDialog() {
        // The SOS flow runs only when both coordinates differ from Double.MIN_VALUE and longitude
        // is nonzero; otherwise a location-failure toast is shown.
        if (Double.MIN_VALUE != CommonApplication.mLocationBean.getLatitude()
                && Double.MIN_VALUE != CommonApplication.mLocationBean.getLongitude()
                && CommonApplication.mLocationBean.getLongitude() != 0) {
            final DialogHelper helper = new DialogHelper(this);
            helper.createConvExitDialog(new CenterDialog.onCenterItemClickListener() {
                @TargetApi(Build.VERSION_CODES.KITKAT)
                @Override
                public void OnCenterItemClick(final CenterDialog dialog, View view) {
                    if (view.getId() == R.id.tv_delete_ok) {
                        // Progress is shown before the ping and again in onBefore;
                        // showProgressDialog returns early when it is already showing.
                        showProgressDialog();
                        NetUtils.ping(new NetUtils.NetUtilsCallBack() {
                            @Override
                            public void netWorkResult(boolean isAvailable) {
                                // The request is posted and the confirmation dialog dismissed
                                // right away, without waiting for the response; onAfter closes the
                                // progress dialog.
                                if (isAvailable) {
                                    HttpRequestClient.getInstance().httpPost(mContext,
                                            "http://api.example:8080/biz-app/generalMsg/receiveMessageByDevice",
                                            getSOSParams(), new HttpCallBackDecorate() {
                                                @Override
                                                public void onBefore() {
                                                    super.onBefore();
                                                    showProgressDialog();
                                                }

                                                @Override
                                                public void onSuccess(String r) {
                                                    try {
                                                        SOSMessageRequestEntity bean
                                                                = new Gson().fromJson(r, SOSMessageRequestEntity.class);
                                                        // A null body or any code other than 8000 is dropped
                                                        // silently, with no toast.
                                                        if (bean == null || bean.getCode() != 8000) {
                                                            return;
                                                        }

                                                        // Stores this device's serial number and resets
                                                        // help_state in shared preferences before the
                                                        // message is saved.
                                                        SpUtil.setString(mContext, "help_device_id", Utils.INSTANCE.getSN());
                                                        SpUtil.setBoolean(mContext, "help_state", false);
                                                        if (entity != null){
                                                            // The sponsor id comes from the first message in the
                                                            // response and the replier id from its tid; a parse
                                                            // error or an empty or missing message list lands in
                                                            // the catch and shows the upload-failed toast.
                                                            entity.setSponsorid(bean.getMsgs().get(0).getSponsorid());
                                                            entity.setReplierid(bean.getTid());
                                                            SOSMessageAouterService.saveSOSMessage(new Gson().toJson(mSOSEntity));
                                                            Logger.i("common_module:上传sos消息成功");
                                                        }
                                                    } catch (Exception e) {
                                                        UIUtils.showToast(getString(R.string.common_module_upload_sos_failed));
                                                    }
                                                }

                                                // Errors and failures are only logged; the user sees
                                                // no toast.
                                                @Override
                                                public void onError(String r) {
                                                    Logger.i("common_module:上传sos消息失败");
                                                }

                                                @Override
                                                public void onFail(String r) {
                                                    Logger.i("common_module:上传sos消息失败");
                                                }

                                                @Override
                                                public void onAfter(String r) {
                                                    super.onAfter(r);
                                                    dimissProgressDialog();
                                                }
                                            });
                                    dialog.dismiss();
                                } else {
                                    // With no network the progress dialog closes and a toast is
                                    // shown, while the confirmation dialog stays open.
                                    dimissProgressDialog();
                                    UIUtils.showToast(getString(R.string.common_module_no_network));
                                }
                            }
                        });

                    } else if (view.getId() == R.id.tv_cancel) {
                        dialog.dismiss();
                    }

                }
            }, getString(R.string.common_module_sos_message)).show();
        } else {
            UIUtils.showToast(getString(R.string.common_module_moui_location_init_failed));
        }

    }

    /**
     * 获取参数列表
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    @NonNull
    private Map<String, Object> getSOSParams() {

        // Clears and refills the shared list and entity on each call, so the list holds exactly
        // one entry built from the serial number, fixed content text and the latest location.
        messages.clear();
        entity.clear();
        entity.setSerialNumber(Utils.INSTANCE.getSN());
        entity.setContent("收到求助，请处理");
        entity.setLng(CommonApplication.mLocationBean.getLongitude());
        entity.setLat(CommonApplication.mLocationBean.getLatitude());
        entity.setLocation(CommonApplication.mLocationBean.getAddress());
        messages.add(entity);
        // The map carries the message type and message list and goes through
        // HttpUtils.getAllParams, whose result is returned for the request.
        Map<String, Object> params = new ArrayMap<>();
        params.put("msgType", "4");
        params.put("msgs", messages);
        return HttpUtils.getAllParams(params);
    }


    /**
     * Before opening the dialogue screen it broadcasts close_tour_audio and a stop-talkback
     * broadcast; jump2Intercom sends the same close broadcast but a recover-talkback one instead.
     */
    private void jump2convsingle() {
        Logger.i("=======按下对讲翻译快捷键");
        //如果打开了, 需要先发广播给内翻进行关闭
        sendBroadcast(new Intent().setAction("close_tour_audio"));
        BroadcastsUtil.sendStopTalkbackBoastcasts(UIUtils.getContext());
        DialogueArouterService.jumpDialogue();
    }

    /**
     * Both shortcut dialogs reuse createConvExitDialog with different message text: the confirm id
     * triggers the jump and then cancels, the cancel id only cancels, and other clicks are
     * ignored.
     */
    private void showConvDialog() {
        final DialogHelper helper = new DialogHelper(this);
        helper.createConvExitDialog(new CenterDialog.onCenterItemClickListener() {
            @Override
            public void OnCenterItemClick(CenterDialog dialog, View view) {
                if (view.getId() == com.fenrorex.settings.R.id.tv_delete_ok) {
                    jump2convsingle();
                    dialog.cancel();
                } else if (view.getId() == com.fenrorex.settings.R.id.tv_cancel) {
                    dialog.cancel();
                }
            }
        }, getString(com.fenrorex.settings.R.string.common_jump_conv)).show();
    }


    private void showIntercomDialog() {
        final DialogHelper helper = new DialogHelper(this);
        helper.createConvExitDialog(new CenterDialog.onCenterItemClickListener() {
            @Override
            public void OnCenterItemClick(CenterDialog dialog, View view) {
                if (view.getId() == com.fenrorex.settings.R.id.tv_delete_ok) {
                    jump2Intercom();
                    dialog.cancel();
                } else if (view.getId() == com.fenrorex.settings.R.id.tv_cancel) {
                    dialog.cancel();
                }
            }
        }, getString(com.fenrorex.settings.R.string.common_jump_intercom)).show();
    }

    private void jump2Intercom() {
        Logger.i("=======按下对讲快捷键");
        //如果打开了, 需要先发广播给内翻进行关闭
        sendBroadcast(new Intent().setAction("close_tour_audio"));
        BroadcastsUtil.sendRecoverTalkbackBoastcasts(UIUtils.getContext());
        IntercomArouterService.jumpIntercom(true);
    }

    /**
     * isJump and isSelf are plain flags for subclasses; this class only resets isJump in onStart.
     */
    public boolean isJump() {
        return isJump;
    }

    public void setJump(boolean jump) {
        isJump = jump;
    }

    public boolean isSelf() {
        return isSelf;
    }

    public void setSelf(boolean self) {
        isSelf = self;
    }
}
