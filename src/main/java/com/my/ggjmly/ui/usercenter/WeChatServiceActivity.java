/*
 * Shows a WeChat service QR code and lets the user save it to the photo album or share it to
 * WeChat. On creation it reads a cached QR record from preferences under a key built from the
 * channel. If that record is still unexpired it is shown; otherwise request "1186" is posted, and
 * a successful reply is cached and loaded into the image view. Both click actions first pass a
 * storage-permission check, then draw the image view into a bitmap on a background thread and
 * either save it or hand it to the share action on the UI thread. The wxQrCodeBean field is the
 * shared state: it must hold an unexpired record before any save or share starts.
 */
package com.my.ggjmly.ui.usercenter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.my.ggjmly.R;
import com.my.ggjmly.bl.bizinterface.model.WxQrCodeBean;
import com.my.ggjmly.core.app.AppSessionHelper;
import com.my.ggjmly.core.net.ApiClient;
import com.my.ggjmly.core.util.BackgroundExecutor;
import com.my.ggjmly.core.util.FileHelper;
import com.my.ggjmly.core.util.PermissionManager;
import com.my.ggjmly.core.util.ImageSaver;
import com.my.ggjmly.core.callback.PermissionCallback;
import com.my.ggjmly.core.callback.ResponseCallback;
import com.my.ggjmly.core.callback.DialogHelper;
import com.my.ggjmly.contract.ServiceView;
import com.my.ggjmly.contract.ToastView;
import com.my.ggjmly.ui.main.BaseActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.HashMap;
import java.util.Map;

import toolkit.base.util.PrefsHelper;
import toolkit.base.util.text.StringUtils;
import toolkit.data.json.JsonHelper;
import toolkit.log.core.LogUtils;

public class WeChatServiceActivity extends BaseActivity implements ServiceView, ToastView {

    @BindView(R.id.title_tv)
    TextView mTitleTv;
    @BindView(R.id.qr_iv)
    ImageView mQrIv;
    @BindView(R.id.wx_tv)
    TextView mWxTv;
    @BindView(R.id.save_tv)
    TextView mSaveTv;

