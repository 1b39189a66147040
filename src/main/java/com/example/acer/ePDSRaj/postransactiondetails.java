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
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class postransactiondetails extends AppCompatActivity {
    private String TAG = postransactiondetails.class.getSimpleName();

    private Toolbar mTopToolbar;
    private ListView lv;
    private ProgressDialog pDialog;
    private AsyncTask<Void, Void, String> task;

    private static String url = "";
    private static String rcnumber = "";

    // Hashmap for ListView
    ArrayList<HashMap<String, String>> transactionList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pos_transaction_details);
        mTopToolbar = (Toolbar)findViewById(R.id.my_toolbar);
        setSupportActionBar(mTopToolbar);

        rcnumber = getIntent().getExtras().get("ration_id").toString();
        url = "http://203.0.113.10/Food_App/ration/Get_PoS_Transaction_Details?drc_no=" + Uri.encode(rcnumber);
        LoadActivity();
    }

    private void LoadActivity() {
        transactionList = new ArrayList<>();

        lv = (ListView) findViewById(R.id.listPoSTransaction);

        task = new GetTransactions().execute();
    }

    @Override
    protected void onDestroy() {
        // Stop the fetch and close its dialog, so that neither is left on a screen that is gone
        task.cancel(true);
        if (pDialog.isShowing())
            pDialog.dismiss();
        super.onDestroy();
    }

    private class GetTransactions extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(postransactiondetails.this);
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

                    TextView txtHeader = (TextView)findViewById(R.id.txtPoSRCHeader);
                    txtHeader.setText(jsonObj.getString("DRCNo"));

                    // Getting JSON Array of transactions
                    JSONArray transactions = jsonObj.getJSONArray("transaction_list");
                    for (int i = 0; i < transactions.length(); i++) {
                        JSONObject c = transactions.getJSONObject(i);

                        HashMap<String, String> transaction = new HashMap<>();
                        transaction.put("transaction_date", c.getString("transaction_date"));
                        transaction.put("fps_code", c.getString("fps_code"));
                        transaction.put("commodity", c.getString("commodity"));
                        transaction.put("quantity", c.getString("quantity"));

                        transactionList.add(transaction);
                    }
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
                AlertDialog.Builder builder = new AlertDialog.Builder(postransactiondetails.this);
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

            ListAdapter adapter = new SimpleAdapter(
                    postransactiondetails.this, transactionList,
                    R.layout.list_item_pos_transaction, new String[]{"transaction_date", "fps_code",
                    "commodity", "quantity"}, new int[]{R.id.txtTransactionDate,
                    R.id.txtTransactionFPS, R.id.txtTransactionCommodity, R.id.txtTransactionQty});

            lv.setAdapter(adapter);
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
