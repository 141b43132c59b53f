/*
 * Checks a customer's account: it reads the connection number saved by MainActivity, POSTs it to
 * the server's cekRek_kmp.php with Volley, and shows the JSON reply in the ket2 label. When the
 * reply's "error" flag is false the label shows the "HEAD" field; otherwise it shows the number
 * and "error_msg". A network failure sends the user back to MainActivity. The detail button opens
 * DetailPel, and the request queue lives from onCreate until onDestroy.
 */
package com.jalrorex.pdamtirtakampar;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DataRekening extends AppCompatActivity {


    TextView ket2;
    /**
     * Connection number read once in onCreate; it is only used to build the error message text.
     */
    String nosambung;
    SharedPreferences sharedpreferences;
    /**
     * Same file name as in MainActivity and DetailPel, so all three read the one stored connection
     * number.
     */
    public static final String MyPREFERENCES = "MyPREFERENCES" ;
    private ProgressDialog pDialog;
    /**
     * Created in onCreate and stopped in onDestroy, so requests only run while this activity
     * exists.
     */
    RequestQueue rek;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.data_rekening);
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // Returns null if MainActivity never saved a number under this key.
        nosambung = sharedpreferences.getString(MainActivity.NOMOR_SAMBUNG,null);

        ket2=findViewById(R.id.ket2);
        rek = Volley.newRequestQueue(this);
        StringRequest tampil = new StringRequest(Request.Method.POST,
                getString(R.string.server) + "cekRek_kmp.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Parsing json
                        JSONObject jObj = null;
                        try {
                            // A reply that is not valid JSON only prints a stack trace and
                            // returns, leaving the label unchanged.
                            jObj = new JSONObject(response);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            return;
                        }

                        // If "error" is missing or not a boolean, error stays false and the
                        // success branch runs.
                        boolean error = false;
                        try {
                            error = jObj.getBoolean("error");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String HEAD = null;
                        if(error == false) {

                            try {
                                // If "HEAD" is missing, HEAD stays null when it reaches setText.
                                HEAD = jObj.getString("HEAD");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            ket2.setText(HEAD);


                        }
                        else {

                            try {
                                HEAD = jObj.getString("error_msg");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // For example, number 1234567890 with message X shows "Nomor Sambung
                            // 1234567890" on one line and X on the next.
                            ket2.setText("Nomor Sambung "+nosambung+"\n" +
                                    HEAD);

                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //Gagal cek internet

                Toast.makeText(getApplicationContext(), "CEK KONEKSI INTERNET ANDA!!!",
                        Toast.LENGTH_LONG).show();

                //intent ke activity utama
                Intent i = new Intent(DataRekening.this,MainActivity.class);
                // Any failed request, such as a timeout or no connection, returns the user to the
                // entry screen; finish keeps this screen off the back stack.
                startActivity(i);
                finish();
            }
        }) {
            //Mengirim paramater ke PHP
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Reads the preference again when the request is built rather than using the
                // nosambung field; the value is the same.
                params.put("user", sharedpreferences.getString(MainActivity.NOMOR_SAMBUNG,null));

                return params;
            }
        };

        //eksekusi
        rek.add(tampil);


        final Button detail = findViewById(R.id.detail);
        detail.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {


                // Because finish follows, DetailPel's back button recreates this activity, which
                // sends the account request again.
                Intent i = new Intent(DataRekening.this,DetailPel.class);
                startActivity(i);
                finish();
            }
        });



    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers so no further requests from this activity are processed
        // after it is gone.
        rek.stop();
    }

    //fungsi untuk tombol kembali
    @Override
    public void onBackPressed() {
        // Starts MainActivity explicitly because MainActivity finished itself and is no longer on
        // the back stack.
        Intent i = new Intent(DataRekening.this,MainActivity.class);
        startActivity(i);
        finish();
    }
    }
