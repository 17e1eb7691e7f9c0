/*
 * Tests the announcements screen. Before each test, a real PNG is copied into a temporary folder
 * and two messages are composed: one text-only and one whose resimUrl is that file's URI. Tests
 * check row texts and which of text and image each row hides, and wait with a time bound for
 * Picasso to fill the picture. They also push a third message into the open screen and follow an
 * item click and back presses from the enlarged picture to the list and on to the VIP screen.
 */
package com.caldebex.rotatahmin;

import static android.os.Looper.getMainLooper;
import static com.caldebex.rotatahmin.MainActivityTest.ac;
import static com.caldebex.rotatahmin.MainActivityTest.satirlar;
import static com.caldebex.rotatahmin.MainActivityTest.yazi;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.google.firebase.database.FirebaseDatabase;
import com.squareup.picasso.PicassoProvider;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class sohbetTest {

    @Rule
    public TemporaryFolder klasor = new TemporaryFolder();

    String mesajlar;

    @Before
    public void resimYaz() throws Exception {
        // Registered again for every test, before any activity, because each Robolectric test runs
        // with a new application.
        Robolectric.setupContentProvider(PicassoProvider.class);
        File resim = new File(klasor.getRoot(), "kupon.png");
        // A bitmap from the project's resources gives Picasso a decodable file. The relative path
        // resolves against the working directory the tests run in.
        Files.copy(Paths.get("src/main/res/drawable/ic_baseline_check_circle_24.png"), resim.toPath());
        mesajlar = "{'-A':{'gonderen':'admin','mesaj':'Kupon yayında','zaman':'10:00','resimUrl':''},"
                + "'-B':{'gonderen':'admin','mesaj':'','zaman':'10:05','resimUrl':'" + resim.toURI() + "'}}";
    }

    /** Waits, within a bound, for Picasso to put the picture into the view. */
    static boolean yuklenir(ImageView resim) throws InterruptedException {
        // Picasso decodes on its own threads and posts results to the main looper. So each pass
        // sleeps in real time, then advances the paused looper by 100 ms. After 10 seconds it
        // gives up and returns false.
        for (long son = System.currentTimeMillis() + 10000; System.currentTimeMillis() < son; ) {
            if (resim.getDrawable() instanceof BitmapDrawable) return true;
            Thread.sleep(20);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return false;
    }

    @Test
    public void duyurularGosterilirVeYenilenir() throws Exception {
        sohbet duyurular = ac(sohbet.class, "mesajlar", mesajlar);
        View[] satir = satirlar(duyurular, R.id.listViewChatYap);
        assertEquals(2, satir.length);
        // The sender shows as Rota Tahmin even though the record's gonderen is admin.
        assertEquals("Rota Tahmin 10:00 Kupon yayında", yazi(satir[0], R.id.textViewGonderenKisi) + " " + yazi(satir[0], R.id.textViewZamani) + " " + yazi(satir[0], R.id.textViewMesaji));
        // Each row hides the part its message lacks: the image on the text message and the text on
        // the picture message.
        assertEquals(View.GONE, satir[0].findViewById(R.id.imageViewResmi).getVisibility());
        assertEquals(View.GONE, satir[1].findViewById(R.id.textViewMesaji).getVisibility());
        assertTrue(yuklenir(satir[1].findViewById(R.id.imageViewResmi)));

        // Adding one child under mesajlar while the screen is open must append a third row at the
        // bottom, so the screen keeps listening after its first load.
        FirebaseDatabase.getInstance().getReference("mesajlar/-C").setValue(new JSONObject("{'gonderen':'admin','mesaj':'Maç başladı','zaman':'10:10','resimUrl':''}"));
        satir = satirlar(duyurular, R.id.listViewChatYap);
        assertEquals(3, satir.length);
        assertEquals("Maç başladı", yazi(satir[2], R.id.textViewMesaji));
    }

    @Test
    public void resimBuyutulurGeriListeyeSonraVipEkrana() throws Exception {
        sohbet duyurular = ac(sohbet.class, "mesajlar", mesajlar);
        View[] satir = satirlar(duyurular, R.id.listViewChatYap);
        // A click on position 1, the picture message, swaps the list panel for the enlarged
        // picture, which must then load.
        duyurular.lv_chatyap.performItemClick(satir[1], 1, 1);
        assertEquals(View.VISIBLE, duyurular.relativefotobuyut.getVisibility());
        assertEquals(View.INVISIBLE, duyurular.relativegenel.getVisibility());
        assertTrue(yuklenir(duyurular.imgresimbuyut));

        // The first back only closes the enlarged picture. The second back leaves the screen for
        // vipuyeler, not for the home screen.
        duyurular.onBackPressed();
        assertEquals(View.INVISIBLE, duyurular.relativefotobuyut.getVisibility());
        assertEquals(View.VISIBLE, duyurular.relativegenel.getVisibility());
        duyurular.onBackPressed();
        assertEquals(vipuyeler.class.getName(), shadowOf(duyurular).getNextStartedActivity().getComponent().getClassName());
    }
}
