/*
 * Lets the user pick one of four text sizes with radio buttons, stores the choice under the key
 * "fontSize" in the MY_FONTSIZE preferences, and previews it on a sample text view. onCreate first
 * restores the saved size and applies the dark theme read from the THEME preferences, and only
 * then attaches the change listener. That listener writes each new choice back and resizes the
 * preview. The menu back item and the hardware back key both open Settings and finish this screen.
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class FontSize extends AppCompatActivity {

    public RadioGroup radioGroup;
    TextView testTxt,txt;
    RadioButton r1,r2,r3,r4;
    /**
     * Preference file names. GetAllItems and GeneralFunctions use the same names and the keys
     * "fontSize" and "Theme", so renaming one here breaks the link unless it is changed in every
     * place.
     */
    public static final String PREFS_NAME="MY_FONTSIZE";
    public static final String PREFS_NAME2="THEME";
    /**
     * Last values read from preferences in onCreate; "no" is the default returned when nothing is
     * stored yet.
     */
    String fontSize,theme;
    GeneralFunctions gn = new GeneralFunctions();
    RelativeLayout relativeLayout;
    LinearLayout linearLayout;
    ColorStateList colorStateList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The custom action bar is set up before setContentView. If that fails, an error toast is
        // shown and the screen still loads.
        try {
            FontSize.setCustomActionBar(this, getSupportActionBar(), getResources().getString(R.string.fontSettings));
        }catch (Exception e){
            gn.ShowToast(this,getResources().getString(R.string.error));
            System.out.println("_______"+e.getMessage()+"___________________");
        }
        setContentView(R.layout.font_size_layout);

        // Two state sets, unchecked and checked. ColorStateList uses the first set that matches,
        // so index 0 here pairs with colors[0].
        final int[][] states = new int[][] {
                new int[] { -android.R.attr.state_checked}, // unchecked
                new int[] {  android.R.attr.state_checked}  // checked
        };

        // Both states get the same color, so in the dark theme the radio circle stays white
        // whether it is checked or not.
        final int[] colors = new int[] {
                getResources().getColor(R.color.white_background),
                getResources().getColor(R.color.white_background)
        };

        colorStateList = new ColorStateList(states, colors);

        radioGroup = (RadioGroup) findViewById(R.id.btngrp);
        testTxt = (TextView) findViewById(R.id.test_txt);
        txt = (TextView) findViewById(R.id.txt_font);

        // Loaded once for the four radio buttons. The two text views get the same font file
        // through SetFontTypeFace with "face4".
        Typeface typeface = Typeface.createFromAsset(getAssets(),"fonts/NeoSansArabic.ttf");
        gn.SetFontTypeFace(testTxt,"face4",getApplicationContext());
        gn.SetFontTypeFace(txt,"face4",getApplicationContext());
        r1 = (RadioButton) findViewById(R.id.small);
        r2 = (RadioButton) findViewById(R.id.medium);
        r3 = (RadioButton) findViewById(R.id.big);
        r4 = (RadioButton) findViewById(R.id.bigger);
        r1.setTypeface(typeface);
        r2.setTypeface(typeface);
        r3.setTypeface(typeface);
        r4.setTypeface(typeface);

        final SharedPreferences ft = getSharedPreferences(PREFS_NAME,MODE_PRIVATE);
        // The stored key decides which button starts checked and the preview size in sp: small 16,
        // medium 20, big 24, bigger 28. The "no" default or any unknown key falls to the default
        // branch, which behaves like small.
        fontSize = ft.getString("fontSize", "no");
        switch (fontSize)
        {
            case "small":
                r1.setChecked(true);
                testTxt.setTextSize(16);
                break;
            case "medium":
                r2.setChecked(true);
                testTxt.setTextSize(20);
                break;
            case "big":
                r3.setChecked(true);
                testTxt.setTextSize(24);
                break;
            case "bigger":
                r4.setChecked(true);
                testTxt.setTextSize(28);
                break;
            default:
                testTxt.setTextSize(16);
                r1.setChecked(true);
        }

        relativeLayout = (RelativeLayout) findViewById(R.id.relative_font_size);
        linearLayout = (LinearLayout) findViewById(R.id.layout1);
        final SharedPreferences theme = getSharedPreferences(PREFS_NAME2,MODE_PRIVATE);
        // Only "dark" changes anything here. Any other value, including the "no" default, keeps
        // the layout's own colors.
        this.theme = theme.getString("Theme", "no");
        switch (this.theme)
        {
            case "dark":
                relativeLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
                linearLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
                txt.setTextColor(getResources().getColor(R.color.white_background));
                testTxt.setTextColor(getResources().getColor(R.color.white_background));
                r1.setTextColor(getResources().getColor(R.color.white_background));
                r2.setTextColor(getResources().getColor(R.color.white_background));
                r3.setTextColor(getResources().getColor(R.color.white_background));
                r4.setTextColor(getResources().getColor(R.color.white_background));
                radioGroup.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
                // setButtonTintList needs API level 21. It recolors the radio circles with the
                // single-color list built above.
                r1.setButtonTintList(colorStateList);
                r2.setButtonTintList(colorStateList);
                r3.setButtonTintList(colorStateList);
                r4.setButtonTintList(colorStateList);
                break;
        }
        // Registered after the restoring setChecked call, so restoring the saved choice neither
        // writes preferences nor shows a toast.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked button is looked up by id, but its displayed label chooses the
                // stored key. The four fixed Arabic labels map in order to small, medium, big and
                // bigger, with the same sizes as the restore switch. A label that matches none
                // stores small, so editing a button's text in the layout changes what gets saved.
                RadioButton radioButton = (RadioButton) findViewById(checkedId);
                SharedPreferences fontSize = getSharedPreferences(PREFS_NAME,MODE_PRIVATE);
                SharedPreferences.Editor editor = fontSize.edit();
                String txt = radioButton.getText().toString();
                switch (txt)
                {
                    case "صغير":
                        editor.putString("fontSize","small");
                        // apply writes the preference asynchronously, while the preview is resized
                        // at once.
                        editor.apply();
                        testTxt.setTextSize(16);
                        break;
                    case "متوسط":
                        editor.putString("fontSize","medium");
                        editor.apply();
                        testTxt.setTextSize(20);
                        break;
                    case "كبير":
                        editor.putString("fontSize","big");
                        editor.apply();
                        testTxt.setTextSize(24);
                        break;
                    case "كبير جدا":
                        editor.putString("fontSize","bigger");
                        editor.apply();
                        testTxt.setTextSize(28);
                        break;
                    default:
                        editor.putString("fontSize","small");
                        editor.apply();
                        testTxt.setTextSize(16);
                        break;
                }

                // Confirms the choice with a themed toast of the button's own label.
                gn.ShowToast(getApplicationContext(),radioButton.getText().toString());
            }
        });
    }



    /**
     * Replaces the bar's title with a custom view inflated from action_bar_layout, whose title
     * text view gets the given text and font, and gives the bar a dark background. A null bar is
     * skipped and returned as null; otherwise the same bar is returned. Being static, it can be
     * called from any activity.
     */
    public static ActionBar setCustomActionBar(Activity activity, ActionBar actionBar, String title) {
        if (actionBar != null) {
            ViewGroup abview = (ViewGroup) activity.getLayoutInflater().inflate(R.layout.action_bar_layout, null);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setCustomView(abview);
            actionBar.setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.colorPrimaryDark)));
            TextView actionbarTitle = (TextView) abview.findViewById(R.id.text_actionbar_title);
            Typeface typeface = Typeface.createFromAsset(activity.getAssets(),"fonts/NeoSansArabic.ttf");
            actionbarTitle.setText(title);
            actionbarTitle.setTypeface(typeface);
        }
        return actionBar;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.general_menue,menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The menu back item and the hardware back key take the same path: open Settings with a
        // slide animation, then finish so this screen does not stay on the back stack.
        if (id == R.id.back){
            startActivity(new Intent(getApplicationContext(),Settings.class));
            overridePendingTransition(R.anim.left_to_right,R.anim.right_to_left);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down event of the back key is consumed; every other key goes to the default
        // handling.
        if(event.getAction() == KeyEvent.ACTION_DOWN){
            switch(keyCode){
                case KeyEvent.KEYCODE_BACK:
                    startActivity(new Intent(getApplicationContext(),Settings.class));
                    overridePendingTransition(R.anim.left_to_right,R.anim.right_to_left);
                    finish();
                    return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
