/*
 * Defines the binder contract between the app and a caller in another process. Callers get an
 * object from Stub.asInterface. Each Proxy method writes the interface token and its arguments
 * into a Parcel and sends it under a fixed transaction code. Stub.onTransact reads them back in
 * the same order and calls the service's implementation. Both sides share the TRANSACTION_
 * constants, so the code numbers and the order of writes and reads form the contract. Every call
 * is synchronous, and only getAppToGameAnswerQuestionInfo and isInstallWechat carry a value back.
 */
package com.ks.kaishustory;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Interface of the app's service that the game process binds (cocos_service.AIDLService), in the
 * form the AIDL compiler gives it: a Stub the service implements and a Proxy the game calls through.
 */
public interface IMyCocosInterface extends IInterface {

    /**
     * The boolean crosses the binder as an int, 1 or 0, and the six values are read back in the
     * declared order.
     */
    void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString) throws RemoteException;

    void capturePicAndSave(String path) throws RemoteException;

    void shareWechat(String imgPath) throws RemoteException;

    void shareTimeline(String imgPath) throws RemoteException;

    /**
     * One of the two calls with a result; the string is written to the reply after the
     * no-exception marker.
     */
    String getAppToGameAnswerQuestionInfo() throws RemoteException;

    void showStoryPlay(String storyId) throws RemoteException;

    void showStoryPlayListWithAlreadyStoryNum(String albumId, String alreadyStoryNum) throws RemoteException;

    void beforeExitGame() throws RemoteException;

    void gameLaunchComplete(int ret) throws RemoteException;

    void setGameCurrentVersion(String versionJson) throws RemoteException;

    /**
     * Sent back as an int, where 1 means true and 0 means false.
     */
    boolean isInstallWechat() throws RemoteException;

    void jumpToProductDetailPage(String productInfo) throws RemoteException;

    void addStoryToPlayList(String storyList) throws RemoteException;

    void showTT() throws RemoteException;

    abstract class Stub extends Binder implements IMyCocosInterface {
        /**
         * The Proxy writes this first into every request and onTransact checks it, so both sides
         * must use this exact string.
         */
        private static final String DESCRIPTOR = "com.ks.kaishustory.IMyCocosInterface";
        /**
         * Codes run up by one per method from FIRST_CALL_TRANSACTION, which is 1, so basicTypes is
         * 1 and showTT is 14. A new method must take the next number and become the upper bound
         * that onTransact checks.
         */
        static final int TRANSACTION_basicTypes = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_capturePicAndSave = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_shareWechat = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_shareTimeline = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_getAppToGameAnswerQuestionInfo = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_showStoryPlay = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_showStoryPlayListWithAlreadyStoryNum = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_beforeExitGame = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_gameLaunchComplete = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_setGameCurrentVersion = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_isInstallWechat = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_jumpToProductDetailPage = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_addStoryToPlayList = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_showTT = IBinder.FIRST_CALL_TRANSACTION + 13;

        public Stub() {
            // Registers this object under DESCRIPTOR so queryLocalInterface finds it when the
            // caller is in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        /** The local Stub within the same process, else a Proxy over the binder. */
        public static IMyCocosInterface asInterface(IBinder obj) {
            // A null binder gives null rather than a Proxy, so callers must check the result.
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            // In the same process the Stub itself comes back, and calls are plain Java calls with
            // no Parcel; otherwise a Proxy wraps the binder.
            if (local instanceof IMyCocosInterface) {
                return (IMyCocosInterface) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Answers the framework's interface query with the descriptor, before any range or
            // token check.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Codes outside 1 to 14 go to Binder's own handling.
            if (code < TRANSACTION_basicTypes || code > TRANSACTION_showTT) {
                return super.onTransact(code, data, reply, flags);
            }
            // Fails the call when the caller did not write DESCRIPTOR first, before any argument
            // is read.
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_basicTypes:
                    // Reads int, long, int, float, double, String, in the exact order the Proxy
                    // wrote them; any nonzero int is true.
                    basicTypes(data.readInt(), data.readLong(), data.readInt() != 0, data.readFloat(), data.readDouble(), data.readString());
                    break;
                case TRANSACTION_capturePicAndSave:
                    capturePicAndSave(data.readString());
                    break;
                case TRANSACTION_shareWechat:
                    shareWechat(data.readString());
                    break;
                case TRANSACTION_shareTimeline:
                    shareTimeline(data.readString());
                    break;
                case TRANSACTION_getAppToGameAnswerQuestionInfo: {
                    String result = getAppToGameAnswerQuestionInfo();
                    reply.writeNoException();
                    reply.writeString(result);
                    // Returns early because the result is already written; falling through to the
                    // shared writeNoException would put a second marker after it.
                    return true;
                }
                case TRANSACTION_showStoryPlay:
                    showStoryPlay(data.readString());
                    break;
                case TRANSACTION_showStoryPlayListWithAlreadyStoryNum:
                    showStoryPlayListWithAlreadyStoryNum(data.readString(), data.readString());
                    break;
                case TRANSACTION_beforeExitGame:
                    beforeExitGame();
                    break;
                case TRANSACTION_gameLaunchComplete:
                    gameLaunchComplete(data.readInt());
                    break;
                case TRANSACTION_setGameCurrentVersion:
                    setGameCurrentVersion(data.readString());
                    break;
                case TRANSACTION_isInstallWechat: {
                    boolean result = isInstallWechat();
                    reply.writeNoException();
                    // Writes 1 for true and 0 for false, the form Proxy.isInstallWechat reads.
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_jumpToProductDetailPage:
                    jumpToProductDetailPage(data.readString());
                    break;
                case TRANSACTION_addStoryToPlayList:
                    addStoryToPlayList(data.readString());
                    break;
                case TRANSACTION_showTT:
                    showTT();
                    break;
            }
            // Every void call still gets the no-exception marker, which the Proxy's readException
            // needs in order to return normally.
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements IMyCocosInterface {
            /**
             * The remote binder given to asInterface; asBinder hands it out unchanged.
             */
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            private Parcel call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    // Flag 0 makes the call two-way: transact blocks until the service has
                    // replied.
                    remote.transact(code, data, reply, 0);
                    // Rethrows an exception that the service side wrote into the reply in place of
                    // the no-exception marker.
                    reply.readException();
                    return reply;
                } finally {
                    // The request Parcel is recycled whether the call succeeds or throws. The
                    // reply is returned open, and the caller must recycle it.
                    data.recycle();
                }
            }

            private Parcel start() {
                Parcel data = Parcel.obtain();
                // Every request starts with the token that onTransact's enforceInterface checks.
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            /**
             * Shared by the methods whose only argument is one string; their reply carries nothing
             * and is recycled at once.
             */
            private void send(int code, String value) throws RemoteException {
                Parcel data = start();
                data.writeString(value);
                call(code, data).recycle();
            }

            @Override
            public void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString) throws RemoteException {
                Parcel data = start();
                data.writeInt(anInt);
                data.writeLong(aLong);
                // Parcel has no boolean write here, so aBoolean goes as 1 or 0.
                data.writeInt(aBoolean ? 1 : 0);
                data.writeFloat(aFloat);
                data.writeDouble(aDouble);
                data.writeString(aString);
                call(TRANSACTION_basicTypes, data).recycle();
            }

            @Override
            public void capturePicAndSave(String path) throws RemoteException {
                send(TRANSACTION_capturePicAndSave, path);
            }

            @Override
            public void shareWechat(String imgPath) throws RemoteException {
                send(TRANSACTION_shareWechat, imgPath);
            }

            @Override
            public void shareTimeline(String imgPath) throws RemoteException {
                send(TRANSACTION_shareTimeline, imgPath);
            }

            @Override
            public String getAppToGameAnswerQuestionInfo() throws RemoteException {
                Parcel reply = call(TRANSACTION_getAppToGameAnswerQuestionInfo, start());
                try {
                    // The string follows the no-exception marker, which call has already consumed.
                    return reply.readString();
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public void showStoryPlay(String storyId) throws RemoteException {
                send(TRANSACTION_showStoryPlay, storyId);
            }

            @Override
            public void showStoryPlayListWithAlreadyStoryNum(String albumId, String alreadyStoryNum) throws RemoteException {
                Parcel data = start();
                // Order matters: onTransact reads the first string as albumId and the second as
                // alreadyStoryNum.
                data.writeString(albumId);
                data.writeString(alreadyStoryNum);
                call(TRANSACTION_showStoryPlayListWithAlreadyStoryNum, data).recycle();
            }

            @Override
            public void beforeExitGame() throws RemoteException {
                // No arguments, so the request holds only the interface token.
                call(TRANSACTION_beforeExitGame, start()).recycle();
            }

            @Override
            public void gameLaunchComplete(int ret) throws RemoteException {
                Parcel data = start();
                data.writeInt(ret);
                call(TRANSACTION_gameLaunchComplete, data).recycle();
            }

            @Override
            public void setGameCurrentVersion(String versionJson) throws RemoteException {
                send(TRANSACTION_setGameCurrentVersion, versionJson);
            }

            @Override
            public boolean isInstallWechat() throws RemoteException {
                Parcel reply = call(TRANSACTION_isInstallWechat, start());
                try {
                    // Any nonzero int reads as true, matching the 1 or 0 that onTransact writes.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public void jumpToProductDetailPage(String productInfo) throws RemoteException {
                send(TRANSACTION_jumpToProductDetailPage, productInfo);
            }

            @Override
            public void addStoryToPlayList(String storyList) throws RemoteException {
                send(TRANSACTION_addStoryToPlayList, storyList);
            }

            @Override
            public void showTT() throws RemoteException {
                call(TRANSACTION_showTT, start()).recycle();
            }
        }
    }
}
