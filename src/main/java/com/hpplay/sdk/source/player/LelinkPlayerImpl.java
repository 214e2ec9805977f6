/*
 * Routes playback commands from a caller to cast services kept in a shared pool. setPlayerInfo
 * stores the media info and picks a target player: the player of the already-connected matching
 * service, the player of a pooled service found by its info, or a new connection whose callback
 * starts playback. Info with type 2 takes a mirror path, where start finds the player by service
 * itself. While currentPlayer is set, controls such as pause, seek, volume and stop go only to it;
 * otherwise they go to every connected pooled player. start reads the stored info, so it must
 * follow setPlayerInfo.
 */
package com.hpplay.sdk.source.player;

import android.content.Context;
import android.text.TextUtils;

import com.hpplay.common.utils.EncryptUtil;
import com.hpplay.common.utils.LeLog;
import com.hpplay.sdk.source.api.DanmukuInfo;
import com.hpplay.sdk.source.api.IConnectListener;
import com.hpplay.sdk.source.api.ILelinkPlayerListener;
import com.hpplay.sdk.source.api.LelinkPlayerInfo;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.hpplay.sdk.source.local.LocalUrlHelper;
import com.hpplay.sdk.source.common.cloud.SourceDataReport;
import com.hpplay.sdk.source.common.store.Session;
import com.hpplay.sdk.source.mirror.MirrorManagerImpl;
import com.hpplay.sdk.source.push.PublicCastClient;
import com.hpplay.sdk.source.service.LinkService;
import com.hpplay.sdk.source.service.LelinkServicePool;
import com.hpplay.sdk.source.service.LinkServiceController;

import java.util.ArrayList;
import java.util.List;

public class LelinkPlayerImpl extends BaseLelinkPlayer {
    private static final String TAG = "LelinkPlayerImpl";
    /**
     * Last info passed to setPlayerInfo. Both start and the connect callback read this field at
     * call time, not the argument captured earlier, so a newer setPlayerInfo made during a pending
     * connection wins.
     */
    private LelinkPlayerInfo playerInfo2;
    private ILelinkPlayerListener playerListener;
    /**
     * The service chosen as target by setPlayerInfo or the connect callback. connect() clears it.
     */
    private LinkService currentService;
    /**
     * Target player. When null, control calls fan out to all connected pooled players. connect()
     * clears it, and so does the broadcast path of start.
     */
    private BaseLelinkPlayer currentPlayer;
    private IConnectListener connectListener;
    private LelinkServicePool servicePool;
    private LocalUrlHelper urlHelper;
    private MirrorManagerImpl mirrorManager;

    public LelinkPlayerImpl(Context context) {
        playerInfo2 = null;
        urlHelper = LocalUrlHelper.getInstance();
        mirrorManager = MirrorManagerImpl.getInstance();

        // The singletons above are already fetched when this check runs, but nothing is
        // initialised with a null context.
        if (context == null) {
            throw new IllegalArgumentException("context can't not be null");
        }
        this.context = context;
        // The pool is initialised with the context before getInstance, so the instance it returns
        // has one.
        LelinkServicePool.init(this.context);
        servicePool = LelinkServicePool.getInstance();
        urlHelper.start();
        mirrorManager.setContext(this.context);
        PublicCastClient.init(this.context);

    }

    public void setConnectListener(IConnectListener connectListener) {
        this.connectListener = connectListener;
    }

    @Override
    public void setPlayerListener(ILelinkPlayerListener listener) {
        this.playerListener = listener;
    }

