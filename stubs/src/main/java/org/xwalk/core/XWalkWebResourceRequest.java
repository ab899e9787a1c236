// Plain stand-in for XWalkWebResourceRequest of the Crosswalk browser engine (not on Maven
// Central; the engine is not rebuilt): a resource request that an XWalkView is about to load.
package org.xwalk.core;

import android.net.Uri;

public interface XWalkWebResourceRequest {
    Uri getUrl();
}
