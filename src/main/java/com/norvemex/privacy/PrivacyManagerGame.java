/*
 * Shows the same privacy.txt consent dialog as PrivacyManager, but on every call. CheckShow always
 * calls showPrivacy. Agreeing only closes the dialog, and declining kills the process. This class
 * never reads or writes PrivacyFlag, so earlier choices do not suppress the dialog, and agreeing
 * neither initialises the SDK nor touches the player view.
 */
package com.norvemex.privacy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.unity3d.player.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public final class PrivacyManagerGame {

    static final String PrivacyFlagName = "PrivacyFlag";
    static final String PrivacyFileName = "privacy.txt";

    /**
     * There is no flag check here, so each call opens a new dialog.
     */
    public static void CheckShow(Activity activity) {
        showPrivacy(activity);
    }

    static void showPrivacy(Activity activity) {
        // Every {APP_NAME} placeholder in the asset text is replaced with the app's label, or with
        // an empty string if the package lookup throws.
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

        SharedPreferences.Editor editor = GetSharedPreferences(activity).edit();
        View mView = LayoutInflater.from(activity).inflate(R.layout.privacy_dialog_show, null);
        TextView tv_title = mView.findViewById(R.id.tv_title);
        tv_title.setText(R.string.privacy_title);
        TextView tv_content = mView.findViewById(R.id.tv_content);
        tv_content.setText(dStr);
        // The dialog is shown before the buttons are wired; setCancelable(false) below means only
        // a button press closes it.
        final AlertDialog dialog = new AlertDialog.Builder(activity).setView(mView).show();

        Button btn_agree = mView.findViewById(R.id.btn_agree);
        btn_agree.setText(R.string.privacy_dialog_agree_text);
        btn_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击同意，关闭弹窗，不记录标志位
                editor.apply();
                dialog.dismiss();
            }
        });
        Button btn_disagree = mView.findViewById(R.id.btn_disagree);
        btn_disagree.setText(R.string.privacy_dialog_disagree_text);
        btn_disagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击不同意，直接结束进程，首选项中的标签也不置位true，下次打开应用还是会弹
                dialog.dismiss();
                // Kills this app's own process at once; on the next call the dialog appears again,
                // since nothing was stored.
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
     * with a newline. On a read error the text read so far is returned. Try-with-resources closes
     * the reader and, with it, the stream.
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
        // Same "base" file as PrivacyManager, where that class keeps its agreement flag.
        return activity.getSharedPreferences("base", Context.MODE_PRIVATE);
    }

}