    @Override
    public void setPlayerInfo(final LelinkPlayerInfo info) {
        if (info == null) {
            throw new IllegalArgumentException("LelinkPlayerInfo can't be null");
        }
        // Stored before the type check, so mirror info is still there for start.
        playerInfo2 = info;
        // Mirror info needs no URL conversion or target routing here; start finds the matching
        // service itself.
        if (info.getType() == 2) {
            return;
        }
        // A local path becomes a URL served by urlHelper only when no URL was given. An explicit
        // URL wins, and the caller's info object is changed in place.
        if (!TextUtils.isEmpty(info.getLocalPath()) && TextUtils.isEmpty(info.getUrl())) {
            String url = urlHelper.getLocalUrl(info.getLocalPath());
            info.setUrl(url);
        }
        LeLog.d(TAG, "player url ---> " + info.getUrl());
        if (info.getLelinkServiceInfo() != null) {
            // Fast path: same service as the current connected target, so the existing player is
            // reused and playback starts at once.
            if (currentPlayer != null && currentService != null && currentService.isConnected() && servicePool.isSameService(info.getLelinkServiceInfo(), currentService.getServiceInfo(), false)) {
                currentPlayer.setPlayerInfo(info);
                start();
            } else {
                // Not the current target, so the pool is searched for a service matching this
                // info; its player is reused if it has one.
                currentService = servicePool.findBrowser(info.getLelinkServiceInfo());
                if (currentService != null && currentService.getPlayer() != null) {
                    currentPlayer = currentService.getPlayer();
                    currentPlayer.setPlayerInfo(info);
                    start();
                } else {
                    // not connected yet: connect first and start playing once connected
                    currentPlayer = null;
                    // A new controller is made on each call that needs a connection. Its listener
                    // below drives playback once the connection succeeds.
                    LinkServiceController serviceController = new LinkServiceController(context);
                    serviceController.setServiceInfo(info.getLelinkServiceInfo());
                    serviceController.setConnectListener(new IConnectListener() {
                        @Override
                        public void onConnect(LelinkServiceInfo lelinkServiceInfo, int type) {
                            // Takes the last service in the pool as the new target. If its player
                            // is null, the target is set but nothing starts.
                            if (servicePool.getBrowsers().size() > 0) {
                                currentService = servicePool.getBrowsers().get(servicePool.getBrowsers().size() - 1);
                                currentPlayer = currentService.getPlayer();
                                LeLog.d(TAG, "connectType-->" + currentService.getType());
                                if (currentPlayer != null) {
                                    currentPlayer.setPlayerInfo(playerInfo2);
                                    start();
                                }
                            }

                            LeLog.d(TAG, "connect success --> " + currentService.getType());
                        }

                        @Override
                        public void onDisconnect(LelinkServiceInfo lelinkServiceInfo, int what, int extra) {
                            if (currentService != null) {
                                LeLog.d(TAG, "connect failed --> " + currentService.getType());
                                SourceDataReport.getInstance().onPushSend(currentService.getSessionId2(), 1, 0, String.valueOf(210013), null);
                            }

                            if (playerListener != null) {
                                playerListener.onError(210010, 210013);
                            }
                        }
                    });
                    serviceController.connect();
                    // Returns so the fan-out below is skipped; the info reaches players later in
                    // onConnect.
                    return;
                }
            }
        }
        // Reached when the info names no service, and also after the two direct-start branches
        // above. So every pooled player, connected or not, receives the info, not just the target.
        List<LinkService> browsers = servicePool.getBrowsers();
        for (int i = 0; i < browsers.size(); i++) {
            if (browsers.get(i).getPlayer() != null) {
                browsers.get(i).getPlayer().setPlayerInfo(info);
            }
        }
    }

    @Override
    public void start() {
        LeLog.i(TAG, "LelinkPlayerImpl start");
        // Reads the stored info without a null check, so setPlayerInfo must have run first.
        if (playerInfo2.getType() == 2) {
            // mirroring: start on the player of the matching service
            List<LinkService> linkServices = servicePool.getBrowsers();
            for (LinkService service : linkServices) {
                // Only the first service matching the stored service info is used. If none
                // matches, nothing happens and no error is reported.
                if (servicePool.isSameService(playerInfo2.getLelinkServiceInfo(), service.getServiceInfo(), false)) {
                    BaseLelinkPlayer player = service.getPlayer();
                    if (player != null) {
                        SourceDataReport.getInstance().onMirrorStart(player.sessionId, 1);
                        // Only a LelinkPlayerControl player is started for mirroring. Any other
                        // player kind gets a mirror failure report and a listener error instead.
                        if (player instanceof LelinkPlayerControl) {
                            player.setPlayerListener(playerListener);
                            player.setPlayerInfo(playerInfo2);
                            player.start();
                        } else {
                            SourceDataReport.getInstance().onMirrorSend(player.sessionId, 1, 0, String.valueOf(211004), null);
                            if (playerListener != null) {
                                playerListener.onError(211000, 211004);
                            }
                        }
                    }
                    // Returns after the first match even if its player was null.
                    return;
                }
            }
            return;
        }
        List<LinkService> services = servicePool.getBrowsers();
        if (playerInfo2 != null) {
            // Targeted push: the listeners on all pooled players are cleared first, so only the
            // target player gets callbacks.
            if (playerInfo2.getLelinkServiceInfo() != null && currentPlayer != null) {
                if (services != null) {
                    for (int i = 0; i < services.size(); i++) {
                        if (services.get(i).getPlayer() != null) {
                            services.get(i).getPlayer().setPlayerListener(null);
                        }
                    }
                }
                currentPlayer.setPlayerListener(playerListener);
                currentPlayer.start();

                // Falls back to the local path when no URL is set. The MD5 hash of the chosen
                // value is stored in the session, not the raw string.
                String uri = playerInfo2.getUrl();
                if (TextUtils.isEmpty(uri)) {
                    uri = playerInfo2.getLocalPath();
                }
                uri = EncryptUtil.md5EncryData(uri);
                Session.getInstance().setPushUri(uri);
                LeLog.d(TAG, "mSessionId:" + sessionId);
                SourceDataReport.getInstance().onPushStart(currentPlayer.sessionId, currentService.getType(), playerInfo2.getType());
                return;
            }
            // A service was named but no player is ready yet, so a connection is pending; the
            // onConnect callback calls start later.
            if (playerInfo2.getLelinkServiceInfo() != null) {
                return;
            }
        }
        // Broadcast mode: with no target, later controls also fan out.
        currentPlayer = null;

        // no target service: push to every connected service, the listener goes to the last one
        if (services != null && services.isEmpty() == false) {
            int last = 0;
            String uri = playerInfo2.getUrl();
            if (TextUtils.isEmpty(uri)) {
                uri = playerInfo2.getLocalPath();
            }
            uri = EncryptUtil.md5EncryData(uri);
            Session.getInstance().setPushUri(uri);
            final int size = services.size();
            // Each connected player is started with its listener cleared. The caller's listener
            // goes only to the player at the last index, and only if that one is connected.
            for (int i = 0; i < size; i++) {
                LinkService service = services.get(i);
                BaseLelinkPlayer basePlayer = service.getPlayer();
                if (basePlayer != null && service.isConnected()) {
                    SourceDataReport.getInstance().onPushStart(basePlayer.sessionId, service.getType(), playerInfo2.getType());
                    basePlayer.start();
                    basePlayer.setPlayerListener(null);
                    if (i == services.size() - 1) {
                        last = 1;
                        basePlayer.setPlayerListener(playerListener);
                    }
                }
            }
            // The last service was skipped (disconnected or no player), so the listener goes to
            // the first connected player instead. Example: three services with index 2
            // disconnected means index 0 gets it if connected.
            if (last == 0) {
                for (int i = 0; i < services.size(); i++) {
                    LinkService service = services.get(i);
                    if (service.getPlayer() == null) {
                        continue;
                    }
                    if (services.get(i).isConnected()) {
                        service.getPlayer().setPlayerListener(playerListener);
                        return;
                    } else {
                        continue;
                    }
                }
            } else {
                return;
            }
        } else {
            return;
        }
    }

