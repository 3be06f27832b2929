/*
 * Shows the user's credit balance converted to ₺ at a rate passed in the intent, and lets the user
 * request a payout to either a bank IBAN or the number entered under the rPapara option. The two
 * radio buttons switch the form between these modes, reusing eIBAN for either account number and
 * enabling eBankName only for the IBAN mode. On submit, the form checks that the required fields
 * are filled, that the amount does not exceed the balance, and that the amount times the rate is
 * above 19. If all checks pass, paymentInsert posts the request on a background thread and reports
 * the server's answer in a toast. The balance and the rate come only from the intent extras "cash"
 * and "rate".
 */
package com.app.catcointr;

import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.sdsmdg.tastytoast.TastyToast;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class Cash extends AppCompatActivity {

    /**
     * Created in the constructor so it already exists when paymentInsert's worker thread calls
     * httpPost.
     */
    PostClass postClass;
    RadioButton rIBAN, rPapara;
    Typeface painter, quickSand;
    EditText eName, eAmount, eIBAN, eBankName;
    Button button2;
    Database db;
    String cash, rate;
    TextView titleWhell;
    TextView tRealTimeKur;
    /**
     * Written by paymentInsert on its worker thread; only its data field is read afterwards.
     */
    JSONObject cevap;
    LinearLayout fieldInnial, fieldNoInnial;

    public Cash() {
        postClass = new PostClass();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash);


        // Both extras must be present and numeric, because Integer.parseInt on cash and
        // Double.parseDouble on rate run a few lines below and throw otherwise.
        cash = getIntent().getStringExtra("cash");
        rate = getIntent().getStringExtra("rate");

        db = new Database(getApplicationContext());

        painter = Typeface.createFromAsset(getAssets(), "fonts/painter.ttf"); // font path
        quickSand = Typeface.createFromAsset(getAssets(), "fonts/Quicksand-Medium.ttf"); // font path

        double x = Double.parseDouble(rate);

        double f = (Integer.parseInt(cash));
        // For example, cash "150" at rate "0.2" gives 30.0, which the #0.00 pattern shows as
        // "30.00".
        double y = (x * f);

        NumberFormat formatter = new DecimalFormat("#0.00");

        button2 = findViewById(R.id.button2);
        eName = findViewById(R.id.eName);
        eAmount = findViewById(R.id.eAmount);
        eIBAN = findViewById(R.id.eIBAN);
        eBankName = findViewById(R.id.eBankName);
        rIBAN = findViewById(R.id.rIBAN);
        rPapara = findViewById(R.id.rPapara);


        // The IBAN mode needs a bank name, so the field is enabled again and the shared account
        // field is relabelled.
        rIBAN.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {


                if (isChecked){

                    eBankName.setEnabled(true);
                    eIBAN.setHint("IBAN");

                }

            }
        });

        // The rPapara mode disables the bank name field. eIBAN now holds that account number.
        rPapara.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {

                if (isChecked){

                    eBankName.setEnabled(false);
                    eIBAN.setHint("Papara Numarası");


                }

            }
        });


        titleWhell = findViewById(R.id.titleWhell);
        titleWhell.setTypeface(painter);


        tRealTimeKur = findViewById(R.id.tRealTimeKur);
        tRealTimeKur.setTypeface(quickSand);

        tRealTimeKur.setText("Toplam " + cash + " krediniz var = " + formatter.format(y) + " ₺");

        eName.setTypeface(quickSand, Typeface.BOLD);
        eAmount.setTypeface(quickSand, Typeface.BOLD);
        eIBAN.setTypeface(quickSand, Typeface.BOLD);
        eBankName.setTypeface(quickSand, Typeface.BOLD);


        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String aName = eName.getText().toString();
                String aIBAN = eIBAN.getText().toString();
                String aBankName = eBankName.getText().toString();
                String aAmount = eAmount.getText().toString();

                // If neither radio button is checked, a click does nothing.
                if (rIBAN.isChecked()){

                    // The IBAN mode requires all four fields to be non-empty.
                    if (!aName.isEmpty() && !aAmount.isEmpty() && !aBankName.isEmpty() && !aIBAN.isEmpty()) {

                        // Compares whole credits. Amount text that is not an integer makes
                        // parseInt throw here.
                        if (Integer.parseInt(cash) < Integer.parseInt(aAmount) ){

                            Toast toasty = TastyToast.makeText(getApplicationContext(),
                                    "Yeterli krediniz bulunmamakta.", TastyToast.LENGTH_LONG, TastyToast.ERROR);
                            toasty.setGravity(Gravity.BOTTOM, 0, 0);
                            toasty.show();
                            

                        }
                        
                        else{

                            double n  = Integer.parseInt(aAmount);
                            double n1 = Double.parseDouble(rate);
                            double n2 = (n * n1);

                            // The minimum applies to the ₺ value, not to credits. With rate 0.2,
                            // 100 credits gives 20.0 and passes, while 95 credits gives 19.0 and
                            // is rejected because 19 is not above 19.
                            if (n2 > 19){

                                // Argument positions must match the indexes read in
                                // doInBackground: name, account, phone (empty), bank name, user
                                // id, operator (empty), amount.
                                new paymentInsert().execute(aName, aIBAN, "", aBankName,db.getUserId(),"" , aAmount);
                            }

                            else {
                                Toast toasty = TastyToast.makeText(getApplicationContext(),
                                        "Minimum 20 TL çekebilirsiniz", TastyToast.LENGTH_LONG, TastyToast.ERROR);
                                toasty.setGravity(Gravity.BOTTOM, 0, 0);
                                toasty.show();
                            }



                        }


                    } else {
                        Toast toasty = TastyToast.makeText(getApplicationContext(),
                                "Bilgiler boş geçilemez", TastyToast.LENGTH_LONG, TastyToast.CONFUSING);
                        toasty.setGravity(Gravity.BOTTOM, 0, 0);
                        toasty.show();

                    }

                }
                else if (rPapara.isChecked()){


                    // The rPapara mode does not check the bank name. The disabled eBankName still
                    // supplies whatever text it holds to the request below.
                    if (!aIBAN.isEmpty() && !aAmount.isEmpty() && !aName.isEmpty() ) {

                        if (Integer.parseInt(cash) < Integer.parseInt(aAmount) ){

                            Toast toasty = TastyToast.makeText(getApplicationContext(),
                                    "Yeterli krediniz bulunmamakta.", TastyToast.LENGTH_LONG, TastyToast.ERROR);
                            toasty.setGravity(Gravity.BOTTOM, 0, 0);
                            toasty.show();


                        }

                        else{

                            double n  = Integer.parseInt(aAmount);
                            double n1 = Double.parseDouble(rate);
                            double n2 = (n * n1);

                            if (n2 > 19){

                                // Same positional order as the IBAN branch, so the account number
                                // goes in the IBAN slot.
                                new paymentInsert().execute(aName, aIBAN, "", aBankName,db.getUserId(),"" , aAmount);
                            }

                            else {
                                Toast toasty = TastyToast.makeText(getApplicationContext(),
                                        "Minimum 20 TL çekebilirsiniz", TastyToast.LENGTH_LONG, TastyToast.ERROR);
                                toasty.setGravity(Gravity.BOTTOM, 0, 0);
                                toasty.show();
                            }

                        }


                    } else {
                        Toast toasty = TastyToast.makeText(getApplicationContext(),
                                "Bilgiler boş geçilemez", TastyToast.LENGTH_LONG, TastyToast.CONFUSING);
                        toasty.setGravity(Gravity.BOTTOM, 0, 0);
                        toasty.show();

                    }

                }


            }
        });





    }

    /**
     * Sends one payout request. It shows a modal progress dialog on the UI thread, posts the form
     * on a worker thread, then closes the dialog and turns the server's data field into a toast.
     */
    class paymentInsert extends AsyncTask<String, Void, Void> {

        ProgressDialog progressDialog;
        /**
         * Stays null when the reply cannot be read as JSON with a data field, which onPostExecute
         * reports as a generic error.
         */
        String sonuc;
        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(Cash.this);
            // Not cancelable, so the user cannot dismiss the dialog and resubmit while the request
            // is running.
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Lütfen Bekleyin");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(String... params) {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("Name", params[0]));
            nameValuePairs.add(new BasicNameValuePair("IBAN", params[1]));
            nameValuePairs.add(new BasicNameValuePair("PhoneNumber", params[2]));
            nameValuePairs.add(new BasicNameValuePair("BankName", params[3]));
            nameValuePairs.add(new BasicNameValuePair("UserId", params[4]));
            nameValuePairs.add(new BasicNameValuePair("OperatorName", params[5]));
            nameValuePairs.add(new BasicNameValuePair("Amount", params[6]));

            // The 20000 argument is passed to httpPost as its limit. The reply is expected to be a
            // JSON object with a string field named data.
            String result = postClass.httpPost(Setttings.BaseUrl + "/app_assets/paymentInsert.php", "POST", nameValuePairs, 20000);
            try {
                cevap = new JSONObject(result);
                sonuc = cevap.getString("data");

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }


        @Override
        protected void onPostExecute(Void aVoid) {

            progressDialog.dismiss();

            // Putting the literal first means a null sonuc falls through without throwing. "1"
            // means the request was created and "2" means an earlier request is still pending; any
            // other value shows the retry message.
            if ("1".equals(sonuc)) {
                Toast toasty = TastyToast.makeText(getApplicationContext(),
                        "Ödeme talebi başarıyla oluşturuldu", TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
                toasty.setGravity(Gravity.BOTTOM, 0, 0);
                toasty.show();

            }else if("2".equals(sonuc)){

                Toast toasty = TastyToast.makeText(getApplicationContext(),
                        "Önceden işleme alınmış ödeme talebi var lütfen öncelikle onaylanmasını bekleyin" , TastyToast.LENGTH_LONG, TastyToast.WARNING);
                toasty.setGravity(Gravity.BOTTOM, 0, 0);
                toasty.show();

            }
            else {

                Toast toasty = TastyToast.makeText(getApplicationContext(),
                        "Bir sorun oluştur lütfen tekrar deneyin", TastyToast.LENGTH_LONG, TastyToast.ERROR);
                toasty.setGravity(Gravity.BOTTOM, 0, 0);
                toasty.show();

            }
        }}


}
