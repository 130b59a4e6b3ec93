/*
 * Wraps a ResponseBody so that each read from its source reports progress to a DownloadCallback.
 * source() wraps the delegate's source once and caches the buffered result. The wrapping source
 * adds each read's byte count to a running total and passes that total along with contentLength.
 * Length and content type are delegated unchanged.
 */
package fram.drm.byzr.com.douruimi.service;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

import java.io.IOException;

public  class ProgressResponseBody<T> extends ResponseBody {
    private ResponseBody body;
    private DownloadCallback<T> callback;
    private BufferedSource bufferedSource;

    public ProgressResponseBody(ResponseBody body, DownloadCallback<T> callback) {
        this.body = body;
        this.callback = callback;
    }

    @Override
    public BufferedSource source() {
        // Cached so that repeated source() calls share one stream and one running total.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(wrapSource(body.source()));
        }
        return bufferedSource;
    }

    @Override
    public long contentLength() {
        return body.contentLength();
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    private Source wrapSource(Source source) {
        return new ForwardingSource(source) {
            long totalBytesRead = 0L;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // At end of stream, read returns -1, which adds 0, so the last callback repeats
                // the full total. contentLength may be -1 when the length is unknown. Example:
                // reads of 8192 and 1808 bytes from a 10000-byte body give (10000, 8192), then
                // (10000, 10000), then (10000, 10000) again at the end.
                totalBytesRead += bytesRead == -1 ? 0 : bytesRead;
                callback.onProgress(body.contentLength(), totalBytesRead);
                return bytesRead;
            }
        };
    }
}