    @Override
    public void pause() {
        // With a target, only that player pauses; otherwise every connected pooled player does.
        if (currentPlayer != null) {
            currentPlayer.pause();
        } else {
            List<LinkService> services = servicePool.getBrowsers();
            for (int i = 0; i < services.size(); i++) {
                if (services.get(i).getPlayer() != null && services.get(i).isConnected()) {
                    services.get(i).getPlayer().pause();
                }
            }

        }
    }

    @Override
    public void clearDanmukuInfo(DanmukuInfo danmukuInfo) {
        // The base class is updated before any player, then the target, then every pooled player
        // whether connected or not.
        if (danmukuInfo == null) {
            throw new IllegalArgumentException("DanmukuInfo can't not be null");
        }
        super.clearDanmukuInfo(danmukuInfo);
        if (currentPlayer != null) {

            currentPlayer.clearDanmukuInfo(danmukuInfo);
        }
        List<LinkService> services = servicePool.getBrowsers();
        for (int i = 0; i < services.size(); i++) {
            if (services.get(i).getPlayer() != null) {
                services.get(i).getPlayer().clearDanmukuInfo(danmukuInfo);

            }
        }

    }

    @Override
    public void resume() {
        // Same routing as pause: target first, else each connected pooled player.
        if (currentPlayer != null) {
            currentPlayer.resume();

        } else {
            List<LinkService> services = servicePool.getBrowsers();
            for (int i = 0; i < services.size(); i++) {
                if (services.get(i).getPlayer() != null && services.get(i).isConnected()) {
                    services.get(i).getPlayer().resume();
                }
            }
        }
    }

    @Override
    public void seek(int position) {
        if (currentPlayer != null) {
            // The position goes unchanged to the target or to each connected pooled player.
            currentPlayer.seek(position);

        } else {
            List<LinkService> services = servicePool.getBrowsers();
            for (int i = 0; i < services.size(); i++) {
                if (services.get(i).getPlayer() != null && services.get(i).isConnected()) {
                    services.get(i).getPlayer().seek(position);
                }
            }
        }
    }

    @Override
    public void volumeUp() {
        // Routed like pause; each receiving player handles its own step size.
        if (currentPlayer != null) {
            currentPlayer.volumeUp();
        } else {
            List<LinkService> services = servicePool.getBrowsers();
            for (int i = 0; i < services.size(); i++) {
                if (services.get(i).getPlayer() != null && services.get(i).isConnected()) {
                    services.get(i).getPlayer().volumeUp();
                }
            }
        }
    }

