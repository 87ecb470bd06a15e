/*
 * Sends one ad request. The caller configures it through chained setters, then
 * netRequestPreExecute builds the body on the calling thread, stamps the AdxImpBean's request time
 * and queues execute on a shared thread pool. execute POSTs the body and treats any status other
 * than 200 as an error coded with that status. It parses the answer with the listener's entity
 * type. Success and failure both reach the listener on the main thread. cancelRequest only
 * suppresses that delivery.
 */
package com.cloud.hisavana.sdk.common.http;

import android.os.Handler;
import android.os.Looper;

import com.cloud.hisavana.sdk.common.SdkLogger;
import com.cloud.hisavana.sdk.common.constant.TaErrorCode;
import com.cloud.hisavana.sdk.common.http.listener.CommonResponseListener;
import com.cloud.hisavana.sdk.data.bean.request.AdxImpBean;
import com.cloud.sdk.commonutil.gsonutil.GsonUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * POSTs a JSON body to the ad server on a worker thread and hands the parsed answer to the
 * listener on the main thread.
 */
public class AdServerRequest {
    /**
     * Shared with DownLoadRequest, whose image downloads run on the same cached pool; threads are
     * created as needed and reused when idle.
     */
    static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    /**
     * Every listener callback goes through this main-looper handler, so listeners run on the UI
     * thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface IAdPostBody {
        String getPostBody();
    }

    private CommonResponseListener listener;
    private IAdPostBody postBody;
    private boolean debug;
    private String url;
    private String placementId;
    private AdxImpBean adxImpBean;
    /**
     * Volatile because it is read on the main thread when results are posted, whichever thread set
     * it.
     */
    private volatile boolean cancelled;

    public AdServerRequest setListener(CommonResponseListener listener) {
        this.listener = listener;
        return this;
    }

    public AdServerRequest setPostBody(IAdPostBody postBody) {
        this.postBody = postBody;
        return this;
    }

    public AdServerRequest setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public AdServerRequest setUrl(String url) {
        this.url = url;
        return this;
    }

    public AdServerRequest setPlacementId(String placementId) {
        this.placementId = placementId;
        return this;
    }

    public AdServerRequest setAdxImpBean(AdxImpBean adxImpBean) {
        this.adxImpBean = adxImpBean;
        return this;
    }

    /**
     * Doesn't abort the HTTP call. The result is simply dropped when it reaches the main thread.
     */
    public void cancelRequest() {
        cancelled = true;
    }

    public void netRequestPreExecute() {
        // getPostBody runs on the caller's thread before the hop to the pool; with no post body,
        // an empty string is sent.
        final String body = postBody != null ? postBody.getPostBody() : "";
        if (adxImpBean != null) {
            // Stamped before queueing, so the measured time includes any wait for a pool thread.
            adxImpBean.requestTs = System.currentTimeMillis();
        }
        SdkLogger.getInstance().d("ssp_net", "POST " + url + " pmid=" + placementId + " debug=" + debug);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                execute(body);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void execute(String body) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // 10 seconds each for connecting and for reading.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            final int status = connection.getResponseCode();
            // Only 200 counts as success. For example, 204 is reported as an error with code 204
            // and no body read.
            if (status != HttpURLConnection.HTTP_OK) {
                fail(new TaErrorCode(status, "http status " + status));
                return;
            }
            String text;
            try (InputStream in = connection.getInputStream()) {
                text = new String(readAll(in), StandardCharsets.UTF_8);
            }
            // Parsing happens on the worker thread. A parse exception lands in the catch below and
            // is reported as NETWORK_ERROR. With no listener, nothing is parsed.
            final Object entity = listener != null ? GsonUtil.fromJson(text, listener.getEntityType()) : null;
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    // Cancellation and the listener are checked at delivery time on the main
                    // thread, so a cancel issued while the request was in flight still takes
                    // effect.
                    if (!cancelled && listener != null) {
                        listener.deliverSuccess(status, entity);
                    }
                }
            });
        } catch (Exception e) {
            SdkLogger.getInstance().e("ssp_net", "request failed " + e);
            // Every exception, from connecting, writing, reading or parsing, is reported as the
            // same NETWORK_ERROR.
            fail(TaErrorCode.NETWORK_ERROR);
        }
    }

    private void fail(final TaErrorCode error) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled && listener != null) {
                    listener.onRequestError(error);
                }
            }
        });
    }

    /**
     * Copies the stream in 8 KB chunks until read signals the end, and returns the bytes in one
     * array; DownLoadRequest reuses it.
     */
    static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
