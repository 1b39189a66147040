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

public class fpsdrcdetails extends AppCompatActivity {
    private ProgressDialog pDialog;
    private AsyncTask<Void, Void, String> task;
    private ListView lv;
    // Hashmap for the ration cards of the FPS
    ArrayList<HashMap<String, String>> DRCList;
    private static String url = "";

    private static String FPS_Code = "";
    private String TAG = fpsdrcdetails.class.getSimpleName();

    private  Toolbar mTopToolbar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fps_drc_details);

        mTopToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(mTopToolbar);

        FPS_Code = getIntent().getExtras().get("FPS_Num").toString();
        url = "http://203.0.113.10/Food_App/FPS/Get_FPS_DRC_Details?FPS_No="+ FPS_Code;
        LoadActivity();
    }
    private void LoadActivity() {
        DRCList = new ArrayList<>();
        lv = (ListView) findViewById(R.id.listFPSDRC);

        task = new GetDRCList().execute();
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
            Intent intent = new Intent(fpsdrcdetails.this, MainActivity.class);
            startActivity(intent);
        }

        return super.onOptionsItemSelected(item);
    }

    private class GetDRCList extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(fpsdrcdetails.this);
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

                    TextView txtFPSID = (TextView) findViewById(R.id.txtFPSDRCHeader);
                    txtFPSID.setText(jsonObj.getString("FPS_Code"));

                    // Getting JSON Array of the FPS's ration cards
                    JSONArray fpsDrcList = jsonObj.getJSONArray("fps_drc_list");
                    for (int i = 0; i < fpsDrcList.length(); i++) {
                        JSONObject c = fpsDrcList.getJSONObject(i);

                        HashMap<String, String> drcdata = new HashMap<>();
                        drcdata.put("DRC_No", c.getString("drc_no"));
                        drcdata.put("HOF_Name", c.getString("hof_name"));
                        drcdata.put("Member_Count", c.getString("member_count"));

                        DRCList.add(drcdata);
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
                        fpsdrcdetails.this);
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

            ListAdapter adapter = new SimpleAdapter(fpsdrcdetails.this, DRCList,
                    R.layout.list_item_fps_drc,
                    new String[] { "DRC_No", "HOF_Name", "Member_Count" },
                    new int[] { R.id.txtDRCNo, R.id.txtHOFName, R.id.txtMemberCount });

            lv.setAdapter(adapter);
        }
    }
}
