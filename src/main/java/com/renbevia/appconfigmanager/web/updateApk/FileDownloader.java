/*
 * Streams a file from a URL into a local path in 1024-byte chunks, reporting a percentage to its
 * observer after each chunk. It returns 0 on success, and -1 after any exception, which is logged.
 */
package com.renbevia.appconfigmanager.web.updateApk;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class FileDownloader {

    private static final String TAG = FileDownloader.class.getSimpleName();
    public IFileDownloadObserver mFileDownloadObserver;

    public FileDownloader(IFileDownloadObserver fileDownloadObserver) {
        mFileDownloadObserver = fileDownloadObserver;
    }

    public int downloadFile(final String fileLink, final String filePath)  {
        int responseCode = 0;
        try {
            URL url = new URL(fileLink);
            URLConnection connection = url.openConnection();
            connection.connect();
            // Used only as the divisor for the percentage; the body itself is fetched by a second
            // openStream call.
            int fileLength = connection.getContentLength();

            // download the file; both streams close on an error too
            try (InputStream input = new BufferedInputStream(url.openStream(), 8192);
                 OutputStream output = new FileOutputStream(filePath)) {

                byte data[] = new byte[1024];
                long total = 0;
                int count;

                while (((count = input.read(data)) != -1)) {
                    total += count;
                    // publishing the progress....
                    mFileDownloadObserver.updateDownloadProgress("" + (int) (total * 100 / fileLength));
                    output.write(data, 0, count);
                }

                output.flush();
            }
        } catch (Exception e) {
            Log.e(TAG, "Update error! " + e.getMessage());
            responseCode = -1;
        }
        return responseCode;
    }
}
