/*
 * Runs DLNA playback control for one renderer on the Looper given to the constructor. Callers post
 * MSG_* messages, and handleMessage reads the current device field and passes it to a private
 * operation. That operation calls the DlnaController and reports the outcome to the
 * OnDlnaEventListener as an event code plus a value. setDevice, setTitle and setListener fill
 * fields that are read during dispatch, so setDevice must run before control messages arrive, or
 * each operation only logs a null device. A successful play with a start position posts a delayed
 * MSG_SEEK back to this same handler, and most operations hold the handler's monitor so they do
 * not interleave.
 */
package com.hpplay.sdk.source.player.dlna;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.hpplay.common.utils.LeLog;
import com.hpplay.common.utils.LeboUtil;
import com.hpplay.sdk.source.api.LelinkPlayerInfo;
import com.hpplay.sdk.source.common.store.Session;
import com.hpplay.sdk.source.common.utils.HapplayUtils;
import com.hpplay.sdk.source.http.RequestBuilder2;

import java.util.HashMap;

import org.cybergarage.upnp.Device;

public class DlnaControlHandler extends Handler {
    /**
     * Values of msg.what that handleMessage dispatches on. MSG_GET_MUTE, MSG_SET_VOLUME and
     * MSG_GET_POSITION are also reused as listener event codes in queryMute, getMaxVolume and
     * updateVolume.
     */
    public static final int MSG_INIT_VOLUME = 1;
    public static final int MSG_PLAY = 2;
    public static final int MSG_PAUSE = 3;
    public static final int MSG_RESUME = 5;
    public static final int MSG_STOP = 6;
    public static final int MSG_SEEK = 7;
    public static final int MSG_GET_POSITION = 8;
    public static final int MSG_GET_MUTE = 9;
    public static final int MSG_SET_VOLUME = 10;
    public static final int MSG_GET_TRANSPORT_STATE = 11;

    /**
     * Pads 0 to 9 to two digits, so 7 gives "07", returns 10 to 60 unchanged, and gives "00" for
     * negative values and for values above 60.
     */
    public static String formatTwoDigits(int i) {
        LeLog.i(TAG, "unitFormat");
        if (i < 0 || i >= 10) {
            return (i < 10 || i > 60) ? "00" : "" + i;
        }
        return "0" + Integer.toString(i);
    }

    /**
     * Created once in the constructor and used for every UPnP request this handler makes.
     */
    private DlnaController controller;
    private static final String TAG = "DLNAControlHandler";
    private Device device;
    private String title;
    /**
     * Media length in seconds, written by getMediaDuration and used as the upper limit when
     * fastForwardOrBack clamps a shifted position.
     */
    private int duration;
    private OnDlnaEventListener listener;
    private static final String NOT_IMPLEMENTED_VALUE = "NOT_IMPLEMENTED";
    /**
     * Counts getMediaDuration retries; it is reset to 0 only at the start of play, so all duration
     * queries after one play share a budget of three retries.
     */
    private int retryCount;

    /**
     * Messages run on the given looper, so every controller request happens on that thread rather
     * than the caller's; the controller is built with the uid from LeboUtil.getCUid(context).
     */
    public DlnaControlHandler(Context context, Looper looper) {
        super(looper);
        if (null == controller) {
            controller = new DlnaControllerImpl(LeboUtil.getCUid(context));
        }
    }

    /**
     * Reports event 12 with the requested volume on success or -1 on failure, so the listener
     * learns the applied level without a separate GetVolume request.
     */
    private void setVolume(Device device, int volume) {
        synchronized (this) {
            if (null == device) {
                LeLog.e(TAG, "setVoice device is null");
            } else {
                boolean isSucess = controller.setVolume(device, volume);
                if (null != listener)
                    listener.onEvent(12, isSucess ? volume : -1);
            }
        }
    }

    /**
     * pos is turned into the time string the renderer receives by HapplayUtils.MillisToFormat, and
     * the success flag goes to the listener as event 5.
     */
    private void seekTo(Device device, long pos) {
        synchronized (this) {
            if (null == device) {
                LeLog.e(TAG, "seek device is null");
            } else {
                String offsetFormat = HapplayUtils.MillisToFormat(pos);
                LeLog.d("seek", "seek target p " + offsetFormat);
                boolean isSucess = controller.seek(device, offsetFormat);
                if (isSucess) {
                    LeLog.d(TAG, "seek success");
                } else {
                    LeLog.d(TAG, "seek failed..");
                }
                if (null != listener)
                    listener.onEvent(5, isSucess);
            }
        }
    }


