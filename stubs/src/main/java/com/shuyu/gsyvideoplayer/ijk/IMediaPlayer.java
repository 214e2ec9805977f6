// Stand-in for the GSYVideoPlayer fork's ijk IMediaPlayer: only its completion callback is used.
package com.shuyu.gsyvideoplayer.ijk;

public interface IMediaPlayer {
    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }
}
