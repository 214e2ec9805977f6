/*
 * Implements DlnaController with the org.cybergarage UPnP classes. Each method looks up the
 * AVTransport or RenderingControl service on the device and fetches one action. It fills the
 * action's inputs with instance 0, plus the Master channel for rendering control, posts it, and
 * reads outputs from the same Action object. A missing service or action, or a failed post, makes
 * a method return false, null, -1 or a default volume bound. A non-numeric volume range reply
 * throws NumberFormatException from Integer.parseInt.
 */
package com.hpplay.sdk.source.player.dlna;

import android.text.TextUtils;

import com.hpplay.common.utils.LeLog;
import com.hpplay.sdk.source.common.utils.HapplayUtils;

import java.util.HashMap;

import org.cybergarage.upnp.Action;
import org.cybergarage.upnp.ActionList;
import org.cybergarage.upnp.Device;
import org.cybergarage.upnp.Service;

/** 多屏互动控制器 */
public class DlnaControllerImpl implements DlnaController {
    private static final String TAG = "MultiPointController";
    public static final String KEY_POSITION = "position";
    public static final String KEY_DURATION = "duration";
    private  static final String NOT_IMPLEMENTED_VALUE = "NOT_IMPLEMENTED";
    private int uid;

    public DlnaControllerImpl(int uid) {
        this.uid = uid;
    }

    @Override
    public boolean play(Device device) {
        // Resumes the URI already set on the renderer at speed "1" without sending a new one.
        Service service = device.getService(ServiceTypes.AV_TRANSPORT_1);
        if (null != service) {
            ActionList actionList = service.getActionList();
            LeLog.i(TAG, "actionList-->" + actionList.toString());
            Action action = service.getAction(ActionNames.PLAY);
            if (null != action) {
                action.setArgumentValue("InstanceID", 0);
                action.setArgumentValue("Speed", "1");
                return action.postControlAction();
            }
        }
        return false;
    }

    @Override
    public boolean setVolume(Device device, int targetVolume) {
        Service service = device.getService(ServiceTypes.RENDERING_CONTROL);
        if (null != service) {
            Action action = service.getAction(ActionNames.SET_VOLUME);
            if (null != action) {
                action.setArgumentValue("InstanceID", "0");
                action.setArgumentValue("Channel", "Master");
                action.setArgumentValue("DesiredVolume", targetVolume);
                return action.postControlAction();
            }
        }
        return false;
    }

    @Override
    public boolean seek(Device device, String targetp) {
        boolean seekresult = false;
        Service service = device.getService(ServiceTypes.AV_TRANSPORT_1);
        if (null != service) {
            Action action = service.getAction(ActionNames.SEEK);
            if (null != action) {
                action.setArgumentValue("InstanceID", "0");
                action.setArgumentValue("Unit", "REL_TIME");
                action.setArgumentValue("Target", targetp);
                boolean isOk = action.postControlAction();
                seekresult = isOk;
                if (seekresult) {
                    return true;
                } else {
                    action.setArgumentValue("Unit", "ABS_TIME");
                    action.setArgumentValue("Target", targetp);
                    return action.postControlAction();
                }
            }
        }
        return seekresult;
    }

    @Override
    public boolean setUriAndPlay(Device device, String url, String data) {
        Service service = device.getService(ServiceTypes.AV_TRANSPORT_1);
        if (null != service) {
            ActionList actionList = service.getActionList();
            LeLog.i(TAG, "actionList-->" + actionList.toString());
            Action action = service.getAction(ActionNames.SET_AV_TRANSPORT_URI);
            if (null != action) {
                Action action2 = service.getAction(ActionNames.PLAY);
                if (null != action2 && !TextUtils.isEmpty(url)) {
                    action.setArgumentValue("InstanceID", 0);
                    action.setArgumentValue("CurrentURI", url);
                    action.setArgumentValue("CurrentURIMetaData", data);
                    // 如果setUri成功，开始播放
                    if (action.postControlAction()) {
                        action2.setArgumentValue("InstanceID", 0);
                        action2.setArgumentValue("Speed", "1");
                        return action2.postControlAction();
                    }
                }
            }
        }
        return false;
    }

    @Override
    public String getTransportState(Device device) {
        Service service = device.getService(ServiceTypes.AV_TRANSPORT_1);
        if (null != service) {
            Action action = service.getAction(ActionNames.GET_TRANSPORT_INFO);
            if (null != action) {
                action.setArgumentValue("InstanceID", "0");
                // Output arguments are read only after a successful post; any failure returns
                // null.
                if (action.postControlAction())
                    return action.getArgumentValue("CurrentTransportState");
            }
        }
        return null;
    }

    @Override
    public boolean setMute(Device device, String desiredMute) {
        Service service = device.getService(ServiceTypes.RENDERING_CONTROL);
        if (null != service) {
            Action action = service.getAction(ActionNames.SET_MUTE);
            if (null != action) {
                action.setArgumentValue("InstanceID", "0");
                action.setArgumentValue("Channel", "Master");
                action.setArgumentValue("DesiredMute", desiredMute);
                return action.postControlAction();
            }
        }
        return false;
    }