    /**
     * 快进或者快退
     *
     * @param device
     * @param toastUnit 时间值
     * @param isGo      快退或者快进
     */
    private void fastForwardOrBack(Device device, String toastUnit, boolean isGo) {
        // Parses toastUnit with parseDurationToSeconds, shifts it by 10 seconds and clamps the
        // result to 0..duration; with duration 120, "01:55" forward gives 125, clamped to 120, and
        // "00:05" backward gives -5, clamped to 0.
        synchronized (this) {
            LeLog.i(TAG, "fastGoOrBack");
            int resultSec = 0;
            if (isGo) {
                // 快进10秒
                int nextSec = parseDurationToSeconds(toastUnit) + 10;
                if (nextSec > duration) {
                    resultSec = duration;
                } else {
                    resultSec = nextSec;
                }
            } else {
                // 快退10秒
                int nextSec = parseDurationToSeconds(toastUnit) - 10;
                if (nextSec < 0) {
                    resultSec = 0;
                } else {
                    resultSec = nextSec;
                }
            }
        }
    }

    /**
     * Builds a metadata string with RequestBuilder2 by info.getType(): 102 builds video, 103
     * website and 101 audio, and any other type uses the literal "0". It then sends the URL and
     * metadata through setUriAndPlay. A null device or null info returns false with no listener
     * event.
     */
    private boolean play(Device device, LelinkPlayerInfo info) {
        synchronized (this) {
            retryCount = 0;
            if (null == device) {
                LeLog.e(TAG, "play device is null");
            } else {
                if (null != info) {
                    boolean isSucess = false;
                    String metaData = "0";
                    if (info.getType() == 102) {
                        RequestBuilder2 rb = new RequestBuilder2();
                        metaData = rb.setPushUri(Session.getInstance().getPushUri()).setTitle(title).setItemId("1").setParentId("0").
                                setDescription("\u591a\u5c4f\u4e92\u52a8\u6295\u5c4f\u89c6\u9891").setUpnpClass("object.item.videoItem").setProtocolInfo("\"http-get:*:video/quicktime:*\" ").
                                setUrl(info.getUrl()).asVideo().build(false);
                    } else if (info.getType() == 103) {
                        RequestBuilder2 rb = new RequestBuilder2();
                        metaData = rb.setPushUri(Session.getInstance().getPushUri()).setTitle(title).setUrl(info.getUrl()).asWebsite().build(false);
                    } else if (info.getType() == 101) {
                        RequestBuilder2 rb = new RequestBuilder2();
                        metaData = rb.setPushUri(Session.getInstance().getPushUri()).setDescription("\u591a\u5c4f\u4e92\u52a8\u6295\u5c4f\u97f3\u4e50").
                                setTitle(title).setUrl(info.getUrl()).asAudio().build(false);
                    } else {
                        metaData = "0";
                    }
                    LeLog.d(TAG, "metaData---> " + metaData);
                    isSucess = controller.setUriAndPlay(device, info.getUrl(), metaData);
                    if (isSucess) {
                        LeLog.i(TAG, "play success");
                        // arg1 is the start position times 1000, so 30 becomes 30000; the MSG_SEEK
                        // message is handled 2000 ms later on this same looper, after play has
                        // returned and released the lock.
                        if (info.getStartPosition() > 0) {
                            Message msg = Message.obtain();
                            msg.what = MSG_SEEK;
                            msg.arg1 = info.getStartPosition() * 1000;
                            sendMessageDelayed(msg, 2000);
                        }
                    } else {
                        LeLog.i(TAG, "play failed");
                    }
                    // Website pushes (type 103) report event 13; every other type reports event 1,
                    // each with the success flag.
                    if (null != listener) {
                        if (info.getType() != 103) {
                            listener.onEvent(1, isSucess);
                        } else if (info.getType() == 103) {
                            listener.onEvent(13, isSucess);
                        }
                    }
                    return isSucess;
                }
            }
            return false;
        }
    }


    /**
     * Formats a time string to an integer duration of seconds.
     *
     * @param time Formatted string in HH:mm:ss or mm:ss format.
     * @return Duration in seconds.
     */
    public static int parseDurationToSeconds(String time) {
        // Worked examples: "01:02:03" gives 3600+120+3 = 3723 and "02:03" gives 120+3 = 123. Null,
        // empty, or a string with any other number of colon-separated parts, such as
        // "NOT_IMPLEMENTED", returns 0.
        int durationSec = 0;
        if (!TextUtils.isEmpty(time)) {
            String[] timeData = time.split(":");
            try {
                if (timeData.length == 3) {
                    //HH:mm:ss格式
                    durationSec += Integer.parseInt(timeData[0]) * 60 * 60;
                    durationSec += Integer.parseInt(timeData[1]) * 60;
                    durationSec += Integer.parseInt(timeData[2]);
                } else if (timeData.length == 2) {
                    //mm:ss格式
                    durationSec += Integer.parseInt(timeData[0]) * 60;
                    durationSec += Integer.parseInt(timeData[1]);
                } else {
                    return 0;
                }
            } catch (NumberFormatException e) {
                // A non-numeric part stops parsing but keeps what was already added, so "01:xx:03"
                // returns 3600.
                LeLog.w(TAG, e);
            }
        }
        return durationSec;
    }


