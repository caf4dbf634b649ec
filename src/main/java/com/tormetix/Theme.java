/*
 * Lets the user switch this screen between a light and a dark colour scheme with a single switch,
 * and remembers the choice in the private preferences file named by PREFS_NAME under the key
 * "Theme". When the screen is created, it reads the stored value, paints the layouts, texts and
 * switch to match, and only then registers the listener. After that, each toggle repaints the same
 * views and stores "dark" or "white". The static helper replaces the action bar with a custom
 * title view. The back menu item and the back key both return to Settings with a slide animation
 * and finish this activity.
 */
package com.tormetix;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

public class Theme  extends AppCompatActivity{
ColorStateList colorStateList;

    RelativeLayout relativeLayout,relativeLayout2;
    public RadioGroup radioGroup;
    RadioButton radioButtonLight,radioButtonDark;
    /**
     * Holds the value read from preferences in onCreate; the listener writes the preferences
     * directly and never updates this field.
     */
    String theme;
    /**
     * Preferences file name used by both the read in onCreate and the write in the listener, so
     * they must stay equal.
     */
    public static final String PREFS_NAME = "THEME";
    Switch aSwitch;
    GeneralFunctions generalFunctions=new GeneralFunctions();
    TextView switchText,txt;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Runs before setContentView; if it throws, the user sees an error toast and the
            // layout still loads.
            setCustomActionBar(this,getSupportActionBar(),getResources().getString(R.string.theme));

        } catch (Exception e) {
            generalFunctions.ShowToast(this,getResources().getString(R.string.error));
            System.out.println("_______"+e.getMessage()+"___________________");
        }
        setContentView(R.layout.theme_layout);
        // These lookups need setContentView to have run first, or they return null.
        relativeLayout=(RelativeLayout)findViewById(R.id.theme_lyt);
        relativeLayout2=(RelativeLayout)findViewById(R.id.layout1_theme);
        aSwitch=(Switch)findViewById(R.id.switch1);
        switchText=(TextView)findViewById(R.id.switchtext);
        txt=(TextView) findViewById(R.id.choose_theme);
        final Typeface typeface=Typeface.createFromAsset(this.getAssets(),"fonts/NeoSansArabic.ttf");
        generalFunctions.SetFontTypeFace(txt,"face4",this.getApplicationContext());
        switchText.setTypeface(typeface);
        SharedPreferences share = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // "no" is the fallback when nothing was stored yet; it matches no case and takes the
        // default branch, giving the light labels with the colours from the layout file.
        theme = share.getString("Theme", "no");
        switch (theme) {
            case "white":
                switchText.setText(getResources().getString(R.string.change_to_dark));
                // Unlike the listener's light branch, this sets no colours and relies on the
                // layout's own defaults.
                aSwitch.setChecked(false);
                break;
            case "dark":
                relativeLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
                relativeLayout2.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
                switchText.setText(getResources().getString(R.string.change_to_white));
                txt.setTextColor(getResources().getColor(R.color.white_background));
                switchText.setTextColor(getResources().getColor(R.color.white_background));
                aSwitch.setBackgroundColor(getResources().getColor(R.color.white_background));
                // Checked before the listener exists, so restoring the dark state does not rewrite
                // preferences.
                aSwitch.setChecked(true);
                break;
            default:
                switchText.setText(getResources().getString(R.string.change_to_dark));
                aSwitch.setChecked(false);
                break;
        }

        // Apply and persist the chosen theme whenever the switch is toggled
        aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferences sharedPreferences=getSharedPreferences(PREFS_NAME,MODE_PRIVATE);
                SharedPreferences.Editor editor=sharedPreferences.edit();
                // Both branches paint the same five views with the two colours swapped, so a view
                // added to one branch should be added to the other.
                if(isChecked){
                    relativeLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
                    relativeLayout2.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
                    txt.setTextColor(getResources().getColor(R.color.white_background));
                    switchText.setTextColor(getResources().getColor(R.color.white_background));
                    switchText.setText(getResources().getString(R.string.change_to_white));
                    buttonView.setBackgroundColor(getResources().getColor(R.color.white_background));
                    // The switch already holds this state, so CompoundButton does not call the
                    // listener again and no loop occurs.
                    aSwitch.setChecked(true);
                    editor.putString("Theme","dark");
                    // apply() stores asynchronously; the next onCreate reads "dark" and checks the
                    // switch.
                    editor.apply();
                }else{
                    relativeLayout.setBackgroundColor(getResources().getColor(R.color.white_background));
                    relativeLayout2.setBackgroundColor(getResources().getColor(R.color.white_background));
                    txt.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                    switchText.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                    switchText.setText(getResources().getString(R.string.change_to_dark));
                    buttonView.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
                    aSwitch.setChecked(false);
                    editor.putString("Theme","white");
                    editor.apply();
                }
            }
        });
    }

    /**
     * Returns the same action bar it received; with null it changes nothing and returns null.
     */
    public static ActionBar setCustomActionBar(Activity activity, ActionBar actionBar,String title){
        if(actionBar!=null){
            LayoutInflater mInflater = activity.getLayoutInflater();

            // Inflated without a parent, so the layout params from the root's XML are not applied
            // here.
            ViewGroup v = (ViewGroup)mInflater.inflate(R.layout.action_bar_layout, null);

            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setCustomView(v);
            // The bar is always dark, whichever theme is stored.
            actionBar.setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.colorPrimaryDark)));

            // The title is looked up inside the inflated custom view, not the activity layout.
            TextView titleTxt = (TextView)v.findViewById(R.id.text_actionbar_title);
            Typeface typeface = Typeface.createFromAsset(activity.getAssets(),"fonts/NeoSansArabic.ttf");
            titleTxt.setText(title);
            titleTxt.setTypeface(typeface);
        }
        return actionBar;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.general_menue, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        int id = item.getItemId();
        // Same navigation as the back key in onKeyDown: open Settings, slide, then finish so this
        // screen leaves the back stack.
        if(id==R.id.back){
            Intent intent=new Intent(getApplicationContext(), Settings.class);
            startActivity(intent);
            overridePendingTransition(R.anim.left_to_right,R.anim.right_to_left);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only key-down events are handled here; other actions go to the superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {

            switch (keyCode) {


                case KeyEvent.KEYCODE_BACK:
                    Intent intent=new Intent(getApplicationContext(), Settings.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.left_to_right,R.anim.right_to_left);
                    finish();
                    return true;



                default:
                    return super.onKeyDown(keyCode, event);

            }
        }
        // Reached for non-down actions, so those keep the default behaviour.
        return super.onKeyDown(keyCode, event);
    }
}
