/*
 * Runs an APK update as a background task. It checks the arguments, network availability and that
 * a given socket server is reachable, then downloads the file through FileDownloader. Progress
 * from the downloader comes back through updateDownloadProgress and publishProgress. The view
 * receives the start, each progress value and the final integer result on the UI thread. Because
 * this is an AsyncTask started by updateApk, each instance can run only once.
 */
package com.renbevia.appconfigmanager.updateApk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;

import com.renbevia.appconfigmanager.web.updateApk.FileDownloader;
import com.renbevia.appconfigmanager.web.updateApk.IFileDownloadObserver;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.SocketFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class ApkUpdateController extends AsyncTask<String, String, Integer>
        implements IApkUpdateController, IFileDownloadObserver {

    private static final String TAG = ApkUpdateController.class.getSimpleName();
    public IApkUpdateView mUpdateView;

    public ApkUpdateController(IApkUpdateView updateView) {
        mUpdateView = updateView;
    }

    @Override
    public void updateApk(final String apkLink,
                          final String filePath,
                          final String webSocketServerAddress) {
        // Arguments reach doInBackground in this order: link, target path, server address.
        execute(apkLink, filePath, webSocketServerAddress);
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mUpdateView.prepareForApkUpdateRequest();
    }

    @Override
    protected Integer doInBackground(String... params) {

        // Returns 4 when any argument is missing or blank, or when the server address has no
        // scheme, which isServerConnected needs to choose the port and socket type.
        if (params == null || params.length != 3
                || params[0] == null
                || params[1] == null
                || params[2] == null
                || params[0].trim().isEmpty()
                || params[1].trim().isEmpty()
                || Uri.parse(params[2]).getScheme() == null) {
            return 4;
        }

        String apkLink = params[0];
        String filePath = params[1];
        String webSocketServerAddress = params[2];

        ConnectivityManager cm = (ConnectivityManager) mUpdateView.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network this returns 1 before any connection is tried.
        if (cm.getActiveNetworkInfo() == null) {
            return 1;
        }

        if (!isServerConnected(webSocketServerAddress)) {
            return 5;
        }

        // The result is the downloader's code: 0 after the file is written, or -1 if anything
        // threw.
        return new FileDownloader(this).downloadFile(apkLink, filePath);
    }

    @Override
    protected void onPostExecute(Integer responseCode) {
        super.onPostExecute(responseCode);
        mUpdateView.handleApkUpdateResult(responseCode);
    }

    @Override
    protected void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);
        // Only a single progress string is forwarded to the view.
        if (values == null || values.length != 1) {
            return;
        }
        mUpdateView.handleApkUpdateProgress(values[0]);
    }

    @Override
    public void updateDownloadProgress(String progress) {
        // FileDownloader calls this on the background thread, and publishProgress hands the value
        // to onProgressUpdate on the UI thread.
        publishProgress(progress);
    }

    private boolean isServerConnected(String serverAddress) {
        try {
            Uri uri = Uri.parse(serverAddress);
            int port = uri.getPort() != -1
                    ? uri.getPort()
                    : (uri.getScheme().equals("wss") ? 443 : 80);
            SocketFactory socketFactory = uri.getScheme().equals("wss")
                    ? getSSLSocketFactory() : SocketFactory.getDefault();
            Socket socket = socketFactory.createSocket(uri.getHost(), port);
            // The socket is opened and closed only as a reachability probe; a failed connect
            // throws and yields false.
            boolean connected = socket.isConnected();
            socket.close();
            return connected;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return false;
        } catch (KeyManagementException e) {
            e.printStackTrace();
            return false;
        }
    }

    private SSLSocketFactory getSSLSocketFactory() throws NoSuchAlgorithmException
            , KeyManagementException {
        SSLContext sslContext = null;
        sslContext = SSLContext.getInstance("TLS");
        // Null arguments make the context use the default key managers, trust managers and random
        // source.
        sslContext.init(null, null, null);
        return sslContext.getSocketFactory();
    }
}
