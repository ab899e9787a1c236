// Plain stand-in for XWalkWebResourceResponse of the Crosswalk browser engine (not on Maven
// Central): the content that a resource client gives in place of a loaded resource.
package org.xwalk.core;

import java.io.InputStream;

public class XWalkWebResourceResponse {

    private final String mimeType;
    private final String encoding;
    private final InputStream data;

    XWalkWebResourceResponse(String mimeType, String encoding, InputStream data) {
        this.mimeType = mimeType;
        this.encoding = encoding;
        this.data = data;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getEncoding() {
        return encoding;
    }

    public InputStream getData() {
        return data;
    }
}
