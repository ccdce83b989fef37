/*
 * Shows a web page whose address comes from a server request, and supplies compressed gallery
 * images to that page's file inputs. onCreateView keeps one inflated root, and initWebView
 * configures the WebView and its clients, then calls initUrl to fetch and load the address. When
 * the page asks for a file, MyWebChromeClient stores the page's callback in mUploadMessage or
 * mUploadCallbackAboveL and selectImage opens the gallery. onActivityResult turns the picked Uri
 * into a path with getRealFilePath, compresses it, and answers the stored callback with the new
 * file's Uri or null, clearing the field. onDestroy disposes the request and tears down the
 * WebView.
 */
package com.vallator.market.ui.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.vallator.market.R;
import com.vallator.market.base.BaseFragment;
import com.vallator.market.utils.ApiRequestUtils;
import com.vallator.market.utils.CompressUtils;
import com.vallator.market.utils.FileWebUtil;
import com.vallator.market.utils.JsonUtils;
import com.vallator.market.utils.SubscribeUtils;

import io.reactivex.disposables.Disposable;

import java.io.File;

import org.json.JSONObject;

public class MarketFragment extends BaseFragment {
    public WebView webview;
    /**
     * Address loaded by initUrl; a response whose result code is not 1 leaves it unchanged, and
     * that value is still loaded.
     */
    private String url = "";

    private Disposable disposable;

    /**
     * These request codes tell onActivityResult which callback to answer: code 1 answers the
     * single-Uri mUploadMessage and code 2 answers the Uri-array mUploadCallbackAboveL.
     */
    private final int RESULT_CODE_PICK_FROM_ALBUM_BELOW_LOLLIPOP = 1;//文件上传的requestcode
    private final int RESULT_CODE_PICK_FROM_ALBUM_ABOVE_LOLLIPOP = 2; //文件上传的requestcode

