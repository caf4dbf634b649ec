/*
 * Shows one listing passed in through the launching Intent's extras: its title, text, price, view
 * count, date and a remote picture, styled by font size and theme values kept in
 * SharedPreferences. onCreate sets the action bar, then either builds the detail screen or, when
 * offline, a retry screen. While building the detail screen it also starts UpdateViews, which
 * sends the id and view count to ApiConnector in the background. Two picture handlers save the
 * bitmap Picasso loads into the public Pictures folder once storage permission is granted. Other
 * handlers share or book the listing, pull to refresh, or close the screen with a slide animation.
 */
package com.tormetix;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Base64;
import java.util.Random;

import org.json.JSONArray;

public class Page extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener{


    /**
     * Helper shared by every handler here for toasts, network checks and fonts.
     */
    GeneralFunctions gn=new GeneralFunctions();

    TextView or,title_page,text_page,date_page,price_page;
    ScrollView scrollView;
    /**
     * id, views, URL and RESOURCE come from the extras in onCreate; time and text are copies of
     * the date line and body text taken once the screen is filled, and the WhatsApp message is
     * built from them.
     */
    String fontSize,theme,time,text,views,RESOURCE,id,URL;
    Button btn_whatssapp,btn_book;
    /**
     * Holds the network state read by the most recent pull to refresh.
     */
    private Boolean flag = false;
    ImageView imageView;
    ImageButton imageButton;
    public String PACKAGE_NAME = "";
    Intent open ;

    /**
     * Fields that hold the same extras as the final locals of the same names in onCreate;
     * onOptionsItemSelected reads the fields, while the onCreate listeners capture the locals.
     */
    String DATE="",TITLE="",TXT="",PRICE="",IMG="";
    /**
     * SharedPreferences file read for the "Theme" key.
     */
    public static final String PREFS_NAME =  "THEME";
    /**
     * SharedPreferences file read for the "fontSize" key.
     */
    public static final String PREFS_NAME2 =  "MY_FONTSIZE";
    /**
     * Base that is joined to the IMG extra, minus its first two characters, to form IMGURL.
     */
    private static final String imageUrl = "http://jewellery.example";
    SwipeRefreshLayout swipeLayout;

    /**
     * Request code passed with each storage permission request.
     */
    static final Integer WRITE_EXST = 3;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stays empty if reading the extras throws before it is set; the extras block reassigns
        // it.
        String types="";

//        initialize action bar ..........
        try {
            // getExtras() returns null when the Intent has no extras, and the NullPointerException
            // is caught below, which shows the error toast and keeps the Activity open.
            types= getIntent().getExtras().getString("TYPE");
            // Runs before setContentView, so the custom title bar is set whether or not the
            // network is up.
            setCustomActionBar(this, getSupportActionBar(), types);
        }catch (Exception e){
            gn.ShowToast(Page.this,getResources().getString(R.string.error));
            System.out.println("_______"+e.getMessage()+"___________________");
        }


        // The online check picks the layout: the detail screen here, the no_internet screen in the
        // else branch.
        if(gn.isNetworkOnline(Page.this)){
            setContentView(R.layout.page_layout);

            swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipPage);
            swipeLayout.setOnRefreshListener(this);
            swipeLayout.setColorSchemeResources(R.color.txt, R.color.titles,R.color.colorPrimaryDark, R.color.btns);

            // Locks this screen to portrait.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            imageView=(ImageView)findViewById(R.id.page_image);

