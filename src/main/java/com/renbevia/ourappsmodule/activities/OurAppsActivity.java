/*
 * Shows a list of other apps read from the remote app config and marks which of them are
 * installed. A tap either opens an installed app by its deep link or downloads its APK and hands
 * it to the system installer. Startup runs as a chain: onCreate asks for storage permission, and
 * the permission answer or an already granted permission triggers the config request. A result
 * code of 0 then reads the ourApps JSON, and a background task checks each package before filling
 * the adapter. A tap that needs storage permission stores the tapped position so that onResume
 * starts its download later, and onResume also empties the download folder.
 */
package com.renbevia.ourappsmodule.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.b.betcobasemodule.BetCoSnackBarActivity;
import com.renbevia.appconfigmanager.entities.ConfigParser;
import com.renbevia.appconfigmanager.obtainAppConfig.AppConfigUpdateController;
import com.renbevia.appconfigmanager.obtainAppConfig.IAppConfigUpdateView;
import com.renbevia.ourappsmodule.OurAppsManager;
import com.renbevia.ourappsmodule.R;
import com.renbevia.ourappsmodule.adapters.OurAppsAdapter;
import com.renbevia.ourappsmodule.model.AvailableApps;
import com.renbevia.ourappsmodule.model.OurAppsModel;
import com.renbevia.ourappsmodule.utils.Constants;
import com.renbevia.ourappsmodule.utils.DeviceUtils;
import com.renbevia.ourappsmodule.utils.ProgressDialog;
import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONObject;

public class OurAppsActivity extends BetCoSnackBarActivity implements IAppConfigUpdateView, OurAppsAdapter.OnItemClickListener {

