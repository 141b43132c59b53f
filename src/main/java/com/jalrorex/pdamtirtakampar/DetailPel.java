/*
 * Shows the customer's full detail page in a full-screen WebView by POSTing the stored connection
 * number to the server's newkmp.php. It reads the number from the same preferences file and key as
 * the other activities. Back returns to DataRekening.
 */
package com.jalrorex.pdamtirtakampar;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import org.apache.http.util.EncodingUtils;

public class DetailPel extends AppCompatActivity {
    SharedPreferences sharedpreferences;
    public static String MyPREFERENCES = "MyPREFERENCES" ;
    String nosam;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView myWebView = new WebView(this);
        myWebView.setBackgroundResource(R.drawable.bg);
        // Setting a transparent color after the drawable keeps the page's blank areas from hiding
        // the background.
        myWebView.setBackgroundColor(Color.TRANSPARENT);
        WebSettings webSettings = myWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        setContentView(myWebView);

        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        nosam = sharedpreferences.getString(MainActivity.NOMOR_SAMBUNG,null);

        // Form body "user=<number>"; if no number was stored, it becomes "user=null".
        String param = "user=" + nosam;
        myWebView.postUrl (getString(R.string.server) + "newkmp.php", EncodingUtils.getBytes(param, "base64"));
    }
    @Override
    public void onBackPressed() {
        // DataRekening finished itself, so it is recreated here and its account request runs
        // again.
        Intent i = new Intent(DetailPel.this,DataRekening.class);
        startActivity(i);
        finish();
    }

}
