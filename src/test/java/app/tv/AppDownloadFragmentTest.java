package app.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.DeviceInfo;

import com.digi.catsambe.R;
import com.lanvelor.AppRunner;
import com.lanvelor.activity.NewHomeActivity;
import com.lanvelor.application.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J24: the account page: the user, days left and build; the give-away account for the MAC; the QR codes; its buttons. */
@RunWith(RobolectricTestRunner.class)
public class AppDownloadFragmentTest {

    @Test
    public void accountPageShowsUserGiveAwayAccountAndQrCodesAndChecksVersion() {
        // Set before launch, since the give-away account requested for the page is named from it:
        // the expected name is "gv" followed by these hex digits with the colons dropped.
        DeviceInfo.ethernetMac = "02:fc:00:00:00:01";
        NewHomeActivity home = AppRunner.launchHome();
        home.setCurrentTab(5);
        View page = home.findViewById(R.id.account_name).getRootView();
        TextView account = home.findViewById(R.id.account_name);
        ImageView qr = home.findViewById(R.id.qr_code);
        ImageView liveQr = home.findViewById(R.id.live_qr_code);
        // The QR images arrive asynchronously; idleUntil keeps running the looper and started
        // services until both are set or 10 s pass.
        assertTrue(AppRunner.idleUntil(() -> qr.getDrawable() != null && liveQr.getDrawable() != null));

        assertEquals("demo", text(page, R.id.username));
        assertEquals("30" + home.getString(R.string.text_day), text(page, R.id.vdays));
        assertEquals("20260522cs104", text(page, R.id.version));
        assertEquals(home.getString(R.string.username) + "：gv02fc00000001", account.getText().toString());
        assertTrue(text(page, R.id.account_pwd).startsWith(home.getString(R.string.password) + "："));
        // the give-away account becomes the app's user, and the QR codes carry it
        assertEquals("gv02fc00000001", MyApplication.getInstance().getUserInfo().getUsername());
        assertTrue(((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth() > 0);

        // "check device" asks for the give-away account again
        account.setText("");
        home.findViewById(R.id.check_device).performClick();
        assertTrue(AppRunner.idleUntil(() -> account.getText().length() > 0));

        // "check version": no newer version is offered
        int toasts = ShadowToast.shownToastCount();
        home.findViewById(R.id.check_app_version).performClick();
        assertTrue(AppRunner.idleUntil(() -> ShadowToast.shownToastCount() > toasts));
        assertEquals(home.getString(R.string.local_new_version),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_title)).getText().toString());
    }

    /**
     * Reads the text of a view found by id under the page's root; any other view type fails with a
     * cast exception.
     */
    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
