/*
 * Shared UI and system helpers: a connectivity check, a toast that follows the dark theme stored
 * in the THEME preferences, font selection from bundled assets, and a full app restart. The only
 * field is the theme that ShowToast overwrites on each call, so callers can create an instance
 * wherever needed, as FontSize and GetAllItems do.
 */
package com.tormetix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class GeneralFunctions {

    /**
     * Scratch copy of the theme value, refreshed on every ShowToast call.
     */
    String theme;

    //=======================1- Check network connection================================//

    public boolean isNetworkOnline(Context context) {
        boolean status=false;
        try{
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Either the mobile or the Wi-Fi network being connected counts as online. Any exception
            // reports offline.
            NetworkInfo netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (netInfo != null && netInfo.getState()==NetworkInfo.State.CONNECTED) {
                status= true;
            }else {
                netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if(netInfo!=null && netInfo.getState()==NetworkInfo.State.CONNECTED) {
                    status= true;
                }
            }
        }catch(Exception e){
            return false;
        }
        return status;
    }

    //=======================2- Show toast Customize ================================//

    public static final String PREFS_NAME="THEME";

    /**
     * In the "dark" theme the toast background is tinted white with SRC_IN, which keeps the
     * background's shape and replaces its color, and the message text is drawn in the dark color.
     * Any other stored value, including the "no" default, leaves the default toast look.
     */
    public void ShowToast(Context context, String message)
    {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        View toastView = toast.getView();

        final SharedPreferences theme = context.getSharedPreferences(PREFS_NAME,Activity.MODE_PRIVATE);
        this.theme = theme.getString("Theme", "no");
        if (this.theme.equals("dark")) {
            toastView.getBackground().setColorFilter(context.getResources().getColor(R.color.white_background),PorterDuff.Mode.SRC_IN);
            TextView text = (TextView) toastView.findViewById(android.R.id.message);
            text.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
        }
        toast.show();
    }

    //==========================3- Set Font Face=================================//

    public void SetFontTypeFace(TextView textView,String FaceType,Context context)
    {
        // Each call creates all four typefaces from assets, then the switch applies one. Any
        // unknown FaceType gets face4, the same as "face4".
        Typeface face1,face2,face3,face4;
        face1 = Typeface.createFromAsset(context.getAssets(), "fonts/HACEEN.ttf");
        face2 = Typeface.createFromAsset(context.getAssets(), "fonts/GESSTOO.otf");
        face3 = Typeface.createFromAsset(context.getAssets(), "fonts/GE_SS_Unique_Light.otf");
        face4 = Typeface.createFromAsset(context.getAssets(), "fonts/NeoSansArabic.ttf");

        switch (FaceType)
        {
            case "face1":
                textView.setTypeface(face1);
                break;
            case "face2":
                textView.setTypeface(face2);
                break;
            case "face3":
                textView.setTypeface(face3);
                break;
            case "face4":
                textView.setTypeface(face4);
                break;
            default:
                textView.setTypeface(face4);
                break;
        }
    }

    //=========================4- Rebirth app===================================//

    public static void triggerRebirth(Context context, Class<?> myClass) {
        // Starts the target activity in a new task and finishes the caller when it is an Activity.
        // exit(0) then ends the whole process and does not return, so no code after a call to this
        // method runs.
        Intent intent = new Intent(context, myClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
        Runtime.getRuntime().exit(0);
    }

}