    /**
     * Null until the cache or a request supplies a record. Each successful request replaces it,
     * and its expire time is compared with System.currentTimeMillis() both on load and before
     * every save or share.
     */
    WxQrCodeBean wxQrCodeBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechat_service);
        ButterKnife.bind(this);
        initTitle();
    }

    @OnClick({R.id.back, R.id.save_tv, R.id.wx_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.save_tv:
                // Save and share follow the same path; the boolean only picks the last step.
                checkPermissionAndSave(mQrIv, false);
                break;
            case R.id.wx_tv:
                checkPermissionAndSave(mQrIv, true);
                break;
        }
    }

    private void initTitle() {
        mTitleTv.setText("智能客服");
        // The title is set before loading starts, because loading may post a request that shows a
        // loading dialog.
        loadCachedQrCode();
    }


    private void checkPermissionAndSave(final View view, final boolean shareWx) {
        // 1. 检查存储权限
        if (!FileHelper.hasPermission(this, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
            // With the stored flag false (the default), the request flow runs; with it true, only
            // the denied notice is shown and nothing is requested.
            boolean isNotFirstTime = (Boolean) PrefsHelper.get(this, "refuse_sdcard", false);
            if (!isNotFirstTime) { // 第一次申请权限
                FileHelper.requestManageStorage(this, new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        // 2. 申请存储权限
                        PermissionManager.requestPermission(WeChatServiceActivity.this,
                                "android.permission.MANAGE_EXTERNAL_STORAGE",
                                "refuse_sdcard",
                                new PermissionCallback() {
                                    @Override
                                    public void onGranted() {
                                        // 跳转所有权限设置
                                        FileHelper.openSettings(WeChatServiceActivity.this);
                                    }
                                });
                    }
                });
            } else {
                // 弹出提示
                FileHelper.showDenied(this, "读取手机存储权限");
            }
            // Returns even after a grant, so the user must tap again once the permission is held.
            return;
        }


        // The flag is cleared once the permission is held, so a later loss of the permission takes
        // the request path again instead of the notice.
        PrefsHelper.put(this, "refuse_sdcard", false);

        // A missing or expired record (for example, expire time one second in the past) starts a
        // fresh request and nothing is saved; the user taps again after the new code loads.
        if (wxQrCodeBean != null && wxQrCodeBean.getExpire_time() > System.currentTimeMillis()){
            showLoading("请稍后...");
            // Loading is shown on the UI thread before the background work starts;
            // saveOrShareQrCode is responsible for hiding it.
            BackgroundExecutor.getInstance().execute(() -> saveOrShareQrCode(view, shareWx));
        }else{
            requestQrCode();
            toast("二维码已失效");
        }
    }

    private void saveOrShareQrCode(View view, final boolean shareWx) {
        try {
            Bitmap bitmap = captureView(view);
            if (bitmap != null) {
                // For sharing, the bitmap is passed to the share action on the UI thread, and each
                // listener outcome except onStart hides the loading dialog.
                if (shareWx){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            UMImage image = new UMImage(WeChatServiceActivity.this, bitmap);
                            new ShareAction(WeChatServiceActivity.this)
                                    .setPlatform(SHARE_MEDIA.WEIXIN)
                                    .withMedia(image)
                                    .setCallback(new UMShareListener() {
                                        @Override
                                        public void onStart(SHARE_MEDIA share_media) {

                                        }

                                        @Override
                                        public void onResult(SHARE_MEDIA share_media) {
                                            hideLoading();
                                        }

                                        @Override
                                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                            hideLoading();
                                        }

                                        @Override
                                        public void onCancel(SHARE_MEDIA share_media) {
                                            hideLoading();
                                        }
                                    })
                                    .share();
                        }
                    });
                }else{
                    ImageSaver.saveToAlbum(this, bitmap);
                    toast("成功保存到相册");
                }
            }
            // Runs for both branches and also when the bitmap is null, so the dialog is dismissed
            // even when nothing was saved or shared.
            runOnUiThread(this::hideLoading);
        } catch (Exception e) {
            runOnUiThread(this::hideLoading);
            toast("保存失败");
        }
    }

    private Bitmap captureView(View view) {
        LogUtils.log("width2=" + view.getWidth() + ",height2=" + view.getHeight());
        // The measured size sets the bitmap size: a 600x600 view gives a 600x600 ARGB_8888 bitmap
        // of 1,440,000 bytes. A zero width or height makes createBitmap throw, which the caller's
        // catch reports as a failed save.
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        LogUtils.log("width2=" + width + ",height2=" + height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Captures whatever the view currently draws, including an image that Glide has not
        // finished loading.
        view.draw(canvas);
        return bitmap;
    }

    // 请求二维码
    private void requestQrCode() {
        showLoading("请稍后...");

        Map<String, Object> params = new HashMap<>();
        String remarkState = getString(R.string.app_name);
        AppSessionHelper.init(this);
        // AppSessionHelper.init runs before the channel is read; app name X and channel Y give
        // "X_安卓_Y".
        remarkState = remarkState + "_安卓_" + AppSessionHelper.channel;
        params.put("remarkState", remarkState);
        String jsonStr = new JsonHelper().toJson(params);
        ApiClient.post(this, "1186", jsonStr, new ResponseCallback() {
            @Override
            public void onFailed(String responseStr) {
                hideLoading();
            }

            @Override
            public void onSuccess(String responseStr) {
                hideLoading();
                JsonHelper jsonHelper = new JsonHelper();
                WxQrCodeBean responseBean = jsonHelper.fromJson(responseStr, WxQrCodeBean.class);
                // A null reply or null data leaves the field, the cache and the image unchanged.
                if (responseBean != null && responseBean.getData() != null) {
                    wxQrCodeBean = responseBean.getData();
                    // The field points to the same object, so stamping the expire time here also
                    // stamps wxQrCodeBean before it is serialized on the next line.
                    responseBean.getData().initExpireTime();
                    AppSessionHelper.init(WeChatServiceActivity.this);
                    // Uses the same key that loadCachedQrCode reads, so each channel keeps its own
                    // cached record.
                    PrefsHelper.put(WeChatServiceActivity.this, "CreateQyQrCode" + AppSessionHelper.channel, jsonHelper.toJson(responseBean.getData()));
                    loadQrCode(responseBean.getData());
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                hideLoading();
                // Only this failure overload shows a dialog; the single-argument one just hides
                // the loading dialog.
                DialogHelper.show(WeChatServiceActivity.this, code, msg);
            }
        });
    }

    // 加载二维码图片
    private void loadQrCode(WxQrCodeBean responseBean) {
        // Glide loads the QR address asynchronously, so the view may still be empty for a short
        // time after this returns.
        Glide.with(this).load(responseBean.getQr_code()).into(mQrIv);
    }

    // 加载缓存的二维码
    private void loadCachedQrCode() {
        String cache;
        AppSessionHelper.init(this);
        cache = (String) PrefsHelper.get(this, "CreateQyQrCode" + AppSessionHelper.channel, "");
        // An empty cache goes straight to the network.
        if (StringUtils.isEmpty(cache)) {
            requestQrCode();
        } else {
            // Unparseable or expired cache content also falls through to a fresh request.
            wxQrCodeBean = new JsonHelper().fromJson(cache, WxQrCodeBean.class);
            if (wxQrCodeBean != null && wxQrCodeBean.getExpire_time() > System.currentTimeMillis()) {
                loadQrCode(wxQrCodeBean);
            } else {
                requestQrCode();
            }
        }
    }
}
