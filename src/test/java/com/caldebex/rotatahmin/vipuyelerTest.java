package com.caldebex.rotatahmin;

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
import org.robolectric.RobolectricTestRunner;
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
        vipuyeler vip = ac(vipuyeler.class, "tahminler/vipcanli", "{'-A':{'oran':'1.50'}}");
        vip.lytcanli.performClick();
        assertEquals(0, satirlar(vip, R.id.recyclerViewcanli).length);
        assertEquals("Tahmin Bulunamadı", ShadowToast.getTextOfLatestToast());

        // Tips written later reach the open list
        FirebaseDatabase.getInstance().getReference("tahminler/vipcanli").setValue(new JSONObject(TAHMINLER));
        tahminlerGosterilir(satirlar(vip, R.id.recyclerViewcanli));
    }

    @Test
    public void geriListedenMenuyeMenudenAnaEkrana() throws Exception {
        vipuyeler vip = ac(vipuyeler.class, null, null);
        vip.lytmaconu.performClick();
        vip.onBackPressed();
        assertEquals(View.VISIBLE, vip.rltgenel.getVisibility());
        assertNull(shadowOf(vip).getNextStartedActivity());
        vip.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(vip).getNextStartedActivity().getComponent().getClassName());
        assertTrue(vip.isFinishing());
    }

    @Test
    public void duyurularaGecer() throws Exception {
        vipuyeler vip = ac(vipuyeler.class, null, null);
        vip.lytduyuru.performClick();
        assertEquals(sohbet.class.getName(), shadowOf(vip).getNextStartedActivity().getComponent().getClassName());
        assertTrue(vip.isFinishing());
    }
}
