/*
 * Collects an FPS number and opens one of four FPS screens, passing the number as the "FPS_Num"
 * extra. The "flag" extra this screen was started with picks the target. onCreate reads the flag
 * before LoadActivity wires the search button. Each click then reads the current text and the
 * stored flag.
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

public class searchFPSdetails extends AppCompatActivity {
    private Toolbar mTopToolbar;
    Button btnFPSSearch;
    EditText txtfpsnumber;
    /**
     * Set once in onCreate and consulted on every search to choose the target screen.
     */
    private String flagdata;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_fps_details);
        mTopToolbar = (Toolbar)findViewById(R.id.my_toolbar);
        setSupportActionBar(mTopToolbar);
        // The starting Intent must carry a "flag" extra; without extras or that key, this line
        // throws a NullPointerException.
        flagdata = getIntent().getExtras().get("flag").toString();
        LoadActivity();
    }

    private void LoadActivity(){
        btnFPSSearch = (Button)findViewById(R.id.btnSearchFPSDetails);
        btnFPSSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, so the value is whatever is typed when the button is
                // pressed.
                txtfpsnumber = (EditText) findViewById(R.id.txtFPSNumber);
                String fps_num = txtfpsnumber.getText().toString();
                // matches("") is true only for empty text. A number made only of spaces passes and
                // is sent as typed.
                if (fps_num.matches("")) {
                    Toast.makeText(searchFPSdetails.this, "You did not enter FPS Number.", Toast.LENGTH_SHORT).show();
                }else{
                    // Comparison is exact and case-sensitive. A flag matching none of the four
                    // values makes the click do nothing, with no message.
                    if(flagdata.equals("FPSDetails")){
                        Intent intent = new Intent(searchFPSdetails.this,fpsdetails.class);
                        intent.putExtra("FPS_Num",fps_num);
                        startActivity(intent);
                    }else if(flagdata.equals("FPSDRCs")){
                        Intent intent = new Intent(searchFPSdetails.this,fpsdrcdetails.class);
                        intent.putExtra("FPS_Num",fps_num);
                        startActivity(intent);
                    }else if(flagdata.equals("FPSAllotment")){
                        Intent intent = new Intent(searchFPSdetails.this,fpsallotment.class);
                        intent.putExtra("FPS_Num",fps_num);
                        startActivity(intent);
                    }else if(flagdata.equals("FPSDistribution")){
                        Intent intent = new Intent(searchFPSdetails.this,fpsdistribution.class);
                        intent.putExtra("FPS_Num",fps_num);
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
