/*
 * Entry screen: when the button is pressed, it checks that the typed connection number is exactly
 * ten characters long, saves it to shared preferences and opens DataRekening. DataRekening and
 * DetailPel read the number back using the same file name and NOMOR_SAMBUNG key.
 */
package com.jalrorex.pdamtirtakampar;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {
    TextView nosam;
    SharedPreferences sharedpreferences;
    /**
     * Used as the preferences key under which the number is stored, not as a number; its value is
     * "0".
     */
    public static String NOMOR_SAMBUNG = "0";
    public static String MyPREFERENCES = "MyPREFERENCES" ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        nosam = findViewById(R.id.nosam);
        Button buttonCek = findViewById(R.id.buttonCek);
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

        buttonCek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //mengecek versi android
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.GINGERBREAD)
                {
                    //mengecek apakah variable kosong atau tidak
                    String nomor = nosam.getText().toString();
                    // Accepts exactly ten characters: "1234567890" passes, while 9 or 11
                    // characters show the toast. The check does not reject non-digit characters.
                    if(!nomor.isEmpty() && nomor.length()>9 && nomor.length()<11)
                    {
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString(NOMOR_SAMBUNG, nomor);
                        // apply writes to disk in the background but updates the in-memory
                        // preferences at once, so DataRekening's getString sees the new number.
                        editor.apply();
                        Intent i = new Intent(MainActivity.this,DataRekening.class);
                        startActivity(i);
                        // Finishing removes this screen from the back stack, which is why later
                        // screens start it explicitly.
                        finish();
                    }
                    else{
                        //Nomor sambung SALAH
                        Toast.makeText(getApplicationContext(), "Nomor Sambung Salah!",
                                Toast.LENGTH_LONG).show();
                    }

                }

            }
        });
    }
}
