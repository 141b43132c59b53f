/*
 * Robolectric tests that drive MainActivity, DataRekening and DetailPel through number entry, the
 * account summary and the detail page. Tests that need answers start PHP's built-in server on the
 * port of the app's server URL, serving the stubs directory, and the @After method kills it.
 * Numbers reach the later screens through the shared preferences that MainActivity writes, and
 * DetailPel's POST is captured in a static field of the WebView shadow.
 */
package com.jalrorex.pdamtirtakampar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import java.net.Socket;
import java.net.URL;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTest.PostShadow.class)
public class AppTest {
    // Robolectric's own WebView shadow drops what DetailPel posts: this one keeps it.
    @Implements(WebView.class)
    public static class PostShadow extends ShadowWebView {
        /**
         * Static so the test can read it after the activity has called postUrl. It holds the URL,
         * a space, then the body decoded with the default charset, and each post overwrites the
         * last.
         */
        static String posted;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            posted = url + " " + new String(postData);
        }
    }

    /**
     * Stays null in tests that never start a server, so the app's requests fail to connect.
     */
    private Process stub;

    @After
    public void stopStub() throws InterruptedException {
        // waitFor holds the thread until the process has exited, so its port is released before
        // the next server starts.
        if (stub != null) stub.destroyForcibly().waitFor();
    }

    // A router script, if given, answers every request in place of the stand-in's pages.
    private void startStub(String... router) throws Exception {
        int port = new URL(RuntimeEnvironment.getApplication().getString(R.string.server)).getPort();
        // The command is split on spaces, so paths must not contain any. With no router the joined
        // string ends in a space, and split drops the trailing empty piece.
        stub = new ProcessBuilder(("php -S 127.0.0.1:" + port + " -t stubs " + String.join(" ", router)).split(" ")).start();
        // Up to 100 tries 50 ms apart, about five seconds, until a connection is accepted.
        for (int i = 0; i < 100; i++) {
            try {
                new Socket("127.0.0.1", port).close();
                return;
            } catch (java.io.IOException e) {
                Thread.sleep(50);
            }
        }
        fail("the stand-in did not start");
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(MainActivity.MyPREFERENCES, Context.MODE_PRIVATE);
    }

    private static String nextStarted(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Null when nothing was started, which lets tests assert that no screen opened.
        return next == null ? null : next.getComponent().getClassName();
    }

    private static MainActivity typeAndCheck(String nomor) {
        // setup() runs create, start and resume, so the views exist before the text is set and the
        // button is clicked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TextView) main.findViewById(R.id.nosam)).setText(nomor);
        main.findViewById(R.id.buttonCek).performClick();
        return main;
    }

    // Opens DataRekening for the number and idles the main looper until the answer has come.
    private static DataRekening summaryFor(String nomor) throws InterruptedException {
        prefs().edit().putString(MainActivity.NOMOR_SAMBUNG, nomor).commit();
        DataRekening rek = Robolectric.buildActivity(DataRekening.class).setup().get();
        // Stops once the summary text is filled or any toast appears, otherwise after 200 rounds
        // of 25 ms. The sleep gives the background request time to finish, and idle() runs
        // whatever it posted to the main thread.
        for (int i = 0; i < 200 && ket2(rek).isEmpty() && ShadowToast.shownToastCount() == 0; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return rek;
    }

    private static String ket2(DataRekening rek) {
        return ((TextView) rek.findViewById(R.id.ket2)).getText().toString();
    }

    @Test
    public void onlyTenDigitNumberIsSavedAndOpensSummary() {
        // Empty, nine and eleven digits. Each rejection adds one toast, so after the i-th entry
        // the count is i + 1.
        String[] wrong = {"", "123456789", "12345678901"};
        for (int i = 0; i < wrong.length; i++) {
            MainActivity main = typeAndCheck(wrong[i]);
            assertEquals(i + 1, ShadowToast.shownToastCount());
            assertEquals("Nomor Sambung Salah!", ShadowToast.getTextOfLatestToast());
            assertNull(nextStarted(main));
        }
        assertNull(prefs().getString(MainActivity.NOMOR_SAMBUNG, null));
        MainActivity main = typeAndCheck("1234567890");
        assertEquals("1234567890", prefs().getString(MainActivity.NOMOR_SAMBUNG, null));
        assertEquals(DataRekening.class.getName(), nextStarted(main));
    }

    @Test
    public void summaryShowsServerAnswerAndBackOpensMain() throws Exception {
        startStub();
        DataRekening rek = summaryFor("1234567890");
        assertEquals("Nomor Sambung 1234567890\nBudi Santoso\nJl. Sudirman No. 12, Bangkinang\n"
                + "2026-10: 21 m3, Rp 84.000\n2026-11: 16 m3, Rp 64.000\nTotal tunggakan: Rp 148.000", ket2(rek));
        rek.onBackPressed();
        assertEquals(MainActivity.class.getName(), nextStarted(rek));
        // The same server answers a second number, which gets a different summary.
        assertEquals("Nomor Sambung 9999999999\nNomor sambung tidak terdaftar", ket2(summaryFor("9999999999")));
        stopStub();
        // The router answers every request with the same page, and the summary stays empty.
        startStub("stubs/newTJ/newkmp.php"); // an HTML page instead of JSON
        assertEquals("", ket2(summaryFor("1234567890")));
    }

    @Test
    public void noServerToastsAndOpensMain() throws Exception {
        // No server is running, so the request cannot connect.
        DataRekening rek = summaryFor("1234567890");
        assertEquals("CEK KONEKSI INTERNET ANDA!!!", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), nextStarted(rek));
    }

    @Test
    public void detailPostsSavedNumberToServerAndBackOpensSummary() throws Exception {
        startStub();
        DataRekening rek = summaryFor("1234567890");
        rek.findViewById(R.id.detail).performClick();
        Intent detail = shadowOf(rek).getNextStartedActivity();
        assertEquals(DetailPel.class.getName(), detail.getComponent().getClassName());
        DetailPel pel = Robolectric.buildActivity(DetailPel.class, detail).setup().get();
        // Expected value: the server URL plus newkmp.php, a space, then the body user= followed by
        // the saved number.
        assertEquals(pel.getString(R.string.server) + "newkmp.php user=1234567890", PostShadow.posted);
        pel.onBackPressed();
        assertEquals(DataRekening.class.getName(), nextStarted(pel));
    }
}
