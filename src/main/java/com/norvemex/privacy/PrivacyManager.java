/*
 * Shows a consent dialog built from the asset privacy.txt and starts the SDK only after the user
 * agrees. CheckShow reads a boolean flag from the private preferences file "base". If the flag is
 * unset it calls showPrivacy; otherwise it initialises the SDK straight away. Agreeing stores the
 * flag, initialises the SDK and, 2000 ms later, removes the activity's loginImage view from the
 * player. Declining kills the process without storing the flag, so the dialog returns next launch.
 * Both paths cast the activity to UnityPlayerActivity, so the caller must pass one.
 */
package com.norvemex.privacy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.bhxiaomi.Sdk;
import com.bhxiaomi.utility.AppConfig;
import com.unity3d.player.R;
import com.unity3d.player.UnityPlayerActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public final class PrivacyManager {

    static final String PrivacyFlagName = "PrivacyFlag";
    static final String PrivacyFileName = "privacy.txt";

    public static void CheckShow(Activity activity) {
        //获取首选项中是否存有已经显示过隐私政策的标签 并返回已经存储的值或者默认值
        boolean privacyFlag = GetSharedPreferences(activity).getBoolean(PrivacyFlagName, false);
        if (!privacyFlag) {
            //只有在标志位不存在时 才显示隐私政策对话框
            showPrivacy(activity);
        } else {
            //表示已经弹过隐私政策了直接走初始化逻辑
            Sdk.getInstance().init(activity, AppConfig.getInstance().getConfigValue("product_code"), AppConfig.getInstance().getConfigValue("product_key"));
            // new Handler() binds to the calling thread's Looper, so CheckShow must run on a
            // thread that has one; the view removal then runs there after 2000 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((UnityPlayerActivity)activity).mUnityPlayer.removeViewFromPlayer(((UnityPlayerActivity)activity).loginImage);
                }
            }, 2000);
        }
    }

    static void showPrivacy(Activity activity) {
        // Every {APP_NAME} placeholder is replaced with the app's label, or with an empty string
        // if the package lookup throws.
        String dStr = initAssets(activity);
        String appName = "";
        try {
            PackageManager packageManager = activity.getApplicationContext().getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(activity.getPackageName(), 0);
            appName = (String) packageManager.getApplicationLabel(applicationInfo);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        dStr = dStr.replace("{APP_NAME}", appName);

        // The editor is created here but written to only in the agree handler.
        SharedPreferences.Editor editor = GetSharedPreferences(activity).edit();
        View mView = LayoutInflater.from(activity).inflate(R.layout.privacy_dialog_show, null);
        TextView tv_title = mView.findViewById(R.id.tv_title);
        tv_title.setText(R.string.privacy_title);
        TextView tv_content = mView.findViewById(R.id.tv_content);
        tv_content.setText(dStr);
        // The dialog is shown before its buttons are wired; setCancelable(false) below keeps Back
        // and outside taps from closing it, so one of the two buttons must be pressed.
        final AlertDialog dialog = new AlertDialog.Builder(activity).setView(mView).show();

        Button btn_agree = mView.findViewById(R.id.btn_agree);
        btn_agree.setText(R.string.privacy_dialog_agree_text);
        btn_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击同意，将首选项中的标志位置为true，以后就不再显示弹窗了
                editor.putBoolean(PrivacyFlagName, true);
                // apply writes to disk asynchronously but updates the in-memory preferences at
                // once, so a later CheckShow in the same process already sees true.
                editor.apply();
                dialog.dismiss();
                Sdk.getInstance().init(activity, AppConfig.getInstance().getConfigValue("product_code"), AppConfig.getInstance().getConfigValue("product_key"));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((UnityPlayerActivity)activity).mUnityPlayer.removeViewFromPlayer(((UnityPlayerActivity)activity).loginImage);
                    }
                }, 2000);
            }
        });
        Button btn_disagree = mView.findViewById(R.id.btn_disagree);
        btn_disagree.setText(R.string.privacy_dialog_disagree_text);
        btn_disagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击不同意，直接结束进程，首选项中的标签也不置位true，下次打开应用还是会弹
                dialog.dismiss();
                // Ends this app's own process at once; nothing after this runs.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });


        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Only the width is set, to 320 dp converted to pixels by ZUiUtils.
        params.width = ZUiUtils.dp2px(320.0F);
        dialog.setCancelable(false);
        dialog.getWindow().setAttributes(params);
        // Removes the dialog window's default background so only the inflated layout is visible.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

    }

    /**
     * Returns the whole privacy.txt asset as text, or null when the asset cannot be opened.
     */
    static String initAssets(final Activity activity) {
        String str = null;
        try {
            AssetManager assets = activity.getAssets();
            //这里要使用try-catch语句，否则文件不存在时会抛出异常
            InputStream fileInputStream = assets.open(PrivacyFileName);
            str = getString(fileInputStream);
        } catch (IOException ioException) {
            ioException.printStackTrace();
        }
        return str;
    }

    /**
     * Reads the stream as UTF-8 line by line and appends \n after each line, so the result ends
     * with a newline and \r\n endings become \n. On a read error the text read so far is returned.
     * Try-with-resources closes the reader and, with it, the stream.
     */
    static String getString(InputStream inputStream) {
        InputStreamReader inputStreamReader = new InputStreamReader(inputStream, StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        String line;
        try (BufferedReader reader = new BufferedReader(inputStreamReader)) {
            while ((line = reader.readLine()) != null) {
                sb.append(line).append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    static SharedPreferences GetSharedPreferences(Activity activity) {
        // Same file and flag key as PrivacyManagerGame, so both classes use one preferences store.
        return activity.getSharedPreferences("base", Context.MODE_PRIVATE);
    }

}
