/*
 * Fetches the details of one shop and shows them as a list. onCreate reads the "FPS_Num" extra,
 * builds the request URL from it, and LoadActivity starts GetFPSList. That task shows a blocking
 * progress dialog and fetches the response text through HttpHandler on a worker thread. On the
 * main thread it sets the header from a top-level field, turns each entry of the "fps_detail_list"
 * array into a map in FPSList, and binds the list to a SimpleAdapter. A null response shows a
 * "Data not Found" dialog instead.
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

public class fpsdetails extends AppCompatActivity {
    private ProgressDialog pDialog;
    private AsyncTask<Void, Void, String> task;
    private ListView lv;
    // Hashmap for FPS Details List
    ArrayList<HashMap<String, String>> FPSList;
    /**
     * Static, so it is shared by every instance of this activity; each onCreate sets it before the
     * task reads it on the worker thread.
     */
    private static String url = "";

    private static String FPS_Code = "";
    private String TAG = fpsdetails.class.getSimpleName();

    private  Toolbar mTopToolbar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fpsdetails);

        mTopToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(mTopToolbar);

        // The launching intent must carry an "FPS_Num" extra, and any stored type is turned into
        // text by toString.
        FPS_Code = getIntent().getExtras().get("FPS_Num").toString();
        url = "http://203.0.113.10/Food_App/FPS/Get_FPS_Details?FPS_No="+ FPS_Code;
        LoadActivity();
    }
    private void LoadActivity() {
        FPSList = new ArrayList<>();
        lv = (ListView) findViewById(R.id.listFPSDetails);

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


        // Returns to the menu by starting a new MainActivity on top of this screen. Other items go
        // to the superclass.
        if (item.getItemId() == R.id.action_favorite) {

            Intent intent = new Intent(fpsdetails.this, MainActivity.class);
            startActivity(intent);
        }

        return super.onOptionsItemSelected(item);
    }


    private class GetFPSList extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // pDialog only exists once the task has started. setCancelable(false) keeps the dialog
            // up until onPostExecute dismisses it.
            pDialog = new ProgressDialog(fpsdetails.this);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected String doInBackground(Void... arg0) {
            HttpHandler sh = new HttpHandler();
            // Runs on a worker thread. A null result leads to the alert branch in onPostExecute.
            String jsonStr = sh.makeServiceCall(url);
            Log.e(TAG, "Response from url: " + jsonStr);
            return jsonStr;
        }

        @Override
        protected void onPostExecute(String jsonStr) {
            super.onPostExecute(jsonStr);
            if (jsonStr != null) {
                try {
                    // A missing key or a wrong type throws JSONException, which ends the parse;
                    // entries added before the failure stay in FPSList.
                    JSONObject jsonObj = new JSONObject(jsonStr);

                    String sOfficeName, sDivisionName, sFPSCode, sDistrictName, sContactNo, sFPSOwner ;
                    String sBlockName, sAttachFPS, sNagarpalika;

                    // The header comes from the top-level "FPS_Code" field and is set before the
                    // array is read, so it still shows if the array parse fails later.
                    String FPSDetails = jsonObj.getString("FPS_Code");
                    TextView txtFPSID = (TextView) findViewById(R.id.txtFPSdetailHeader);
                    txtFPSID.setText(FPSDetails);

                    // Getting JSON Array FPS details node
                    JSONArray fpsDetailList = jsonObj.getJSONArray("fps_detail_list");
                    // looping through all FPS entries
                    for (int i = 0; i < fpsDetailList.length(); i++) {
                        JSONObject c = fpsDetailList.getJSONObject(i);

                        // Every entry must have all nine keys, because getString throws
                        // JSONException for a missing one and that ends the loop.
                        sFPSCode = c.getString("fps_code");
                        sFPSOwner = c.getString("fps_owner");
                        sContactNo = c.getString("contact_details");
                        sAttachFPS = c.getString("Attach_fps");
                        sBlockName = c.getString("Block_Name");
                        sNagarpalika = c.getString("Nagar_Palika");
                        sOfficeName = c.getString("Office_Name");
                        sDistrictName = c.getString("District_Name");
                        sDivisionName = c.getString("Division_Name");

                        // urban shops have no block, show the Nagar Palika instead
                        if (sBlockName.isEmpty())
                            sBlockName = sNagarpalika;

                        // tmp hash map for single FPS
                        HashMap<String, String> fpsdata = new HashMap<>();

                        // adding each child node to HashMap key => value
                        fpsdata.put("FPS_Code", sFPSCode);
                        fpsdata.put("FPS_Owner", sFPSOwner);
                        fpsdata.put("Contact_details", sContactNo);
                        fpsdata.put("Attached_FPS", sAttachFPS);
                        // Block_Name holds either the block or the Nagar Palika value, so each row
                        // shows a single location field. Nagar_Palika is not stored on its own.
                        fpsdata.put("Block_Name", sBlockName);
                        fpsdata.put("Office_Name", sOfficeName);
                        fpsdata.put("District_Name", sDistrictName);
                        fpsdata.put("Division_Name", sDivisionName);

                        // adding FPS to FPS list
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
                        fpsdetails.this);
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

            // The progress dialog is dismissed on every path before the list is bound.
            if (pDialog.isShowing())
                pDialog.dismiss();

            // The adapter is bound on every path, so a failed fetch shows an empty list. Keys and
            // view ids pair up by position; for example, "Block_Name" fills txtBlockCode and
            // "Attached_FPS" fills txtAttachFPS.
            ListAdapter adapter = new SimpleAdapter(fpsdetails.this, FPSList,
                    R.layout.list_item_fps_details,
                    new String[] {  "FPS_Code","FPS_Owner","Contact_details","Attached_FPS",
                            "Block_Name","Office_Name","District_Name", "Division_Name" },
                    new int[] {R.id.txtFPSCode, R.id.txtFPSOwner,R.id.txtContactDetails, R.id.txtAttachFPS,
                    R.id.txtBlockCode, R.id.txtOfficeName,R.id.txtDistrictName,R.id.txtDivisionName
                    });

            lv.setAdapter(adapter);


        }
    }
}
