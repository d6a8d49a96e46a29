/*
 * Shows a bulletin in a WebView. initView reads the intent extras, finds the views, sets up the
 * title bar and then calls setDid. setDid clears cookies and attaches the two clients. When text
 * was passed, it either loads it as a page address (type "2") or parses it as HTML, widens images
 * and embeds, renames embeds to video, and loads the result inline. The chrome client drives the
 * progress bar and the view client routes links. Both the back key and the title-bar back icon
 * walk the WebView history before leaving.
 */
package com.valdato.realtimebus.ui.bulletin;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valdato.commonlib.base.BaseActivity;
import com.valdato.commonlib.base.BasePresenter;
import com.valdato.realtimebus.R;

import html.HtmlParser;

import java.net.URLDecoder;
import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jsoup.nodes.Element;

/**
 * 公告提示被铺
 */

public class BrowserActivity extends BaseActivity{

    private WebView mWebView;
    private ProgressBar mProgressBar;
    /**
     * Holds the ACTIONINFO extra. It is a page address when mType is "2"; otherwise it is an HTML
     * fragment that setDid parses.
     */
    private String mUrl;
    private String mType; //公告类型："2" 为跳转页面（详情），其余为普通消息

    /**
     * Created when the activity object is constructed. getMPresenter returns this instance, and
     * setMPresenter leaves it unchanged.
     */
    private BrowerContract.Presenter mPresenter;

    {
        mPresenter = new BrowserPresenter();
    }


    private WebChromeClient mWebChromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is set GONE. A hidden bar is shown again when a later load starts.
            if (newProgress == 100) {
                mProgressBar.setVisibility(View.GONE);
            } else {
                if (View.VISIBLE != mProgressBar.getVisibility()) {
                    mProgressBar.setVisibility(View.VISIBLE);
                }
                mProgressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

            // Stops loading any page whose title contains "404", for example one titled "404 Not
            // Found".
            if (title.contains("404")) {
                view.stopLoading();
            }
        }
    };


    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false for a null address lets the WebView handle the navigation itself.
            if (url == null) return false;

            try {
                // http and https links stay in this WebView unless their URL-decoded form starts
                // with "tel", in which case returning true drops them. Any other scheme, such as
                // mailto:, goes to the system through ACTION_VIEW.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    if (URLDecoder.decode(url, "utf-8").startsWith("tel"))
                        return true;
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
            } catch (Exception e) {
                // A decode failure or an exception from startActivity, such as no app handling the
                // scheme, lands here, and the navigation is dropped.
                return true;
            }
            // Loading manually and then returning true keeps the WebView from also loading the
            // address itself.
            mWebView.loadUrl(url);
            return true;
        }

    };


    @Override
    protected void setMPresenter(@NotNull BasePresenter basePresenter) {

    }

    @NotNull
    @Override
    protected BasePresenter getMPresenter() {
        return mPresenter;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves one page back in the WebView history when there is one; otherwise the default
        // key handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            if (mWebView.canGoBack())
                mWebView.goBack();
            else
                finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void getData() {
        // Both extras may be absent, which leaves these fields null.
        mUrl = getIntent().getStringExtra("ACTIONINFO");
        mType = getIntent().getStringExtra("KEY_TYPE");
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {

        getData();

        mWebView = (WebView) findViewById(R.id.webview);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_horizontal);

        initTitle();
        // Must run after the findViewById calls, because setDid uses mWebView.
        setDid();
    }



    // 初始化标题
    private void initTitle() {
        TextView tvTitle = findViewById(R.id.tv_title);
        TextView tvRight = findViewById(R.id.tv_right);
        ImageView ivBack = findViewById(R.id.iv_back);
        ImageView ivRight = findViewById(R.id.iv_right);
        tvTitle.setText("公告");
        tvRight.setVisibility(View.GONE);
        ivRight.setVisibility(View.VISIBLE);
        ivBack.setImageResource(R.mipmap.icon_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWebView.canGoBack())
                    mWebView.goBack();
                else
                    finish();
            }
        });

        // The right icon opens the bulletin list as a new activity on top of this one.
        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BrowserActivity.this, BuiletinActivity.class);
                startActivity(intent);
            }
        });
    }


    /**
     * 清理Cookie
     */
    private void removeAllCookie() {
        // Removes both session and persistent cookies. The sync manager is created first so that
        // sync can flush the removal.
        CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookie();
        cookieSyncManager.sync();
    }



    public void setDid() {

        removeAllCookie();

        mWebView.setWebChromeClient(mWebChromeClient);
        mWebView.setWebViewClient(mWebViewClient);


        // An empty or null mUrl leaves the WebView blank, with only the clients attached.
        if (!TextUtils.isEmpty(mUrl)) {

            mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);// 滚动条在WebView边缘覆盖显示
            mWebView.getSettings().setSupportZoom(false);

            // The text is parsed for both types, but the edited result is only used by the default
            // branch below.
            final Element mBodyElem = HtmlParser.parse(mUrl);
            ArrayList<Element> elements = mBodyElem.getElementsByTag("img");
            for (int i = 0; i < elements.size(); i++) {
                Element mElement = elements.get(i);
                // Scales every image to the page width and keeps its aspect ratio by letting the
                // height follow.
                mElement.attr("style", "width: 100%; height: auto;");
            }

            ArrayList<Element> mList = mBodyElem.getElementsByTag("embed");
            for (Element mElement : mList) {
                mElement.attr("width", "100%").attr("height", "auto");
            }

            // Runs after the size attributes are set, so the renamed video elements keep width
            // 100%.
            mBodyElem.select("embed").tagName("video");

            switch (mType){
                case "2": // 跳转至公告详情的页面
                    mWebView.loadUrl(mUrl);
                    break;
                default: //加载普通的公告信息
                    // With a null base URL, relative links and image paths in the fragment have no
                    // page address to resolve against.
                    mWebView.loadDataWithBaseURL(null, mBodyElem.toString(), "text/html", "UTF-8", null);
                    break;

            }

        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_brower;
    }

    @Override
    public int getStatusBar() {
        return 0;
    }


}
