/*
 * Shows a splash screen while it fetches a remote JSON config, then branches on the config's
 * status string. Status "0" goes on to the main screen after a runtime permission check. Status
 * "1" hands the parsed config to a web view screen. Status "2" runs a forced update and shows its
 * progress in the tip text. A network error, a cancel, or a config that can't be parsed follows
 * the "0" path. Permission answers come back through onRequestPermissionsResult in two ways: code
 * 100 for the startup list, which always opens the main screen, and requestCode for requests made
 * with a stored callback.
 */
package com.misaza.learnpage;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.misaza.learnpage.application.MApp;
import com.misaza.learnpage.formj.ForceUpdater;
import com.misaza.learnpage.formj.UpdateInfo;
import com.misaza.learnpage.formj.WebViewActivity;
import com.misaza.learnpage.util.PermissionUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class LoadingActivity extends AppCompatActivity{
    /**
     * Used only as a view to post the delayed start of the main screen.
     */
    LinearLayout bottomLayout;
    TextView tipText;
    private List<String> permissions;
    /**
     * Tells callback-driven permission requests apart from the startup request, which uses 100,
     * when answers arrive in onRequestPermissionsResult.
     */
    private int requestCode=0x99;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        bottomLayout=findViewById(R.id.app_bottom);
        // The main screen is opened only from the callbacks of this request, never directly from
        // onCreate.
        loadAppConfig();
    }

    private void startMain(){
        // Posting on a view runs the Runnable on the UI thread after 2000 ms, so the splash stays
        // visible for two seconds.
        bottomLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(LoadingActivity.this,MainActivity.class));
                // Removes the splash from the back stack, so Back from the main screen does not
                // return here.
                finish();
            }
        },2000);

    }


    private void checkAndRequestPermissions(){

        permissions = new ArrayList<>();
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.ACCESS_WIFI_STATE);
        permissions.add(Manifest.permission.RECORD_AUDIO);
        permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);


        // If PermissionUtil reports the list as held, the main screen starts at once. Otherwise
        // the system dialog opens, and its answer arrives with code 100.
        if (PermissionUtil.hasPermissions(this ,permissions)){
           startMain();
        }else{
            // requestPermissions takes a String array, so the list is copied element by element.
            String[] pm=new String[permissions.size()];
            for(int i=0;i<pm.length;i++){
                pm[i]=permissions.get(i);
            }
            ActivityCompat.requestPermissions(this,pm,100);
        }

    }

    private void startAfterPermissionCheck(){
        // Runtime permissions exist only from API 23 (M); below that they are granted at install,
        // so the check is skipped.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            checkAndRequestPermissions();
        }else {
            startMain();
        }

    }

    private void loadAppConfig(){
        tipText=findViewById(R.id.splash_tip);
        // GET to MApp.configUrl; the response body reaches the callbacks as a String.
        RequestParams request=new RequestParams(MApp.configUrl);
        x.http().get(request, new Callback.CommonCallback<String>() {
            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(String s) {
                Log.e("msg",s);
                final UpdateInfo updateInfo=parseConfig(s);
                if (updateInfo!=null){
                    // parseConfig reads status with getString, which throws when the key is
                    // absent, so a non-null UpdateInfo always has a status here. A status outside
                    // "0", "1" and "2" takes none of these branches.
                    if (updateInfo.getStatus().equals("0")){
                        startAfterPermissionCheck();
                    }else if (updateInfo.getStatus().equals("1")){
                        Intent intent=new Intent(LoadingActivity.this, WebViewActivity.class);
                        // The whole parsed config travels to the web view screen under the key
                        // "mj".
                        intent.putExtra("mj",updateInfo);
                        startActivity(intent);
                        finish();
                    }else if (updateInfo.getStatus().equals("2")){
                        final ForceUpdater forceUpdater=new ForceUpdater(LoadingActivity.this);
                        // The tip is made visible only in the update branch, where it carries the
                        // progress text.
                        tipText.setVisibility(View.VISIBLE);
                        // All four permissions must be held. Below API 23, hasPermissions returns
                        // true without checking.
                        if (hasPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE  , Manifest.permission.READ_PHONE_STATE,Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.REQUEST_INSTALL_PACKAGES)){
                            forceUpdater.update(updateInfo.getForce_update_url(), new ForceUpdater.ProgressListener() {
                                @Override
                                public void onProgress(int percent) {
                                    // The percent is appended to the tip; for example, 42 gives a
                                    // text ending in "42%".
                                    tipText.setText("更新中"+percent+"%");
                                }
                            });
                        }else {
                            // This request uses requestCode. onGranted starts the same update
                            // either at once, when everything is already held, or later from
                            // onRequestPermissionsResult.
                            requestPermissionsWithCallback(new PermissionCallback() {
                                @Override
                                public void onGranted(String[] permissions) {
                                    forceUpdater.update(updateInfo.getForce_update_url(), new ForceUpdater.ProgressListener() {
                                        @Override
                                        public void onProgress(int percent) {
                                            tipText.setText("更新中"+percent+"%");
                                        }
                                    });
                                }

                                @Override
                                public void onDenied() {

                                }
                            }, Manifest.permission.WRITE_EXTERNAL_STORAGE  , Manifest.permission.READ_PHONE_STATE,Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.REQUEST_INSTALL_PACKAGES);
                        }
                    }
                }else {
                    // A config that can't be read goes on as an unreachable server does.
                    startAfterPermissionCheck();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cancelled) {
                // A cancelled request continues as if the status were "0".
                startAfterPermissionCheck();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // A failed request also continues as if the status were "0".
                startAfterPermissionCheck();
            }
        });

    }

    /**
     * Expects {"result":{"force_update_url":…,"status":…,"web_url":…}}. Malformed JSON, or any one
     * of the three keys missing, throws and returns null, even though only some branches use each
     * field.
     */
    private UpdateInfo parseConfig(String content){
        try {
            UpdateInfo updateInfo=new UpdateInfo();
            JSONObject jsonObject=new JSONObject(content);
            JSONObject resultObj=jsonObject.getJSONObject("result");
            updateInfo.setForce_update_url(resultObj.getString("force_update_url"));
            updateInfo.setStatus(resultObj.getString("status"));
            updateInfo.setWeb_url(resultObj.getString("web_url"));
            return updateInfo;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }




    /**
     * Holds only the most recent callback. Each new request overwrites it, so only the latest
     * caller hears the answer.
     */
    private PermissionCallback permissionCallback;
    public interface PermissionCallback {
        void onGranted(String[] permissions);  // 授予权限
        void onDenied();  // 拒绝权限
    }

    /**
     * 申请权限，在onRequestPermissionsResult()中通过callback方法回调权限申请结果
     *
     * @param callback    权限申请结果回调
     * @param permissions 需要申请的权限
     */
    public void requestPermissionsWithCallback(PermissionCallback callback, String... permissions) {
        // Stored before the check, so an answer that arrives later reaches this callback.
        permissionCallback = callback;
        if (hasPermissions(permissions)) {
            if (callback != null)
                callback.onGranted(permissions);
        } else {
            // The answer comes back to onRequestPermissionsResult tagged with this.requestCode.
            ActivityCompat.requestPermissions(this, permissions, requestCode);
        }
    }

    /**
     * 检查是否已经有一组权限
     *
     * @param permissions 需要检查的权限
     * @return true: 全部都已有；false: 已有部分权限或根本没有
     */
    public boolean hasPermissions(String... permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {  // 支持版本小于 6.0
            return true;
        }
        // Returns false at the first permission not granted; an empty argument list returns true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 权限申请回调处理方法
     *
     * @param requestCode  请求代码
     * @param permissions  权限列表
     * @param grantResults 请求结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results with requestCode go to the stored callback. Results with 100 come from the
        // startup list in checkAndRequestPermissions.
        if (requestCode == this.requestCode) {
            if (allGranted(grantResults)) {
                if (permissionCallback != null)
                    permissionCallback.onGranted(permissions);
            } else {
                if (permissionCallback != null)
                    permissionCallback.onDenied();
                // Runs after the callback's onDenied, for any denial on requestCode.
                onPermissionDenied();
            }
        }else if (requestCode==100){
            // The main screen opens whatever the user chose; a refused permission only stops the
            // steps that need it.
            startMain();
        }
    }

    /**
     * An empty result array counts as all granted, because the loop never runs.
     */
    private boolean allGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private void onPermissionDenied() {
    }
}
