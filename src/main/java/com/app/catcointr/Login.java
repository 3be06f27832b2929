/*
 * Signs a user in against the server and records the result in the local Database. onCreate first
 * checks whether that database already has rows; if it does, it jumps to Panel and finishes.
 * Otherwise the login button checks the email format with isValidEmail and runs the login task.
 * The task posts the email and password and reads "data", "city" and "userId" from the JSON reply.
 * When the result is "1", it stores a new row for that user and opens Panel with the back stack
 * cleared. The register button opens Register, and back ends the process.
 */
package com.app.catcointr;

import android.app.ProgressDialog;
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

public class Login extends AppCompatActivity {
    PostClass postClass = new PostClass();
    /**
     * Written by the login task on its background thread and read in onPostExecute. Inside the
     * task, a local of the same name shadows it, which is why the task writes Login.this.sonuc.
     */
    String sonuc;
    EditText eMail, ePass;
    Button btnLogin,btnRegister;
    Typeface quickSandMedium;
    JSONObject cevap;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int color = Color.rgb(239,166,173);
            getWindow().setStatusBarColor(color);
        }

        Database db = new Database(getApplicationContext());
        // Any stored row counts as an existing sign-in. finish() only schedules the close, so the
        // setup below still runs afterwards.
        if(db.getRowCount()>0){
            Intent homePage = new Intent(getApplicationContext(),Panel.class);
            // CLEAR_TOP removes any activities above an existing Panel in the stack, so back
            // cannot return to this screen.
            homePage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(homePage);
            finish();
        }

        quickSandMedium = Typeface.createFromAsset(getAssets(),"fonts/Quicksand-Medium.ttf");
        eMail = findViewById(R.id.eMail);
        ePass = findViewById(R.id.ePass);
        btnLogin = findViewById(R.id.btnLogin);
        btnRegister = findViewById(R.id.btnRegister);

        // Only the email field gets the Quicksand font.
        eMail.setTypeface(quickSandMedium);

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String userMail = eMail.getText().toString();
                String userPassword = ePass.getText().toString();
                // Only the email is validated; the password is sent as typed, even if it is empty.
                if(!isValidEmail(eMail.getText())){
                    eMail.setError("Hatalı Email");
                }
                else{
                    new login().execute(userMail,userPassword);
                }
            }
        });

        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent registerIntent = new Intent(getApplicationContext(),Register.class);
                startActivity(registerIntent);

            }
        });







    }




    public static boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }


    /**
     * Takes the email at index 0 and the password at index 1, in the order passed to execute in
     * the login click handler.
     */
    class login extends AsyncTask<String, Void, Void> {
        String userId;
        String city;
        ProgressDialog progressDialog;
        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(Login.this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Lütfen Bekleyin");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(String... strings) {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

            nameValuePairs.add(new BasicNameValuePair("userMail", strings[0]));
            nameValuePairs.add(new BasicNameValuePair("userPassword", strings[1]));

            String url = Setttings.BaseUrl+"/app_assets/login.php";
            String sonuc = postClass.httpPost(url, "POST", nameValuePairs, 20000);
            try {
                cevap = new JSONObject(sonuc);
                // The keys are read in sequence, so if "data" is missing the exception skips city
                // and userId too, and both stay null.
                Login.this.sonuc = cevap.getString("data");
                city  = cevap.getString("city");
                userId = cevap.getString("userId");
            } catch (JSONException e) {
                e.printStackTrace();
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            progressDialog.dismiss();
            // Comparing from the constant side is safe when sonuc is null, for example after a
            // failed parse; that case goes to the failure toast.
            if ("1".equals(sonuc)) {

                Database db = new Database(getApplicationContext());
                // The stored row takes the server's userId, three fixed zero-date strings, "0",
                // the current time from Setttings.getDateTime, then "0", "0" and "1", in the order
                // addDatabase expects.
                db.addDatabase(userId,"0000/01/01 00:00:00","0000/01/01 00:00:00","0000/01/01 00:00:00","0",Setttings.getDateTime(),"0","0","1");
                Intent i = new Intent(getApplicationContext(), Panel.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();

            }else {
                Toast.makeText(Login.this, "Failed Login", Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Override
    public void onBackPressed() {
        // Back ends the whole process instead of returning to the previous screen.
        System.exit(0);
    }
}
