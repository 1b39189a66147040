/*
 * Collects a ration card number and opens one of four screens chosen by the "flag" extra this
 * screen was started with, passing the number as "ration_id". onCreate reads the flag before
 * LoadActivity wires the search button. Each click reads the current text, rejects it if empty,
 * and starts the matching activity.
 */
package com.example.acer.ePDSRaj;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class searchrationdetails extends AppCompatActivity {
    private Toolbar mTopToolbar;
    Button btnSearch;
    EditText txtrcnumber;
    /**
     * Set once in onCreate and consulted on every click to choose the target screen.
     */
    private String flagdata;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.searchrcdetails);
        mTopToolbar = (Toolbar)findViewById(R.id.my_toolbar);
        setSupportActionBar(mTopToolbar);
        // The starting Intent must carry a "flag" extra; if it is absent, this line throws a
        // NullPointerException.
        flagdata = getIntent().getExtras().get("flag").toString();
        LoadActivity();
    }

    private void LoadActivity(){
        btnSearch = (Button)findViewById(R.id.btnSearchDetails);

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read at click time, so it reflects the field's contents when the
                // button is pressed.
                txtrcnumber = (EditText) findViewById(R.id.txtRationCard);

                String rc_id = txtrcnumber.getText().toString();
                // True only for empty text; input of only spaces passes and is sent unchanged.
                if (rc_id.matches("")) {
                    Toast.makeText(searchrationdetails.this, "You did not enter Ration Card Number.", Toast.LENGTH_SHORT).show();
                }else{
                    // Exact, case-sensitive matches. An unknown flag makes the click do nothing,
                    // silently.
                    if(flagdata.equals("FamilyData") ){
                        Intent intent = new Intent(searchrationdetails.this,rationdetails.class);
                        // rationdetails and rationdata read this same "ration_id" key in onCreate
                        // and throw if it is missing, so the key must match on both sides.
                        intent.putExtra("ration_id",rc_id);
                        startActivity(intent);
                    }else if(flagdata.equals("PersonalData")){
                        Intent intent = new Intent(searchrationdetails.this,rationdata.class);
                        intent.putExtra("ration_id",rc_id);
                        startActivity(intent);
                    }else if(flagdata.equals("PoSTransaction")){
                        Intent intent = new Intent(searchrationdetails.this,postransactiondetails.class);
                        intent.putExtra("ration_id",rc_id);
                        startActivity(intent);
                    }else if(flagdata.equals("RCStatus")){
                        Intent intent = new Intent(searchrationdetails.this,rcapplicationstatus.class);
                        intent.putExtra("ration_id",rc_id);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        if (item.getItemId() == R.id.action_favorite) {
            // Opens MainActivity on top of this screen, then falls through to the superclass
            // handler.
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }

        return super.onOptionsItemSelected(item);
    }
}
