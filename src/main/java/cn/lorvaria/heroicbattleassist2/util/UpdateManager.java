/*
 * Fetches a version description through the app-wide Volley queue. When its versionCode is above
 * the installed one, it shows a dialog whose button opens the downloadUrl. One shared instance is
 * made on first use. The listeners run on the main thread, which the dialog and toasts need.
 */
package cn.lorvaria.heroicbattleassist2.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import cn.lorvaria.heroicbattleassist2.MainApplication;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * Asks the site for the newest version and offers it when it is above the installed one.
 */
public class UpdateManager {
    private static UpdateManager updateManager;

    public static UpdateManager getUpdateManager() {
        if (updateManager == null) {
            updateManager = new UpdateManager();
        }
        return updateManager;
    }

    /**
     * isShowMsg: also tell by a toast that this is the latest version, or that the check failed.
     */
    public void checkAppUpdate(final Context context, final boolean isShowMsg, String url) {
        // A GET with no body; the answer must be a JSON object.
        MainApplication.queue.add(new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // optInt reads a missing or non-numeric versionCode as 0. For example, an
                        // answer of 12 over an installed 11 shows the dialog, while 11 or a
                        // missing code does not.
                        if (response.optInt("versionCode") > getVersionCode(context)) {
                            showNoticeDialog(context, response);
                        } else if (isShowMsg) {
                            ToastUtils.show(context, "当前已是最新版本");
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Failures stay silent unless the caller asked for messages.
                        if (isShowMsg) {
                            ToastUtils.show(context, "网络连接失败，请检查网络是否正常");
                        }
                    }
                }));
    }

    private int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Returning 0 makes any positive remote code count as newer.
            return 0;
        }
    }

    /**
     * The dialog needs an Activity context to show. Missing title, log or URL fields come through
     * optString as empty text.
     */
    private void showNoticeDialog(final Context context, final JSONObject info) {
        new AlertDialog.Builder(context)
                .setTitle("发现新版本 " + info.optString("versionName"))
                .setMessage(info.optString("updateLog"))
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(info.optString("downloadUrl"))));
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }
}
