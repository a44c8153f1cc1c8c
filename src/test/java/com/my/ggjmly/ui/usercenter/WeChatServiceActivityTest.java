/*
 * Robolectric tests for the customer-service QR screen, the replay of the consume cache at
 * startup, and file export, all against a local HTTP server started once for the class. The test
 * class is itself the export callback, storing "ok" or the error text in result. The until helper
 * polls the main looper so that background work and posted callbacks can finish.
 */
package com.my.ggjmly.ui.usercenter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.pm.*;
import android.os.*;
import android.view.View.MeasureSpec;
import android.widget.EditText;

import com.my.ggjmly.*;
import com.my.ggjmly.core.util.PathHelper;
import com.my.ggjmly.export.Converter;
import com.my.ggjmly.export.ExportHost;

import java.io.File;
import java.nio.file.*;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import server.ApiServer;
import toolkit.base.util.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class WeChatServiceActivityTest implements Converter.ConvertCallback {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ExportHost.Info info = new ExportHost.Info();
    private String result;

    @Override
    public void onSuccess() {
        result = "ok";
    }

    @Override
    public void onError(String err) {
        result = err;
    }

    /**
     * Each round sleeps 10 ms and drains the main looper, for up to 400 rounds (about 4 s), then
     * checks the condition once more so that a late success still counts.
     */
    private static boolean until(BooleanSupplier done) throws Exception {
        int i = 0;
        do {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        } while (!done.getAsBoolean() && ++i < 400);
        return done.getAsBoolean();
    }

    @BeforeClass
    public static void serve() throws Exception {
        ApiServer.main(null);
    }

    private void denyStorage(boolean deny) {
        // Sets this app's all-files-access app-op to errored when deny is true, and to allowed
        // otherwise.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OP_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), deny ? AppOpsManager.MODE_ERRORED : AppOpsManager.MODE_ALLOWED);
    }

    private WeChatServiceActivity open() throws Exception {
        WeChatServiceActivity activity = Robolectric.setupActivity(WeChatServiceActivity.class);
        // The activity counts as open once the QR image has loaded from the server.
        assertTrue(until(() -> activity.mQrIv.getDrawable() != null));
        return activity;
    }

    private boolean toasts(WeChatServiceActivity activity, String text) throws Exception {
        // Clicks save, then waits for the given text to become the latest toast.
        activity.mSaveTv.performClick();
        return until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void showsCachedCodeThenSavesSharesAsksAgainWhenExpiredAndGoesBack() throws Exception {
        WeChatServiceActivity activity = open();
        assertEquals("智能客服", activity.mTitleTv.getText().toString());
        // The link must end with the remark text as URL-encoded by the server.
        assertTrue(activity.wxQrCodeBean.getQr_code().endsWith("ggjmly_%E5%AE%89%E5%8D%93_official"));
        long expiry = activity.wxQrCodeBean.getExpire_time();
        // A second open reuses the cached code, so the deadline stays the same.
        assertEquals(expiry, open().wxQrCodeBean.getExpire_time());
        // Plants a cache entry whose deadline is 1 ms past the epoch, so the next open must treat
        // it as expired and fetch a later one.
        PrefsHelper.put(app, "CreateQyQrCodeofficial", "{\"qr_code\":\"x\",\"expire_time\":1}");
        assertTrue(open().wxQrCodeBean.getExpire_time() > expiry);

        assertTrue(toasts(activity, "成功保存到相册"));
        // Exactly one file lands in Pictures after the first save.
        assertEquals(1, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).list().length);
        activity.mWxTv.performClick();
        // The share stub logs once per share, so one entry means exactly one share.
        assertTrue(until(() -> ShadowLog.getLogsForTag("ShareAction").size() == 1));
        // Passing the bare mode constant as the spec measures the image at 0 by 0, and the next
        // save is then expected to fail.
        activity.mQrIv.measure(MeasureSpec.EXACTLY, MeasureSpec.EXACTLY);
        assertTrue(toasts(activity, "保存失败"));
        // The latest dialog must be dismissed after the failed save.
        assertTrue(until(() -> !ShadowDialog.getLatestDialog().isShowing()));
        // With no code loaded, save must report the code as expired and then fetch a new one.
        activity.wxQrCodeBean = null;
        assertTrue(toasts(activity, "二维码已失效"));
        assertTrue(until(() -> activity.wxQrCodeBean != null));
        activity.findViewById(R.id.back).performClick();
        assertTrue(until(activity::isFinishing));
    }

    @Test
    public void withoutPermissionAsksThenOpensSettingsOrSaysDenied() throws Exception {
        denyStorage(true);
        WeChatServiceActivity activity = open();
        // The first round grants and the second denies; each goes through the consent dialog and
        // the permission request.
        for (int result : new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED}) {
            activity.mSaveTv.performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            assertTrue(until(() -> shadowOf(activity).getLastRequestedPermission() != null));
            // Forwards the result directly, as the system would after the prompt.
            activity.onRequestPermissionsResult(1, null, new int[]{result});
        }
        // After both rounds, the settings page for all-files access must have been launched.
        assertTrue(shadowOf(activity).getNextStartedActivity().getAction().endsWith("MANAGE_APP_ALL_FILES_ACCESS_PERMISSION"));
        // Storage is still denied, so the next save must show the denial toast.
        assertTrue(toasts(activity, "未获得读取手机存储权限,请在设置中开启"));
    }

    @Test
    public void appStartReplaysConsumeCacheInOrderOnlyWithPermission() throws Exception {
        File cache = new File(PathHelper.getCachePath(), "consumeCache");
        cache.getParentFile().mkdirs();
        for (boolean deny : new boolean[]{true, false}) {
            // The middle record has no consumecoins and the server rejects it, so only 10 and 30
            // should be recorded, in that order.
            Files.writeString(cache.toPath(), "{\"list\":[{\"consumecoins\":\"10\"},{},{\"consumecoins\":\"30\"}]}");
            denyStorage(deny);
            ApiServer.consumed.clear();
            ((App) app).onCreate();
            // When denied, nothing reaches the server and the file stays; when allowed, both valid
            // records arrive and the file is gone.
            assertEquals(deny, !until(() -> ApiServer.consumed.size() == 2) && cache.exists());
        }
        // Only the allowed round's records remain, because consumed is cleared before each round.
        assertEquals(Arrays.asList("10", "30"), ApiServer.consumed);
        // A final start with an empty list must not throw.
        Files.writeString(cache.toPath(), "{\"list\":[]}");
        ((App) app).onCreate();
    }

    private String export(String fileName, String filePath) throws Exception {
        // Each export starts from a fresh temp file that holds the text mp3.
        File source = File.createTempFile("source", ".mp3");
        Files.writeString(source.toPath(), "mp3");
        info.fileName = fileName;
        info.filePath = filePath;
        // result is read right after this call, so the export is expected to finish within it.
        new ExportHost(Robolectric.setupActivity(Activity.class), info, source.getPath()).export(this);
        return result;
    }

    private String exported(String name) throws Exception {
        return Files.readString(Paths.get(PathHelper.getOutputDir() + name));
    }

    @Test
    public void exportsUnderResolvedName() throws Exception {
        // A null name with an empty path must still succeed; the name then chosen is read back
        // from info.
        assertEquals("ok", export(null, ""));
        assertEquals("mp3", exported(info.fileName));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A name ending in mp3 without a dot is expected to be saved as song.mp3.
        export("songmp3", null);
        assertEquals("mp3", exported("song.mp3"));
    }

    @Test
    public void failedExportOffersServiceAndRename() throws Exception {
        // A slash in the name makes the export fail with code -1.
        assertEquals("-1", export("bad/name.mp3", null));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Both buttons are pressed: negative should open the service screen, and positive the
        // rename prompt.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // One idle pass lets the posted dialog work complete.
        until(() -> true);
        assertTrue(shadowOf(app).getNextStartedActivity().getComponent().getClassName().endsWith("WeChatServiceActivity"));
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(rename).getView()).setText("good.mp3");
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(until(() -> "ok".equals(result)));
        assertEquals("mp3", exported("good.mp3"));
    }
}
