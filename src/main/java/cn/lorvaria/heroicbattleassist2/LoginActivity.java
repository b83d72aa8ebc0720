/*
 * Signs a user in against the login URL and records the result. A tap on the agreement text opens
 * the agreement page, and any other tap checks both fields, then posts them as form parameters
 * through the app-wide Volley queue. Volley hands the answer back on the main thread. An "error"
 * field is shown as a toast and the page stays open, while a valid answer is saved to preferences,
 * announced, and closes the page.
 */
package cn.lorvaria.heroicbattleassist2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import cn.lorvaria.heroicbattleassist2.util.ToastUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign-in page. A successful sign-in stores uid, name and isAutoLogin and tells MainPage through
 * the local "cn.lorvaria.LOGIN" broadcast.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Bound once in onCreate; onClick and the response listener read them later.
     */
    private EditText mName, mPassword;
    private CheckBox mAutoLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        mName = (EditText) findViewById(R.id.et_name);
        mPassword = (EditText) findViewById(R.id.et_password);
        mAutoLogin = (CheckBox) findViewById(R.id.cb_auto_login);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.tv_agreement).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any tap that is not on the agreement text is taken as a sign-in attempt.
        if (v.getId() == R.id.tv_agreement) {
            startActivity(new Intent(this, UserRegistAgreePage.class));
            return;
        }
        final String name = mName.getText().toString().trim();
        // Only the name is trimmed; spaces in a password are sent as typed.
        final String password = mPassword.getText().toString();
        // Nothing is sent while either field is empty.
        if (name.length() == 0 || password.length() == 0) {
            ToastUtils.show(this, "请输入用户名和密码");
            return;
        }
        StringRequest request = new StringRequest(Request.Method.POST,
                getString(R.string.loginurl), new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            if (json.has("error")) {
                                ToastUtils.show(LoginActivity.this, json.getString("error"));
                                return;
                            }
                            // commit() writes before it returns, so whatever reacts to the
                            // broadcast below can already read uid and name.
                            getSharedPreferences("heroicbattleassist2", Context.MODE_PRIVATE).edit()
                                    .putInt("uid", json.getInt("uid"))
                                    .putString("name", json.getString("name"))
                                    .putBoolean("isAutoLogin", mAutoLogin.isChecked())
                                    .commit();
                            LocalBroadcastManager.getInstance(LoginActivity.this)
                                    .sendBroadcast(new Intent("cn.lorvaria.LOGIN"));
                            finish();
                        } catch (JSONException e) {
                            ToastUtils.show(LoginActivity.this, "登录失败");
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastUtils.show(LoginActivity.this, "网络连接失败，请检查网络是否正常");
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("name", name);
                params.put("password", password);
                return params;
            }
        };
        // Keeps the answer out of Volley's response cache.
        request.setShouldCache(false);
        MainApplication.queue.add(request);
    }
}
