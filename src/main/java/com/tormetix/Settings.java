/*
 * Builds a settings screen as a list of fourteen rows, each label in web paired by index with an
 * icon in imageId, and routes a tapped row by its position to another activity, an outside app or
 * an in-place dialog. The "Theme" value in the THEME preferences file colours the layout once in
 * onCreate and is read again on each tap to choose a dark or light dialog style. The about,
 * version and developer rows build the same kind of dialog: a spanned title in a bundled font, an
 * OK button whose font is set once it is shown, and a message view whose font is set after show().
 * Leaving through the menu's back item or the hardware back key finishes this screen and starts
 * Khanjer_Oman.
 */
package com.tormetix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Calendar;

/**
 * The list, its container and the preferences handle are kept as fields so the click listener
 * created in onCreate can still reach them when rows are tapped later.
 */
public class Settings extends AppCompatActivity {

    ListView listView;
    /**
     * Holds the last string read under the key "Theme"; when nothing is stored it is "no", which
     * matches neither switch case and falls to the light dialog style.
     */
    String theme;
    GeneralFunctions gn = new GeneralFunctions();
    SharedPreferences prefs;
    /**
     * Stays empty until the first row tap fills it with the app's package name; the share and rate
     * rows build their store links from it during that same tap.
     */
    public String PACKAGE_NAME = "";
    TextView tv;
    /**
     * Name of the preferences file whose "Theme" key decides the colours on this screen and the
     * style of its dialogs.
     */
    public static final String
            PREFS_NAME = "THEME";

    LinearLayout linearLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A failure while building the custom action bar is caught here so the rest of onCreate
        // still runs and the list still loads.
        try {
            setCustomActionBar(Settings.this, getSupportActionBar(), getResources().getString(R.string.settings));
        } catch (Exception e) {
            gn.ShowToast(Settings.this, getResources().getString(R.string.error));
            System.out.println("_______" + e.getMessage() + "___________________");
        }

        setContentView(R.layout.settings_layout);
        listView = (ListView) findViewById(R.id.listsettings);
        linearLayout = (LinearLayout) findViewById(R.id.l_settings_lyt);

        // The "THEME" file is read again on every click, so dialogs follow
        // the latest stored value.
        prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        theme = prefs.getString("Theme", "no");
        // Only "dark" changes anything: a dark background plus a one-pixel divider in the date
        // colour; "white", the "no" default and any other value keep the layout's own colours.
        switch (theme) {
            case "dark":
                linearLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
                listView.setDivider(new ColorDrawable(getResources().getColor(R.color.date_color)));
                listView.setDividerHeight(1);
                break;
            case "white":
                break;
        }

        // Row labels; index i here must match imageId[i] and case i in the click switch, so adding
        // or moving a row means shifting all three together.
        final String web[] = {

                "\u062D\u062C\u0648\u0632\u0627\u062A\u064A",
                "\u0645\u0646 \u0646\u062D\u0646",
                "\u0646\u0633\u062E\u0629 \u0627\u0644\u062A\u0637\u0628\u064A\u0642",
                "\u062D\u062C\u0645 \u0627\u0644\u062E\u0637",
                "\u062A\u063A\u064A\u064A\u0631 \u0627\u0644\u0645\u0638\u0647\u0631",
                "\u0627\u0646\u0634\u0631 \u0627\u0644\u062A\u0637\u0628\u064A\u0642",
                "\u0642\u064A\u0645\u0646\u0627",
                "\u0631\u0627\u0633\u0644\u0646\u0627 \u0639\u0628\u0631 \u0627\u0644\u0628\u0631\u064A\u062F",
                "\u0645\u0648\u0642\u0639\u0646\u0627 \u0639\u0644\u0649 \u0627\u0644\u062E\u0631\u064A\u0637\u0629",
                "\u0645\u0648\u0642\u0639\u0646\u0627 \u0627\u0644\u0625\u0644\u0643\u062A\u0631\u0648\u0646\u064A",
                "\u0648\u0627\u062A\u0633\u0627\u0628",
                "\u0627\u0646\u0633\u062A\u0642\u0631\u0627\u0645",
                "\u062A\u0648\u064A\u062A\u0631",
                "\u0645\u0637\u0648\u0631 \u0627\u0644\u062A\u0637\u0628\u064A\u0642"};

        final int imageId[] = {
                R.mipmap.ic_sbasket,
                R.mipmap.ic_sinfo,
                R.mipmap.ic_slunchar,
                R.mipmap.ic_sfont,
                R.mipmap.ic_stheme,
                R.mipmap.ic_sshare,
                R.mipmap.ic_srate,
                R.mipmap.ic_semail,
                R.mipmap.ic_smap,
                R.mipmap.ic_sweb,
                R.mipmap.ic_swhatsapp,
                R.mipmap.ic_sinsta,
                R.mipmap.ic_stwitter,
                R.mipmap.ic_sdeveloper};


