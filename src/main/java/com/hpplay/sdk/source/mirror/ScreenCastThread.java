/*
 * Runs one screen-mirroring session on its own thread. run drives the session's setup steps, and
 * startEncoder configures an AVC MediaCodec whose input surface backs a VirtualDisplay created
 * from the MediaProjection. The display callback's onResumed hands the codec to a VideoEncoder,
 * and with audio the thread also starts an AudioRecordThread and sends heartbeats until release
 * sets the stop flag. resize rebuilds encoder and display at a new aspect, and failures go through
 * reportError to the data report and listener.
 */
package com.hpplay.sdk.source.mirror;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Surface;

import com.hpplay.common.utils.LeLog;
import com.hpplay.sdk.source.api.ILelinkPlayerListener;
import com.hpplay.sdk.source.common.cloud.SourceDataReport;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

public class ScreenCastThread extends Thread {
	protected static final int MSG_STOP = 100;
	protected static final int MSG_START = 101;
	protected static final int MSG_ERROR = 102;
	private static final String TAG = "ScreenCastThread";

	private static final String MIME_AVC = "video/avc";

	/**
	 * Frame rate and key-frame interval (seconds, per MediaFormat.KEY_I_FRAME_INTERVAL) apply to
	 * every encoder configuration, including the fallback.
	 */
	private static final int FRAME_RATE = 60;
	private  static final int I_FRAME_INTERVAL = 5;

	public static final String HUAWEI_MODEL = "huawei nxt-al10";

	public static final int RESIZE_PORTRAIT = 1;
	public static final int RESIZE_LANDSCAPE = 2;

	/**
	 * Set by release and polled by the heartbeat loop in run on another thread, hence atomic.
	 */
	private AtomicBoolean stopped = new AtomicBoolean(false);

	private MessageHandler handler;
	private MirrorSession session;
	private String deviceModel;

	private MediaCodec encoder;
	private Surface inputSurface;
	private VideoEncoder sender;
	private AudioRecordThread audioRecorder;

	/**
	 * Current encoder and display size; startEncoder may overwrite it with the fallback size and
	 * resize recomputes the width.
	 */
	private int sinkWidth;
	private int sinkHeight;
	/**
	 * Fallback size from the session, swapped to landscape (width at least height) when the normal
	 * configuration fails.
	 */
	private int fallbackWidth;
	private int fallbackHeight;
	private int dpi = 1;
	private int bitRate;
	private String reportId;
	private boolean withAudio = false;
	private boolean stepOk;
	/**
	 * Starts as portrait because run computes a portrait width, so a first resize(RESIZE_PORTRAIT)
	 * does nothing.
	 */
	private int resizeMode = RESIZE_PORTRAIT;
	/**
	 * Passed to each new VideoEncoder; run clears it and resize sets it.
	 */
	private boolean resized = false;
	/**
	 * Read through isRunning; cleared by reportError and release, separately from stopped.
	 */
	private boolean running = true;

	public MediaProjection projection = null;
	private ILelinkPlayerListener listener;
	private VirtualDisplay virtualDisplay;
	private ProjectionCallback projectionCallback;

	@SuppressLint("WrongConstant")
	ScreenCastThread(MirrorSession session, MediaProjection projection,
					 ILelinkPlayerListener listener, int bitRate, boolean withAudio, String reportId) {
		this.withAudio = withAudio;
		this.session = session;
		this.reportId = reportId;
		this.bitRate = bitRate;
		this.handler = new MessageHandler();
		this.projection = projection;
		this.listener = listener;
	}

	/**
	 * Rebuilds the pipeline at a new size: it returns early when no display exists yet, stops the
	 * current sender and encoder, releases the display and calls startDisplay. Only the session
	 * width is updated, because resize keeps the height.
	 */
	private void restart(int w, int h) {
		if (virtualDisplay == null) {
			return;
		}

		if (session != null) {
			session.setWidth(w);
		}

		if (sender != null) {
			sender.requestStop();
		}
		stopEncoder();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			virtualDisplay.release();
		}