    /**
     * 将秒转换成 01:20:13格式
     */
    public static String formatSecondsToTime(int sec) {
        //单位处理
        LeLog.i(TAG, "secToTime");
        if (sec <= 0) { // 为0
            return "00:00:00";
        }

        // Under an hour only minutes and seconds are filled: 125 gives min 2 and sec 125%60 = 5,
        // so "00:02:05".
        int min = sec / 60;
        if (min < 60) { // 小于60分钟
            sec = sec % 60;
            return "00:" + formatTwoDigits(min) + ":"
                    + formatTwoDigits(sec);
        }

        // From an hour upward, seconds are derived from the original total. For example, 3725
        // gives hour 1, min 62%60 = 2 and 3725-3600-120 = 5, so "01:02:05". More than 99 hours
        // returns "99:59:59".
        int hour = min / 60;
        if (hour > 99) {
            return "99:59:59";
        }
        min %= 60;
        return formatTwoDigits(hour) + ":"
                + formatTwoDigits(min) + ":"
                + formatTwoDigits(sec - hour * 3600 - min * 60);
    }

    /**
     * Reports max volume, current volume and mute state to the listener in that order; unlike the
     * transport operations, this path does not take the handler's lock.
     */
    private void refreshStatus(Device device) {
        getMaxVolume(device);
        updateVolume(device);
        queryMute(device);
    }

    /**
     * Passes the raw mute string, or null when the device returned none, to the listener under
     * event code MSG_GET_MUTE.
     */
    private void queryMute(Device device) {
        if (null == device) {
            LeLog.e(TAG, "getMute device is null");
        } else {
            String muteValue = controller.getMute(device);
            if (null == muteValue) {
                LeLog.d(TAG, "get mute failed...");
            } else {
                LeLog.d(TAG, "get mute success");
            }
            if (null != listener) {
                listener.onEvent(MSG_GET_MUTE, muteValue);
            }
        }
    }

    /**
     * Returns the controller's result and reports it as event 2; a null device returns false with
     * no event.
     */
    private boolean pause(Device device) {
        synchronized (this) {
            boolean isSucess = false;
            if (null == device) {
                LeLog.e(TAG, "pause device is null");
            } else {
                isSucess = controller.pause(device);
                LeLog.i(TAG, "pause isSucess-->" + isSucess);
                if (null != listener) {
                    listener.onEvent(2, isSucess);
                }
            }
            return isSucess;
        }
    }

    /**
     * Resuming posts the AVTransport Play action without setting a new URI, and reports event 3.
     */
    private boolean resume(Device device) {
        synchronized (this) {
            boolean isSucess = false;
            if (null == device) {
                LeLog.e(TAG, "resume device is null");
            } else {
                isSucess = controller.play(device);
                if (null != listener) {
                    listener.onEvent(3, isSucess);
                }
            }
            return isSucess;
        }

    }

    /**
     * Reports event 4 with the Stop result; a null device returns false with no event.
     */
    private boolean stop(Device device) {
        synchronized (this) {
            boolean isSucess = false;
            if (null == device) {
                LeLog.e(TAG, "stop device is null");
            } else {
                isSucess = controller.stop(device);
                if (null != listener) {
                    listener.onEvent(4, isSucess);
                }
            }
            return isSucess;
        }

    }

    /**
     * Forwards the controller's map, keyed by KEY_POSITION and KEY_DURATION, as event 6; a null
     * map, from a missing action or failed request, produces no event.
     */
    private void getPositionInfo(Device device) {
        synchronized (this) {
            if (null == device) {
                LeLog.e(TAG, "getPositionInfo device is null");
            } else {
                HashMap<String, Long> result = controller.getPositionInfo(device);
                if (null != listener) {
                    if (null != result) {
                        LeLog.d(TAG, "Get position info and the value is " + result.size());
                        listener.onEvent(6, result);
                    }
                }
            }
        }
    }