            // Any exception from here to the end of the theme switch skips the rest of the setup
            // and only shows the error toast, so views not reached yet keep their layout defaults.
            try{
                Bundle bundle = getIntent().getExtras();
                final String TITLE = bundle.getString("TITLE");
                final String TXT = bundle.getString("TXT");
                final String IMG= bundle.getString("IMG");
                final String DATE = bundle.getString("DATE");
                types= bundle.getString("TYPE");
                final String PRICE = bundle.getString("PRICE");
                this.id = bundle.getString("ID");
                this.URL = bundle.getString("URL");
                views= bundle.getString("VIEW");
                this.RESOURCE= bundle.getString("RESOURCE");

                try {
                    // An empty view count becomes "1" before it is sent and shown; a null count
                    // makes isEmpty throw, and the inner catch shows the exception message and
                    // lets setup go on.
                    if(views.isEmpty()){
                        views=Integer.toString(1);
                    }
                    // Checked again here, so the view update is sent only while the network is
                    // still up.
                    if (gn.isNetworkOnline(Page.this)) {
                        new UpdateViews().execute(new ApiConnector());
                    }else{
                        gn.ShowToast(Page.this,getResources().getString(R.string.no_internet));
                    }
                }catch (Exception e){
                    gn.ShowToast(getApplicationContext(),e.getMessage());
                }
                // Fills the fields that onOptionsItemSelected uses when sharing.
                this.TITLE = bundle.getString("TITLE");
                this.TXT = bundle.getString("TXT");
                this.DATE = bundle.getString("DATE");
                this.PRICE = bundle.getString("PRICE");
                this.IMG= bundle.getString("IMG");

                title_page = (TextView) findViewById(R.id.page_title);
                title_page.setText(TITLE);

                price_page=(TextView)findViewById(R.id.page_price);
                // Only the listing type matching this literal shows a price line; any other type
                // gets an empty price text.
                if(types.equals("معروض")){
                    price_page.setText("السعر: "+PRICE+" ريال عماني");

                }else{
                    price_page.setText("");
                }

                text_page = (TextView)findViewById(R.id.page_text);
                text_page.setText(TXT);
                date_page=(TextView)findViewById(R.id.page_date);
                IMGURL=imageUrl+IMG.substring(2);
                // Picasso loads the picture asynchronously, so the view stays empty until the
                // download ends or fails.
                Picasso.with(getApplicationContext()).load(IMGURL).into(imageView);
                // The same asset font is used for the body text, both buttons and the action bar
                // title.
                Typeface face = Typeface.createFromAsset(getAssets(), "fonts/NeoSansArabic.ttf");


                gn.SetFontTypeFace(title_page,"face1",getApplicationContext());
                gn.SetFontTypeFace(date_page,"face4",getApplicationContext());
                gn.SetFontTypeFace(price_page,"face4",getApplicationContext());

                // time, read below, is this whole line, views and date included, not just the
                // date.
                date_page.setText("المشاهدات: "+views+" | تاريخ العرض: "+ DATE);
                text_page.setTypeface(face);
                getSupportActionBar().setTitle(types);

                btn_whatssapp=(Button)findViewById(R.id.btn_whatssapp);
                btn_book=(Button)findViewById(R.id.btn_book);
                or=(TextView)findViewById(R.id.or);
                gn.SetFontTypeFace(or,"face4",getApplicationContext());


                btn_whatssapp.setTypeface(face);
                btn_book.setTypeface(face);

                // The booking button and the "or" label between the buttons are made visible only
                // for the price-showing type; for every other type they keep the visibility set in
                // the layout.
                if(types.equals("معروض")){
                    or.setVisibility(View.VISIBLE);
                    btn_book.setVisibility(View.VISIBLE);
                }

                // Captured once here; a later pull to refresh does not change these copies.
                time=date_page.getText().toString();
                text=text_page.getText().toString();
                imageView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Stored in saveTarget because Picasso holds targets only weakly, and an
                        // anonymous target with no other reference could be collected before
                        // onBitmapLoaded runs.
                        Picasso.with(getApplicationContext()).load(IMGURL).into(saveTarget = new Target() {
                            @Override
                            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                try {



                                    // askForPermission returns false the first time and only
                                    // starts the system request, so the user must long-press again
                                    // after granting to save.
                                    if (askForPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, WRITE_EXST)) {
                                        // Pictures/SavedImages under public external storage;
                                        // mkdirs creates any missing parent folders.
                                        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString()+"/SavedImages");
                                        if (!mediaStorageDir.exists()) {
                                            mediaStorageDir.mkdirs();
                                        }

                                        Random r = new Random();
                                        // File names take a number from 0 to 64757, so a repeated
                                        // number reuses an existing name and its file is written
                                        // over.
                                        int r1 = r.nextInt(64758 );

                                        File imageFile = new File(mediaStorageDir, r1 +"IMG.jpg");
                                        // try-with-resources closes the stream even when compress
                                        // or flush throws; the IOException is caught below.
                                        try (FileOutputStream fileOutputStream = new FileOutputStream(imageFile)) {
                                            // JPEG at quality 90.
                                            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
                                            fileOutputStream.flush();
                                        }
                                        gn.ShowToast(getApplicationContext(),"تم حفظ الصورة");

                                        // Asks the media scanner to index the new file so gallery
                                        // apps can list it; passing a null listener means no
                                        // callback.
                                        MediaScannerConnection.scanFile(getApplicationContext(),
                                                new String[]{imageFile.getPath()},
                                                new String[]{"image/jpeg"}, null);
                                    }else {gn.ShowToast(getApplicationContext(),"لم يتم الحفظ، يرجى اعطاء صلاحية الحفظ للتطبيق");}

                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                    gn.ShowToast(getApplicationContext(), getResources().getString(R.string.error));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    gn.ShowToast(getApplicationContext(), getResources().getString(R.string.error));
                                }
                            }

