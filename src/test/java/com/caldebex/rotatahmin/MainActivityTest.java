/*
 * Drives the free home screen under Robolectric. Each test writes tips under a database path,
 * builds MainActivity, clicks a menu entry and checks the visible panel, the list rows, the
 * loading dialog, toasts and started activities. Data must be written before the activity is
 * built, and the main looper must be idled before rows exist; the static helpers here do both.
 * Those helpers and the sample data are imported by the other screens' tests, so a change here
 * reaches them too.
 */
package com.caldebex.rotatahmin;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.FirebaseMessaging;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Holds five records keyed -A to -E. The shared check expects them reversed, so -E is on top
     * and -A, a coupon header with an empty evsahibi, comes last. org.json's parser accepts the
     * single quotes used here.
     */
    static final String TAHMINLER = "{'-A':{'evsahibi':'','tahminkonusu':'Günün Kuponu'},"
            + "'-B':{'evsahibi':'Galatasaray - Fenerbahçe','tahminkonusu':'Maç Sonucu','tahmin':'MS 1','oran':'1.85','tarihsaat':'20:00','macdurumu':'Kazandı','macsonucu':'2-1'},"
            + "'-C':{'evsahibi':'Beşiktaş - Trabzonspor','macdurumu':'Kaybetti'},"
            + "'-D':{'evsahibi':'Sivasspor - Konyaspor','macdurumu':'Bekliyor'},"
            + "'-E':{'evsahibi':'Liverpool - Arsenal','macdurumu':'Canlı'}}";

    /**
     * When yol is non-null, writes veri there first so the activity's reads see it, then builds
     * and sets the activity up. Passing null for both starts it on whatever the database already
     * holds.
     */
    static <T extends Activity> T ac(Class<T> ekran, String yol, String veri) throws Exception {
        if (yol != null) FirebaseDatabase.getInstance().getReference(yol).setValue(new JSONObject(veri));
        return Robolectric.buildActivity(ekran).setup().get();
    }

    /** Lays the list out as the screen would and gives its rows, top first. */
    static View[] satirlar(Activity activity, int id) {
        // Runs everything queued on the main looper, such as work posted after data arrives, so
        // the rows exist before they are read.
        shadowOf(getMainLooper()).idle();
        ViewGroup liste = activity.findViewById(id);
        // A height of 2000 is enough for the list to create a view for every row of these small
        // data sets. A screen-sized height would leave rows past the bottom uncreated, and the
        // count would fall short.
        liste.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        liste.layout(0, 0, 480, 2000);
        View[] satirlar = new View[liste.getChildCount()];
        for (int i = 0; i < satirlar.length; i++) satirlar[i] = liste.getChildAt(i);
        return satirlar;
    }

    static String yazi(View satir, int id) {
        return ((TextView) satir.findViewById(id)).getText().toString();
    }

    static int simge(View satir) {
        // Returns the drawable resource the status icon's background came from, so tests compare
        // resource ids instead of pixels.
        return shadowOf(satir.findViewById(R.id.imgmacdurumu).getBackground()).getCreatedFromResId();
    }

    /** Tips newest first: the text row, the won/lost/waiting icons and the blinking live label. */
    static void tahminlerGosterilir(View[] satir) {
        // The index order follows TAHMINLER reversed: 0 is -E (live), 1 is -D (waiting), 2 is -C
        // (lost), 3 is -B (won) and 4 is -A (the header).
        assertEquals(5, satir.length);
        assertEquals("\uD83D\uDFE2 Canlı", yazi(satir[0], R.id.macdurumu));
        // A non-null animation on the live label shows it was set animating.
        assertNotNull(satir[0].findViewById(R.id.macdurumu).getAnimation());
        assertEquals(R.drawable.ic_baseline_brightness_1_24, simge(satir[1]));
        assertEquals(R.drawable.ic_baseline_remove_circle_24, simge(satir[2]));
        assertEquals(R.drawable.ic_baseline_check_circle_24, simge(satir[3]));
        // Joins six fields of the won tip with spaces so that one assertion checks them all. Note
        // that macsonucu from the data appears in the macskoru view.
        assertEquals("Galatasaray - Fenerbahçe Maç Sonucu MS 1 1.85 20:00 2-1", yazi(satir[3], R.id.evsahibi) + " " + yazi(satir[3], R.id.tahminkonusu) + " "
                + yazi(satir[3], R.id.tahmin) + " " + yazi(satir[3], R.id.oran) + " " + yazi(satir[3], R.id.tarihsaat) + " " + yazi(satir[3], R.id.macskoru));
        // The record with an empty evsahibi is checked through txtbosgonder, which carries its
        // tahminkonusu.
        assertEquals("Günün Kuponu", yazi(satir[4], R.id.txtbosgonder));
    }

    @Test
    public void anaEkranMenuIleAcilir() throws Exception {
        MainActivity main = ac(MainActivity.class, null, null);
        // Right after start only the menu panel shows. The two list panels are INVISIBLE, not
        // GONE.
        assertEquals(View.VISIBLE, main.rltgenel.getVisibility());
        assertEquals(View.INVISIBLE, main.rltmaconu.getVisibility());
        assertEquals(View.INVISIBLE, main.rltcanli.getVisibility());
        // Setup also starts an ad load and subscribes to the userABC messaging topic.
        assertTrue(((AdView) main.findViewById(R.id.adView)).isLoading());
        assertTrue(FirebaseMessaging.getInstance().getTopics().contains("userABC"));
    }

    @Test
    public void ucretsizMacOnuTahminleri() throws Exception {
        MainActivity main = ac(MainActivity.class, "tahminler/ucretsizmaconu", TAHMINLER);
        main.lytmaconu.performClick();
        // The latest dialog is the loading dialog opened by the click. It must be showing before
        // the looper is idled and gone once the rows arrive.
        ProgressDialog yukleniyor = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(yukleniyor.isShowing());
        tahminlerGosterilir(satirlar(main, R.id.recyclerViewmaconu));
        assertTrue(!yukleniyor.isShowing());
        assertEquals(View.VISIBLE, main.rltmaconu.getVisibility());
        assertEquals(View.INVISIBLE, main.rltgenel.getVisibility());
    }

    @Test
    public void ucretsizCanliTahminler() throws Exception {
        MainActivity main = ac(MainActivity.class, "tahminler/ucretsizcanli", TAHMINLER);
        main.lytcanli.performClick();
        tahminlerGosterilir(satirlar(main, R.id.recyclerViewcanli));
        assertEquals(View.VISIBLE, main.rltcanli.getVisibility());
    }

    @Test
    public void tahminYoksaUyarir() throws Exception {
        // A record holding only oran yields no row, so the list stays empty and a Tahmin
        // Bulunamadı toast appears.
        MainActivity main = ac(MainActivity.class, "tahminler/ucretsizmaconu", "{'-A':{'oran':'1.50'}}");
        main.lytmaconu.performClick();
        assertEquals(0, satirlar(main, R.id.recyclerViewmaconu).length);
        assertEquals("Tahmin Bulunamadı", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bolumlerKarismaz() throws Exception {
        MainActivity main = ac(MainActivity.class, "tahminler/ucretsizmaconu", TAHMINLER);
        main.lytmaconu.performClick();
        satirlar(main, R.id.recyclerViewmaconu);
        main.onBackPressed();
        // Written after going back, this must fill only the live list while the preview adapter
        // keeps its five items, showing that each section reads its own path.
        FirebaseDatabase.getInstance().getReference("tahminler/ucretsizcanli").setValue(new JSONObject("{'-A':{'evsahibi':'Liverpool - Arsenal','macdurumu':'Bekliyor'}}"));
        main.lytcanli.performClick();
        assertEquals(1, satirlar(main, R.id.recyclerViewcanli).length);
        assertEquals(5, main.recyclerViewmaconu.getAdapter().getItemCount());
    }

    @Test
    public void okunamazsaBekletmez() throws Exception {
        // Reads under tahminler are refused, so the failure path must both dismiss the loading
        // dialog and toast the load error.
        FirebaseDatabase.getInstance().denyRead("tahminler");
        MainActivity main = ac(MainActivity.class, null, null);
        main.lytmaconu.performClick();
        satirlar(main, R.id.recyclerViewmaconu);
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Tahminler Yüklenemedi", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void instagramAcilir() throws Exception {
        MainActivity main = ac(MainActivity.class, null, null);
        main.lytinsta.performClick();
        Intent uygulama = shadowOf(main).getNextStartedActivity();
        assertEquals("com.instagram.android", uygulama.getPackage());
        // checkActivities is off at this point, so the package-bound intent is recorded even
        // though no Instagram app is installed.
        assertEquals("http://instagram.com/_u/sampleprofile", uygulama.getDataString());

        // Without the Instagram app: only a browser opens the link
        shadowOf(main.getApplication()).checkActivities(true);
        // With checkActivities on, starting an intent that nothing resolves throws, so the
        // package-bound intent fails and the click falls back. Registering a browser for https
        // VIEW gives that fallback a target.
        ComponentName tarayiciUygulama = new ComponentName("org.tarayici", "org.tarayici.Tarayici");
        IntentFilter baglanti = new IntentFilter(Intent.ACTION_VIEW);
        baglanti.addCategory(Intent.CATEGORY_DEFAULT);
        baglanti.addDataScheme("https");
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(tarayiciUygulama);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(tarayiciUygulama, baglanti);
        main.lytinsta.performClick();
        Intent tarayici = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tarayici.getAction());
        assertEquals("https://www.instagram.com/sampleprofile", tarayici.getDataString());
    }

    @Test
    public void uyelikEkraninaGecer() throws Exception {
        MainActivity main = ac(MainActivity.class, null, null);
        main.lytbottom.performClick();
        assertEquals(uyelikkotrol.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Moving to the membership screen also finishes the home screen.
        assertTrue(main.isFinishing());
    }

    @Test
    public void geriListedenMenuyeMenudenCikis() throws Exception {
        MainActivity main = ac(MainActivity.class, "tahminler/ucretsizcanli", TAHMINLER);
        main.lytcanli.performClick();
        // The first back leaves the list for the menu without finishing. The second back, from the
        // menu, finishes the activity.
        main.onBackPressed();
        assertEquals(View.VISIBLE, main.rltgenel.getVisibility());
        assertEquals(View.INVISIBLE, main.rltcanli.getVisibility());
        assertTrue(!main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