    /**
     * An empty, NOT_IMPLEMENTED or non-positive result sleeps one second on this looper's thread,
     * then calls this method again while retryCount is below 3. Java monitors are reentrant, so
     * the nested call does not block on the held lock. Each nested call reports its own event 7
     * before the outer one reports the final duration.
     */
    private void getMediaDuration(Device device) {
        synchronized (this) {
            if (null == device) {
                LeLog.e(TAG, "getMediaDuration device is null");
            } else {
                // 获取视频总长度
                String result = controller.getMediaDuration(device);
                duration = parseDurationToSeconds(result);
                LeLog.d(TAG, "Get media duration and the value is " + duration);
                // 长度无效时延时重新获取，最多3次
                if (TextUtils.isEmpty(result) || NOT_IMPLEMENTED_VALUE.equals(result) || duration <= 0) {
                    try {
                        Thread.sleep(1000);
                        LeLog.e(TAG, "Get media duration failed, retry later." + "Duration:" + result + "intLength:" + duration);
                        if (retryCount < 3) {
                            ++retryCount;
                            getMediaDuration(device);
                        }
                    } catch (InterruptedException e) {
                        LeLog.w(TAG, e);
                    }
                }
                if (null != listener) {
                    listener.onEvent(7, duration);
                }
            }
        }
    }

    /**
     * Returns "" for a null device without an event; otherwise it reports the controller's state
     * as event 11 and returns it, which is null when the query fails.
     */
    private String getTransportState(Device device) {
        synchronized (this) {
            if (null == device) {
                LeLog.e(TAG, "getTransportState device is null");
                return "";
            } else {
                String state = controller.getTransportState(device);
                LeLog.d(TAG, "Get transportState :" + state);
                if (null != listener) {
                    listener.onEvent(11, state);
                }
                return state;
            }

        }
    }

    /**
     * Every operation checks the listener for null before reporting, so it may be set at any time
     * or left unset.
     */
    public void setListener(OnDlnaEventListener listener) {
        this.listener = listener;
    }


    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * handleMessage reads this field once per message, so a change takes effect from the next
     * message.
     */
    public void setDevice(Device device) {
        this.device = device;
    }


    /**
     * Returns -1 for a null device; otherwise it returns the controller's value, which falls back
     * to 100 when the range reply is empty. The value goes to the listener under event code
     * MSG_SET_VOLUME (10).
     */
    public int getMaxVolume(Device device) {
        int maxValume = -1;
        if (null != device) {
            maxValume = controller.getMaxVolume(device);
            if (maxValume <= 0) {
                LeLog.i(TAG, "get Max Volumn Value failed..");
            }
        } else {
            LeLog.e(TAG, "getMaxVolumn Device is null");
        }
        if (null != listener) {
            listener.onEvent(MSG_SET_VOLUME, maxValume);
        }
        return maxValume;
    }

    /**
     * Reports the current volume as event MSG_GET_POSITION (8) even when it is -1, the
     * controller's failure value, and returns true only when it is not -1.
     */
    public boolean updateVolume(Device device) {
        boolean result = false;
        if (null == device) {
            LeLog.e(TAG, "updateVoice device is null");
        } else {
            int currentVoice = controller.getVolume(device);
            LeLog.i(TAG, "currentVoice-->" + currentVoice);
            if (null != listener) {
                listener.onEvent(MSG_GET_POSITION, currentVoice);
            }
            if (currentVoice == -1) {
                LeLog.d(TAG, "get current voice failed");
            } else {
                LeLog.d(TAG, "get current voice success");
                result = true;
            }
        }
        return result;
    }

    @Override
    public void handleMessage(Message msg) {
        final int what = msg.what;
        // Read once so that a concurrent setDevice cannot switch renderers in the middle of one
        // operation.
        Device device = this.device;
        switch (what) {
            case MSG_INIT_VOLUME:
                refreshStatus(device);
                break;
            case MSG_PLAY:
                LelinkPlayerInfo info = (LelinkPlayerInfo) msg.obj;
                play(device, info);
                break;
            case MSG_PAUSE:
                pause(device);
                break;
            case MSG_RESUME:
                resume(device);
                break;
            case MSG_STOP:
                stop(device);
                break;
            case MSG_SEEK:
                // arg1 holds the value play multiplied by 1000; it is widened to long for seekTo.
                seekTo(device, msg.arg1);

                break;
            case MSG_GET_POSITION:
                getPositionInfo(device);
                break;
            case MSG_SET_VOLUME:
                try {
                    // msg.obj must print as an integer; a null or non-numeric object throws, and
                    // the exception is only logged.
                    setVolume(device, Integer.valueOf(msg.obj.toString()));
                } catch (Exception e) {
                    LeLog.w(TAG, e);
                }
                break;
            case MSG_GET_TRANSPORT_STATE:
                getTransportState(device);
                break;
        }
        // Android's default Handler.handleMessage does nothing, so unmatched codes end here
        // without effect.
        super.handleMessage(msg);
    }
}
