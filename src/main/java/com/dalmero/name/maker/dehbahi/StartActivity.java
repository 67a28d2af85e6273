/*
 * Home screen that first shows a StartApp splash ad, then four buttons that share one click
 * handler. The handler opens the saved-image gallery, a blank canvas screen, or store pages
 * through ACTION_VIEW intents. The ad object is created with the activity, and it is told of each
 * back press, resume and pause before the activity handles them.
 */
package com.dalmero.name.maker.dehbahi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.dalmero.name.maker.dehbahi.gallary.SelfiesGallery;
import com.startapp.android.publish.StartAppAd;

public class StartActivity extends Activity implements View.OnClickListener {
    Button startnew, mysave, rate, more;
    /**
     * Built from the activity itself at construction, before onCreate calls init and showSplash on
     * it.
     */
    private StartAppAd startAppAd = new StartAppAd(this);
    String appAdd = "https://play.google.com/store/apps/details?id=com.dalmero.name.maker.dehbahi";

    public StartActivity() {
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startAppAd.init(this, "", "");
        startAppAd.showSplash(this, savedInstanceState);

        this.setContentView(R.layout.activity_start);
        Constant.interstitialAd = false;
        this.startnew = this.findViewById(R.id.startnew);
        this.startnew.setOnClickListener(this);
        this.mysave = this.findViewById(R.id.mysaved);
        this.mysave.setOnClickListener(this);
        this.rate = findViewById(R.id.rate);
        this.rate.setOnClickListener(this);
        this.more = findViewById(R.id.more);
        this.more.setOnClickListener(this);
    }

    private ImageView border;

    /**
     * Reused for the gallery and canvas launches; the two store launches build their own local
     * intents instead.
     */
    Intent intent;

    @Override
    public void onClick(View v) {
        // Branches on the clicked view's id, so one listener serves all four buttons; any other id
        // does nothing.
        switch (v.getId()) {
            case R.id.mysaved:
                intent = new Intent(StartActivity.this, SelfiesGallery.class);
                startActivity(intent);
                break;
            case R.id.startnew:
                intent = new Intent(StartActivity.this, EmpityCanvas.class);
                startActivity(intent);
                break;
            case R.id.rate:
                // ACTION_VIEW with a web URI opens whichever app the system resolves for it;
                // startActivity throws ActivityNotFoundException if no app can handle it.
                Intent irateus = new Intent(Intent.ACTION_VIEW);
                irateus.setData(Uri.parse(appAdd));
                startActivity(irateus);
                break;
            case R.id.more:
                Intent imore = new Intent(Intent.ACTION_VIEW);
                imore.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"));
                startActivity(imore);
                break;
            default:
                break;
        }
    }

    /**
     * Returns true as soon as any network reports CONNECTED, and false when the connectivity
     * service or its network list is null or none is connected.
     */
    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) this
                .getApplicationContext().getSystemService(
                        Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // The ad object sees the back press before super.onBackPressed finishes the activity.
        startAppAd.onBackPressed();
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        // Here too, and in onPause, the ad lifecycle call comes before the superclass call.
        startAppAd.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        startAppAd.onPause();
        super.onPause();
    }

}