        // The adapter receives labels and icons as parallel arrays, so both must hold the same
        // number of entries, fourteen here.
        CustomAdapter adapter = new CustomAdapter(this, web, imageId);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent intent;
                // Filled on each tap rather than once in onCreate; cases 5 and 6 append it to the
                // store links they build.
                PACKAGE_NAME = getApplicationContext().getPackageName();
                // Read again so a dialog opened now uses whatever theme value is stored at this
                // moment.
                theme = prefs.getString("Theme", "no");


                // The row position is the only key; a position with no matching case falls to
                // default and does nothing.
                switch (position) {

                    case 0: // My bookings
                        intent = new Intent(getApplicationContext(), ItemsByToken.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        // Applies the custom enter and exit animation to the activity just
                        // started; the same pair is used for the font, theme, rate and email rows.
                        overridePendingTransition(R.anim.service_animation, R.anim.service_animation2);

                        break;
                    case 1: // about us

                        // The font is loaded from assets each time this row is tapped and is
                        // shared by the title span, the OK button and the message view below.
                        final Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/NeoSansArabic.ttf");
                        AlertDialog.Builder alertAbout;
                        if (theme.equals("dark"))
                            alertAbout = new AlertDialog.Builder(Settings.this, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
                        else
                            alertAbout = new AlertDialog.Builder(Settings.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);

                        SpannableString str = new SpannableString(getResources().getString(R.string.aboutUs));
                        // A factor of 1f leaves the title at its normal size; raising the factor
                        // is how the title would be enlarged.
                        str.setSpan(new RelativeSizeSpan(1f), 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//change title size
                        // Applies the bundled font across the whole title, from index 0 to the
                        // string's length, with flags 0.
                        str.setSpan(new CustomTypefaceSpan("", typeface), 0, str.length(), 0);
                        alertAbout.setTitle(str);
                        alertAbout.setMessage(getResources().getString(R.string.aboutUstxt));

                        alertAbout.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        final AlertDialog dialogAbout = alertAbout.create();

                        // The dialog's buttons are not available from the builder, so the OK
                        // button's font is set in the show listener, once the button exists.
                        dialogAbout.setOnShowListener(new DialogInterface.OnShowListener() {
                            @Override
                            public void onShow(DialogInterface arg0) {
                                dialogAbout.getButton(AlertDialog.BUTTON_NEGATIVE).setTypeface(typeface); // set ok button font
                            }
                        });

                        // show() must come before the findViewById calls below, since the dialog's
                        // message view is only built once it is shown.
                        dialogAbout.show();

                        TextView aboutMessage = (TextView) dialogAbout.findViewById(android.R.id.message);
                        TextView aboutTitle = (TextView) dialogAbout.findViewById(android.R.id.title);

                        // Adds 2 pixels to every line and doubles the line height, spreading out
                        // the about text.
                        aboutMessage.setLineSpacing(2, 2);

                        aboutMessage.setTypeface(typeface);


                        break;
                    case 2: // app version
                        final Typeface typefaceV = Typeface.createFromAsset(getAssets(), "fonts/NeoSansArabic.ttf");
                        // Empty when the package lookup fails, in which case the dialog shows a
                        // title with no message.
                        String currentVersion = getCurrentAppVersionName();

                        final AlertDialog.Builder alertVersion;
                        if (theme.equals("dark"))
                            alertVersion = new AlertDialog.Builder(Settings.this, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
                        else
                            alertVersion = new AlertDialog.Builder(Settings.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);

                        SpannableString strV = new SpannableString(getResources().getString(R.string.version));
                        strV.setSpan(new RelativeSizeSpan(1f), 0, strV.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//change title size
                        strV.setSpan(new CustomTypefaceSpan("", typefaceV), 0, strV.length(), 0);
                        alertVersion.setTitle(strV);
                        alertVersion.setMessage(currentVersion);
                        alertVersion.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        final AlertDialog dialogV = alertVersion.create();

                        dialogV.setOnShowListener(new DialogInterface.OnShowListener() {
                            @Override
                            public void onShow(DialogInterface arg0) {
                                dialogV.getButton(AlertDialog.BUTTON_NEGATIVE).setTypeface(typefaceV); // set ok button font
                            }
                        });

                        dialogV.show();

                        TextView versionMessage = (TextView) dialogV.findViewById(android.R.id.message);

                        // Same order as the about dialog: the font can only be set on the message
                        // view after show() has built it.
                        versionMessage.setTypeface(typefaceV);

                        break;


                    case 3: // font size
                        intent = new Intent(Settings.this, FontSize.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        overridePendingTransition(R.anim.service_animation, R.anim.service_animation2);
                        // Unlike rows 0 to 2, this row closes the settings screen after starting
                        // the next one, so it no longer sits underneath.
                        finish();
                        break;

                    case 4: // Theme

                        intent = new Intent(Settings.this, Theme.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        overridePendingTransition(R.anim.service_animation, R.anim.service_animation2);
                        finish();
                        break;

                    case 5: // share
                        // Plain text sent through a chooser; the text below embeds the Play Store
                        // link built from PACKAGE_NAME along with a fixed App Store link.
                        intent = new Intent(Intent.ACTION_SEND);
                        String strTweet = "تابع تطبيقات النور " +
                                "لصياغة الخناجر العمانية والفضيات " + "عبر\n" +
                                "موقعنا:\n" +
                                "www.daggershop.example" + "\n" +
                                "على الأندرويد:" + "\n" +
                                "https://play.google.com/store/" +
                                "apps/details?id=" + PACKAGE_NAME + "\n" +
                                "على الآيفون:" + "\n" + "https://apps.apple.com/us/app/example-app/id0000000000";
                        intent.putExtra(Intent.EXTRA_TEXT, strTweet);
                        intent.setType("text/plain");
                        startActivity(Intent.createChooser(intent, getResources().getText(R.string.send_to)));

                        break;

                    case 6: //Rate

                        intent = new Intent(Intent.ACTION_VIEW);
                        // The market scheme opens the store app directly; if no app handles it,
                        // the catch below opens the same listing in a browser.
                        intent.setData(Uri.parse("market://details?id=" + PACKAGE_NAME));
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException anfe) {
                            // No store app on the device: the store's web page instead.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                                    "https://play.google.com/store/apps/details?id=" + PACKAGE_NAME)));
                        }
                        // Runs after either launch attempt, so the animation applies to whichever
                        // start succeeded.
                        overridePendingTransition(R.anim.service_animation, R.anim.service_animation2);

                        break;

                    case 7: //Message
                        try {
                            // ACTION_SENDTO with a mailto address limits the chooser to mail apps;
                            // subject and body are filled with fixed label text for the user to
                            // complete.
                            Intent msg = new Intent(
                                    Intent.ACTION_SENDTO, Uri.fromParts(
                                    "mailto", "info@daggershop.example", null));

                            msg.putExtra(Intent.EXTRA_SUBJECT, "Subject: ");
                            msg.putExtra(Intent.EXTRA_TEXT, "Body: ");
                            startActivity(Intent.createChooser(msg, "أرسل إيميل:"));
                            overridePendingTransition(R.anim.service_animation, R.anim.service_animation2);
                        } catch (Exception e) {
                            // Any failure to start the chooser is reported with the exception's
                            // own message instead of the generic error string.
                            gn.ShowToast(getApplicationContext(), e.getMessage());
                        }
                        break;

                    case 8: // map
                        try {
                            // A geo URI whose query carries a point and a label in parentheses;
                            // with no map app installed the catch reports the generic error.
                            intent = new Intent(android.content.Intent.ACTION_VIEW,
                                    Uri.parse("geo:<0.0000000>,<0.0000000>?q=<0.0000000>,<0.0000000>(" +
                                            "النور لصياغة الخناجر العمانية والفضيات)"));
                            startActivity(intent);
                        } catch (Exception e) {
                            gn.ShowToast(getApplicationContext(), getResources().getString(R.string.error));
                        }
                        break;

                    case 9: // Open Web Site
                        try {
                            intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("http://www.daggershop.example"));
                            startActivity(intent);
                        } catch (Exception e) {
                            gn.ShowToast(getApplicationContext(), getResources().getString(R.string.error));
                        }
                        break;

                    case 10: // Open Whatsapp

                        try {

                            intent = new Intent(Intent.ACTION_VIEW);

                            // The WhatsApp web API link carries the phone number as a query
                            // parameter and opens in whichever app claims the link or in a
                            // browser.
                            intent.setData(Uri.parse("http://api.whatsapp.com/send?phone=" + "96800000000"));
                            startActivity(intent);
                        } catch (Exception e) {
                            // A failure here is only printed to the log; the user sees nothing.
                            e.printStackTrace();
                        }
                        break;

                    case 11: // Open instgram
                        try {
                            intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("http://instagram.com/_u/" + "daggershop_example" + ""));
                            // Restricting the intent to the Instagram app makes startActivity
                            // throw ActivityNotFoundException when that app is absent, which sends
                            // control to the web profile below.
                            intent.setPackage("com.instagram.android");
                            startActivity(intent);

                        } catch (ActivityNotFoundException anfe) {

                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                                    "https://www.instagram.com/" + "daggershop_example" + "")));

                        }
                        break;

                    case 12: // Open twitter

                        try {

                            // Check if the Twitter app is installed on the phone.
                            getApplicationContext()
                                    .getPackageManager()
                                    .getPackageInfo("com.twitter.android", 0);

                            // The twitter scheme deep link, by numeric user id, is built only when
                            // the package lookup above succeeds.
                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?user_id=1234567890"));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        } catch (Exception e) {

                            // Twitter is not installed on the phone, so lauch a browser instead.
                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/DaggerShopExample"));
                        }
                        // One launch serves both paths, since intent holds either the app link or
                        // the web link at this point.
                        startActivity(intent);

                        break;


                    case 13: // # Developed By

                        final Typeface typefaceDEV = Typeface.createFromAsset(getAssets(), "fonts/NeoSansArabic.ttf");

                        AlertDialog.Builder alertDev;

                        if (theme.equals("dark"))
                            alertDev = new AlertDialog.Builder(Settings.this, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
                        else
                            alertDev = new AlertDialog.Builder(Settings.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);

                        SpannableString strDEV = new SpannableString(getResources().getString(R.string.developer2));
                        strDEV.setSpan(new RelativeSizeSpan(1f), 0, strDEV.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//change title size
                        strDEV.setSpan(new CustomTypefaceSpan("", typefaceDEV), 0, strDEV.length(), 0);
                        alertDev.setTitle(strDEV);

                        Calendar c = Calendar.getInstance();
                        // The current year from the device clock is appended to the developer text
                        // after a space.
                        int year = c.get(Calendar.YEAR);

                        alertDev.setMessage(getResources().getString(R.string.developer) + " " + year);
                        alertDev.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        final AlertDialog dialgDev = alertDev.create();

                        dialgDev.setOnShowListener(new DialogInterface.OnShowListener() {
                            @Override
                            public void onShow(DialogInterface arg0) {
                                dialgDev.getButton(AlertDialog.BUTTON_NEGATIVE).setTypeface(typefaceDEV); // set ok button font
                            }
                        });

                        dialgDev.show();

                        TextView DevMessage = (TextView) dialgDev.findViewById(android.R.id.message);
                        // As in the other dialogs, the message font is set after show(), once the
                        // message view exists.
                        DevMessage.setTypeface(typefaceDEV);

                        break;

                    default:
                        break;

                }
            }
        });


    }


    /**
     * Returns the versionName of this app's own package, or the empty string when the package
     * manager reports NameNotFoundException.
     */
    private String getCurrentAppVersionName() {
        String CurrentVersionName = "";

        try {
            CurrentVersionName = this.getPackageManager().getPackageInfo(

                    this.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return CurrentVersionName;

    }

    /**
     * set a custom title view on the actionbar
     *
     * @param activity
     * @param actionBar
     */
    public static ActionBar setCustomActionBar(Activity activity, ActionBar actionBar, String text) {

        // With no action bar the method does nothing and returns null, which the caller ignores.
        if (actionBar != null) {
            ViewGroup v = (ViewGroup) activity.getLayoutInflater()
                    .inflate(R.layout.action_bar_layout, null);
            // The home icon and the built-in title are switched off so that only the inflated
            // custom view is displayed.
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setCustomView(v);
            // The bar takes the dark primary colour no matter which theme is stored.
            actionBar.setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(
                    R.color.colorPrimaryDark)));

            TextView tView = (TextView) v.findViewById(R.id.text_actionbar_title);
            tView.setText(text);
            GeneralFunctions gn = new GeneralFunctions();
            // The font key "face4" is passed unchanged along with the activity that owns the title
            // view.
            gn.SetFontTypeFace(tView, "face4", activity);
        }
        // Returns the same action bar it was given, so a caller could chain further setup.
        return actionBar;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.general_menue, menu);
        // Returning true lets the inflated menu be displayed.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection

        switch (item.getItemId()) {

            // The back item finishes this screen and starts Khanjer_Oman fresh, with the
            // left-to-right animation, instead of relying on the back stack.
            case R.id.back:
                // User chose the "Back" item, return to the main screen
                finish();

                startActivity(new Intent(Settings.this, Khanjer_Oman.class));
                overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
                return true;
            default:
                // If we got here, the user's action was not recognized.
                // Invoke the superclass to handle it.
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the down event of the back key is handled here; every other key, and the key's up
        // event, go to the superclass.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {

            finish();
            Intent myIntent = new Intent(Settings.this, Khanjer_Oman.class);
            startActivity(myIntent);
            overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


}