    /**
     * Relative to the external storage root; downloads are written here and onResume deletes the
     * files in it.
     */
    private final String DOWNLOAD_FILE_PATH = ".renbevia/ourapps";
    private OurAppsAdapter ourAppsAdapter;
    private OurAppsModel ourAppsModel;
    /**
     * Index into the available apps that is waiting for storage permission; -1 means no download
     * is pending.
     */
    private int installPosition = -1;
    /**
     * Starts false, so taps are ignored until networkConnected runs or a download task finds an
     * active network.
     */
    private boolean isConnected = false;
    private View loaderView;
    private OurAppsManager.Orientation mOrientation;

    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * Request code 1 is the startup request, whose answer loads the config whether granted or not;
     * code 2 comes from a tap and only clears the pending install when denied.
     */
    private static final int WRITE_READ_EXTERNAL_STORAGE_PERMISSION = 1;
    private static final int WRITE_READ_EXTERNAL_STORAGE_PERMISSION_SECOND = 2;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_our_apps);
        loaderView = findViewById(R.id.loader_lay);
        Intent intent = getIntent();
        mOrientation = (OurAppsManager.Orientation) intent.getSerializableExtra(Constants.EXTRA_ORIENTATION);
        boolean isCasino = intent.getBooleanExtra(Constants.EXTRA_IS_CASINO, false);
        findViewById(R.id.casinoBackgroundView).setVisibility(isCasino ? View.VISIBLE : View.GONE);
        // Only PORTRAIT and LANDSCAPE lock the orientation, each to its sensor-driven variant; any
        // other value keeps the default.
        switch (mOrientation) {
            case PORTRAIT:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                break;
            case LANDSCAPE:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                break;
        }
        // Starts the config chain, either directly or after the permission dialog answers through
        // onRequestPermissionsResult.
        getStoragePermissions(WRITE_READ_EXTERNAL_STORAGE_PERMISSION);
        RecyclerView recyclerView = findViewById(R.id.our_apps_recycler_view);
        // A grid with one column lays the apps out as a single vertical list.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        ourAppsAdapter = new OurAppsAdapter();
        ourAppsAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(ourAppsAdapter);
        findViewById(R.id.back_button).setOnClickListener(v -> onBackPressed());
    }

    private void getAppConfig() {
        // Passes this activity as the IAppConfigUpdateView, whose handleAppConfigResult continues
        // the chain; the host and path come from string resources.
        AppConfigUpdateController updateController = new AppConfigUpdateController(this);
        updateController.updateAppConfig(getResources().getString(R.string.config_host), getResources().getString(R.string.config_path));
    }

    public void getStoragePermissions(int id) {
        // Android 13 and later never grant this permission, and the download goes on without it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    this,
                    PERMISSIONS_STORAGE, id);
        } else {
            getAppConfig();
        }
    }

    // ---  gets the value from Config (Config Controller)  ---
    @Override
    public void handleAppConfigResult(int resultCode) {
        // Only code 0 goes on to load the list; any other code leaves the adapter empty.
        if (resultCode == 0) {
            getOurAppsJson();
        }
    }

    @Override
    public void prepareForAppConfigRequest() {
        // may be override if needed
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkAndDeleteInstalledDir();
        // With no pending tap, returning to the screen rechecks the installed state, for example
        // after the installer has finished. With a pending tap, the download runs now that the
        // permission dialog has closed, and the position is cleared so the download runs only
        // once.
        if (installPosition == -1) {
            if (ourAppsModel != null) {
                getFullAppInformation();
            }
        } else {
            if (ourAppsModel != null) {
                new DownloadAndInstallTask().execute(ourAppsModel.getAvailableApps().get(installPosition));
                installPosition = -1;
            }
        }
    }

    // ---  gets the list of products from Config (Config Controller)  ---
    public void getOurAppsJson() {
        // A missing ourApps entry throws IllegalStateException; otherwise Gson maps the JSON onto
        // OurAppsModel and the installed check starts.
        JSONObject jsonObject = ConfigParser.getInstance().getJsonByKey("ourApps");
        if (jsonObject == null) {
            throw new IllegalStateException("profile views json can't be null");
        } else {
            ourAppsModel = new Gson().fromJson(jsonObject.toString(), OurAppsModel.class);
            getFullAppInformation();
            Log.d("OurAppsJson", jsonObject.toString());
        }
    }

    @SuppressLint("StaticFieldLeak")
    public void getFullAppInformation() {
        // Runs the package lookups off the main thread and touches the adapter only in
        // onPostExecute, which runs on the main thread.
        new AsyncTask<Void, String, Void>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (!isFinishing()) {
                    loaderView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            protected Void doInBackground(Void... voids) {
                for (int i = 0; i < ourAppsModel.getAvailableApps().size(); i++) {
                    ourAppsModel.getAvailableApps().get(i).setAppInstalled(isAppInstalled(ourAppsModel.getAvailableApps().get(i).getPackageName()));
                    // Progress is the percentage of apps checked; with 3 apps it goes 33, 66, 100.
                    // onProgressUpdate ignores it.
                    publishProgress("" + (int) ((i + 1) / (float) ourAppsModel.getAvailableApps().size() * 100));
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                ourAppsAdapter.setAvailableApps(ourAppsModel.getAvailableApps());
                ourAppsAdapter.notifyDataSetChanged();
                super.onPostExecute(aVoid);
                loaderView.setVisibility(View.GONE);
            }

            @Override
            protected void onProgressUpdate(String... progress) {

            }
        }.execute();
    }

    private boolean isAppInstalled(String packageName) {
        PackageManager pm = getPackageManager();
        boolean installed;
        try {
            // getPackageInfo throws NameNotFoundException when the package is not on the device,
            // which is the only way this method returns false.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            installed = false;
        }
        return installed;
    }

    @Override
    public void onItemClick(int position) {
        if (ourAppsModel == null) {
            return;
        }
        // Taps do nothing while the last known network state is disconnected.
        if (!isConnected) {
            return;
        }
        AvailableApps ourApp = ourAppsModel.getAvailableApps().get(position);
        // Installed apps are opened through their deep link; if no activity handles the link, a
        // toast is shown instead.
        if (ourApp.isAppInstalled()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(ourApp.getApplicationDeepLink()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                startActivity(intent);
            } catch (final ActivityNotFoundException e) {
                e.getMessage();
                Toast.makeText(this, getString(R.string.error_app_cant_start), Toast.LENGTH_LONG).show();
            }
        } else {
            // Only API 23 to 32 need the runtime write permission here; older and newer versions
            // download straight away.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    new DownloadAndInstallTask().execute(ourApp);
                } else {
                    // The download is deferred to onResume, which runs after the permission dialog
                    // closes.
                    installPosition = position;
                    getStoragePermissions(WRITE_READ_EXTERNAL_STORAGE_PERMISSION_SECOND);
                }
            } else {
                new DownloadAndInstallTask().execute(ourApp);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == WRITE_READ_EXTERNAL_STORAGE_PERMISSION_SECOND) {
            // an interrupted request delivers no results and counts as denied
            boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if (!granted) {
                installPosition = -1;
            }
        }
        // The startup request loads the config whether or not permission was granted.
        if (requestCode == WRITE_READ_EXTERNAL_STORAGE_PERMISSION) {
            getAppConfig();
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void checkAndDeleteInstalledDir() {
        new AsyncTask<Void, Void, Void>(){
            @Override
            protected Void doInBackground(Void... params) {
                // Each entry directly inside the folder is deleted and each result is only logged.
                // The folder itself stays, and so do non-empty subfolders, because File.delete
                // fails on them.
                File dir = new File(Environment.getExternalStorageDirectory() + File.separator + DOWNLOAD_FILE_PATH);
                if (dir.isDirectory()) {
                    String[] children = dir.list();
                    if (children != null) {
                        if (children.length > 0) {
                            for (int i = 0; i < children.length; i++) {
                                boolean isDeleted = new File(dir, children[i]).delete();
                                Log.d("OurAppsActivity.class: ", "APK unused files changed isDeleted " + isDeleted);
                            }
                        }
                    }
                }
                return null;
            }
        }.execute();
    }

    private class DownloadAndInstallTask extends AsyncTask<AvailableApps, String, String> {
        /**
         * Starts as the folder path and is replaced by the full APK file path once the file is
         * created; onPostExecute then installs from that path.
         */
        private String apkPath = Environment.getExternalStorageDirectory().getPath() +
                File.separator + DOWNLOAD_FILE_PATH;
        ProgressDialog mProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog(getContext());
            DeviceUtils.disableOrientationChange(OurAppsActivity.this);
        }

        void showDialog(Context context) {
            mProgressDialog = new ProgressDialog(context);
            mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The user cannot dismiss the dialog; only the success branch of onPostExecute
            // dismisses it.
            mProgressDialog.setCancelable(false);
            mProgressDialog.setContentView(R.layout.progress);
            mProgressDialog.setColor(ContextCompat.getColor(context, R.color.myAccentColor));
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        @Override
        protected String doInBackground(AvailableApps... appsList) {
            // With no active network the task records the disconnect and returns the no-connection
            // text, which onPostExecute treats as a failure.
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm != null ? cm.getActiveNetworkInfo() : null;
            if (networkInfo == null) {
                isConnected = false;
                return getResources().getString(R.string.no_connection);
            } else {
                isConnected = true;
            }
            AvailableApps ourAppInfo = appsList[0];
            try {
                String apkDownloadPath = ourAppInfo.getApkDownloadPath();
                URL url = new URL(apkDownloadPath);
                URLConnection connection = url.openConnection();
                connection.connect();
                // getContentLength returns -1 when the server gives no length; the bytes
                // themselves are read through the stream from url.openStream().
                int fileLength = connection.getContentLength();
                InputStream input = new BufferedInputStream(url.openStream(), 8192);
                File folder = new File(apkPath);
                folder.mkdirs();
                // The file is named after the application name, so a second download of the same
                // app overwrites the earlier APK.
                File file = new File(folder, ourAppInfo.getApplicationName() + ".apk");
                OutputStream output = new FileOutputStream(file);
                apkPath = file.getPath();
                byte data[] = new byte[1024];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // the content length is unknown for some responses
                    if (fileLength > 0) {
                        // For example, 512000 of 1024000 bytes gives 50; total is a long, so the
                        // multiplication does not overflow for large files.
                        publishProgress("" + (int) (total * 100 / fileLength));
                    }
                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();
            } catch (Exception e) {
                Log.d("Error", e.toString());
                // Any failure returns the exception text; a null return means the file was fully
                // written.
                return e.toString();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // a result is an error: nothing to install
            if (isConnected && result == null) {
                Intent intent;
                // From API 24 the APK goes through a FileProvider content URI, whose authority is
                // this app's package name plus .provider; older versions pass a file URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
                    Uri downloadedApk = FileProvider.getUriForFile(getApplicationContext(),
                            getApplicationContext().getPackageName() + ".provider", new File(apkPath));
                    intent.setDataAndType(downloadedApk, "application/vnd.android.package-archive");
                } else {
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Lets the installer read the content URI that the FileProvider hands out.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(intent);
                try {
                    mProgressDialog.dismiss();
                } catch (IllegalArgumentException e) {
                    e.getMessage();
                }
            } else {
                // On failure, a dialog whose OK button finishes the activity is shown, unless the
                // activity is already finishing.
                if (!isFinishing()) {
                    new AlertDialog.Builder(OurAppsActivity.this)
                            .setTitle(R.string.splash_no_server_dialog_title)
                            .setMessage(R.string.splash_no_server_dialog_msg)
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            })
                            .setCancelable(false)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                } else {
                    if (!isFinishing()) {
                        new AlertDialog.Builder(OurAppsActivity.this)
                                .setTitle(R.string.msg_no_internet)
                                .setMessage(R.string.splash_no_conn_dialog_msg)
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                    new DownloadAndInstallTask().execute();
                                    }
                                })
                                .setCancelable(false)
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .show();
                    }
                }
            }
            // Re-enables the rotation that onPreExecute locked, on both success and failure.
            DeviceUtils.enableOrientationChange(OurAppsActivity.this);
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            if (mProgressDialog != null) {
                // Values are whole-number percentage strings from doInBackground.
                mProgressDialog.setProgress(progress[0]);
            }
        }
    }

    @Override
    public void networkConnected() {
        super.networkConnected();
        // Regaining the network reloads the config, which in turn refreshes the app list.
        isConnected = true;
        getAppConfig();
    }

    @Override
    public void networkDisconnected() {
        super.networkDisconnected();
        isConnected = false;
    }

    @Override
    public Context getContext() {
        // Returns the activity itself, which showDialog uses to build the progress dialog.
        return this;
    }

}
