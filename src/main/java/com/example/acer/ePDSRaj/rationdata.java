/*
 * Shows one ration card's personal details. The card number arrives as an Intent extra and is
 * built into a query URL. A background task fetches the JSON reply and copies its fields into the
 * screen's text views. onCreate must set the static url before LoadActivity starts
 * GetPersonalData, because doInBackground reads that field. onPreExecute opens a progress dialog
 * that onPostExecute, or onDestroy if the screen goes away first, closes. A null reply raises a
 * "Data not Found" alert; malformed or incomplete JSON raises a toast.
 */
package com.example.acer.ePDSRaj;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

public class rationdata extends AppCompatActivity {
    private String TAG = rationdetails.class.getSimpleName();

    private Toolbar mTopToolbar;
    private ProgressDialog pDialog;
    private AsyncTask<Void, Void, String> task;
    /**
     * Static, so every instance of this activity shares it. Each onCreate overwrites it with the
     * latest card's URL, and the background task reads whatever it holds when it runs.
     */
    private static String url = "";
    private static String rcnumber = "";

    /**
     * Assigned in onPostExecute by findViewById, and only once a reply parses.
     */
    TextView RationCardNo,RationCardType,NFSA,ApplicantName,Address,Mobile,FPS,GasType,GasAgency,GasNumber;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ration_data);
        mTopToolbar = (Toolbar)findViewById(R.id.my_toolbar);
        setSupportActionBar(mTopToolbar);

        // Get the Intent that started this activity and extract the string
        rcnumber = getIntent().getExtras().get("ration_id").toString();
        // Uri.encode percent-escapes the typed number so characters such as spaces or & cannot
        // break the query string; for example "12 34" is sent as "12%2034".
        url = "http://203.0.113.10/Food_App/ration/Get_Personal_Details?drc_no=" + Uri.encode(rcnumber);
        // Must follow the url assignment, since the task reads url on its worker thread.
        LoadActivity();
    }

    /**
     * Keeps the running task in a field so onDestroy can cancel it.
     */
    private void LoadActivity() {
        // Calling async task to get json
        task = new GetPersonalData().execute();
    }

    @Override
    protected void onDestroy() {
        // Stop the fetch and close its dialog, so that neither is left on a screen that is gone
        task.cancel(true);
        // execute() runs onPreExecute synchronously, so pDialog is already assigned here. The
        // isShowing check skips a dialog that onPostExecute has already closed.
        if (pDialog.isShowing())
            pDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Async task class to get json by making HTTP call
     * */
    private class GetPersonalData extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog
            pDialog = new ProgressDialog(rationdata.this);
            pDialog.setMessage("Please wait...");
            // Back cannot close the wait dialog; only onPostExecute or onDestroy dismisses it.
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected String doInBackground(Void... arg0) {
            // Creating service handler class instance
            HttpHandler sh = new HttpHandler();

            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(url);

            Log.e(TAG, "Response from url: " + jsonStr);

            return jsonStr;
        }

        @Override
        protected void onPostExecute(String jsonStr) {
            super.onPostExecute(jsonStr);
            // A null reply counts as no data and gets the alert in the else branch instead of
            // being parsed.
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);

                    // Every field is read before any view is touched. So if getString throws for a
                    // missing key, no view changes and the catch block reports the error.
                    String nRCNO = jsonObj.getString("RationCardNo");
                    String nRCType = jsonObj.getString("RationCardType");
                    String nRCNFSA = jsonObj.getString("RationCardNFSA");
                    String nRCName = jsonObj.getString("ApplicantName");
                    String nRCAddress = jsonObj.getString("Address");
                    String nRCMobile = jsonObj.getString("MobileNo");
                    String nRCFPS = jsonObj.getString("FPSName");
                    String nRCGasType = jsonObj.getString("GasType");
                    String nRCGasAgency = jsonObj.getString("GasAgency");
                    String nRCGasNumber = jsonObj.getString("GasConnectionNumber");

                    RationCardNo = (TextView)findViewById(R.id.txtRationCardNo);
                    RationCardNo.setText(nRCNO);

                    RationCardType = (TextView)findViewById(R.id.txtTypeOfCard);
                    RationCardType.setText(nRCType);

                    // Only the exact value "Y" selects the affirmative label. Any other value,
                    // including "y", "N" or an empty string, keeps this default.
                    String c_NFSA_State = "नहीं";
                    if(nRCNFSA.equals("Y")) {
                        c_NFSA_State = "हाँ";
                    }
                    NFSA = (TextView)findViewById(R.id.txtNFSA);
                    NFSA.setText(c_NFSA_State);

                    ApplicantName = (TextView)findViewById(R.id.txtName);
                    ApplicantName.setText(nRCName);

                    Address = (TextView)findViewById(R.id.txtAddress);
                    Address.setText(nRCAddress);

                    Mobile = (TextView)findViewById(R.id.txtMobile);
                    Mobile.setText(nRCMobile);

                    FPS = (TextView)findViewById(R.id.txtFPS);
                    FPS.setText(nRCFPS);

                    GasType = (TextView)findViewById(R.id.txtGasType);
                    GasType.setText(nRCGasType);

                    GasAgency = (TextView)findViewById(R.id.txtGasAgency);
                    GasAgency.setText(nRCGasAgency);

                    GasNumber = (TextView)findViewById(R.id.txtGasNumber);
                    GasNumber.setText(nRCGasNumber);
                } catch (final JSONException e) {
                    Log.e(TAG, "Json parsing error: " + e.getMessage());
                    // Called from the UI thread, runOnUiThread runs the toast immediately.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(),
                                    "Json parsing error: " + e.getMessage(),
                                    Toast.LENGTH_LONG)
                                    .show();
                        }
                    });

                }

            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(rationdata.this);
                builder.setMessage("Data not Found .");
                // Back cannot dismiss the alert; only its ok button closes it, and this screen
                // stays open behind it.
                builder.setCancelable(false);
                builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                AlertDialog alert = builder.create();
                // Whichever branch ran, the progress dialog is closed just after this.
                alert.show();
            }

            // Dismiss the progress dialog
            if (pDialog.isShowing())
                pDialog.dismiss();

        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true makes the inflated menu show in the action bar.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        if (item.getItemId() == R.id.action_favorite) {
            // Opens MainActivity on top of this screen without finishing it. Every item, this one
            // included, then falls through to the superclass handler.
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }

        return super.onOptionsItemSelected(item);
    }
}
