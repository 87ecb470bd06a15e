/*
 * Fetches an ad image through a file cache. On the shared AdServerRequest pool it derives a file
 * name from the URL and, if that file is missing, downloads into a temporary file and renames it
 * into place. It then decodes the file to a Bitmap. The result is posted to the main thread as an
 * AdImage marked cached with mime 1. When any step fails or decoding yields null,
 * IMAGE_DOWNLOAD_ERROR is posted instead.
 */
package com.cloud.hisavana.sdk.common.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cloud.hisavana.sdk.common.SdkLogger;
import com.cloud.hisavana.sdk.common.bean.AdImage;
import com.cloud.hisavana.sdk.common.constant.TaErrorCode;
import com.cloud.hisavana.sdk.common.http.listener.DrawableResponseListener;
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;
import com.transsion.core.CoreUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an ad image into the SDK's disk cache (once per URL) and decodes it.
 */
public class DownLoadRequest {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * type tells what the image is for (1 native, 2 splash or banner, 3 platform); the listener
     * runs on the main thread.
     */
    public static void downloadImage(final String url, final AdsDTO adsDTO, final int type,
                                     final DrawableResponseListener listener) {
        // A null or empty URL fails at once on the caller's thread, not posted. The listener can
        // therefore run before downloadImage returns.
        if (TextUtils.isEmpty(url)) {
            listener.onRequestError(TaErrorCode.IMAGE_DOWNLOAD_ERROR);
            return;
        }
        AdServerRequest.EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                File dir = new File(CoreUtil.getContext().getCacheDir(), "hisavana_img");
                // Name is the URL's hash in hex, an underscore and the URL length. For example,
                // hashCode 255 and a 40-character URL give "ff_40".
                File file = new File(dir, Integer.toHexString(url.hashCode()) + "_" + url.length());
                Bitmap bitmap = null;
                try {
                    // A file already on disk is decoded without any network access.
                    if (!file.exists()) {
                        dir.mkdirs();
                        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                        connection.setConnectTimeout(10000);
                        connection.setReadTimeout(10000);
                        // Writing to a .tmp file and renaming it afterwards keeps a failed or
                        // partial download from appearing under the final name, which the exists
                        // check would accept.
                        File tmp = new File(dir, file.getName() + ".tmp");
                        try (InputStream in = connection.getInputStream();
                             FileOutputStream out = new FileOutputStream(tmp)) {
                            // The whole image is read into memory before it is written out.
                            out.write(AdServerRequest.readAll(in));
                        }
                        tmp.renameTo(file);
                    }
                    try (InputStream in = new FileInputStream(file)) {
                        // decodeStream returns null for data it can't decode, and that null takes
                        // the error branch below.
                        bitmap = BitmapFactory.decodeStream(in);
                    }
                } catch (Exception e) {
                    SdkLogger.getInstance().e("ssp_net", "image download failed " + url + " " + e);
                }
                final Bitmap result = bitmap;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result == null) {
                            listener.onRequestError(TaErrorCode.IMAGE_DOWNLOAD_ERROR);
                        } else {
                            // The caller's type is passed back unchanged; the drawable uses the
                            // app context's resources.
                            listener.onRequestSuccess(type, new AdImage(
                                    new BitmapDrawable(CoreUtil.getContext().getResources(), result), true, 1));
                        }
                    }
                });
            }
        });
    }
}
