/*
 * Drives a DLNA renderer by posting numbered messages to a handler that runs on its own
 * HandlerThread, and turns that handler's callbacks into listener calls and data reports. init
 * builds the thread, loads the device description named in the discovery extras, and posts the
 * first play message; after that, each public command just posts a message and returns. Results
 * come back through DlnaEventHandler, which updates the shared playing flag, the position,
 * duration and volume fields, and re-arms a one-second state poll and a volume refresh. release
 * stops the thread, after which the transport commands return early until init runs again.
 */
package com.hpplay.sdk.source.player;

import android.content.Context;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.hpplay.common.utils.LeLog;
import com.hpplay.sdk.source.api.ILelinkPlayerListener;
import com.hpplay.sdk.source.browse.data.BrowserInfo;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.hpplay.sdk.source.common.cloud.SourceDataReport;
import com.hpplay.sdk.source.player.dlna.DlnaControlHandler;
import com.hpplay.sdk.source.player.dlna.DlnaEventListener;

import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.HashMap;

import org.cybergarage.upnp.Device;
import org.cybergarage.upnp.UPnP;
import org.cybergarage.upnp.ssdp.SSDPPacket;
import org.cybergarage.xml.Node;

/**
 * DLNA push方式播放器
 */
public class DlnaPlayerControl extends BaseLelinkPlayer {

    private static final String TAG = "DlnaPlayerControl";
    /**
     * Null until init and again after release; each transport command checks it and returns early
     * when it is null.
     */
    private HandlerThread handlerThread;
    private DlnaControlHandler playerHandler;
    private DlnaEventHandler dlnaListener;
    private ILelinkPlayerListener playerListener;
    /**
     * True from a confirmed start or a PLAYING report until a pause, stop or STOPPED report; it
     * gates onStart and onPause so each fires once per transition, and it gates the volume
     * refresh.
     */
    private boolean playing;

    /**
     * Renderer volume range and level, as reported by events 10 and 8. Both start at 0, so until
     * event 10 arrives setVolume sends 0 and volumeUp sends nothing.
     */
    public int maxVolume = 0;
    public int currentVolume = 0;
    /**
     * Last progress in seconds, converted from the milliseconds carried by event 6.
     */
    private long positionSeconds;
    private long durationSeconds;
    private static final String FLAG_TRUE = "1";
    private static final String FLAG_FALSE = "0";
    private int pendingState;
    private static final int DEFAULT_DELAY_MS = 1 * 1000;
    String didlMetadata = "&lt;DIDL-Lite xmlns=" + "\"" + "urn:schemas-upnp-org:me" +
            "tadata-1-0/DIDL-Lite/" + "\"" + " xmlns:upnp=" + "\"" + "urn:schemas" +
            "-upnp-org:metadata-1-0/upnp/" + "\"" + " xmlns:dc=" + "\"" + "http://purl.org/dc/e" +
            "lements/1.1/" + "\"" + " xmlns:sec=" + "\"" + "http://www.sec.co.kr/" + "\"" + "&g" +
            "t;&lt;item id=" + "\"" + "video-item-60852" + "\"" + " parentID=" + "\"" + "1" +
            "\"" + " restricted=" + "\"" + "0" + "\"" + "&gt;&lt;dc:title&gt;movieName&lt;/" +
            "dc:title&gt;&lt;dc:creator&gt;&amp;lt;unknown&amp;gt;&lt;/dc:creator&gt;&" +
            "lt;upnp:class&gt;object.item.videoItem&lt;/upnp:class&gt;&lt;res protoc" +
            "olInfo=" + "\"" + "http-get:*:video/quicktime:*" + "\"" + " " + "size=" +
            "\"" + "734750720" + "\"" + " mDuration=" + "\"" + "01:49:20" + "\"" + " resolution=" +
            "\"" + "640x352" + "\"" + "&gt;http://192.168.187.119:8196/video-item-60852&lt;/r" +
            "es&gt;&lt;/item&gt;&lt;/DIDL-Lite&gt";

    /**
     * Builds a Device from a parsed description document; returns null when the root is null or
     * has no device child.
     */
    private Device parseDevice(Node n) {
        if (n != null) {
            Node devNode = n.getNode("device");
            if (devNode != null)
                return new Device(n, devNode);
        }
        return null;
    }

    /**
     * 汇报错误信息
     */
    private void reportError(int linkType, int what, int detail) {

        // Only play failures go to the data report; pause, resume and stop failures reach the
        // listener alone.
        if (linkType == BaseLelinkPlayer.TYPE_PLAY) {
            SourceDataReport.getInstance().onPushSend(sessionId, 3, 0, String.valueOf(detail), null);
        }
        if (playerListener != null) {
            playerListener.onError(what, detail);
        }
    }

