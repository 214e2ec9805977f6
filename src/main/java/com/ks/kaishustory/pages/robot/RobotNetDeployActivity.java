/*
 * Drives Wi-Fi provisioning through DuerlinkConfigManager. initView creates the manager, and the
 * deploy button checks the network name, reads the saved access-point name and starts
 * configuration. configListener reports each state, failure or success in tvState. Success opens
 * RobotHomeActivity for the returned device id and closes this page, and onDestroy stops
 * configuration.
 */
package com.ks.kaishustory.pages.robot;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.duer.smartmate.duerlink.bean.DuerApDevice;
import com.baidu.duer.smartmate.duerlink.bean.DuerlinkError;
import com.baidu.duer.smartmate.duerlink.config.DuerlinkConfigManager;
import com.baidu.duer.smartmate.duerlink.config.DuerlinkConfigState;
import com.baidu.duer.smartmate.duerlink.config.IDuerlinkConfigListener;
import com.baidu.duer.smartmate.out.DuerDevice;
import com.ks.kaishustory.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.ToastUtil;

/**
 * The speaker's Wi-Fi set-up: the user gives the home network's name and password, the phone
 * joins the access point the speaker opens (its name saved under "robot_wifi_server_prex") and
 * hands them over; once the speaker is found on the home network its page opens.
 */
public class RobotNetDeployActivity extends KSAbstractActivity {

    private EditText etWifiName;
    private EditText etWifiPwd;
    private TextView tvState;
    /**
     * This is created in initView, used by the deploy button and stopped in onDestroy.
     */
    private DuerlinkConfigManager configManager;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, RobotNetDeployActivity.class));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.robot_activity_net_deploy;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        etWifiName = (EditText) findViewById(R.id.et_wifi_name);
        etWifiPwd = (EditText) findViewById(R.id.et_wifi_pwd);
        tvState = (TextView) findViewById(R.id.tv_deploy_state);
        findViewById(R.id.bt_deploy).setOnClickListener(this);
        configManager = new DuerlinkConfigManager(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_deploy) {
            // The name is trimmed, so a name made only of spaces counts as empty. The password is
            // sent as typed, without trimming, and may be empty.
            String ssid = etWifiName.getText().toString().trim();
            if (ssid.isEmpty()) {
                ToastUtil.showMessage("请输入WiFi名称");
                return;
            }
            tvState.setText("正在配网…");
            // The access-point name is read from SPUtils on every tap, so the value most recently
            // saved there is used.
            String apName = (String) SPUtils.get("robot_wifi_server_prex", "");
            configManager.startConfig(new DuerApDevice(apName), ssid, etWifiPwd.getText().toString(), configListener);
            return;
        }
        super.onClick(v);
    }

    /**
     * The listener is a field set at construction, so it exists before any button tap passes it to
     * startConfig.
     */
    private final IDuerlinkConfigListener configListener = new IDuerlinkConfigListener() {
        @Override
        public void onStateChanged(DuerlinkConfigState state) {
            // Each state is shown as its raw enum constant name.
            tvState.setText(state.name());
        }

        @Override
        public void onFail(DuerlinkError error) {
            tvState.setText("配网失败：" + error.name());
        }

        @Override
        public void onSuccess(DuerDevice device) {
            tvState.setText("配网成功");
            // RobotHomeActivity matches this device id when it searches the LAN.
            RobotHomeActivity.startActivity(RobotNetDeployActivity.this, device.getDeviceId());
            // finish removes the set-up page from the back stack, so Back does not return to it.
            finish();
        }
    };

    @Override
    protected void onDestroy() {
        // This stops any configuration still running when the page closes.
        configManager.stopConfig();
        super.onDestroy();
    }

    @Override
    protected String getTitleName() {
        return "音箱配网";
    }

    @Override
    protected String getUmPageName() {
        return "音箱配网";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }
}
