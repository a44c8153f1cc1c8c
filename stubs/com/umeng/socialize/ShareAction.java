package com.umeng.socialize;

import android.app.Activity;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

// Stand-in for the Umeng share SDK: share() logs what it shares and reports success.
public class ShareAction {
    private SHARE_MEDIA platform;
    private UMImage media;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Reports success at once and on the calling thread; the real SDK first hands off to the
     * target app.
     */
    public void share() {
        Log.i("ShareAction", platform + " " + media.bitmap.getWidth() + "x" + media.bitmap.getHeight());
        listener.onStart(platform);
        listener.onResult(platform);
    }
}