    @Override
    public int getMinVolume(Device device) {
        // Empty or missing MinValue gives 0; a non-numeric value throws NumberFormatException.
        String minValue = getVolumeDbRangeValue(device, "MinValue");
        if (TextUtils.isEmpty(minValue)) {
            return 0;
        } else {
            return Integer.parseInt(minValue);
        }
    }

    /**
     * Shared by getMinVolume and getMaxVolume: posts GetVolumeDBRange for the Master channel and
     * returns the named output argument, or null when the service, the action or the post fails.
     */
    public String getVolumeDbRangeValue(Device device, String key) {
        Service service = device.getService(ServiceTypes.RENDERING_CONTROL);
        if (null != service) {
            Action action = service.getAction(ActionNames.GET_VOLUME_DB_RANGE);
            if (null != action) {
                action.setArgumentValue("InstanceID", "0");
                action.setArgumentValue("Channel", "Master");
                if (action.postControlAction()) {
                    return action.getArgumentValue(key);
                }
            }
        }
        return null;
    }
    @Override
    public int getMaxVolume(Device device) {
        // A missing MaxValue falls back to 100, so the handler's "at or below 0" failure log fires
        // only for a value the device actually reported.
        String maxValue = getVolumeDbRangeValue(device, "MaxValue");
        if (TextUtils.isEmpty(maxValue)) {
            return 100;
        } else {
            return Integer.parseInt(maxValue);
        }
    }

    @Override
    public HashMap<String, Long> getPositionInfo(Device device) {
        // Returns null unless GetPositionInfo exists and the post succeeds; otherwise both time
        // strings are converted with HapplayUtils.FormatToMillis into one map.
        Service service = device.getService(ServiceTypes.AV_TRANSPORT_1);
        if (null != service) {
            Action action = service.getAction(ActionNames.GET_POSITION_INFO);
            if (null != action) {
                action.setArgumentValue("InstanceID", "0");
                if (action.postControlAction()) {
                    HashMap<String, Long> map = new HashMap<>();
                    // 添加视频播放的时间和进度条位置
                    String curPosition = action.getArgumentValue("AbsTime");
                    String duration = action.getArgumentValue("TrackDuration");
                    // AbsTime为空或为NOT_IMPLEMENTED时使用RelTime的值
                    if (TextUtils.isEmpty(curPosition) || TextUtils.equals(curPosition, NOT_IMPLEMENTED_VALUE)) {
                        curPosition = action.getArgumentValue("RelTime");
                        LeLog.d(TAG, "use reltime " + curPosition);
                    }
                    LeLog.d(TAG, "dlna call back time :position :   " + curPosition
                            + " TrackDuration:  " + duration);
                    map.put(KEY_POSITION, HapplayUtils.FormatToMillis(curPosition));
                    map.put(KEY_DURATION, HapplayUtils.FormatToMillis(duration));
                    return map;
                }
            }
        }
        return null;
    }

    @Override
    public String getMediaDuration(Device device) {
        // Returns the raw MediaDuration string; the handler parses it and retries when it is
        // empty, NOT_IMPLEMENTED or zero seconds.
        Service service = device.getService(ServiceTypes.AV_TRANSPORT_1);
        if (null != service) {
            Action action = service.getAction(ActionNames.GET_MEDIA_INFO);
            if (null != action) {
                action.setArgumentValue("InstanceID", "0");
                if (action.postControlAction())
                    return action.getArgumentValue("MediaDuration");
            }
        }
        return null;
    }

    @Override
    public String getMute(Device device) {
        // Returns the CurrentMute output as a string, or null when the service or the action is
        // missing.
        Service service = device.getService(ServiceTypes.RENDERING_CONTROL);
        if (null != service) {
            Action action = service.getAction(ActionNames.GET_MUTE);
            if (null != action) {
                action.setArgumentValue("InstanceID", "0");
                action.setArgumentValue("Channel", "Master");
                action.postControlAction();
                return action.getArgumentValue("CurrentMute");
            }
        }
        return null;
    }

    @Override
    public int getVolume(Device device) {
        // -1 stands for no service, no action or a failed post; updateVolume in the handler tests
        // for exactly -1.
        Service service = device.getService(ServiceTypes.RENDERING_CONTROL);
        if (null != service) {
            Action action = service.getAction(ActionNames.GET_VOLUME);
            if (null != action) {
                action.setArgumentValue("InstanceID", "0");
                action.setArgumentValue("Channel", "Master");
                if (action.postControlAction()) {
                    return action.getArgumentIntegerValue("CurrentVolume");
                }
            }
        }
        return -1;
    }
    @Override
    public boolean stop(Device device) {
        // Posts Stop for instance 0 and returns the post result, or false when the service or
        // action is missing.
        Service service = device.getService(ServiceTypes.AV_TRANSPORT_1);
        if (null != service) {
            Action action = service.getAction(ActionNames.STOP);
            if (null != action) {
                action.setArgumentValue("InstanceID", 0);
                return action.postControlAction();
            }
        }
        return false;
    }

    @Override
    public boolean pause(Device device) {
        // Posts Pause for instance 0; play(Device) later continues from the same URI.
        Service service = device.getService(ServiceTypes.AV_TRANSPORT_1);
        if (null != service) {
            Action action = service.getAction(ActionNames.PAUSE);
            if (null != action) {
                action.setArgumentValue("InstanceID", 0);
                return action.postControlAction();
            }
        }
        return false;
    }
}
