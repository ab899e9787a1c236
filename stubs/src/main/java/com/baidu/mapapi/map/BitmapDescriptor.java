// Plain stand-in for BitmapDescriptor of the Baidu map SDK (not on Maven Central): the picture
// of a marker or an info window.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