    @Override
    public void volumeDown() {
        if (currentPlayer != null) {
            currentPlayer.volumeDown();
        } else {
            List<LinkService> services = servicePool.getBrowsers();
            for (int i = 0; i < services.size(); i++) {
                if (services.get(i).getPlayer() != null && services.get(i).isConnected()) {
                    services.get(i).getPlayer().volumeDown();
                }
            }
        }
    }

    @Override
    public void stop() {
        // Stops only the target if set. Otherwise it stops each connected pooled player, and the
        // connections stay open.
        if (currentPlayer != null) {
            currentPlayer.stop();
        } else {
            List<LinkService> services = servicePool.getBrowsers();
            for (int i = 0; i < services.size(); i++) {
                if (services.get(i).getPlayer() != null && services.get(i).isConnected()) {
                    services.get(i).getPlayer().stop();
                }
            }
        }
    }

    @Override
    public void setVolume(float volume) {
        // The volume value goes unchanged to whichever players the routing picks.
        if (currentPlayer != null) {
            currentPlayer.setVolume(volume);
        } else {
            List<LinkService> services = servicePool.getBrowsers();
            for (int i = 0; i < services.size(); i++) {
                if (services.get(i).getPlayer() != null && services.get(i).isConnected()) {
                    services.get(i).getPlayer().setVolume(volume);
                }
            }
        }
    }

    /**
     * Opens a connection without starting playback. The result goes to the listener set by
     * setConnectListener, which may still be null.
     */
    public void connect(LelinkServiceInfo serviceInfo) {
        if (serviceInfo == null) {
            throw new IllegalArgumentException("LelinkServiceInfo can't be null");
        }
        LeLog.i(TAG, "connect service info:" + serviceInfo);
        // The public cast client is stopped and the target cleared before connecting. Until
        // setPlayerInfo picks a new target, controls fan out to all connected players.
        PublicCastClient.getInstance().stop();
        currentPlayer = null;
        currentService = null;
        {
            LinkServiceController serviceController = new LinkServiceController(context);
            serviceController.setServiceInfo(serviceInfo);
            serviceController.setConnectListener(connectListener);
            serviceController.connect();
        }
    }

    @Override
    public void release() {
        // Stops the target, then releases the cast client and the URL helper, so local-path URLs
        // are no longer served. Each pooled service is released too. currentPlayer and
        // currentService keep their values.
        if (currentPlayer != null) {
            currentPlayer.stop();
        }
        PublicCastClient.getInstance().release();
        if (urlHelper != null) {
            urlHelper.stop();
        }
        List<LinkService> services = servicePool.getBrowsers();
        for (int i = 0; i < services.size(); i++) {
            if (services.get(i) != null) {
                services.get(i).release();
            }
        }
    }

    /**
     * Disconnects only the first pooled service matching the given info and marks that info as not
     * connected. Returns false when the pool is empty or nothing matches.
     */
    public boolean disconnectService(LelinkServiceInfo serviceInfo) {
        boolean diconnectSuccess = false;
        if (serviceInfo == null) {
            throw new IllegalArgumentException("LelinkServiceInfo can't be null");
        }
        List<LinkService> services = servicePool.getBrowsers();
        if (services != null && services.size() > 0) {
            for (int i = 0; i < services.size(); i++) {
                if (servicePool.isSameService(services.get(i).getServiceInfo(), serviceInfo, false)) {
                    services.get(i).disconnect();
                    serviceInfo.setConnect(false);
                    diconnectSuccess = true;
                    break;
                }
            }
        }
        return diconnectSuccess;
    }


    public boolean isMirroring() {
        boolean isMirroring = false;
        // True when the target, or else any pooled player, is a mirror-type control
        // (LelinkPlayerControl or IMPlayerControl). The pooled players are checked only when the
        // target is absent or not one of these.
        if (currentPlayer != null && (currentPlayer instanceof LelinkPlayerControl || currentPlayer instanceof IMPlayerControl)) {
            isMirroring = true;
        } else {
            if (servicePool.getBrowsers() != null && servicePool.getBrowsers().size() > 0) {
                for (int i = 0; i < servicePool.getBrowsers().size(); i++) {
                    BaseLelinkPlayer player = servicePool.getBrowsers().get(i).getPlayer();
                    if (player instanceof LelinkPlayerControl || player instanceof IMPlayerControl) {
                        isMirroring = true;
                        break;
                    }
                }
            }
        }

        return isMirroring;
    }

    /**
     * Builds a new list each call, one entry per pooled service in pool order, disconnected ones
     * included. The list is empty when the pool returns null.
     */
    public List<LelinkServiceInfo> getServiceInfos() {
        List<LinkService> services = servicePool.getBrowsers();
        List<LelinkServiceInfo> infos = new ArrayList<LelinkServiceInfo>();
        if (services != null) {
            for (int i = 0; i < services.size(); i++) {
                LinkService service = services.get(i);
                infos.add(service.getServiceInfo());
            }
        }

        return infos;
    }
}
