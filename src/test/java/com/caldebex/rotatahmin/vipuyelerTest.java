/*
 * Runs the VIP screen through the home screen's helpers and sample tips, on the vipmaconu and
 * vipcanli paths. Beyond showing rows, the tests check several things. A list already open must
 * take later writes, and the two sections must keep separate data. Only the list opened last
 * reacts to changes, and nothing reacts after destroy. A refused read must still close the loading
 * dialog for both lists. They also check where back presses and the announcements entry lead.
 */
package com.caldebex.rotatahmin;

import static android.os.Looper.getMainLooper;
import static com.caldebex.rotatahmin.MainActivityTest.TAHMINLER;
import static com.caldebex.rotatahmin.MainActivityTest.ac;
import static com.caldebex.rotatahmin.MainActivityTest.satirlar;
import static com.caldebex.rotatahmin.MainActivityTest.tahminlerGosterilir;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.google.firebase.database.FirebaseDatabase;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class vipuyelerTest {

    @Test
    public void vipMacOnuTahminleri() throws Exception {
        vipuyeler vip = ac(vipuyeler.class, "tahminler/vipmaconu", TAHMINLER);
        vip.lytmaconu.performClick();
        tahminlerGosterilir(satirlar(vip, R.id.recyclerViewmaconu));
        assertEquals(View.VISIBLE, vip.rltmaconu.getVisibility());
    }

    @Test
    public void vipCanliTahminlerVeBosKayitlar() throws Exception {
        // The one record lacks evsahibi, so the live list starts empty with a toast. The later
        // write under the same path must then refill the open list with all five rows.
        vipuyeler vip = ac(vipuyeler.class, "tahminler/vipcanli", "{'-A':{'oran':'1.50'}}");
        vip.lytcanli.performClick();
        assertEquals(0, satirlar(vip, R.id.recyclerViewcanli).length);
        assertEquals("Tahmin Bulunamadı", ShadowToast.getTextOfLatestToast());

        // Tips written later reach the open list
        FirebaseDatabase.getInstance().getReference("tahminler/vipcanli").setValue(new JSONObject(TAHMINLER));
        tahminlerGosterilir(satirlar(vip, R.id.recyclerViewcanli));
    }

    @Test
    public void bolumlerKarismazDinleyicilerBirakilir() throws Exception {
        FirebaseDatabase.getInstance().getReference("tahminler/vipcanli").setValue(new JSONObject("{'-A':{'evsahibi':'Liverpool - Arsenal','macdurumu':'Bekliyor'}}"));
        FirebaseDatabase.getInstance().getReference("tahminler/vipmaconu").setValue(new JSONObject(TAHMINLER));
        // Built through a controller kept in hand, unlike ac, so the test can later pause, stop
        // and destroy the screen.
        ActivityController<vipuyeler> ekran = Robolectric.buildActivity(vipuyeler.class).setup();
        vipuyeler vip = ekran.get();
        vip.lytmaconu.performClick();
        satirlar(vip, R.id.recyclerViewmaconu);
        vip.onBackPressed();
        vip.lytcanli.performClick();
        assertEquals(1, satirlar(vip, R.id.recyclerViewcanli).length);
        // The preview adapter still counting five after the live list loaded shows that the
        // sections keep separate adapters.
        assertEquals(5, vip.recyclerViewmaconu.getAdapter().getItemCount());

        // Only the list opened last listens, and nothing once the screen is gone
        vip.onBackPressed();
        vip.lytcanli.performClick();
        satirlar(vip, R.id.recyclerViewcanli);
        // The count is taken after the reopened live list has loaded, so the later differences
        // come only from the writes below.
        int uyarilar = ShadowToast.shownToastCount();
        // Emptying both paths at once must add exactly one toast, the live list's no-tips warning,
        // because the earlier preview list no longer listens.
        FirebaseDatabase.getInstance().getReference("tahminler").setValue(new JSONObject("{'vipmaconu':{},'vipcanli':{}}"));
        satirlar(vip, R.id.recyclerViewcanli);
        assertEquals(uyarilar + 1, ShadowToast.shownToastCount());
        // After destroy, a further write followed by an idle must add no toast, so listeners are
        // detached by the time the screen is gone.
        ekran.pause().stop().destroy();
        FirebaseDatabase.getInstance().getReference("tahminler/vipcanli").setValue(new JSONObject("{}"));
        shadowOf(getMainLooper()).idle();
        assertEquals(uyarilar + 1, ShadowToast.shownToastCount());
    }

    @Test
    public void okunamazsaBekletmez() throws Exception {
        // With reads refused, each list's click must leave no dialog showing. The second click
        // checks the preview list after the live list has already failed.
        FirebaseDatabase.getInstance().denyRead("tahminler");
        vipuyeler vip = ac(vipuyeler.class, null, null);
        vip.lytcanli.performClick();
        satirlar(vip, R.id.recyclerViewcanli);
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Tahminler Yüklenemedi", ShadowToast.getTextOfLatestToast());
        vip.onBackPressed();
        vip.lytmaconu.performClick();
        satirlar(vip, R.id.recyclerViewmaconu);
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void geriListedenMenuyeMenudenAnaEkrana() throws Exception {
        vipuyeler vip = ac(vipuyeler.class, null, null);
        vip.lytmaconu.performClick();
        vip.onBackPressed();
        assertEquals(View.VISIBLE, vip.rltgenel.getVisibility());
        // Back from a list returns to the menu and starts nothing. Only back from the menu opens
        // MainActivity and finishes.
        assertNull(shadowOf(vip).getNextStartedActivity());
        vip.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(vip).getNextStartedActivity().getComponent().getClassName());
        assertTrue(vip.isFinishing());
    }

    @Test
    public void duyurularaGecer() throws Exception {
        vipuyeler vip = ac(vipuyeler.class, null, null);
        // The announcements entry opens sohbet and finishes this screen.
        vip.lytduyuru.performClick();
        assertEquals(sohbet.class.getName(), shadowOf(vip).getNextStartedActivity().getComponent().getClassName());
        assertTrue(vip.isFinishing());
    }
}
