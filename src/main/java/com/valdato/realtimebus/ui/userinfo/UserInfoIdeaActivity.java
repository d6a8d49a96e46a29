/*
 * Shows one of four policy pages in a WebView, chosen by the integer extra "TYPE" on the launching
 * Intent, with a matching title in the top bar. onCreate binds the views, tints the status bar
 * white and then calls initView. initView configures the WebView, loads the chosen page and
 * installs a client that sends clicked http or https links to an external app instead of
 * navigating inside the view.
 */
package com.valdato.realtimebus.ui.userinfo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.valdato.commonlib.statusbar.StatusBarUtil;
import com.valdato.realtimebus.R;

public class UserInfoIdeaActivity extends Activity {
    private TextView navigationbarTextTitle;
    private WebView wbIdea;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfoidea);
        navigationbarTextTitle = (TextView) findViewById(R.id.tv_topbar);
        wbIdea = (WebView) findViewById(R.id.webBridge);
        ImageView navigationbarClose = findViewById(R.id.bt_topbar_right);
        navigationbarClose.setOnClickListener(view -> finish());
        // Light status-bar icons need API 23 or later, so dark icons are requested over the white
        // bar only there. Older releases get the same white colour with a different last argument.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtil.setLightStatusBar(this,true);
            StatusBarUtil.setColor(this, ContextCompat.getColor(this,R.color.white),0);
        } else {
            StatusBarUtil.setColor(this, ContextCompat.getColor(this,R.color.white),50);
        }
        // Must run after the findViewById calls, because initView uses both view fields.
        initView();
    }

    protected void initView() {
        // Cache and history are wiped on each start, and LOAD_NO_CACHE below makes every load go
        // to the network, so the shown page is never a stored copy.
        wbIdea.clearCache(true);//清除缓存
        wbIdea.clearHistory();//清除历史记录
        WebSettings settings = wbIdea.getSettings();
        settings.setJavaScriptEnabled(true);//支持js
        settings.setUseWideViewPort(true);  //将图片调整到适合webview的大小
        settings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        settings.setSupportZoom(true);  //支持缩放，默认为true。是下面那个的前提。
        settings.setBuiltInZoomControls(true); //设置内置的缩放控件。若为false，则该WebView不可缩放
        settings.setDisplayZoomControls(false); //隐藏原生的缩放控件
        settings.setAllowFileAccess(true); //设置可以访问文件
        settings.setJavaScriptCanOpenWindowsAutomatically(true); //支持通过JS打开新窗口
        settings.setLoadsImagesAutomatically(true); //支持自动加载图片
        settings.setDefaultTextEncodingName("utf-8");//设置编码格式
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // A missing extra defaults to 0, the user agreement. Any value outside 0 to 3 leaves the
        // title unset and loads nothing.
        int type = getIntent().getIntExtra("TYPE",0);
        if (type == 0) {
            //协议
            navigationbarTextTitle.setText("益阳行用户服务协议");
            wbIdea.loadUrl("https://docs.example/user-agreement.html");
        } else if (type == 1){
            //隐私政策
            navigationbarTextTitle.setText("益阳行隐私权政策");
            wbIdea.loadUrl("https://docs.example/privacy-policy.html");
        } else if (type == 2){
            //个人信息收集清单
            navigationbarTextTitle.setText("个人信息收集清单");
            wbIdea.loadUrl("https://docs.example/personal-info-list.html");
        }else if (type == 3){
            //第三方信息共享清单
            navigationbarTextTitle.setText("第三方信息共享清单");
            wbIdea.loadUrl("https://docs.example/third-party-sharing-list.html");
        }
        wbIdea.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Returning true for every URL keeps the WebView on the loaded page. Links
                // starting with http are handed to whatever app handles ACTION_VIEW, and all other
                // links, including empty ones, are dropped.
                if (!TextUtils.isEmpty(url) &&
                        (url.startsWith("http") || url.startsWith("https"))) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                    browserIntent.setData(Uri.parse(url));
                    startActivity(browserIntent);
                }
                return true;
            }
        });
    }
}