    /**
     * 延迟通知同步播放状态
     */
    private void scheduleStateUpdate(int newState) {
        // Removing first keeps at most one message 11 pending, so repeated calls push the next one
        // a full second out instead of stacking; newState is only logged.
        LeLog.d(TAG, "--->" + newState);
        if (playerHandler != null) {
            playerHandler.removeMessages(11);
            playerHandler.sendEmptyMessageDelayed(11, DEFAULT_DELAY_MS);
        }
    }

    /**
     * 取消播放状态通知
     */
    private void cancelStateUpdate() {
        if (playerHandler != null) {
            playerHandler.removeMessages(11);
        }
    }

    /**
     * Posted once by init after the device is set; it assumes playerHandler already exists.
     */
    private void sendPlayMessage() {
        playerHandler.sendEmptyMessage(1);
    }

    private void scheduleVolumeUpdate() {
        LeLog.e(TAG, "start ");
        // Refreshes only while playing, posting message 8 at once and replacing any pending one.
        if (playerHandler != null && playing) {
            playerHandler.removeMessages(8);
            playerHandler.sendEmptyMessageDelayed(8, 0);
        }
    }

    public void cancelVolumeUpdate() {
        if (playerHandler != null) {
            playerHandler.removeMessages(8);
        }
    }


    @Override
    public void start() {
        if (handlerThread == null) {
            LeLog.i(TAG, "HandlerThread is null");
            return;
        }
        // Any pending volume refresh is dropped before the start message is sent. playerInfo must
        // be set beforehand, since it goes out as the payload.
        cancelVolumeUpdate();
        Message message = Message.obtain();
        message.what = 2;
        message.obj = playerInfo;
        playerHandler.sendMessage(message);
    }

    @Override
    public void setVolume(float value) {
        if (handlerThread == null) {
            LeLog.i(TAG, "setVoice HandlerThread is null");
            return;
        }

        LeLog.i(TAG, "max vlume " + maxVolume + " " + currentVolume);
        Message message = Message.obtain();
        message.what = 10;
        // Maps the 0–1 value onto the renderer's range with truncation: maxVolume 100 and value
        // 0.355 give 35. currentVolume is not updated here.
        int set = (int) (maxVolume * value);
        message.obj = set;
        playerHandler.sendMessage(message);
    }

    @Override
    public void seek(int usec) {
        if (handlerThread == null) {
            LeLog.i(TAG, "HandlerThread is null");
            return;
        }

        Message message = Message.obtain();
        message.what = 7;
        // Scales the argument by 1000 into an int, so 90 becomes 90000; inputs above 2147483
        // overflow arg1.
        message.arg1 = usec * 1000;
        playerHandler.sendMessage(message);
    }

    @Override
    public void init(Context context, BrowserInfo info, LelinkServiceInfo serviceInfo) {
        super.init(context, info, serviceInfo);
        // Builds the thread and handler only on the first call; later calls refresh only the base
        // fields.
        if (handlerThread == null) {
            LeLog.i(TAG, "start create dlna player");
            handlerThread = new HandlerThread("CybergarageThread");
            handlerThread.start();
            playerHandler = new DlnaControlHandler(context, handlerThread.getLooper());
            // Reads sessionId now, so setSessionId has to come first for the handler title to
            // carry it.
            playerHandler.setTitle(sessionId);
            // The listener holds this player weakly, so the handler thread does not keep a
            // released player alive.
            dlnaListener = new DlnaEventHandler(this);
            playerHandler.setListener(dlnaListener);
            //获取设备描述地址，解析设备信息后设置设备
            try {
                // A missing extra, a bad URL or an unparsable description throws here; the
                // exception is caught and logged, leaving the handler without a device and with no
                // play message posted.
                String dlnaLocation = info.getExtras().get("dlna_location");
                URL url = new URL(dlnaLocation);
                Device device = parseDevice(UPnP.getXMLParser().parse(url));
                String ssdpData = info.getExtras().get("ssdp_packet_data");
                // The SSDP packet from discovery is attached only when that extra is present and
                // non-empty.
                if (!TextUtils.isEmpty(ssdpData)) {
                    device.setSSDPPacket(new SSDPPacket(ssdpData.getBytes(), ssdpData.getBytes().length));
                }
                setDevice(device);
                // Must follow setDevice so the handler has its target before the first play
                // message arrives.
                sendPlayMessage();
            } catch (Exception ex) {
                LeLog.w(TAG, ex);
            }
        }
    }

    @Override
    public void setPlayerListener(ILelinkPlayerListener playerListener) {
        this.playerListener = playerListener;
    }

    /**
     * Ignored before init, when no handler exists yet.
     */
    public void setDevice(Device d) {
        LeLog.i(TAG, "start createset device");
        if (playerHandler != null) {
            playerHandler.setDevice(d);
        }
    }

