package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

// Stand-in for the Umeng share SDK's image media.
public class UMImage {
    public final Bitmap bitmap;

    /**
     * Only this constructor exists here; the real class also takes URLs, files and resource ids.
     */
    public UMImage(Context context, Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