    private View rootView;
    private ProgressDialog pd;
    /**
     * Set by openFileChooser and cleared after each answer; while it is non-null, further
     * openFileChooser calls return without doing anything.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Set by onShowFileChooser, which overwrites any earlier value, and cleared once
     * onActivityResult answers it.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;//访问本地相册
    /**
     * Output path that afterChosePic rewrites with the picked file's extension; selectImage resets
     * it to the temp directory before each pick.
     */
    String compressPath = "";
    /**
     * When true, the next history update clears the back list once and then resets the flag.
     */
    public boolean needClearHistory = false;

    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
        // The root is inflated only once and reused when the view is recreated, so the same
        // WebView instance is kept.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_market, container, false);
        }
        //避免 rootView 同时添加到 两个 父布局中 ，造成异常
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // Runs on every onCreateView, including when rootView is reused, so the settings are
        // applied again and a new address request replaces disposable.
        initWebView();
        initListener();
        return rootView;
    }

    private void initWebView() {
        webview = rootView.findViewById(R.id.webview);
        webview.getSettings().setAllowFileAccess(true);   //是否可使用本地文件
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webview.getSettings().setBlockNetworkImage(false);
        webview.getSettings().setSupportZoom(false);
        webview.getSettings().setBuiltInZoomControls(false);
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setLoadWithOverviewMode(true);
        // Connectivity is checked only here, so the cache mode stays fixed for this view even if
        // the network changes later.
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);//根据cache-control决定是否从网络上取数据
        } else {
            webview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//没网，则从本地获取，即离线加载
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets a secure page load some insecure subresources; the setting
            // exists only from Android 5.0 (API 21).
            webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webview.setWebViewClient(new WebViewClient() {

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                // 清除掉错误页面或者需要清除的页面
                if (needClearHistory) {
                    webview.clearHistory();
                    needClearHistory = false;
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false keeps every link inside this WebView instead of handing it to
                // another app.
                return false;
            }

        });
        webview.setWebChromeClient(new MyWebChromeClient());

        initUrl();
    }

    private void initUrl() {
        // The response is parsed as JSON, and url is replaced only when the result code is 1 and
        // data.url is present. A failed request only prints its stack trace and loads nothing.
        disposable = ApiRequestUtils.requestH5()
                .compose(SubscribeUtils.switchSchedulers())
                .subscribe(json -> {
                    JSONObject jsonObject = new JSONObject(json);
                    int resultCode = JsonUtils.parseResultCode(json);
                    if (resultCode == 1) {
                        JSONObject dataJson = JsonUtils.parseJsonObject(jsonObject, "data");
                        url = JsonUtils.parseJsonString(dataJson, "url");
                    }

                    webview.loadUrl(url);
                }, Throwable::printStackTrace);
    }

    /**
     * A new dialog is created on each call and replaces pd. Because it is cancelable, the user can
     * close it while compression keeps running.
     */
    private void initLoadDialog() {
        pd = new ProgressDialog(getActivity());
        pd.setMessage("图片上传中...");
        pd.setCancelable(true);
        pd.show();
    }

    /**
     * Does nothing when no dialog was created or it is already closed, so each upload path can
     * call it on every outcome.
     */
    private void dismissDialog() {
        if (pd != null) {
            if (pd.isShowing()) {
                pd.dismiss();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Disposing stops the URL response from reaching the WebView after the fragment is
        // destroyed; the WebView is then released.
        SubscribeUtils.disposable(disposable);
        destroyWebView();
    }

    /**
     * The WebView is detached from its parent and cleared before destroy(). Nulling the field
     * makes a second call do nothing.
     */
    private void destroyWebView() {
        if (webview != null) {
            webview.removeAllViews();
            ((ViewGroup) webview.getParent()).removeView(webview);
            webview.clearHistory();
            webview.destroy();
            webview = null;
        }
    }

    /**
     * The three openFileChooser overloads are not overrides; the one- and three-argument forms
     * pass on to the two-argument form, which ignores acceptType.
     */
    class MyWebChromeClient extends WebChromeClient {

        public void openFileChooser(ValueCallback<Uri> uploadMsg,  String acceptType) {
            // Only one request may be pending; a new call while mUploadMessage is set leaves the
            // new callback unanswered.
            if (mUploadMessage != null) {
                return;
            }
            mUploadMessage = uploadMsg;
            selectImage(RESULT_CODE_PICK_FROM_ALBUM_BELOW_LOLLIPOP);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            openFileChooser(uploadMsg, "");
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg,  String acceptType,  String capture) {
            openFileChooser(uploadMsg, acceptType);
        }

        @SuppressLint("NewApi")
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            // Returning true tells the WebView this class will answer filePathCallback, which
            // onActivityResult does once for each pick.
            mUploadCallbackAboveL = filePathCallback;
            selectImage(RESULT_CODE_PICK_FROM_ALBUM_ABOVE_LOLLIPOP);
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, final int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result that arrives with no pending callback is ignored entirely.
        if (null == mUploadMessage && null == mUploadCallbackAboveL) return;

        if (requestCode == RESULT_CODE_PICK_FROM_ALBUM_BELOW_LOLLIPOP) {

            initLoadDialog();
            // A missing Intent and a Uri that cannot be resolved both end up as a null path.
            String realFilePath = null == data ? null : getRealFilePath(data.getData());
            // No pick, or no readable path, answers null so the next chooser request is accepted.
            if (null == realFilePath) {
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
                dismissDialog();
                return;
            }

            // The compressed copy is written under external storage. The callback is cleared after
            // one delivery, or a failure, so the next chooser request is accepted.
            CompressUtils.compressImg(getActivity(), new File(realFilePath), Environment.getExternalStorageDirectory().getPath() + "/kds/temp")
                    .map(file -> Uri.fromFile(file))
                    .subscribe(uri -> {
                        // The compressed Uri is delivered only if the callback is still pending,
                        // and the field is then cleared so the next request can be accepted.
                        if (mUploadMessage != null) {
                            mUploadMessage.onReceiveValue(uri);
                            mUploadMessage = null;
                            dismissDialog();
                        }
                    }, throwable -> {
                        // A compression error answers null, closes the dialog and shows a failure
                        // toast.
                        mUploadMessage.onReceiveValue(null);
                        mUploadMessage = null;
                        dismissDialog();
                        Toast.makeText(getActivity(), "图片上传失败", Toast.LENGTH_SHORT).show();
                    });
        } else if (requestCode == RESULT_CODE_PICK_FROM_ALBUM_ABOVE_LOLLIPOP) {

            // A cancelled pick answers null, which frees the page's file input.
            if (null == data) {
                mUploadCallbackAboveL.onReceiveValue(null);
                mUploadCallbackAboveL = null;
                return;
            }

            // The try also catches errors from the path lookup and from building the File. For
            // example, a null path makes new File throw, and the catch then answers null.
            try {

                initLoadDialog();
                String realFilePath = getRealFilePath(data.getData());

                CompressUtils.compressImg(getActivity(), new File(realFilePath), Environment.getExternalStorageDirectory().getPath() + "/newbei/temp")
                        .map(file -> Uri.fromFile(file))
                        .subscribe(uri -> {
                            // A null Uri is answered with an empty array; otherwise the page gets
                            // a one-element array holding the compressed file.
                            if (uri == null) {
                                mUploadCallbackAboveL.onReceiveValue(new Uri[]{});
                                mUploadCallbackAboveL = null;
                                dismissDialog();
                            } else if (mUploadCallbackAboveL != null && uri != null) {
                                mUploadCallbackAboveL.onReceiveValue(new Uri[]{uri});
                                mUploadCallbackAboveL = null;
                                dismissDialog();
                            }
                        }, throwable -> {
                            // A compression error answers null, clears the field and shows the
                            // failure toast.
                            mUploadCallbackAboveL.onReceiveValue(null);
                            mUploadCallbackAboveL = null;
                            dismissDialog();
                            Toast.makeText(getActivity(), "图片上传失败", Toast.LENGTH_SHORT).show();
                        });
            } catch (Exception e) {
                mUploadCallbackAboveL.onReceiveValue(null);
                mUploadCallbackAboveL = null;
                dismissDialog();
                e.printStackTrace();
            }

        }
    }

    /**
     * Replaces compressPath's extension with the picked file's extension, then compresses into
     * that path. For example, a picked file ending ".jpg" turns ".../kds/temp" into
     * ".../kds/temp.jpg", because only the text before the first dot in compressPath is kept. A
     * compressFile exception is swallowed, which leaves file as null.
     */
    private Uri afterChosePic(Intent data) {
        if (data == null) return null;
        String realFilePath = getRealFilePath(data.getData());

        String[] fileStrs = realFilePath.split("\\.");
        String fileType = null;
        if (null != fileStrs) {
            fileType = fileStrs[fileStrs.length - 1];
        }

        if (null != fileType) {
            String[] pathStrs = compressPath.split("\\.");
            compressPath = pathStrs[0] + "." + fileType;
        }

        File file = null;
        try {
            file = FileWebUtil.compressFile(realFilePath, compressPath);
        } catch (Exception e) {
        }

        return Uri.fromFile(file);
    }

    /**
     * 拿到真实路径
     */
    public String getRealFilePath(final Uri uri) {
        // A null Uri, for example from an Intent without data, gives a null path.
        if (null == uri) {
            return null;
        }
        final String scheme = uri.getScheme();
        String data = null;
        // A Uri with no scheme or with the file scheme is used as its own path. A content Uri is
        // looked up in MediaStore, and any other scheme returns null.
        if (scheme == null) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = getActivity().getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                // Only the first row's DATA column is read; an empty result leaves data as null.
                // The cursor is closed either way.
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return data;
    }

    /**
     * 选择图片
     */
    private void selectImage(int requestCode) {
        // Resets compressPath to the temp directory and creates it if needed before the gallery
        // opens; the pick returns to onActivityResult with the given request code.
        compressPath = Environment.getExternalStorageDirectory().getPath() + "/kds/temp";

        File file = new File(compressPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), requestCode);

    }

    private void initListener() {
    }
}