    @Override
    public void pause() {
        if (handlerThread == null) {
            LeLog.i(TAG, "HandlerThread is null");
            return;
        }

        Message message = Message.obtain();
        message.what = 3;
        playerHandler.sendMessage(message);
    }

    @Override
    public void resume() {
        if (handlerThread == null) {
            LeLog.i(TAG, "HandlerThread is null");
            return;
        }

        Message message = Message.obtain();
        message.what = 5;
        playerHandler.sendMessage(message);

    }


    @Override
    public void volumeUp() {
        if (handlerThread == null) {
            LeLog.i(TAG, "setVoice HandlerThread is null");
            return;
        }

        // Steps up by 10 and clamps: current 95 with max 100 becomes 100. When the level is
        // already at or above the max, nothing is sent.
        if (currentVolume >= maxVolume) {
            currentVolume = maxVolume;
            return;
        }
        int z = 10;
        currentVolume = currentVolume + z;
        if (currentVolume > maxVolume) {
            currentVolume = maxVolume;
        }
        LeLog.i(TAG, "add vlume " + maxVolume + " " + currentVolume);
        Message message = Message.obtain();
        message.what = 10;
        int set = currentVolume;
        message.obj = set;
        playerHandler.sendMessage(message);
    }

    @Override
    public void volumeDown() {
        if (handlerThread == null) {
            LeLog.i(TAG, "setVoice HandlerThread is null");
            return;
        }

        // Steps down by 10 and clamps at 0: current 5 becomes 0. When the level is already at 0,
        // nothing is sent.
        if (currentVolume <= 0) {
            currentVolume = 0;
            return;
        }
        int z = 10;
        currentVolume = currentVolume - z;
        if (currentVolume < 0) {
            currentVolume = 0;
        }
        LeLog.i(TAG, "sub vlume " + maxVolume + " " + currentVolume);
        Message message = Message.obtain();
        message.what = 10;
        int set = currentVolume;
        message.obj = set;
        playerHandler.sendMessage(message);
    }


    @Override
    public void stop() {
        // Cleared before the thread check, so the flag drops even when no player was built.
        playing = false;
        if (handlerThread == null) {
            LeLog.i(TAG, "HandlerThread is null");
            return;
        }
        // Drops pending polls so no state or volume message follows the stop request.
        cancelVolumeUpdate();
        cancelStateUpdate();

        Message message = Message.obtain();
        message.what = 6;
        playerHandler.sendMessage(message);
    }

    @Override
    public void release() {
        // Base fields are cleared first, then every pending message is removed before the looper
        // quits.
        super.release();
        playing = false;
        cancelVolumeUpdate();
        cancelStateUpdate();
        if (playerHandler != null) {
            playerHandler.removeCallbacksAndMessages(null);
        }
        if (handlerThread != null) {
            handlerThread.quit();
        }
        // Nulling these makes later commands return early and lets a new init rebuild the thread.
        handlerThread = null;
        playerHandler = null;
        dlnaListener = null;
    }

    /**
     * Receives handler events as a type code and an untyped payload. Each case casts the payload
     * to the type it expects: Boolean for command results, Integer for volume, a map for progress
     * and a string for state. Events that arrive after the player has been collected are dropped.
     */
    private static class DlnaEventHandler implements DlnaEventListener {
        public static final String STOPPED = "STOPPED";
        public static final String LOADING = "loading";
        public static final String PLAYING = "PLAYING";
        public static final String PAUSED = "PAUSED_PLAYBACK";
        public static final String RELTIME = "REL_TIME";
        private WeakReference<DlnaPlayerControl> playerRef;
        private DlnaEventListener eventListener;

        public DlnaEventHandler(DlnaPlayerControl control) {
            playerRef = new WeakReference<>(control);
        }

