package com.peltetra.framework;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.peltetra.Util.SdkHttpListener;

import java.net.URLDecoder;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class WebViewActivity extends Activity {

    private static final String LOG_TAG = "WebViewActivity";
    /**
     * Path of the start url, cut off at the first "?"; onPageStarted compares each started page
     * against it.
     */
    private String mUrl = "";
    private String url="";
    private String server_url="";
    /**
     * Transaction id sent to the server, taken either from the out_trade_no field of a JSON object
     * in a decoded url or from the text after "status=success&transid=" in a redirect query.
     */
    private String transid="";
    private Intent intent;

    /**
     * Set when a url carries status=success but not the full transid form; the back key then
     * simply finishes.
     */
    private boolean mZFBoo;
    /**
     * While true, every onResume queries the server with pay_type guolianwx, even if transid is
     * still empty; it also changes how the back key behaves.
     */
    private boolean mWXBoo;
    private boolean mInquireBoo;//是否需要查询服务器
    /**
     * Set only when the server reply contains ok, so that onDestroy does not report a cancel after
     * a success.
     */
    private boolean mIsPaySuccess;
    private WebView view;
    private ImageView image;
    private Hashtable hashtable;

    private void LogD(String msg) {
        Log.d(LOG_TAG, msg);
    }

    /**

     * @Description: 将支付状态回调给服务器

     */
    private void sendPaymentToServer(Hashtable<String, String> hashtable) {
        // The reply counts as success when it contains the substring ok anywhere. An error or any
        // other reply reports code 2, but only the error path and the success path close the page,
        // so after a non-ok reply the user stays on it.
        IAPWrapper.sendPaymentToServer(this, hashtable, true, new SdkHttpListener() {

            @Override
            public void onError() {
                Log.d(LOG_TAG, "pay——————onError");
                IAPOnlineWxzfbmerge.result(2,"PAYRESULT_CANCEL");
                WebViewActivity.this.finish();
            }

            @Override
            public void onResponse(String response) {
                if (response.contains("ok")) {
                    LogD("pay——————success");
                    IAPOnlineWxzfbmerge. result(0,"PAYRESULT_SUCCESS");
                    mIsPaySuccess =true;
                    // The wrapper's activity callback reports success onward only for RESULT_OK
                    // together with its pay request code.
                    WebViewActivity.this.setResult(Activity.RESULT_OK);
                    WebViewActivity.this.finish();
                }else{
                    LogD("pay——————failure");
                    IAPOnlineWxzfbmerge. result(2,"PAYRESULT_CANCEL");
                }
            }
        });
    }

    /**
     * Hands a url to whatever app handles its scheme via an ACTION_VIEW intent; any exception
     * while starting it is swallowed and the page stays as it is.
     */
    private void toDoHttp_https(String url) {
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        try{


            requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Layout and view ids are looked up by name at runtime in the host package, so
            // webviewactivity_xml, webView1 and imageView1 must exist there; a missing one raises
            // an exception that the outer catch absorbs, leaving setup unfinished.
            setContentView(getResources().getIdentifier("webviewactivity_xml", "layout", getPackageName()));

            view = (WebView)findViewById(getResources().getIdentifier("webView1", "id", getPackageName()));
            image=(ImageView)findViewById(getResources().getIdentifier("imageView1", "id", getPackageName()));
            // The close image counts as a user cancel: it reports code 2 and finishes.
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IAPOnlineWxzfbmerge. result(2,"PAYRESULT_CANCEL");
                    finish();
                }
            });

            view.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            WebSettings webSettings = view.getSettings();

            webSettings.setJavaScriptEnabled(true);
            webSettings.setSupportZoom(false);
            webSettings.setBuiltInZoomControls(false); //设置缩放
            webSettings.setUseWideViewPort(true);//设置此属性，可任意比例缩放
            webSettings.setLoadWithOverviewMode(true);//缩放至屏幕的大小
            webSettings.setAppCacheEnabled(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setUserAgentString("User-Agent:Android");//设置用户代理
            webSettings.setBuiltInZoomControls(true);//设置是否启用，缩放工具
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//设置是否缓存
            webSettings.setLoadsImagesAutomatically(true);
            view.setWebChromeClient(new WebChromeClient());

            // Cache, history and form data are cleared before loading, and with LOAD_NO_CACHE no
            // page or form data from an earlier load is reused.
            view.clearCache(true);
            view.clearHistory();
            view.clearFormData();
            WebSettings s=view.getSettings();

            s.setSupportZoom(false);//不支持放大缩小
            s.setJavaScriptEnabled(true);
            s.setDomStorageEnabled(true);//支持h5存储

            intent = getIntent();
            url = intent.getStringExtra("url");
            server_url = intent.getStringExtra("server_url");
            // The start url must contain "?". Otherwise indexOf gives -1, substring throws, and
            // the outer catch skips both loading the page and installing the client.
            mUrl= url.substring(0, url.indexOf("?"));
            // 加载需要显示的网页
            view.loadUrl(intent.getStringExtra("url"));


            view.setWebViewClient(new WebViewClient() {

                @Override  
                public void onPageStarted(WebView view, String url,

                                          Bitmap favicon) {  
                    super.onPageStarted(view, url, favicon);
                    String surl="";

                    try {
                        surl=url.substring(0, url.indexOf("?"));
                    }catch (Exception e){

                    }
                    // Seeing the start page's path again sets mWXBoo, so from then on each
                    // onResume queries the server. A url without "?" leaves surl empty and does
                    // not match.
                    if(mUrl.equals(surl)){
                        mWXBoo=true;
                    }


                }


                @Override

                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    String protocol_type=url.substring(0,5);
                    if (!"http:".equals(protocol_type) && !"https".equals(protocol_type)) {
                        toDoHttp_https(url);
                        return true;
                    }else {
                        String url1= URLDecoder.decode(url);
                        // Example: a decoded url ending in ?d={"out_trade_no":"A1"} takes the text
                        // from the first { to the first } as JSON, so transid becomes A1. A parse
                        // error leaves transid unchanged.
                        if(url1.contains("out_trade_no")&&url1.contains("{")&&url1.contains("}")){
                            JSONObject obj_2 = null;
                            try {
                                String str=url1.substring(url1.indexOf("{"),url1.indexOf("}")+1);
                                obj_2 = new JSONObject(str);
                                transid=(String)obj_2.get("out_trade_no");
                                Log.d("WebViewActivity____", "trade_no:" +transid);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // The pattern is 22 characters long; the substrings below rely on that
                        // length.
                        String status_success_transid="status=success&transid";
                        String status_success="status=success";
                        String query="";
                        String si[]={"","",""};
                        try {
                            if (url.contains(status_success_transid)) {
                                query = url.substring(url.indexOf("?") + 1);
                            } else {
                                query = url;
                            }

                            query = query.substring(query.indexOf("?") + 1);
                            // The steps run in order and stop at the first exception, leaving the
                            // later entries empty. For status=success&x, si[1] is set but the
                            // 22-character substring throws, so si[2] stays empty and the mZFBoo
                            // branch is taken.
                            si[1]=query.substring(0, query.indexOf("&"));
                            si[2]=query.substring(0, status_success_transid.length());
                            si[0]=query.substring(status_success_transid.length() + 1, query.length());
                        }catch (Exception e){

                        }

                        // The full success form records the id and returns true, so the WebView
                        // does not load that url. onResume then reports the id with pay_type zfb
                        // unless mWXBoo is set.
                        if(si[1].equals("status=success")&&si[2].equals(status_success_transid)){
                            transid=si[0];
                            return true;
                        }else {
                            if(si[1].equals("status=success")&&!si[2].equals(status_success_transid)){
                                mZFBoo=true;
                            }else{
                                // A query that is exactly status=success has no "&", so si[1]
                                // stayed empty; that url is also kept out of the WebView, with no
                                // flag changed.
                                if(query.equals(status_success)){
                                    return true;
                                }
                            }
                            // Otherwise the flags follow the url prefix: a weixin prefix turns on
                            // both mWXBoo and mInquireBoo, and anything else turns both off.
                            String wxbool=url.substring(0, 6);
                            if("weixin".equals(wxbool)){
                                mWXBoo=true;
                                mInquireBoo=true;
                            }else{
                                mWXBoo=false;
                                mInquireBoo=false;
                            }
                        }
                        // Returning false lets the WebView load the url itself.
                        return false;
                    }

                }
            });

        }catch (Exception e){

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        Log.d(LOG_TAG, "onDestroy");
        // Any exit without a server-confirmed success reports a cancel.
        if(!mIsPaySuccess){
            IAPOnlineWxzfbmerge.result(2,"PAYRESULT_CANCEL");
        }
    }

    @Override  

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode != KeyEvent.KEYCODE_BACK){
            return super.onKeyDown(keyCode, event);
        }
        // After a status=success url, back just finishes; onDestroy then reports a cancel unless
        // the server confirmed success.
        if(mZFBoo){
            finish();
            return true;
        }else {
            // Without mWXBoo, back first walks the WebView history. Only on the first page does it
            // report a cancel and finish, returning false.
            if(!mWXBoo){
                if (view.canGoBack()) {
                    view.goBack();
                    return true;
                } else {
                    IAPOnlineWxzfbmerge.result(2,"PAYRESULT_CANCEL");
                    finish();
                }
            }else {
                // With mWXBoo, a cancel is reported only while mInquireBoo is off, and the key
                // then goes to the default back handling.
                if(!mInquireBoo){
                    IAPOnlineWxzfbmerge.result(2,"PAYRESULT_CANCEL");
                }
                // 如果你想在返回时进行拦截，就屏蔽掉对父类的调用   
                return super.onKeyDown(keyCode, event);
            }
            return false;
        }

    }  
    @Override
    protected void onResume() {

        super.onResume();
        Log.d(LOG_TAG,"onResume()");
        if(mWXBoo){
            hashtable = new Hashtable<String, String>();
            hashtable.put("server_url",server_url);
            hashtable.put("pay_type", "guolianwx");
            hashtable.put("transid", transid);
            sendPaymentToServer(hashtable);
        }else{
            if(!transid.isEmpty()){
                hashtable = new Hashtable<String, String>();
                hashtable.put("server_url",server_url);
                hashtable.put("transid", transid);
                hashtable.put("pay_type", "zfb");
                sendPaymentToServer(hashtable);
            }
        }

    }

}
