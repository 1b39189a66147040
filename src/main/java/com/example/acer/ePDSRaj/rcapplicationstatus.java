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

public class rcapplicationstatus extends AppCompatActivity {
    private String TAG = rcapplicationstatus.class.getSimpleName();

    private Toolbar mTopToolbar;
    private ProgressDialog pDialog;
    private AsyncTask<Void, Void, String> task;
    private static String url = "";
    private static String rcnumber = "";

    TextView RationCardNo,ApplicantName,ApplicationDate,ApplicationStatus;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rc_application_status);
        mTopToolbar = (Toolbar)findViewById(R.id.my_toolbar);
        setSupportActionBar(mTopToolbar);

        rcnumber = getIntent().getExtras().get("ration_id").toString();
        url = "http://203.0.113.10/Food_App/ration/Get_RC_Application_Status?drc_no=" + Uri.encode(rcnumber);
        LoadActivity();
    }

    private void LoadActivity() {
        task = new GetStatus().execute();
    }

    @Override
    protected void onDestroy() {
        // Stop the fetch and close its dialog, so that neither is left on a screen that is gone
        task.cancel(true);
        if (pDialog.isShowing())
            pDialog.dismiss();
        super.onDestroy();
    }

    private class GetStatus extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(rcapplicationstatus.this);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(Void... arg0) {
            HttpHandler sh = new HttpHandler();
            String jsonStr = sh.makeServiceCall(url);
            Log.e(TAG, "Response from url: " + jsonStr);
            return jsonStr;
        }

        @Override
        protected void onPostExecute(String jsonStr) {
            super.onPostExecute(jsonStr);
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);

                    String nRCNO = jsonObj.getString("DRCNo");
                    String nRCName = jsonObj.getString("ApplicantName");
                    String nRCDate = jsonObj.getString("ApplicationDate");
                    String nRCStatus = jsonObj.getString("ApplicationStatus");

                    RationCardNo = (TextView)findViewById(R.id.txtStatusRCNo);
                    RationCardNo.setText(nRCNO);

                    ApplicantName = (TextView)findViewById(R.id.txtStatusName);
                    ApplicantName.setText(nRCName);

                    ApplicationDate = (TextView)findViewById(R.id.txtStatusDate);
                    ApplicationDate.setText(nRCDate);

                    ApplicationStatus = (TextView)findViewById(R.id.txtApplicationStatus);
                    ApplicationStatus.setText(nRCStatus);
                } catch (final JSONException e) {
                    Log.e(TAG, "Json parsing error: " + e.getMessage());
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
                AlertDialog.Builder builder = new AlertDialog.Builder(rcapplicationstatus.this);
                builder.setMessage("Data not Found .");
                builder.setCancelable(false);
                builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }

            if (pDialog.isShowing())
                pDialog.dismiss();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_favorite) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }

        return super.onOptionsItemSelected(item);
    }
}
