/*
 * Collects name, surname, mail, a password entered twice and an optional reference code, checks
 * them locally, and then posts them to the server in a background task. The checks run in a fixed
 * order (empty fields, mail pattern, password length, match, internet), and only the first failure
 * is reported. On a reply whose data is neither missing nor "0", the returned value is stored in
 * the local Database and the panel opens as a fresh task. Otherwise a toast reports the mail as
 * already used.
 */
package com.app.catcointr;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class Register extends AppCompatActivity {

    JSONObject cevap;
    EditText eName;
    EditText eMail;
    EditText eSurname;
    EditText eRef;
    PostClass postClass = new PostClass();
    Button btnRegister;
    EditText ePassword;
    EditText ePasswordR;
    Typeface quickSandMedium;
    boolean status = false;
    int plaka = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        quickSandMedium = Typeface.createFromAsset(getAssets(), "fonts/Quicksand-Medium.ttf");
        eName = findViewById(R.id.eName);
        eRef = findViewById(R.id.eRef);
        eSurname = findViewById(R.id.eSurname);
        eMail = findViewById(R.id.eMail);
        btnRegister = findViewById(R.id.btnRegister);
        ePasswordR = findViewById(R.id.ePasswordR);
        ePassword = findViewById(R.id.ePassword);

        //Editext fontu
        eName.setTypeface(quickSandMedium);
        eRef.setTypeface(quickSandMedium);
        eSurname.setTypeface(quickSandMedium);
        eMail.setTypeface(quickSandMedium);
        // The status bar color can only be set from Lollipop on, so older devices keep the theme
        // color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int color = Color.rgb(239, 166, 173);
            getWindow().setStatusBarColor(color);
        }
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = eName.getText().toString();
                String surname = eSurname.getText().toString();
                String mail = eMail.getText().toString();
                String pa1 = ePassword.getText().toString();
                String pa2 = ePasswordR.getText().toString();
                String ref = eRef.getText().toString();

                // The reference code is the only field allowed to be empty.
                if (name.isEmpty() || surname.isEmpty() || mail.isEmpty() || pa1.isEmpty() || pa2.isEmpty()) {
                    Toast.makeText(Register.this, "Bilgiler boş geçilemez.", Toast.LENGTH_SHORT).show();

                } else if (isValidEmail(eMail.getText())) {
                    // Both must be longer than 5, that is at least 6 characters. A 5-character
                    // password fails here before the match check.
                    if (pa1.length() > 5 && pa2.length() > 5) {
                        if (pa1.equals(pa2)) {
                            // Without internet the dialog's only button ends the process rather
                            // than returning to the form.
                            if (!Setttings.internetErisim(getApplicationContext())) {
                                AlertDialog.Builder alert = new AlertDialog.Builder(Register.this);
                                alert.setTitle("Internet Erişimi");

                                alert.setMessage("İnternet erişiminde bir problem olabilir...");
                                //Buton ayaları
                                alert.setNegativeButton("OK !", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        System.exit(0);
                                    }
                                });

                                alert.show();


                            } else {

                                // Argument order matters: doInBackground reads name, surname,
                                // mail, password and reference by index 0 to 4.
                                new registerMember().execute(name, surname, mail, pa1, ref);

                            }
                        } else {
                            ePassword.setError("Parolalar uyuşmuyor");
                        }

                    } else {
                        ePassword.setError("Parola en az 6 karakterli olmalı");
                    }
                } else {
                    eMail.setError("Hatalı Mail Adresi");
                }
            }
        });
    }

    /**
     * Null or empty input returns false before the pattern is tried.
     */
    public static boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    class registerMember extends AsyncTask<String, Void, Void> {

        ProgressDialog progressDialog;
        String sonuc;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(Register.this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Lütfen Bekleyin");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(String... param) {
            List<NameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("firstName", param[0]));
            nameValuePairs.add(new BasicNameValuePair("lastName", param[1]));
            nameValuePairs.add(new BasicNameValuePair("userMail", param[2]));
            nameValuePairs.add(new BasicNameValuePair("password", param[3]));
            nameValuePairs.add(new BasicNameValuePair("sRef", param[4]));


            String result = postClass.httpPost(Setttings.BaseUrl + "/app_assets/userInsert.php", "POST", nameValuePairs, 20000);

            try {
                cevap = new JSONObject(result);
                // Any parse failure leaves sonuc null, which onPostExecute treats the same as a
                // refusal.
                sonuc = cevap.getString("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            progressDialog.dismiss();
            // A missing reply and "0" both end in the same duplicate-mail toast.
            if (sonuc != null && !sonuc.equals("0")) {


                Database db = new Database(getApplicationContext());
                // Stores the server's value together with the current time from
                // Setttings.getDateTime, so the local row exists before Panel reads it in
                // onCreate.
                db.addDatabase(sonuc, "0000/00/00 00:00:00", "0000/00/00 00:00:00", "0000/00/00 00:00:00", "0", Setttings.getDateTime(), "0", "0", "1");
                Intent intent = new Intent(getApplicationContext(), Panel.class);
                // CLEAR_TOP with NEW_TASK, plus finish, keeps the back button from returning to
                // the form.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            } else {
                Toast.makeText(Register.this, "Aynı mail ile kayıt olamazsınız", Toast.LENGTH_SHORT).show();

            }

        }
    }
}
