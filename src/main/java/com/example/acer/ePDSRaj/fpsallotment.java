/*
 * Fetches the allotment listing for one shop and shows it in two lists, one for the shop and one
 * for attached shops. onCreate reads the "FPS_Num" extra, builds the request URL from it, and
 * LoadActivity starts GetFPSList. That task shows a blocking progress dialog and fetches the
 * response text through HttpHandler on a worker thread. Back on the main thread it parses two JSON
 * arrays into FPSList and AttachFPSList, sets two header labels and binds both lists to
 * SimpleAdapters. onDestroy relies on the task and pDialog fields set along this path.
 */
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

public class fpsallotment extends AppCompatActivity {
    private ProgressDialog pDialog;
    private AsyncTask<Void, Void, String> task;
    private ListView lv;
    private ListView attachlv;
    ArrayList<HashMap<String, String>> FPSList;
    ArrayList<HashMap<String, String>> AttachFPSList;
    /**
     * Static, so the value is shared by every instance of this activity; each onCreate sets it
     * again before the task reads it in doInBackground.
     */
    private static String url = "";

    private static String FPS_Code = "";
    private String TAG = fpsallotment.class.getSimpleName();

    private  Toolbar mTopToolbar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fps_allotment);

        mTopToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(mTopToolbar);

        // The launching intent must carry an "FPS_Num" extra. toString accepts any stored type, so
        // a numeric code works as well as a string.
        FPS_Code = getIntent().getExtras().get("FPS_Num").toString();
        url = "http://203.0.113.10/Food_App/FPS/Get_FPS_Allotment_Details?FPS_No="+ FPS_Code;
        LoadActivity();
    }
    private void LoadActivity() {
        FPSList = new ArrayList<>();
        AttachFPSList = new ArrayList<>();
        lv = (ListView) findViewById(R.id.listFPSAllotment);
        attachlv = (ListView) findViewById(R.id.listAttachFPSAllotment);

        // The task reference is kept so that onDestroy can cancel it.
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


        // Returns to the menu by starting a new MainActivity; this screen stays on the back stack
        // beneath it. Other items go to the superclass.
        if (item.getItemId() == R.id.action_favorite) {

            Intent intent = new Intent(fpsallotment.this, MainActivity.class);
            startActivity(intent);
        }

        return super.onOptionsItemSelected(item);
    }
    private class GetFPSList extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // pDialog is created here rather than in onCreate, so it exists only once the task has
            // started. setCancelable(false) keeps the dialog up until onPostExecute dismisses it.
            pDialog = new ProgressDialog(fpsallotment.this);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected String doInBackground(Void... arg0) {
            HttpHandler sh = new HttpHandler();
            // Runs on a worker thread. A null result here is what sends onPostExecute to the "Data
            // not Found" dialog.
            String jsonStr = sh.makeServiceCall(url);
            Log.e(TAG, "Response from url: " + jsonStr);
            return jsonStr;
        }
        @Override
        protected void onPostExecute(String jsonStr) {
            super.onPostExecute(jsonStr);
            if (jsonStr != null) {
                try {
                    // Parsing runs on the main thread. A missing key or a wrong type throws
                    // JSONException, which skips the rest of the parse; rows added before the
                    // failure stay in the lists.
                    JSONObject jsonObj = new JSONObject(jsonStr);

                    // Declared outside the loop so that, after the loop, sfps_code holds the last
                    // row's code for the header. With an empty array it stays "".
                    String sfps_code = "";
                    String scommodity_name = "";
                    String sallot_month = "";
                    String sallot_year = "";
                    String sallot = "";


                    // Getting JSON Array FPS Allotment  node
                    JSONArray fpsAllotmentList = jsonObj.getJSONArray("fps_allotment_list");
                    // looping through all allotments
                    for (int i = 0; i < fpsAllotmentList.length(); i++) {
                        JSONObject c = fpsAllotmentList.getJSONObject(i);

                        sfps_code = c.getString("fps_code");
                        scommodity_name = c.getString("commodity");
                        sallot_month = c.getString("allotment_month");
                        sallot_year = c.getString("allotment_year");
                        sallot = c.getString("allotment");


                        HashMap<String, String> fpsdata = new HashMap<>();

                        fpsdata.put("FPS_Code", sfps_code);
                        fpsdata.put("Commodity_Name", scommodity_name);

                        // Keeps only the first three characters, so "January" becomes "Jan". A
                        // value of three or fewer characters, such as "May", is left as is.
                        if (sallot_month.length() > 3)
                            sallot_month = sallot_month.substring(0, 3);

                        fpsdata.put("Allotment_Month", sallot_month);
                        fpsdata.put("Allotment_Year", sallot_year);
                        fpsdata.put("Allotment", sallot);

                        FPSList.add(fpsdata);
                    }
                    // The header shows the fps_code of the last allotment row in the response, not
                    // the code passed in the intent.
                    TextView txtFPSID = (TextView) findViewById(R.id.txtFPSHeader);
                    txtFPSID.setText(sfps_code);

                    //Attach Fps details

                    String sAttachfps_code = "";


                    // Getting JSON Array attached FPS Allotment node
                    JSONArray attachFpsAllotmentList = jsonObj.getJSONArray("attach_fps_allotment_list");
                    // looping through all attached allotments
                    for (int i = 0; i < attachFpsAllotmentList.length(); i++) {
                        JSONObject c = attachFpsAllotmentList.getJSONObject(i);

                        // Same parse as the first loop, but the map keys carry an "A" prefix so
                        // the second adapter reads from its own maps.
                        sAttachfps_code = c.getString("fps_code");
                        scommodity_name = c.getString("commodity");
                        sallot_month = c.getString("allotment_month");
                        sallot_year = c.getString("allotment_year");
                        sallot = c.getString("allotment");


                        HashMap<String, String> fpsdata = new HashMap<>();

                        fpsdata.put("AFPS_Code", sAttachfps_code);
                        fpsdata.put("ACommodity_Name", scommodity_name);

                        if (sallot_month.length() > 3)
                            sallot_month = sallot_month.substring(0, 3);

                        fpsdata.put("AAllotment_Month", sallot_month);
                        fpsdata.put("AAllotment_Year", sallot_year);
                        fpsdata.put("AAllotment", sallot);

                        AttachFPSList.add(fpsdata);
                    }
                    // As with the first header, this shows the last attached row's code, or ""
                    // when the attached array is empty.
                    TextView txtAttachFPSID = (TextView) findViewById(R.id.txtAttachFPSHeader);
                    txtAttachFPSID.setText(sAttachfps_code);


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

                // Reached only when makeServiceCall returned null. The back key does not close
                // this dialog; only its ok button does.
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        fpsallotment.this);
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

            // The progress dialog is dismissed on every path (success, parse error or null
            // response) before the lists are bound.
            if (pDialog.isShowing())
                pDialog.dismiss();

            // Both adapters are bound on every path, so a failed fetch shows empty lists, or
            // partly filled ones after a parse error. The key array and view-id array pair up by
            // position, so Commodity_Name fills txtCommodityName and so on. FPS_Code is stored in
            // each map but never shown.
            ListAdapter adapter = new SimpleAdapter(fpsallotment.this, FPSList,
                    R.layout.list_item_fps_allotment,
                    new String[] {  "Commodity_Name", "Allotment_Month", "Allotment_Year", "Allotment"  },
                    new int[] {R.id.txtCommodityName, R.id.txtAllotmentMonth,R.id.txtAllotmentYear, R.id.txtAllotmentQty  });

            lv.setAdapter(adapter);
            // Rows are for display only and do not react to clicks.
            lv.setClickable(false);

            // attached FPS allotments to be displayed here
            adapter = new SimpleAdapter(fpsallotment.this, AttachFPSList,
                    R.layout.list_item_fps_allotment,
                    new String[] {  "ACommodity_Name", "AAllotment_Month", "AAllotment_Year", "AAllotment"  },
                    new int[] {R.id.txtCommodityName, R.id.txtAllotmentMonth,R.id.txtAllotmentYear, R.id.txtAllotmentQty  });

            // The attached rows reuse the first list's row layout and view ids, but draw their
            // values from the A-prefixed keys.
            attachlv.setAdapter(adapter);
            attachlv.setClickable(false);

        }
    }
}
