/*
 * Acts as the app's menu screen. onCreate sets the toolbar as the action bar, then wires eight
 * buttons to this activity as their click listener. onClick maps the pressed button to a flag
 * string and passes it, as the "flag" extra, to one of two search screens: four buttons lead to
 * searchrationdetails and four to searchFPSdetails. The options menu only reopens this screen.
 */
package com.example.acer.ePDSRaj;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Each button is bound once in LoadActivity, and all of them share the one onClick handler,
     * which tells them apart by view id.
     */
    Button btnFamilyData,btnRCData, btnPoSTran, btnRCcardAppStatus, btnFPSDet, btnFPSDRCDet,btnFPSAllot,btnFPSDis;

    private Toolbar mTopToolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mTopToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(mTopToolbar);

        // Must run after setContentView, because findViewById only finds the buttons once the
        // layout has been inflated.
        LoadActivity();
    }
    private void LoadActivity()
    {
        btnFamilyData = (Button) findViewById(R.id.btnHome);
        btnFamilyData.setOnClickListener(this);
        btnRCData = (Button) findViewById(R.id.btnRCData);
        btnRCData.setOnClickListener(this);
        btnPoSTran = (Button) findViewById(R.id.btnPoSTransaction);
        btnPoSTran.setOnClickListener(this);
        btnRCcardAppStatus = (Button) findViewById(R.id.btnRCcardStatus);
        btnRCcardAppStatus.setOnClickListener(this);

        btnFPSDet = (Button) findViewById(R.id.btnFPSDetails);
        btnFPSDet.setOnClickListener(this);

        btnFPSDRCDet = (Button) findViewById(R.id.btnFPSDRCs);
        btnFPSDRCDet.setOnClickListener(this);

        btnFPSAllot = (Button) findViewById(R.id.btnFPSallotment);
        btnFPSAllot.setOnClickListener(this);

        btnFPSDis = (Button) findViewById(R.id.btnFPSdistribution);
        btnFPSDis.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        // flag_page picks the target screen: 1 for the ration card lookups and 2 for the shop
        // lookups. An id not listed in the switch leaves it at 0 and leaves FlagValue empty.
        Integer flag_page  = 0;

        String FlagValue = "";

        switch (v.getId()) {
            case R.id.btnHome:
                FlagValue="FamilyData";
                flag_page = 1;
                break;
            case R.id.btnRCData:
                FlagValue = "PersonalData";
                flag_page = 1;
                break;
            case R.id.btnPoSTransaction:
                FlagValue = "PoSTransaction";
                flag_page = 1;
                break;
            case R.id.btnRCcardStatus:
                FlagValue = "RCStatus";
                flag_page = 1;
                break;
            case R.id.btnFPSDetails:
                FlagValue = "FPSDetails";
                flag_page = 2;
                break;

            case R.id.btnFPSDRCs:
                FlagValue = "FPSDRCs";
                flag_page = 2;
                break;

            case R.id.btnFPSallotment:
                FlagValue = "FPSAllotment";
                flag_page = 2;
                break;
            case R.id.btnFPSdistribution:
                FlagValue= "FPSDistribution";
                flag_page = 2;
                break;

        }
        // Only 1 is tested, so both 2 and an unmatched 0 fall to the else branch. For example,
        // btnFPSallotment gives flag_page 2 and opens searchFPSdetails with flag "FPSAllotment".
        if (flag_page == 1) {
            Intent intent = new Intent(MainActivity.this, searchrationdetails.class);
            intent.putExtra("flag", FlagValue);
            startActivity(intent);
        }
        else {
            Intent intent = new Intent(MainActivity.this, searchFPSdetails.class);
            intent.putExtra("flag", FlagValue);
            startActivity(intent);
        }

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


        // Starts a fresh MainActivity on top of this one rather than returning to an earlier one.
        // Other items are left to the superclass, whose result is returned in either case.
        if (item.getItemId() == R.id.action_favorite) {

            Intent intent = new Intent(MainActivity.this, MainActivity.class);
            startActivity(intent);
        }

        return super.onOptionsItemSelected(item);
    }

}