                            // Load failures and placeholders are ignored, so a failed download
                            // gives no message.
                            @Override
                            public void onBitmapFailed(Drawable errorDrawable) {

                            }

                            @Override
                            public void onPrepareLoad(Drawable placeHolderDrawable) {

                            }
                        });
                        // Returning true consumes the long press, so no plain click is also sent
                        // for it.
                        return true;
                    }
                });


                // The save button repeats the long-press save path, with the same permission step
                // and the same random file naming.
                imageButton=(ImageButton)findViewById(R.id.save_btn);
                imageButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Prints the picture URL to standard output before loading it.
                        System.out.println(IMGURL);
                        Picasso.with(getApplicationContext()).load(IMGURL).into(saveTarget = new Target() {
                            @Override
                            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                try {

                                    if (askForPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, WRITE_EXST)) {
                                        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString()+"/SavedImages");
                                        if (!mediaStorageDir.exists()) {
                                            mediaStorageDir.mkdirs();
                                        }

                                        Random r = new Random();
                                        int r1 = r.nextInt(64758 );

                                        File imageFile = new File(mediaStorageDir, r1 +"IMG.jpg");
                                        try (FileOutputStream fileOutputStream = new FileOutputStream(imageFile)) {
                                            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
                                            fileOutputStream.flush();
                                        }
                                        gn.ShowToast(getApplicationContext(),"تم حفظ الصورة");
                                        MediaScannerConnection.scanFile(getApplicationContext(),
                                                new String[]{imageFile.getPath()},
                                                new String[]{"image/jpeg"}, null);
                                    }else {gn.ShowToast(getApplicationContext(),"لم يتم الحفظ، يرجى اعطاء صلاحية الحفظ للتطبيق");}

                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                    gn.ShowToast(getApplicationContext(), getResources().getString(R.string.error));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    gn.ShowToast(getApplicationContext(), getResources().getString(R.string.error));
                                }
                            }

                            @Override
                            public void onBitmapFailed(Drawable errorDrawable) {

                            }

                            @Override
                            public void onPrepareLoad(Drawable placeHolderDrawable) {

                            }
                        });
                    }
                });


                // Opens a WhatsApp send link to a fixed number, with the message pre-filled.
                btn_whatssapp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            // Page.this.text is the body copy taken in onCreate; the local name
                            // text shadows that field in this handler.
                            String text = "\n\n" + time + " | " + Page.this.text;
                            // Surrounding the title with asterisks marks it bold in WhatsApp
                            // formatting.
                            String boldTitle="*"+TITLE+"*";
                            // Uri.encode percent-encodes the spaces, newlines and Arabic
                            // characters so the message survives as one query parameter.
                            String url = "http://api.whatsapp.com/send?phone=" + "96890000000" + "&text=" + Uri.encode(boldTitle+text);
                            //open whatsapp
                            intent.setData(Uri.parse(url));
                            // If no app can handle the link, the exception is caught and only
                            // printed.
                            startActivity(intent);


                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                });

                // A final copy, because the anonymous listener below can only capture final or
                // effectively final locals, and types is reassigned.
                final String finalTypes1 = types;
                btn_book.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        // Passes the listing on to BookItem; the view count goes under "VIEWS",
                        // while this screen reads it from "VIEW".
                        open = new Intent(getApplicationContext(), BookItem.class);
                        open.putExtra("ID",id);
                        open.putExtra("TYPE", finalTypes1);
                        open.putExtra("DATE", DATE);
                        open.putExtra("TITLE", TITLE);
                        open.putExtra("TXT", TXT);
                        open.putExtra("VIEWS", views);
                        open.putExtra("PRICE", PRICE);
                        open.putExtra("IMG", IMG);
                        // NEW_TASK is set because the Intent is built with the application
                        // context.
                        open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(open);
                        overridePendingTransition(R.anim.service_animation, R.anim.service_animation2);



                    }
                });

                try {
                    SharedPreferences setting2 = getSharedPreferences(PREFS_NAME2, MODE_PRIVATE);
                    // A missing key gives "no", which matches no size case and takes the default
                    // sizes.
                    fontSize = setting2.getString("fontSize", "no");

                    SharedPreferences setting = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                    theme = setting.getString("Theme", "no");


                } catch (Exception e) {
                    // The same values used when nothing is stored: small sizes and the white
                    // theme.
                    fontSize = "small";
                    theme = "white";
                    System.out.println("<<<<<<<<<<<<<<---" + e.getMessage() + "--->>>>>>>>>>>>>>");
                }

                // Sizes go up one step per level, except "bigger", which keeps the "big" title
                // size of 26 and adds one to the other three; default matches "small".
                switch (fontSize) {

                    case "small":
                        title_page.setTextSize(22);
                        text_page.setTextSize(16);
                        date_page.setTextSize(14);
                        price_page.setTextSize(14);
                        break;

                    case "medium":
                        title_page.setTextSize(24);
                        text_page.setTextSize(18);
                        date_page.setTextSize(16);
                        price_page.setTextSize(16);
                        break;

                    case "big":
                        title_page.setTextSize(26);
                        text_page.setTextSize(20);
                        date_page.setTextSize(18);
                        price_page.setTextSize(18);
                        break;

                    case "bigger":
                        title_page.setTextSize(26);
                        text_page.setTextSize(21);
                        date_page.setTextSize(19);
                        price_page.setTextSize(19);
                        break;

                    default:
                        title_page.setTextSize(22);
                        text_page.setTextSize(16);
                        date_page.setTextSize(14);
                        price_page.setTextSize(14);
                        break;


                }

                // Only "dark" recolors views; "white", "no" or any other value keeps the layout
                // colors.
                switch (theme) {

                    case "dark":
                        // The scroll view is looked up only in the dark case, so scrollView stays
                        // null under any other theme.
                        scrollView = (ScrollView) findViewById(R.id.scroll_lyt);
                        scrollView.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
                        title_page.setTextColor(getResources().getColor(R.color.gold));
                        text_page.setTextColor(getResources().getColor(R.color.white_background));
                        or.setTextColor(getResources().getColor(R.color.white_background));
                        btn_whatssapp.setBackgroundColor(getResources().getColor(R.color.date_color));
                        btn_whatssapp.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                        break;

                    case "white":
                        break;


                }

            }catch (Exception e){
                System.out.println("----------"+e.getMessage()+"---------->>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
                gn.ShowToast(Page.this,getResources().getString(R.string.error));
            }
        }else{
            // Offline screen; its button only calls triggerRebirth with this class.
            setContentView(R.layout.no_internet);
            Typeface face = Typeface.createFromAsset(getAssets(), "fonts/NeoSansArabic.ttf");

            ImageView image=(ImageView)findViewById(R.id.image_no_internet);

            TextView textView=(TextView)findViewById(R.id.text_no_internet);
            textView.setTypeface(face);

            Button btn_no_internet=(Button)findViewById(R.id.btn_no_internet);
            btn_no_internet.setTypeface(face);

            btn_no_internet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GeneralFunctions.triggerRebirth(getApplicationContext(), Page.class);
                }
            });
        }
    }



    /**
     * Returns true only if the permission is already granted; otherwise it starts an asynchronous
     * request and returns false at once, without waiting for the user's answer. Both rationale
     * branches send the same request, and this class does not override onRequestPermissionsResult,
     * so the caller must retry.
     */
    private boolean askForPermission(String permission, Integer requestCode) {
        if (ContextCompat.checkSelfPermission(this,
                permission)
                != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    permission)) {

                //This is called if user has denied the permission before
                //In this case I am just asking the permission again
                ActivityCompat.requestPermissions(this,
                        new String[]{permission},
                        requestCode);

            } else {

                ActivityCompat.requestPermissions(this,
                        new String[]{permission},
                        requestCode);
            }
            return false;
        } else {
            return true;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the down action of the back key is handled here; every other key and action goes to
        // the superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    // Closes the screen and plays the slide-out animation in place of the default.
                    finish();
                    overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
                    return true;
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Set in onCreate and read by the save handlers and by refresh; it stays null if setup failed
     * before the picture URL was built.
     */
    String IMGURL;
    /**
     * The save handlers' picture target. Picasso keeps targets only weakly, so this field holds the
     * latest one until its picture is loaded.
     */
    Target saveTarget;
    /**
     * Shows the refresh spinner for two seconds, then stops it, checks the network, re-sends the
     * view update and reloads the picture into the view. The handler is created on the main
     * thread, so run executes on the UI thread.
     */
    @Override
    public void onRefresh() {

        new Handler().postDelayed(new Runnable() {
            @Override public void run() {
                swipeLayout.setRefreshing(false);
                flag = gn.isNetworkOnline(Page.this);

                if(flag) {
                    new Page.UpdateViews().execute(new ApiConnector());
                    // A null IMGURL, left when setup did not reach it, is passed to Picasso as-is
                    // here.
                    Picasso.with(getApplication()).load(IMGURL).into(imageView);
                }else{
                    gn.ShowToast(Page.this,getResources().getString(R.string.no_internet));
                }
            }
        }, 2000);


    }

    /**
     * Sends the view update off the UI thread; its result is not used.
     */
    private class UpdateViews extends AsyncTask<ApiConnector, Long, JSONArray> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected JSONArray doInBackground(ApiConnector... params) {
            // Reads the id and views fields when the task runs, so a refresh sends the same count
            // that onCreate read from the extras.
            return params[0].UpdateRead(id,views);
        }
        @Override
        protected void onPostExecute(JSONArray json) {

        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.pag_menu, menu);
        // Returning true makes the inflated pag_menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Read each time an item is chosen, for the store link in the shared text.
        PACKAGE_NAME = getApplicationContext().getPackageName();
        // This local id shadows the listing id field inside this method.
        int id = item.getItemId();


        switch (id){

            case R.id.back:
                finish();
                overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
                break;

            case R.id.share:
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // The shared text combines the site link, the title in bold, the body, contact
                // lines and two store links, the first built from the package name.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "http://jewellery.example/\n\n\n*"+TITLE+"*\n\n\n"+TXT+"\n\n\n " +
                        "*حساب انستجرام:* shop_account@\n\n*واتس اب:* 96890000000\n\n\n\n *رابط تطبيقنا على جوجل بلاي:* \n " +
                        "https://play.google.com/store/apps/details?id="+ PACKAGE_NAME +"\n\n\n\n *رابط تطبيقنا على الآيفون:* " +
                        "\n https://apps.apple.com/us/app/app-name/idAPP_STORE_ID");
                sendIntent.setType("text/plain");
                // The chooser lets the user pick the target app each time, under the send_to
                // title.
                startActivity(Intent.createChooser(sendIntent, getResources().getText(R.string.send_to)));
                break;


            case R.id.book:
                // Opens ItemsByToken without extras; NEW_TASK is needed because the Intent uses
                // the application context.
                Intent myIntent = new Intent(getApplicationContext(), ItemsByToken.class);
                myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(myIntent);
                overridePendingTransition(R.anim.service_animation, R.anim.service_animation2);

                break;

            default:
                // Items this menu does not handle go to the superclass, which also gives them its
                // own return value.
                return super.onOptionsItemSelected(item);

        }

        // true tells the framework the item was handled.
        return true;
    }

    /**
     * Standard Base64 of the platform-charset bytes, turned into the URL-safe alphabet with
     * padding removed. For example, "ab" gives "YWI=" and then "YWI".
     */
    static String rfc4648Base64Encode(String src) throws UnsupportedEncodingException {
        Base64.Encoder encoder = Base64.getEncoder();
        return encoder.encodeToString(src.getBytes()).replace("/", "_").replace("+", "-").replace("=", "");
    }

    /**
     * Replaces the action bar contents with a custom title view in the asset font on a dark
     * background; a null action bar is left untouched and is returned as null.
     */
    public static ActionBar setCustomActionBar(final Activity activity, ActionBar actionBar, String title) {
        if (actionBar != null) {
            LayoutInflater mInflater = activity.getLayoutInflater();
            // Inflated with a null root because the action bar attaches the view itself through
            // setCustomView.
            ViewGroup mCustomView = (ViewGroup) mInflater.inflate(R.layout.action_bar_layout, null);
            // Home icon and default title are hidden so that only the custom view is shown.
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);

            actionBar.setCustomView(mCustomView);

            actionBar.setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.colorPrimaryDark)));

            TextView titleView = (TextView) mCustomView.findViewById(R.id.text_actionbar_title);
            Typeface face = Typeface.createFromAsset(activity.getAssets(), "fonts/NeoSansArabic.ttf");
            titleView.setText(title);
            titleView.setTypeface(face);



        }
        return actionBar;

    }


}
