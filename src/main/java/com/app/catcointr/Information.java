/*
 * Shows an information page whose HTML comes from the server. onCreate first checks connectivity
 * through Setttings.internetErisim. With no access it shows a dialog whose only button ends the
 * whole process; otherwise it starts checkInfo. That task shows a progress dialog, posts to
 * infoText.php on a background thread and takes the "data" string from the JSON reply. Back on the
 * UI thread it renders that string as HTML in a transparent WebView with JavaScript enabled.
 */
package com.app.catcointr;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class Information extends AppCompatActivity {
    WebView webView;
    Typeface painter;
    JSONObject cevap ;
    TextView titleWhell;
    /**
     * Created with the activity and used only by the background task for the HTTP call.
     */
    PostClass postClass = new PostClass();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information);

        painter = Typeface.createFromAsset(getAssets(),"fonts/painter.ttf");
        webView = findViewById(R.id.webView);
        titleWhell = findViewById(R.id.titleWhell);
        titleWhell.setTypeface(painter);
        if (!Setttings.internetErisim(getApplicationContext())) {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle("Internet Erişimi");
            alert.setMessage("İnternet erişiminde bir problem olabilir...");
            alert.setNegativeButton("OK !", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    System.exit(0);
                }
            });
            alert.show();
        } else {
            new checkInfo().execute();
        }

    }

    /**
     * Its fields are written in doInBackground and read in onPostExecute. AsyncTask runs these in
     * that order, so data is set, or left null, before the UI uses it.
     */
    class checkInfo  extends AsyncTask<Void,Void,Void>{
    ProgressDialog progressDialog;
    String data;
        @Override
        protected void onPreExecute() {
        progressDialog = new ProgressDialog(Information.this);
        // The dialog cannot be dismissed by the user; only onPostExecute closes it, after the
        // request has finished.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Lütfen Bekleyin");
        progressDialog.show();

        }

        @Override
        protected Void doInBackground(Void... voids) {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            // Sends one pair whose key and value are both the literal text "null", not a Java
            // null.
            nameValuePairs.add(new BasicNameValuePair("null", "null"));
            String url = Setttings.BaseUrl + "/app_assets/infoText.php";
            String sonuc = postClass.httpPost(url, "POST", nameValuePairs, 20000);
            try {
                cevap = new JSONObject(sonuc);
                data = cevap.getString("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
        progressDialog.dismiss();
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.getSettings().setJavaScriptEnabled(true);
        // The empty base URL and history URL are passed as given, and the body is rendered as
        // UTF-8 HTML.
        webView.loadDataWithBaseURL("", data, "text/html", "UTF-8", "");
        }
    }
}
