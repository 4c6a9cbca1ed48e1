package com.example.sohaads.ads.admicro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.example.sohaads.R;
import com.example.sohaads.SohaAds;
import com.example.sohaads.UtilsAds;
import com.example.sohaads.ads.callback.AdsCallBackForSDK;

/**
 * The admicro ad screen. It loads the ad link followed by SohaAds.paramAds in a WebView. The ad
 * page calls Android.finishAds() when the ad has played to the end, which SohaAds hears as the
 * broadcast FINISH_ADS_REWARD; leaving the screen before that sends FINISH_ADS_NOT_REWARD. Both stay
 * inside the app's package. A page that fails to load goes to the callback given by setCallBack.
 */
public class AdsRewardAdmicro extends Activity {
    private static AdsRewardAdmicro instance;
    private static AdsCallBackForSDK mAdsCallback;
    private boolean finished = false;

    public static AdsRewardAdmicro getInstance() {
        if (instance == null) {
            instance = new AdsRewardAdmicro();
        }
        return instance;
    }

    public void openAds(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }

    public void setCallBack(AdsCallBackForSDK callBack) {
        mAdsCallback = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void finishAds() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        close(SohaAds.FINISH_ADS_REWARD);
                    }
                });
            }
        }, "Android");
        webView.setWebViewClient(new WebViewClient() {
            // Called for the page itself only, not for the resources inside it.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                finished = true;
                finish();
                if (mAdsCallback != null) {
                    mAdsCallback.onLoadFailAds();
                }
            }
        });
        if (getIntent().getBooleanExtra(UtilsAds.MODE_ADS_ADMICRO, false)) {
            Toast.makeText(this, getString(R.string.test_mode) + " Admicro", Toast.LENGTH_SHORT).show();
        }
        webView.loadUrl(getIntent().getStringExtra(UtilsAds.URL_ADS_ADMICRO) + SohaAds.getInstance().paramAds(this));
    }

    @Override
    public void onBackPressed() {
        close(SohaAds.FINISH_ADS_NOT_REWARD);
    }

    private void close(String action) {
        if (!finished) {
            finished = true;
            sendBroadcast(new Intent(action).setPackage(getPackageName()));
            finish();
        }
    }
}
