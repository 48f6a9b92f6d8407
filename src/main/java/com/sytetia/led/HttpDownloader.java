/*
 * Downloads a URL into a local file on the caller's thread and reports progress in 5 percent
 * steps, then a final result, through the listener. Failures before the response code is known are
 * thrown from start. A non-200 status, a read error or a cancellation is reported as -1, and the
 * result is 0 once the byte count reaches the content length.
 */
package com.sytetia.led;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpDownloader {
    private URL url;
    private int contentLength = 0;
    private long downloaded = 0;
    private String fileName;
    private HttpDownloaderListener listener;
    /**
     * Volatile so that cancel, called from another thread, is seen by the read loop. The flag is
     * checked after each read, before that chunk is written.
     */
    private volatile boolean canceled = false;

    private int perStepPercents = 5;
    private int downloadPercents = 0;

    public HttpDownloader(String urlString, String fileName, HttpDownloaderListener listener) throws Exception {
        this.listener = listener;
        url = new URL(urlString);
        this.fileName = fileName;
    }

    public void start() throws Exception {
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setReadTimeout(5000);
        conn.setConnectTimeout(5000);
        conn.setRequestProperty("Charset", "UTF-8");
        conn.setRequestMethod("GET");

        if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
            conn.disconnect();
            listener.onFileDownloadDone(this, fileName, -1);
            return;
        }

        // The file is truncated rather than appended to, and both streams close when the block
        // ends, including on cancellation or error.
        try (
                FileOutputStream fos = new FileOutputStream(fileName, false);
                InputStream in = conn.getInputStream()
        ) {

            if (in == null) {
                listener.onFileDownloadDone(this, fileName, -1);
            } else {
                contentLength = conn.getContentLength();
                byte[] buffer = new byte[1024];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    if (canceled) {
                        listener.onFileDownloadDone(this, fileName, -1);
                        break;
                    }

                    fos.write(buffer, 0, len);

                    downloaded += len;

                    // Bytes so far over the server's Content-Length. A zero length makes the
                    // division throw, and the catch then reports -1.
                    long percent = downloaded * 100 / contentLength;

                    // Advances by at most one 5 percent step per chunk. With downloadPercents at
                    // 10, a percent of 17 reports 15, and a percent of 30 also reports only 15 on
                    // that chunk. A percent of exactly 100 forces the step to 100, which is
                    // reported as done with 0 instead of as progress.
                    if ((percent - perStepPercents) >= downloadPercents) {
                        downloadPercents += perStepPercents;
                        if (percent == 100) {
                            downloadPercents = 100;
                        }
                        if (downloadPercents == 100) {
                            listener.onFileDownloadDone(this, fileName, 0);
                        } else {
                            listener.onFileDownloadProgress(this, fileName, downloadPercents);
                        }
                    }
                }
            }
        } catch (Exception e) {
            listener.onFileDownloadDone(this, fileName, -1);
            e.printStackTrace();
        }
    }

    public void cancel() {
        canceled = true;
    }

    public interface HttpDownloaderListener {
        void onFileDownloadProgress(HttpDownloader downloader, String fileName, int percent);
        void onFileDownloadDone(HttpDownloader downloader, String fileName, int ret);
    }
}
