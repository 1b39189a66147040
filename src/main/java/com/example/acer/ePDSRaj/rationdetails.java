/*
 * Shows a ration card's family. The card number from the Intent builds a query URL, and a
 * background task fetches the JSON reply. The head-of-family fields go into text views, and each
 * entry of the "Members" array becomes one ListView row. LoadActivity must create memberList and
 * find lv before starting GetFamilyData, since onPostExecute fills that list and binds it to lv.
 * onPreExecute opens a progress dialog that onPostExecute or onDestroy closes. The adapter is set
 * on every outcome, so after a null reply or a parse error the list still shows, empty or partly
 * filled.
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

public class rationdetails extends AppCompatActivity {
    private String TAG = rationdetails.class.getSimpleName();

    private Toolbar mTopToolbar;
    private ListView lv;
    private ProgressDialog pDialog;
    private AsyncTask<Void, Void, String> task;

    /**
     * Static and shared by every instance; onCreate overwrites it with the latest card's URL
     * before the task reads it on its worker thread.
     */
    private static String url = "";
    private static String rcnumber = "";

    /**
     * Assigned in onPostExecute, only after the top-level JSON object parses.
     */
    TextView txtRCUID,txtRCName,txtRCCount;

    // Hashmap for ListView
    ArrayList<HashMap<String, String>> memberList;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ration_details);
        mTopToolbar = (Toolbar)findViewById(R.id.my_toolbar);
        setSupportActionBar(mTopToolbar);

        // Get the Intent that started this activity and extract the string
        rcnumber = getIntent().getExtras().get("ration_id").toString();
        // Uri.encode escapes the typed number for the query string; "12 34" becomes "12%2034". The
        // Intent must carry "ration_id", or the line above throws.
        url = "http://203.0.113.10/Food_App/ration/Get_Family_Data?drc_no=" + Uri.encode(rcnumber);
        // Must come after url is set, because doInBackground reads it.
        LoadActivity();
    }

    private void LoadActivity() {
        // A fresh list on each call. onPostExecute appends to it and the adapter reads it, so it
        // must exist before the task starts.
        memberList = new ArrayList<>();

        // Found here so that lv is ready when onPostExecute sets the adapter.
        lv = (ListView) findViewById(R.id.listRation);

        // Calling async task to get json
        task = new GetFamilyData().execute();
    }

    @Override
    protected void onDestroy() {
        // Stop the fetch and close its dialog, so that neither is left on a screen that is gone
        task.cancel(true);
        // execute() ran onPreExecute synchronously, so pDialog is assigned here. isShowing skips a
        // dialog that onPostExecute already closed.
        if (pDialog.isShowing())
            pDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Async task class to get json by making HTTP call
     * */
    private class GetFamilyData extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog
            pDialog = new ProgressDialog(rationdetails.this);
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

            // Runs on a worker thread. The reply, null included, is logged and then passed
            // unchanged to onPostExecute on the UI thread.
            Log.e(TAG, "Response from url: " + jsonStr);

            return jsonStr;
        }

        @Override
        protected void onPostExecute(String jsonStr) {
            super.onPostExecute(jsonStr);
            // A null reply counts as no data and gets the alert instead of parsing.
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);

                    // These reads come before any view is set, so a missing key here leaves every
                    // view unchanged and jumps to the catch.
                    String DRCNo = jsonObj.getString("DRCNo");
                    String hof_Name = jsonObj.getString("HOF_Name");
                    String hof_fatherName = jsonObj.getString("HOF_father_Name");
                    String hof_motherName = jsonObj.getString("HOF_mother_Name");
                    String hof_address = jsonObj.getString("address");
                    String hof_issuedate = jsonObj.getString("issue_date");

                    txtRCUID = (TextView)findViewById(R.id.txtRationUID);
                    txtRCUID.setText(DRCNo);

                    txtRCName = (TextView)findViewById(R.id.txtRCMemberName);
                    txtRCName.setText(hof_Name);

                    // Getting JSON Array of Members
                    JSONArray Members = jsonObj.getJSONArray("Members");

                    // The card number and name are already shown when getJSONArray runs, so a
                    // missing "Members" key leaves them set while the count and list stay empty.
                    // The count is the array length, for example "4" for four entries.
                    txtRCCount = (TextView)findViewById(R.id.txtRCMemberCount);
                    txtRCCount.setText(String.valueOf(Members.length()));

                    // looping through All Members
                    for (int i = 0; i < Members.length(); i++) {
                        // getJSONObject or getString throws on a malformed entry. Rows added
                        // before it stay in memberList and still appear in the list.
                        JSONObject c = Members.getJSONObject(i);

                        String memberno = c.getString("memberno");
                        String familymembername = c.getString("family_member_name");
                        String familyfathername = c.getString("family_father_name");
                        String familymothername = c.getString("family_mother_name");
                        String dob = c.getString("dob");
                        String age = c.getString("age");
                        String ishof = c.getString("ishof");
                        String relation = c.getString("relation");

                        // tmp hash map for single member
                        HashMap<String, String> member = new HashMap<>();

                        // adding each child node to HashMap key => value
                        member.put("memberno", memberno);
                        // The map keys are the names the SimpleAdapter binds, not the JSON keys.
                        // For example, JSON "family_member_name" is stored under
                        // "familymembername".
                        member.put("familymembername", familymembername);
                        member.put("familyfathername", familyfathername);
                        member.put("familymothername", familymothername);
                        member.put("dob", dob);
                        member.put("age", age);
                        member.put("ishof", ishof);
                        member.put("relation", relation);

                        // adding member to member list
                        memberList.add(member);
                    }
                } catch (final JSONException e) {
                    Log.e(TAG, "Json parsing error: " + e.getMessage());
                    // Called from the UI thread, runOnUiThread shows the toast immediately.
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
                AlertDialog.Builder builder = new AlertDialog.Builder(rationdetails.this);
                builder.setMessage("Data not Found .");
                // Back cannot dismiss the alert; only its ok button closes it.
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

            // Dismiss the progress dialog
            if (pDialog.isShowing())
                pDialog.dismiss();
            /**
             * Updating parsed JSON data into ListView
             * */
            ListAdapter adapter = new SimpleAdapter(
                    rationdetails.this, memberList,
                    R.layout.list_item_ration, new String[]{"familymembername", "familyfathername",
                    "familymothername", "age","relation"}, new int[]{R.id.familymembername,
                    R.id.familyfathername, R.id.familymothername, R.id.MemberAge,R.id.relation});

            // Runs on every outcome. Keys and view ids pair by position, so "age" fills
            // R.id.MemberAge; reordering one array without the other puts values in the wrong
            // views.
            lv.setAdapter(adapter);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        if (item.getItemId() == R.id.action_favorite) {
            // Opens MainActivity on top without finishing this screen, then falls through to the
            // superclass handler.
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }

        return super.onOptionsItemSelected(item);
    }
}
