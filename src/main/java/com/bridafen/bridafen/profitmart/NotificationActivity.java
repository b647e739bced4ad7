/*
 * Hosts the signed-in screen: a left navigation drawer whose entries swap fragments into the
 * container view, plus a filter panel of two spinners that the filter icon shows or hides only
 * while a notification list fragment is on screen. onCreate binds the view fields through
 * ButterKnife, labels the drawer header from the stored client type and code, opens the
 * notification list, and wires every drawer entry to onClick. All fragment switches go through
 * openFragment. The back key is diverted to an exit confirmation instead of popping fragments.
 */
package com.bridafen.bridafen.profitmart;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.bridafen.bridafen.profitmart.Fragments.AboutUs;
import com.bridafen.bridafen.profitmart.Fragments.AdvisoryFragment;
import com.bridafen.bridafen.profitmart.Fragments.HoldingforClient;
import com.bridafen.bridafen.profitmart.Fragments.NotificationFragment;
import com.bridafen.bridafen.profitmart.Fragments.NotificationlogByDate;
import com.bridafen.bridafen.profitmart.Fragments.ProductsFragment;
import com.bridafen.bridafen.profitmart.Fragments.reportsFragment;

import java.util.ArrayList;
import java.util.List;

public class NotificationActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Copy of the stored client type read in onCreate; it is 0 when nothing is stored.
     */
    private int cltype;
    private DrawerLayout drawerLayout;

    ImageView drawer_icon;
    FrameLayout container;
    TextView hometext,notilogtext,aboutustext,disclaimerdisclosuretext,Producttext,advisorytext,reportstext;
    LinearLayout logout;
    LinearLayout exitlayout;

    /**
     * These public widgets are filled by ButterKnife.bind from the activity layout, together with
     * the package-private views above; holdingtext, ipoapply and ekyc are looked up by hand
     * instead.
     */
    public Spinner callspinner,exchangespinner;
    public TextView filterbtn,removefilterbtn;
    public CheckBox callcheckbox,exchangecheckbox;
    public LinearLayout filterlayout;
    /**
     * Records whether the filter icon last opened the panel: it is set true only when the icon
     * shows the panel and false when the icon hides it.
     */
    private boolean isfiltershowing = false;
    public ImageView filter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawer);
      // Must run right after setContentView and before any bound field is used, since it assigns
      // drawer_icon, filter, the spinners and the other bound views from the inflated layout.
      ButterKnife.bind(this);

        drawerLayout = findViewById(R.id.drawer_layout);


        NavigationView navigationView = findViewById(R.id.nav_view);
        View headerview = navigationView.getHeaderView(0);

        TextView clcodetxt = headerview.findViewById(R.id.clcodetxt);
        // A stored type of 1 labels the header "Client Code". Any other value, including the
        // default 0 when nothing is stored, shows "Guest Code" with the same stored code.
        if (ObjectHolder.sharedPref.getPref2(ePrefTAG.CLTYPE.tag, 0) ==1){
            clcodetxt.setText("Client Code: "+ ObjectHolder.sharedPref.getPref(ePrefTAG.CLCODE.tag,""));
        }
        else{
            clcodetxt.setText("Guest Code: "+ ObjectHolder.sharedPref.getPref(ePrefTAG.CLCODE.tag,""));
        }
        cltype = ObjectHolder.sharedPref.getPref2(ePrefTAG.CLTYPE.tag, 0);

        // The notification list is the first screen, and openFragment also puts it on the back
        // stack.
        NotificationFragment fragment = new NotificationFragment();
        openFragment(fragment);
        drawer_icon.setOnClickListener(this);
        aboutustext.setOnClickListener(this);
        notilogtext.setOnClickListener(this);
        hometext.setOnClickListener(this);
        logout.setOnClickListener(this);
        exitlayout.setOnClickListener(this);
        disclaimerdisclosuretext.setOnClickListener(this);
        Producttext.setOnClickListener(this);
        advisorytext.setOnClickListener(this);
        reportstext.setOnClickListener(this);
        // The holdings entry is looked up directly rather than bound, but it goes through the same
        // onClick switch.
        findViewById(R.id.holdingtext).setOnClickListener(this);



        TextView ipoapply = findViewById(R.id.ipoapply);
        // LinkMovementMethod makes any link spans in the text clickable; the click listener below
        // also opens the IPO page in an external viewer through an ACTION_VIEW intent.
        ipoapply.setMovementMethod(LinkMovementMethod.getInstance());
        ipoapply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("http://203.0.113.11:9084/IPOWEB/Index");
                Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                startActivity(intent);
            }
        });

        TextView ekyc = findViewById(R.id.ekyc);
        ekyc.setMovementMethod(LinkMovementMethod.getInstance());
        ekyc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("https://ekyc.broker.example:8000/index.aspx");
                Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                startActivity(intent);
            }
        });


        // The spinners get their adapters before the filter icon can reveal them.
        setCallspinner();
        setExchangespinner();
        filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon acts only when the container holds the notification list or the
                // log-by-date screen; for any other fragment the click does nothing.
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
                if(fragment instanceof NotificationFragment || fragment instanceof NotificationlogByDate)
                {
                    if(filterlayout.getVisibility() == View.VISIBLE)
                    {
                        // Hiding the panel in the log-by-date screen shows its search row again,
                        // because this listener never shows the two together.
                        if(fragment instanceof NotificationlogByDate)
                        {
                            LinearLayout searchlayout = fragment.getView().findViewById(R.id.searchlayout);
                            searchlayout.setVisibility(View.VISIBLE);
                        }
                        filterlayout.setVisibility(View.GONE);
                        isfiltershowing = false;
                    }
                    else
                    {
                        if(fragment instanceof NotificationlogByDate)
                        {
                            NotificationlogByDate logbydate =  (NotificationlogByDate)fragment;
                            // The panel opens there only when the date log holds at least one
                            // notification. With an empty list the search row stays and a toast
                            // says there is nothing to filter.
                            if(logbydate.notificationsbydate.size() > 0){
                                LinearLayout searchlayout = fragment.getView().findViewById(R.id.searchlayout);
                                searchlayout.setVisibility(View.GONE);
                                filterlayout.setVisibility(View.VISIBLE);
                                isfiltershowing = true;
                            }
                            else
                                {
                                    Toast.makeText(NotificationActivity.this,"No Data for Filter",Toast.LENGTH_SHORT).show();
                                }
                        }
                        else
                            {
                                filterlayout.setVisibility(View.VISIBLE);
                                isfiltershowing = true;
                            }
                    }

                }
            }
        });

    }

    /**
     * Fills the call spinner from the call string array, selects the first entry and tints its
     * background white. setExchangespinner does the same for the exchange array, so the first item
     * of each array is the initial selection.
     */
    public void setCallspinner()
    {
        String[] callary = getResources().getStringArray(R.array.call);
        List<String> callslist = new ArrayList<String>();
        for(int i=0;i<callary.length;i++)
        {
            callslist.add(callary[i]);
        }

        CustomArrayAdapter_new callarray = new CustomArrayAdapter_new(NotificationActivity.this, callslist);
        callspinner.setAdapter(callarray);
        callspinner.setSelection(0);
        // SRC_ATOP paints white only over the drawable's existing pixels, which recolors the
        // dropdown graphic without filling its transparent area.
        callspinner.getBackground().setColorFilter(
                getResources().getColor(R.color.white),
                PorterDuff.Mode.SRC_ATOP
        );

    }

    public void setExchangespinner()
    {
        String[] excAry = getResources().getStringArray(R.array.exchange);
        List<String> excArylist = new ArrayList<String>();
        for(int i=0;i<excAry.length;i++)
        {
            excArylist.add(excAry[i]);
        }
        CustomArrayAdapter_new exchangearray = new CustomArrayAdapter_new(NotificationActivity.this, excArylist);
        exchangespinner.setAdapter(exchangearray);
        exchangespinner.setSelection(0);
        exchangespinner.getBackground().setColorFilter(
                getResources().getColor(R.color.white),
                PorterDuff.Mode.SRC_ATOP
        );
    }

    /**
     * Every navigation goes through here. replace drops whatever fragment held the container, and
     * each screen is pushed on the back stack under its class's simple name.
     */
    private void openFragment(Fragment fragment) {

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, fragment);
        transaction.addToBackStack(fragment.getClass().getSimpleName());
        // commitAllowingStateLoss does not throw when called after the activity state is saved,
        // but the transaction may then be lost if the activity is recreated.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        // Dispatches drawer clicks by view id. Each fragment entry builds a fresh fragment, so
        // reopening a screen never reuses the old instance or its state, and then closes the
        // drawer.
        switch (v.getId())
        {
            case R.id.drawer_icon:
                // Hides the filter panel so it is not left open behind the drawer; isfiltershowing
                // is left unchanged.
                filterlayout.setVisibility(View.GONE);
                drawerLayout.openDrawer(Gravity.LEFT);
                break;
            case R.id.hometext:
                NotificationFragment fragment = new NotificationFragment();
                openFragment(fragment);
                drawerLayout.closeDrawer(Gravity.LEFT);
                break;
            case R.id.aboutustext:
                AboutUs about_fragment = new AboutUs();
                openFragment(about_fragment);
                drawerLayout.closeDrawer(Gravity.LEFT);
                break;
            case R.id.notilogtext:

                NotificationlogByDate logbydate = new NotificationlogByDate();
                openFragment(logbydate);
                drawerLayout.closeDrawer(Gravity.LEFT);

                break;
            case R.id.Producttext:

                ProductsFragment productsFragment = new ProductsFragment();
                openFragment(productsFragment);
                drawerLayout.closeDrawer(Gravity.LEFT);

                break;
            case R.id.advisorytext:

                AdvisoryFragment advisoryFragment = new AdvisoryFragment();
                openFragment(advisoryFragment);
                drawerLayout.closeDrawer(Gravity.LEFT);

                break;
            case R.id.reportstext :
                reportsFragment reportsFragment = new reportsFragment();
                openFragment(reportsFragment);
                drawerLayout.closeDrawer(Gravity.LEFT);
                break;
            case R.id.holdingtext:
                HoldingforClient holdingforClient = new HoldingforClient();
                openFragment(holdingforClient);
                drawerLayout.closeDrawer(Gravity.LEFT);
                break;
            case R.id.disclaimerdisclosuretext:
                alertcome();
                drawerLayout.closeDrawer(Gravity.LEFT);
                break;
            case R.id.exitlayout:
                // Finishes the activity and then ends the whole app process, rather than only
                // leaving this screen.
                super.finish();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
                drawerLayout.closeDrawer(Gravity.LEFT);
                break;
            case R.id.logout :
                // Clears the login flag to "false" before going back to MainActivity; finish
                // removes this screen, so back cannot return to it.
                ObjectHolder.sharedPref.storePref(ePrefTAG.LOGIN_TAG.tag, "false");
                Intent gointent = new Intent(NotificationActivity.this,MainActivity.class);
                startActivity(gointent);
                drawerLayout.closeDrawer(Gravity.LEFT);
                finish();
                break;

            default:
                break;
        }
    }


    @Override
    public void onBackPressed() {

        handleExit();
    }

    private void handleExit() {

        // Builds a non-cancelable Yes/No dialog in the AlertDialogCustom style. Touching outside
        // it or pressing back does nothing, Yes finishes this activity, and No only dismisses the
        // dialog.
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                NotificationActivity.this, R.style.AlertDialogCustom);

        // set message string in AlertDialog
        alertDialogBuilder
                .setMessage("Are you sure want to exit?")
                .setCancelable(false)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog,
                                                int which) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }


                                finish();
                            }
                        });

        alertDialogBuilder
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int i) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();

    }

    /**
     * Shows the disclaimer and disclosure text from its own layout under a custom dark-gray title
     * bar; because the dialog is non-cancelable, only OK closes it.
     */
    private void alertcome() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        LayoutInflater inflater = getLayoutInflater();

        // Calling the custom layout xml
        builder.setCancelable(false);
        // Inflated with a null parent because the dialog, not a view group, hosts the layout.
        builder.setView(inflater.inflate(R.layout.disclaim_disclose_alert_screen, null))
                // Add action buttons
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });

        TextView tv = new TextView(this);

        // Setting Custom Title
        String title = "DISCLAIMER & DISCLOSURE";

        tv.setText(title);
        tv.setBackgroundColor(Color.DKGRAY);
        // Padding is 10 pixels on each side, and setTextSize(20) is read as 20 sp.
        tv.setPadding(10, 10, 10, 10);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(20);

        builder.setCustomTitle(tv);
        AlertDialog dialog = builder.create();

        dialog.show();
    }

}
