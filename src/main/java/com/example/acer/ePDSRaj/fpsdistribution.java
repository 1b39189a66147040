package com.example.acer.ePDSRaj;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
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

public class fpsdistribution extends AppCompatActivity {
    private ProgressDialog pDialog;
    private AsyncTask<Void, Void, String> task;
    private ListView lv;
    ArrayList<HashMap<String, String>> FPSList;
    private static String url = "";

    private static String FPS_Code = "";
    private String TAG = fpsdistribution.class.getSimpleName();

    private  Toolbar mTopToolbar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fps_distribution);

        mTopToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(mTopToolbar);

        FPS_Code = getIntent().getExtras().get("FPS_Num").toString();
        url = "http://203.0.113.10/Food_App/FPS/Get_FPS_Distribution_Details?FPS_No="+ FPS_Code;
        LoadActivity();
    }
    private void LoadActivity() {
        FPSList = new ArrayList<>();
        lv = (ListView) findViewById(R.id.listFPSDistribution);

        task = new GetFPSList().execute();
    }

    @Override
    protected void onDestroy() {
        // Stop the fetch and close its dialog, so that neither is left on a screen that is gone
        task.cancel(true);
        if (pDialog.isShowing())
            pDialog.dismiss();
        super.onDestroy();
    }
    // Menu icons are inflated just as they were with actionbar
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    // This method is called once the menu is selected
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_favorite) {
            Intent intent = new Intent(fpsdistribution.this, MainActivity.class);
            startActivity(intent);
        }

        return super.onOptionsItemSelected(item);
    }
    private class GetFPSList extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(fpsdistribution.this);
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

                    TextView txtFPSID = (TextView) findViewById(R.id.txtFPSDistributionHeader);
                    txtFPSID.setText(jsonObj.getString("FPS_Code"));

                    // Getting JSON Array FPS Distribution node
                    JSONArray fpsDistributionList = jsonObj.getJSONArray("fps_distribution_list");
                    for (int i = 0; i < fpsDistributionList.length(); i++) {
                        JSONObject c = fpsDistributionList.getJSONObject(i);

                        String sdis_month = c.getString("distribution_month");
                        if (sdis_month.length() > 3)
                            sdis_month = sdis_month.substring(0, 3);

                        HashMap<String, String> fpsdata = new HashMap<>();
                        fpsdata.put("Commodity_Name", c.getString("commodity"));
                        fpsdata.put("Distribution_Month", sdis_month);
                        fpsdata.put("Distribution_Year", c.getString("distribution_year"));
                        fpsdata.put("Distribution", c.getString("distribution"));

                        FPSList.add(fpsdata);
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
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        fpsdistribution.this);
                builder.setMessage("Data not Found .");
                builder.setCancelable(false);
                builder.setPositiveButton("ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

                AlertDialog alert = builder.create();
                alert.show();
            }

            if (pDialog.isShowing())
                pDialog.dismiss();

            ListAdapter adapter = new SimpleAdapter(fpsdistribution.this, FPSList,
                    R.layout.list_item_fps_allotment,
                    new String[] {  "Commodity_Name", "Distribution_Month", "Distribution_Year", "Distribution"  },
                    new int[] {R.id.txtCommodityName, R.id.txtAllotmentMonth,R.id.txtAllotmentYear, R.id.txtAllotmentQty  });

            lv.setAdapter(adapter);
            lv.setClickable(false);
        }
    }
}