        @Override
        public void onEvent(int eventType, Object data) {
            final DlnaPlayerControl control = playerRef.get();
            if (control != null) {
                switch (eventType) {
                    // Event 5 while not playing drops any pending volume refresh.
                    case 5:
                        if (!control.playing) {
                            control.cancelVolumeUpdate();
                            return;
                        }
                        break;
                    case 6:
                        // 持续时间与播放时间
                        HashMap<String, Object> map = (HashMap) data;
                        try {
                            // Values arrive in milliseconds and must be boxed Longs, so 65000
                            // becomes 65. On a bad payload the old values are still sent to the
                            // listener.
                            control.positionSeconds = (long) map.get("position") / 1000;
                            control.durationSeconds = (long) map.get("duration") / 1000;
                        } catch (Exception e) {
                            LeLog.w(TAG, e);
                        }
                        LeLog.d(TAG, "duration is :" + control.durationSeconds + " position is " + control.positionSeconds);
                        if (control.playerListener != null) {
                            control.playerListener.onPositionUpdate(control.durationSeconds, control.positionSeconds);
                        }
                        break;
                    case 9:
                        // 播放状态
                        boolean playing = FLAG_TRUE.equalsIgnoreCase((String) data);
                        break;
                    case 1:
                        // 请求播放资源返回
                        LeLog.e(TAG, "play call back");
                        // On the first success after a stop, the push is reported and onStart
                        // fires; repeated successes while playing only renew the state poll.
                        if ((Boolean) data) {
                            control.saveLastPushDevice();
                            if (!control.playing) {
                                control.reportPushSend(BaseLelinkPlayer.TYPE_START);
                                if (control.playerListener != null && !control.playing) {
                                    control.playerListener.onStart();
                                }
                            }
                            control.playing = true;
                            control.scheduleStateUpdate(2);
                        } else {
                            // A failed play request is reported as TYPE_PLAY, so it also reaches
                            // the data report.
                            control.reportError(BaseLelinkPlayer.TYPE_PLAY, 210010, 210012);
                        }
                        break;
                    case 11:
                        if (data != null) {
                            String status = data.toString();
                            LeLog.d(TAG, "state------>" + status);
                            if (!TextUtils.isEmpty(status)) {
                                // PLAYING fires onStart only on the transition from not playing,
                                // then starts a volume refresh.
                                if (status.equals(PLAYING)) {
                                    LeLog.d(TAG, "state------> PLAYING ");
                                    if (control.playerListener != null && !control.playing) {
                                        control.playerListener.onStart();
                                    }
                                    control.playing = true;
                                    control.scheduleVolumeUpdate();

                                } else if (status.equals(RELTIME)) {
                                    // REL_TIME only refreshes the volume, and only while playing.
                                    control.scheduleVolumeUpdate();
                                } else if (status.equals(STOPPED)) {
                                    LeLog.d(TAG, "state------> STOPPED ");
                                    // STOPPED cancels both polls and returns before the state poll
                                    // can be re-armed below.
                                    control.playing = false;
                                    if (control.playerListener != null) {
                                        control.playerListener.onStop();
                                    }
                                    control.cancelStateUpdate();
                                    control.cancelVolumeUpdate();
                                    return;
                                } else if (status.equals(PAUSED)) {
                                    LeLog.d(TAG, "state------> PAUSED ");
                                    // onPause fires only when the player was playing, so repeated
                                    // PAUSED reports stay silent.
                                    if (control.playerListener != null && control.playing) {
                                        control.playerListener.onPause();
                                    }
                                    control.playing = false;
                                    control.cancelVolumeUpdate();
                                }
                            }
                            // Every state report except STOPPED re-arms the one-second message 11.
                            control.scheduleStateUpdate(1);
                        }
                        break;
                    case 2:
                        boolean bpause = (Boolean) data;
                        LeLog.e(TAG, " play call back pause" + data);
                        // Pause confirmed: onPause fires only on a transition from playing.
                        if (bpause) {
                            if (control.playerListener != null && control.playing) {
                                control.playerListener.onPause();
                            }
                            control.playing = false;
                        } else {
                            if (control != null)
                                control.reportError(TYPE_PAUSE, 210020, 210012);
                        }
                        break;
                    case 3:
                        LeLog.e(TAG, " play call back resume");
                        boolean bunPause = (Boolean) data;
                        // Resume result: success fires onStart without checking the previous flag;
                        // failure clears the flag and reports 210040.
                        if (bunPause) {
                            control.playing = true;
                            if (control.playerListener != null) {
                                control.playerListener.onStart();
                            }
                        } else {
                            control.playing = false;
                            if (control != null)
                                control.reportError(TYPE_PAUSE, 210040, 210012);
                        }
                        break;
                    case 4:
                        LeLog.e(TAG, " play call back stop");
                        boolean bStop = (Boolean) data;
                        // Stop result: stop has already cleared the playing flag, so only the
                        // listener is told.
                        if (bStop) {
                            if (control.playerListener != null) {
                                control.playerListener.onStop();
                            }
                        } else {
                            if (control != null)
                                control.reportError(TYPE_PAUSE, 210030, 210012);
                        }
                        break;
                    case 10:
                        // Renderer's maximum volume, used to scale setVolume and to clamp the
                        // volume keys.
                        control.maxVolume = (int) data;
                        break;
                    case 8:
                        control.currentVolume = (int) data;
                        break;
                    case 13:
                        LeLog.e(TAG, "image play call back");
                        // Image push confirmation: it is reported and announced on every event,
                        // regardless of the playing flag.
                        control.reportPushSend(BaseLelinkPlayer.TYPE_START);
                        if (control.playerListener != null) {
                            control.playerListener.onStart();
                        }
                    default:
                        break;
                }
            }
        }

        public void setDLNAEventListener(DlnaEventListener listener) {
            eventListener = listener;
        }
    }

}
