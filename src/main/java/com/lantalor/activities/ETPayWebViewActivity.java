/*
 * Shows a web page in a WebView, using the url and title passed in the launching intent. A
 * JavaScript bridge lets the page close the screen. onCreate reads the extras, then initTitlebar
 * and initViews use them. Links with http or https stay in the WebView. Other link schemes and
 * downloads are handed to the system through ACTION_VIEW intents.
 */
package com.lantalor.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenrizo.ui.ImageTextView;
import com.androidquery.AQuery;
import com.tellelin.framework.BaseActivity;
import com.rentatec.crm.R;

public class ETPayWebViewActivity extends BaseActivity {
    private String title;
    private String url;
    private WebView wv;
    /**
     * Created in initViews on the main thread; setTitle in getHtmlObject posts title updates
     * through it so they run there.
     */
    private Handler handler;

    /**
     * Must run after onCreate has read url, since loading starts here; JavaScript and DOM storage
     * are on so page scripts can run and reach the bridge.
     */
    protected void initViews() {
        handler = new Handler();
        wv = (WebView) findViewById(R.id.wv_c);
        wv.setWebViewClient(new MWebViewClient());
        wv.setWebChromeClient(new WebChromeClient());
        wv.getSettings().setJavaScriptEnabled(true);// 支持JS交互
        wv.getSettings().setAppCacheEnabled(true);//开启H5(APPCache)缓存功能
        wv.getSettings().setDefaultTextEncodingName("UTF-8");
        wv.getSettings().setDomStorageEnabled(true);
        wv.setDownloadListener(new MDownLoadListener());
        // Page scripts see the bridge as JSInterface, so calling JSInterface.finsh() reaches the
        // activity's finsh and closes the screen.
        wv.addJavascriptInterface(new JavaScriptInterface(this), "JSInterface");
        wv.loadUrl(url);
        // This client replaces the plain WebChromeClient set above; load_status is gone at 100
        // percent and visible at any lower value, e.g. 40.
        wv.setWebChromeClient(new WebChromeClient() {
          @Override
          public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

            if (newProgress == 100) {
              aq.find(R.id.load_status).gone();
            } else {
              aq.find(R.id.load_status).visible();
            }
          }
        });

    }

    private void initTitlebar() {

        aq.find(R.id.titlebar_title).text(title);
        ImageTextView itv1 = (ImageTextView) findViewById(R.id.itv_1);
        itv1.setImageResource(R.drawable.back);
      itv1.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          onBackPressed();
        }
      });

        ImageTextView view1 = (ImageTextView) findViewById(R.id.itv_2);

    }

    public class JavaScriptInterface {

        Context mContext;

        public JavaScriptInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void finsh() {
            ETPayWebViewActivity.this.finsh();
        }

    }

  @JavascriptInterface
  public void finsh(){
    Log.d("11111111111111","JS 调用成功了！！！！！");
    finish();

  }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_etpay_webview);
        Intent i=getIntent();
        title=i.getStringExtra("title");
        url=i.getStringExtra("url");
        initTitlebar();
        initViews();
    }

    /**
     * setTitle is callable from page JavaScript; it posts the title change to handler so the title
     * bar is updated on the main thread, and returns success to the script.
     */
    private Object getHtmlObject(){
        Object insertObj = new Object(){
            @JavascriptInterface
            public String setTitle(String title){
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        aq.find(R.id.titlebar_title).text(title);
                    }
                });
                return "success";
            }
        };
        return insertObj;
    }
    /**
     * Back closes the screen instead of stepping back through the WebView history.
     */
    @Override
    public void onBackPressed() {
        finish();
    }


    /**
     * The WebView saves nothing here; the download url is opened with an ACTION_VIEW intent so
     * another app handles it.
     */
    class MDownLoadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW,uri);
            startActivity(intent);
        }
    }

    class MWebViewClient extends WebViewClient {


        /**
         * http and https urls are loaded into this WebView and return false. Any other scheme,
         * e.g. tel:, is sent to the system as ACTION_VIEW and returns true so the WebView does not
         * try to load it, even when no app accepts the intent.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean flag = false;
            if(url.startsWith("http:") || url.startsWith("https:") ) {
                view.loadUrl(url);
                flag = false;
            }
            else{
                Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // no app on the phone opens this scheme
                }
                flag = true;
            }
            return flag;
        }

    }


}
