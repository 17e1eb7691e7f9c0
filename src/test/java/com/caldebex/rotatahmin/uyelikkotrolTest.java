/*
 * Tests the membership screen against the billing client. GooglePlay's static setters prepare the
 * Play side before the activity is built: prices for aylik_abone and haftalik_abone, an owned
 * subscription, or a next flow that completes. GooglePlay keeps its state per application, so
 * every test starts unpaid. tikla idles the main looper after each click, so work posted by the
 * click has run before the checks.
 */
package com.caldebex.rotatahmin;

import static com.caldebex.rotatahmin.MainActivityTest.ac;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.GooglePlay;
import com.android.billingclient.api.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class uyelikkotrolTest {

    static String acilan(uyelikkotrol uyelik) {
        return shadowOf(uyelik).getNextStartedActivity().getComponent().getClassName();
    }

    static void tikla(uyelikkotrol uyelik, int fiyat) {
        ((View) uyelik.findViewById(fiyat).getParent()).performClick();
        ShadowLooper.idleMainLooper();
    }

    static void fiyatlar() {
        // Prices are checked verbatim on screen, so getPrice text must be shown unchanged.
        GooglePlay.setPrice("aylik_abone", "₺49,99");
        GooglePlay.setPrice("haftalik_abone", "₺19,99");
    }

    @Test
    public void playStoreDisiKurulumdaUyarirTamamKapatir() throws Exception {
        // With no GooglePlay setting, opening shows an Uyarı dialog, and its negative button
        // finishes the screen.
        uyelikkotrol uyelik = ac(uyelikkotrol.class, null, null);
        AlertDialog uyari = (AlertDialog) ShadowDialog.getShownDialogs().get(0);
        assertEquals("Uyarı", shadowOf(uyari).getTitle());
        assertTrue(uyari.isShowing());
        uyari.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(uyelik.isFinishing());
    }

    @Test
    public void playYokkenOdemeAlinmazGeriAnaEkrana() throws Exception {
        uyelikkotrol uyelik = ac(uyelikkotrol.class, null, null);
        // With no Play, Ödeme Alınmadı is toasted at start. A price click then toasts Fiyat
        // Yüklenmedi because no price loaded, and back opens MainActivity.
        assertEquals("Ödeme Alınmadı", ShadowToast.getTextOfLatestToast());
        tikla(uyelik, R.id.mTextAylik);
        assertEquals("Fiyat Yüklenmedi", ShadowToast.getTextOfLatestToast());
        uyelik.onBackPressed();
        assertEquals(MainActivity.class.getName(), acilan(uyelik));
    }

    @Test
    public void fiyatlarGosterilir() throws Exception {
        fiyatlar();
        uyelikkotrol uyelik = ac(uyelikkotrol.class, null, null);
        assertEquals("₺49,99", ((TextView) uyelik.findViewById(R.id.mTextAylik)).getText().toString());
        assertEquals("₺19,99", ((TextView) uyelik.findViewById(R.id.mTexthaftalik)).getText().toString());
        assertTrue(!uyelik.isFinishing());
    }

    @Test
    public void aboneVipEkranaGecer() throws Exception {
        fiyatlar();
        GooglePlay.setOwned();
        // An owned acknowledged purchase sends the user to vipuyeler and finishes this screen with
        // no click at all.
        uyelikkotrol uyelik = ac(uyelikkotrol.class, null, null);
        assertEquals(vipuyeler.class.getName(), acilan(uyelik));
        assertTrue(uyelik.isFinishing());
    }

    @Test
    public void iptalOdemeAlinmazTamamlananOnaylanir() throws Exception {
        fiyatlar();
        uyelikkotrol uyelik = ac(uyelikkotrol.class, null, null);
        // Without completeNextFlow the flow is cancelled: the toast appears and the screen stays
        // open.
        tikla(uyelik, R.id.mTexthaftalik);
        assertEquals("Ödeme Alınmadı", ShadowToast.getTextOfLatestToast());
        assertTrue(!uyelik.isFinishing());

        // Only the next flow completes, so the monthly click buys, then leads to vipuyeler and
        // finishes.
        GooglePlay.completeNextFlow();
        tikla(uyelik, R.id.mTextAylik);
        assertEquals(vipuyeler.class.getName(), acilan(uyelik));
        assertTrue(uyelik.isFinishing());
        // A new client reaches the same GooglePlay state for this application, so it sees the
        // purchase the screen made and that it was acknowledged.
        Purchase satinAlma = BillingClient.newBuilder(uyelik).build().queryPurchases(BillingClient.SkuType.SUBS).getPurchasesList().get(0);
        assertTrue(satinAlma.isAcknowledged());
    }
}
