package com.ixnodor.agent.app.mobile.http.httpclient;

import com.ixnodor.agent.app.mobile.http.CountingInputStream;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

/**
 * Wraps the entity of an error response (status 400 and above) so the start of its body can be
 * read back for the report while the app still gets the whole body: getContent() always returns
 * the same CountingInputStream, which holds the read-ahead bytes and then the rest. A response
 * without an entity gives an empty one.
 */
public final class HttpEntityDelegate implements HttpEntity {

    private final HttpEntity impl;
    private final int code;
    private CountingInputStream contentStream;

    public HttpEntityDelegate(HttpEntity httpEntity, int code) {
        this.impl = httpEntity;
        this.code = code;
    }

    public void consumeContent() throws IOException {
        if (contentStream != null) {
            contentStream.close();
        } else if (impl != null) {
            impl.consumeContent();
        }
    }

    public InputStream getContent() throws IOException, IllegalStateException {
        if (contentStream != null) {
            return contentStream;
        }
        if (impl == null) {
            return new ByteArrayInputStream(new byte[0]);
        }
        // Chunked bodies are counted but not read ahead.
        contentStream = new CountingInputStream(impl.getContent(), !impl.isChunked(), code);
        return contentStream;
    }

    public Header getContentEncoding() {
        return impl == null ? null : impl.getContentEncoding();
    }

    public long getContentLength() {
        return impl == null ? 0 : impl.getContentLength();
    }

    public Header getContentType() {
        return impl == null ? null : impl.getContentType();
    }

    public boolean isChunked() {
        return impl != null && impl.isChunked();
    }

    /**
     * Once the content stream exists, the body can be read only once through it.
     */
    public boolean isRepeatable() {
        return contentStream == null && impl != null && impl.isRepeatable();
    }

    public boolean isStreaming() {
        return contentStream != null || (impl != null && impl.isStreaming());
    }

    /**
     * Writes the body; when the content stream has read part of it ahead, the body is copied from
     * that stream so no byte is lost.
     */
    public void writeTo(OutputStream outputStream) throws IOException {
        if (outputStream == null) {
            throw new IllegalArgumentException("Output stream may not be null");
        }
        if (contentStream == null) {
            if (impl != null) {
                impl.writeTo(outputStream);
            }
            return;
        }
        try {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = contentStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, n);
            }
        } finally {
            contentStream.close();
        }
    }
}
