/*
 * Decides which robot screen to open after a bind-info request. On a good reply, the parsed
 * RobotBindData supplies the wifi name, bind flag and device id. The wifi name is saved with
 * SPUtils, then one of two activities starts with the fragment's context. Errors go straight to
 * the base handler, and no screen opens.
 */
package com.ks.kaishustory.homepage.fragment;

import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.robot.RobotBindData;
import com.ks.kaishustory.pages.robot.RobotHomeActivity;
import com.ks.kaishustory.pages.robot.RobotNetDeployActivity;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.SPUtils;
import com.kszhy.http.okhttp.request.RequestCall;

import okhttp3.Call;

class RobotBindInfoRequestCall extends StringCallbackRequestCall {
    final HomeMineFragment fragment;

    RobotBindInfoRequestCall(HomeMineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        super.onError(call, e, id);
    }

    @Override
    public PublicUseBean onResponse(RequestCall call,String result, int id) {
        // A reply with a nonzero errcode or no result opens neither screen and saves nothing.
        RobotBindData robotBindData = RobotBindData.parse(result);
        // The wifi name is saved under "robot_wifi_server_prex" before navigating, whatever the
        // bind state.
        if(robotBindData != null && robotBindData.result != null && robotBindData.errcode == 0){
            SPUtils.put("robot_wifi_server_prex",robotBindData.result.wifiName);
            // bind == 1 opens the robot home with its deviceId. Any other value opens network
            // setup.
            if(robotBindData.result.bind == 1) {
                RobotHomeActivity.startActivity(fragment.getContext(),robotBindData.result.deviceId);
            } else {
                RobotNetDeployActivity.startActivity(fragment.getContext());
            }
            return robotBindData;
        }
        // Both paths return the same object, which is null when parsing fails.
        return robotBindData;
    }
}
