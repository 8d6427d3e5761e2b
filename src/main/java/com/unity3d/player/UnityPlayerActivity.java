package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.norvemex.privacy.PrivacyManager;

/**
 * The launcher activity: shows the player view with the login image on it and asks for privacy
 * consent before the SDK starts.
 */
public class UnityPlayerActivity extends Activity {

    public UnityPlayer mUnityPlayer;
    public ImageView loginImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        loginImage = new ImageView(this);
        loginImage.setImageResource(R.drawable.login_image);
        loginImage.setScaleType(ImageView.ScaleType.FIT_XY);
        mUnityPlayer.addView(loginImage);
        PrivacyManager.CheckShow(this);
    }
}