		startDisplay(w, h);

	}

	/**
	 * The encoder starts first because its input surface is the display's render target; the
	 * display uses sinkWidth and sinkHeight, which startEncoder may have changed to the fallback
	 * size, so both stay equal. Callbacks are posted on handler, and a new ProjectionCallback is
	 * registered on every call.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private boolean startDisplay(int w, int h) {
		boolean encoderStarted = startEncoder(w, h);

		if (!encoderStarted) {
			LeLog.w(TAG, "startEncoder failed");
			return false;
		}

		if (projection == null) {
			LeLog.w(TAG, "mMediaProjection is null");
			return false;
		}

		try {
			virtualDisplay = projection.createVirtualDisplay("ScreenCastThread-display", sinkWidth, sinkHeight,
					dpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC, inputSurface,
					new DisplayCallback() , handler);
			LeLog.d(TAG, "mSinkWidth: " + sinkWidth + " mSinkHeight: " + sinkHeight + " mDpi: " + dpi);
			projectionCallback = new ProjectionCallback();
			projection.registerCallback(projectionCallback, handler);
			return true;
		} catch (Exception e) {
			LeLog.w(TAG, e);
			return false;
		}
	}

	/**
	 * Works when nothing is running: each resource is released only if present and then nulled,
	 * and stop or release failures are logged, not thrown.
	 */
	private void stopEncoder() {
		LeLog.d(TAG, "stopEncoder");
		if (encoder != null) {
			try {
				encoder.stop();
				encoder.release();
			} catch (Exception e) {
				LeLog.w(TAG, e);
			}
			encoder = null;
		}

		LeLog.d(TAG, "Surface release");
		if (inputSurface != null) {
			inputSurface.release();
			inputSurface = null;
		}
	}

	/**
	 * Throws if the codec cannot be created or configured; startEncoder catches that to retry.
	 */
	private void configureEncoder(int w, int h) throws IOException {
		LeLog.i(TAG, "startEncoder_l w: " + w + " h: " + h);

		MediaFormat format = MediaFormat.createVideoFormat(MIME_AVC, w, h);
		// The surface color format means frames arrive through the input surface rather than
		// queued buffers.
		format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
		format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
		format.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
		format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, I_FRAME_INTERVAL);

		if (this.deviceModel.contains(HUAWEI_MODEL)) {
		}

		encoder = MediaCodec.createEncoderByType(MIME_AVC);
		encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);

		// The input surface must be created after configure and before start; below Lollipop it
		// stays null.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			inputSurface = encoder.createInputSurface();
		}
		LeLog.d(TAG, "created input surface: " + inputSurface);

		encoder.start();
	}

	/**
	 * Releases the display, stops the projection, then calls onStop on the callback itself before
	 * unregistering it.
	 */
	@SuppressLint("NewApi")
	private void releaseProjection() {
		LeLog.d(TAG, "release");
		if (virtualDisplay != null) {
			virtualDisplay.release();
		}
		if (projection != null) {
			projection.stop();
			LeLog.d(TAG, "mMediaProjection.stop");
			if (projectionCallback != null) {
				projectionCallback.onStop();
				projection.unregisterCallback(projectionCallback);
			}
		}
	}

	/**
	 * Returns false at once without a session. Otherwise tries the requested size, and on any
	 * exception releases the half-built codec and retries once with the fallback size; only a
	 * second failure reports an error and returns false.
	 */
	private boolean startEncoder(int w, int h) {
		LeLog.i(TAG, "startEncoder start");
		if (session == null) {
			return false;
		}

		stopEncoder();

		LeLog.d(TAG, "startEncoder" +
				" mSinkWidth: " + sinkWidth +
				" mSinkHeight: " + sinkHeight +
				" mBitRate: " + bitRate +
				" FRAME_RATE: " + FRAME_RATE +
				" IFRAME_INTERVAL: " + I_FRAME_INTERVAL);

		boolean error = false;
		try {
			configureEncoder(w, h);
		} catch (Exception e) {
			error = true;
			LeLog.w(TAG, "startEncoder error:", e);
			if (encoder != null) {
				encoder.release();
				encoder = null;
			}
		}

		if (error) {
			// retry with the fallback size in landscape orientation
			if (fallbackHeight > fallbackWidth) {
				int tmpWidth = fallbackWidth;
				fallbackWidth = fallbackHeight;
				fallbackHeight = tmpWidth;
			}
			sinkWidth = fallbackWidth;
			sinkHeight = fallbackHeight;
			// Keeps the session, which the VideoEncoder also receives, in step with the size the
			// encoder actually uses.
			session.setWidth(sinkWidth);
			session.setHeight(sinkHeight);
			try {
				configureEncoder(fallbackWidth, fallbackHeight);
			} catch (Exception ex) {
				LeLog.w(TAG, "startEncoder error again:", ex);
				reportError(211010, 211013);
				return false;
			}
		}
		LeLog.d(TAG, "startEncoder end");

		return true;
	}

	/**
	 * Marks the thread not running, sends a failure record carrying the extra code, and passes
	 * both codes to the listener when one is set.
	 */
	private void reportError(int what, int extra) {
		running = false;
		SourceDataReport.getInstance().onMirrorSend(reportId,
				1,
				0, String.valueOf(extra), null);
		if (listener != null) {
			listener.onError(what, extra);
		}
	}

	/**
	 * Keeps the height and recomputes the width. Portrait: 1080/16*9 = 607.5, /16 = 37.97, rounded
	 * to 38, times 16 = 608. Landscape uses integer division: 1080/9*16 = 1920, while 1000 gives
	 * 111*16 = 1776. The mode is stored only after restart.
	 */
	public void resize(int mode) {
		if (resizeMode == mode) {
			return;
		}

		resized = true;
		if (mode == RESIZE_PORTRAIT) {
			sinkWidth = Math.round(sinkHeight / 16.0f * 9.0f / 16.0f) * 16;
			restart(sinkWidth, sinkHeight);
		} else {
			sinkWidth = sinkHeight / 9 * 16;
			restart(sinkWidth, sinkHeight);

		}
		LeLog.d("resize", " w " + sinkWidth + " h  " + sinkHeight);

		resizeMode = mode;
	}

	public boolean isRunning() {
		return running;
	}

	/**
	 * Synchronized, so a handler-triggered call and another caller cannot interleave. The session
	 * is torn down first, then audio, sender, projection, encoder and surface are freed; session
	 * and handler are nulled last, so a later call skips them.
	 */
	public void release() {
		synchronized (this) {
			LeLog.d("ScreenCastThread", "release");
			running = false;
			stopped.set(true);
			if (session != null) {
				session.teardown();
			}
			if (audioRecorder != null) {
				audioRecorder.requestStop();
			}
			if (sender != null) {
				sender.release();
				sender = null;
			}
			releaseProjection();
			if (encoder != null) {
				try {
					encoder.stop();
					encoder.release();
				} catch (Exception e) {
					LeLog.w(TAG, e);
				}
				encoder = null;
			}
			if (inputSurface != null) {
				inputSurface.release();
				inputSurface = null;
			}
			if (session != null) {
				session.release();
				session = null;
			}
			handler = null;
		}
	}

	/**
	 * A failing step reports its code pair and ends the thread. Without audio, run returns once
	 * the display starts and encoding continues through the callbacks. Any exception is only
	 * logged.
	 */
	@Override
	public void run() {
		try {
			resized = false;
			LeLog.d(TAG, "start runing");
			stepOk = session.prepare();
			if (!stepOk) {
				reportError(211010, 211011);
				return;
			}
			LeLog.d(TAG, "start get mirror info");
			stepOk = session.fetchInfo();
			if (!stepOk) {
				reportError(211010, 211012);
				return;
			}

			deviceModel = session.getDeviceModel();
			sinkWidth = session.getWidth();
			sinkHeight = session.getHeight();
			fallbackWidth = session.getFallbackWidth();
			fallbackHeight = session.getFallbackHeight();

			// portrait 9:16 width, rounded to a multiple of 16
			sinkWidth = Math.round(sinkHeight / 16.0f * 9.0f / 16.0f) * 16;
			session.setWidth(sinkWidth);

			// MSG_START is posted only on success; on failure startEncoder may already have
			// reported an error.
			if (startDisplay(sinkWidth, sinkHeight)) {
				handler.sendEmptyMessage(MSG_START);
			}

			if (withAudio) {
				stepOk = session.announce();
				LeLog.i(TAG, "Announce" + stepOk);
				if (!stepOk) {
					reportError(211020, 211021);
					return;
				}

				stepOk = session.setupAudio();
				LeLog.i(TAG, "AudioSetup" + stepOk);
				if (!stepOk) {
					reportError(211020, 211022);
					return;
				}

				stepOk = session.setupVideo();
				LeLog.i(TAG, "VedioSetup" + stepOk);
				if (!stepOk) {
					reportError(211020, 211022);
					return;
				}

				stepOk = session.startRecord();
				LeLog.i(TAG, "tRecord" + stepOk);
				if (!stepOk) {
					reportError(211020, 211023);
					return;
				}

				stepOk = session.getParameter();
				LeLog.i(TAG, "GetParamter" + stepOk);
				if (!stepOk) {
					reportError(211020, 211024);
					return;
				}

				stepOk = session.setParameter();
				LeLog.i(TAG, "SetParamter" + stepOk);
				if (!stepOk) {
					reportError(211020, 211025);
					return;
				}

				// Audio capture starts only after every signalling step has succeeded.
				audioRecorder = new AudioRecordThread(session.getContext(),
						session.getAudioSampleRate(),
						session.getAudioFormat());
				audioRecorder.start();
				LeLog.i(TAG, "start audio recoder");

				// Sends a heartbeat every 5 s until release sets stopped or the sleep is
				// interrupted; teardown then runs unless release has already nulled session.
				while (!stopped.get()) {
					session.heartbeat();
					try {
						sleep(5000);
					} catch (InterruptedException e) {
						LeLog.w(TAG, e);
						break;
					}
				}

				if (session != null) {
					session.teardown();
				}
			}
		} catch (Exception e) {
			LeLog.w(TAG, e);
		}
	}

	/**
	 * onResumed reports a send event and replaces any running VideoEncoder with one bound to the
	 * current codec, so after restart the new encoder is used.
	 */
	@SuppressLint("NewApi")
	private class DisplayCallback extends VirtualDisplay.Callback {
		@Override
		public void onPaused() {
			LeLog.i(TAG, "VirtualDisplayCallback onPaused");
		}

		@Override
		public void onResumed() {
			SourceDataReport.getInstance().onMirrorSend(reportId,
					1,
					1, null, null);
			if (session != null) {
				LeLog.i(TAG, "VirtualDisplayCallback onResumed" + session.getWidth());
				if (sender != null) {
					sender.requestStop();
				}
				sender = new VideoEncoder(session, encoder, handler, resized);
				sender.start();
			}
		}

		@Override
		public void onStopped() {
			LeLog.i(TAG, "VirtualDisplayCallback onStop");
		}
	}

	@SuppressLint("NewApi")
	private class ProjectionCallback extends MediaProjection.Callback {
		@Override
		public void onStop() {
			LeLog.i(TAG, "MediaProjectionCallback onStop");
		}
	}

	/**
	 * Built with the no-argument Handler constructor, so it is tied to the looper of the thread
	 * that constructed ScreenCastThread; the display and projection callbacks are posted here too.
	 */
	private class MessageHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			LeLog.i(TAG, "handleMessage Message:" + msg.what);
			switch (msg.what) {
				case ScreenCastThread.MSG_ERROR:
					reportError(msg.arg1, msg.arg2);
					break;
				// Notifies the listener and then releases everything, but only when a listener is
				// set.
				case ScreenCastThread.MSG_STOP:
					if (listener != null) {
						LeLog.i(TAG, "handleMessage stop");
						listener.onStop();
						release();
					}
					break;
				case ScreenCastThread.MSG_START:
					if (listener != null) {
						LeLog.i(TAG, "handleMessage stop");
						listener.onStart();
					}
					break;
				default:
					break;
			}
			super.handleMessage(msg);
		}
	}

}
