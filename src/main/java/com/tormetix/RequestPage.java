/*
 * Shows one order request whose details arrive as intent extras: status, title, description,
 * price, date, request and confirmation messages, and a product image. onCreate first builds the
 * custom action bar from the STATUS extra, then, when gn.isNetworkOnline returns true, fills the
 * request layout, colours the status by its value and applies the font size and theme saved in
 * shared preferences; otherwise it shows a no-internet layout with a retry button. The image
 * address built in onCreate is kept in IMGURL so onRefresh can reload the image after a
 * pull-to-refresh. The back key and the back menu item both finish the activity with the same
 * slide animation.
 */
package com.tormetix;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

/**
 * Implements OnRefreshListener so the swipe layout found in onCreate calls onRefresh when the user
 * pulls down.
 */
public class RequestPage extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    ImageView imageView;
    TextView title_page;
    TextView text_page;
    TextView date_page;
    TextView price_page;
    TextView status;
    TextView request_text;
    TextView confirm_text;

    ScrollView scrollView;
    Button btn_wathsapp;

    View v1,v2;
    /**
     * IMGURL holds the full image address built in onCreate and is reused by onRefresh to reload
     * the image.
     */
    String RESOURCE,URL,IMGURL;
    String id;
    String views;
    Intent open;
    GeneralFunctions gn=new GeneralFunctions();
    /**
     * TITLE is set in onCreate and read later by the WhatsApp button's click listener.
     */
    String DATE="",TITLE="",TXT="";

    String fontSize, theme;
    /**
     * Names of the two shared-preference files read in onCreate: THEME holds the key Theme and
     * MY_FONTSIZE holds the key fontSize.
     */
    public static final String PREFS_NAME = "THEME";
    public static final String PREFS_NAME2 = "MY_FONTSIZE";

    SwipeRefreshLayout swipeLayout;
    /**
     * Written only in onRefresh, with the result of the network check made after the delay.
     */
    private Boolean flag=false;
    /**
     * Prefix for product images; onCreate appends the IMG extra with its first two characters
     * removed.
     */
    private static final String imageUrl="http://shop.example";
    public String PACKAGE_NAME="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The action bar is set up before setContentView and outside the network check, so its
        // title shows in both layouts; a missing extras bundle throws here and only produces an
        // error toast.
        super.onCreate(savedInstanceState);

        try {
            Bundle mBundle = getIntent().getExtras();
            String STATUS=mBundle.getString("STATUS");
            setCustomActionBar(RequestPage.this, getSupportActionBar(),STATUS);
        }catch (Exception e){
            gn.ShowToast(RequestPage.this,getResources().getString(R.string.error));
            System.out.println("_______"+e.getMessage()+"___________________");
        }
        if (gn.isNetworkOnline(this)){
            setContentView(R.layout.request_page_layout);
            swipeLayout = (SwipeRefreshLayout) this.findViewById(R.id.swipPage);
            swipeLayout.setOnRefreshListener(this);
            swipeLayout.setColorSchemeResources(
                    R.color.txt,
                    R.color.titles,
                    R.color.colorPrimaryDark,
                    R.color.btns

            );
            // Portrait is locked only in the online branch; the no-internet layout keeps the
            // default orientation.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            imageView = (ImageView) findViewById(R.id.page_image);

            // Any exception in this block, such as a missing STATUS or an IMG shorter than two
            // characters, skips the rest of the setup and shows an error toast; views already
            // filled keep their values.
            try {
                Bundle mBundle = getIntent().getExtras();
                // TITLE goes into the field rather than a local because the WhatsApp click
                // listener reads it after onCreate returns.
                TITLE=mBundle.getString("TITLE");
                String TXT=mBundle.getString("TXT");
                String REQ=mBundle.getString("REQ");
                String CONF=mBundle.getString("CONF");
                String STATUS=mBundle.getString("STATUS");
                String IMG=mBundle.getString("IMG");
                String DATE=mBundle.getString("DATE");
                String TYPE=mBundle.getString("TYPE");
                String PRICE=mBundle.getString("PRICE");
                status = (TextView) findViewById(R.id.status);
                price_page = (TextView) findViewById(R.id.page_price);
                text_page= (TextView) findViewById(R.id.page_text);
                date_page=(TextView) findViewById(R.id.page_date);
                title_page = (TextView) findViewById(R.id.page_title);
                request_text=(TextView) findViewById(R.id.request_text);
                confirm_text=(TextView)findViewById(R.id.confirm_text);
                status.setText(STATUS);
                // The three checks compare exact strings, so at most one matches; any other status
                // keeps the layout's default colours and leaves confirm_text visible. The first
                // status hides confirm_text with INVISIBLE, which still keeps its space in the
                // layout.
                if (STATUS.equals("قيد المتابعة")){
                    status.setTextColor(Color.BLACK);
                    status.setBackgroundColor(Color.rgb(255,215,0));
                    confirm_text.setVisibility(View.INVISIBLE);

                }if (STATUS.equals("تم قبول طلبك")){
                    status.setTextColor(Color.WHITE);
                    status.setBackgroundColor(Color.rgb(0,128,0));

                    confirm_text.setTextColor(Color.WHITE);
                    confirm_text.setBackgroundColor(Color.rgb(0,128,0));
                }if (STATUS.equals("مرفوض")){
                    status.setTextColor(Color.WHITE);
                    status.setBackgroundColor(Color.rgb(255,0,0));
                    confirm_text.setTextColor(Color.WHITE);
                    confirm_text.setBackgroundColor(Color.rgb(255,0,0));

                }

                title_page.setText(TITLE);
                // Each value gets an Arabic label prefix; a missing extra is concatenated as the
                // text null instead of throwing.
                price_page.setText("السعر: "+PRICE+" ريال عماني");

                text_page.setText("وصف المنتج: "+TXT);
                date_page.setText("تاريخ الطلب: "+DATE);
                request_text.setText("رسالة الطلب: "+REQ);
                request_text.setTextColor(Color.WHITE);
                request_text.setBackgroundColor(Color.rgb(128,128,128));
                confirm_text.setText("رسالة التأكيد: "+CONF);
                // Example: an IMG of ../p/a.jpg becomes the prefix followed by /p/a.jpg; Picasso
                // then loads it into imageView asynchronously.
                IMGURL=imageUrl+IMG.substring(2);
                Picasso.with(getApplicationContext()).load(IMGURL).into(imageView);
                // The body texts and the button use this asset font directly, while the title,
                // date, price and status get named faces through gn.SetFontTypeFace.
                Typeface myType= Typeface.createFromAsset(getAssets(), "fonts/NeoSansArabic.ttf");
                gn.SetFontTypeFace(title_page,"face1",getApplicationContext());

                gn.SetFontTypeFace(date_page,"face4",getApplicationContext());
                gn.SetFontTypeFace(price_page,"face4",getApplicationContext());
                gn.SetFontTypeFace(status,"face4",getApplicationContext());
                text_page.setTypeface(myType);
                request_text.setTypeface(myType);
                confirm_text.setTypeface(myType);
                btn_wathsapp=(Button)findViewById(R.id.btn_request_whatssapp);
                btn_wathsapp.setTypeface(myType);

                btn_wathsapp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent shareIntent = new Intent(Intent.ACTION_VIEW);
                            // Opens a WhatsApp send link to a fixed phone number, pre-filled with
                            // the title wrapped in asterisks followed by the shop site; Uri.encode
                            // escapes the newlines and spaces for the query string. A failure to
                            // start the activity is only printed.
                            shareIntent.setData(Uri.parse("http://api.whatsapp.com/send?phone="+"96800000000"+"&text="+Uri.encode("*"+RequestPage.this.TITLE+"*"+"\n"+"\nwww.shop.example")));
                            startActivity(shareIntent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                // Both reads default to no when the key is absent, which lands in the default
                // branches below; the catch values apply only if reading throws.
                try {
                    SharedPreferences settings2;
                    settings2 = getSharedPreferences(PREFS_NAME2,MODE_PRIVATE);
                    fontSize = settings2.getString("fontSize", "no");
                    SharedPreferences settings;
                    settings = getSharedPreferences(PREFS_NAME,MODE_PRIVATE);
                    theme = settings.getString("Theme", "no");
                }catch (Exception e){
                    fontSize="small";
                    theme="white";
                    System.out.println("<<<<<<<<<<<<<<---"+e.getMessage()+"--->>>>>>>>>>>>>>");
                }
                // Unknown values get the "small" sizes.
                switch (fontSize){
                    case "small":
                        title_page.setTextSize(22);
                        text_page.setTextSize(16);
                        confirm_text.setTextSize(16);
                        request_text.setTextSize(16);
                        date_page.setTextSize(14);
                        price_page.setTextSize(14);
                        status.setTextSize(14);

                        break;
                    // Sizes are in sp; for example, medium gives the title 24, the description,
                    // request and confirmation 18, and date, price and status 16.
                    case "medium":
                        title_page.setTextSize(24);
                        text_page.setTextSize(18);
                        confirm_text.setTextSize(18);
                        request_text.setTextSize(18);
                        date_page.setTextSize(16);
                        price_page.setTextSize(16);
                        status.setTextSize(16);

                        break;
                    case "big":
                        title_page.setTextSize(26);
                        text_page.setTextSize(20);
                        confirm_text.setTextSize(20);
                        request_text.setTextSize(20);
                        date_page.setTextSize(18);
                        price_page.setTextSize(18);
                        status.setTextSize(18);
                        break;
                    case "bigger":
                        // bigger keeps the title at 26 like big and raises only the other sizes by
                        // one.
                        title_page.setTextSize(26);
                        text_page.setTextSize(21);
                        confirm_text.setTextSize(21);
                        request_text.setTextSize(21);
                        date_page.setTextSize(19);
                        price_page.setTextSize(19);
                        status.setTextSize(19);
                        break;
                    default:
                        title_page.setTextSize(22);
                        text_page.setTextSize(16);
                        confirm_text.setTextSize(16);
                        request_text.setTextSize(16);
                        date_page.setTextSize(14);
                        price_page.setTextSize(14);
                        status.setTextSize(14);
                        break;
                }

                // Only dark changes colours, and the scroll view and divider views are looked up
                // only in this branch. Because it runs after the status block, dark replaces the
                // text colour set there for confirm_text, while its background colour stays.
                switch (theme){
                    case "dark":
                        scrollView=(ScrollView) findViewById(R.id.requestScroll_lyt);
                        v1=findViewById(R.id.view1);
                        v2=findViewById(R.id.view2);
                        scrollView.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
                        title_page.setTextColor(getResources().getColor(R.color.gold));
                        text_page.setTextColor(getResources().getColor(R.color.white_background));
                        confirm_text.setTextColor(getResources().getColor(R.color.white_background));
                        request_text.setTextColor(getResources().getColor(R.color.white_background));
                        v1.setBackgroundColor(getResources().getColor(R.color.date_color));
                        v2.setBackgroundColor(getResources().getColor(R.color.date_color));

                        btn_wathsapp.setBackgroundColor(getResources().getColor(R.color.date_color));
                        btn_wathsapp.setTextColor(getResources().getColor(R.color.colorPrimaryDark));


                        break;
                    case "white":
                        break;
                    default:
                        break;
                }

            }catch (Exception e){
                System.out.println("----------"+e.getMessage()+"---------->>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
                gn.ShowToast(RequestPage.this,getResources().getString(R.string.error));

            }

        }
        else {
            // Offline path: none of the request views, the swipe layout or IMGURL are set here.
            setContentView(R.layout.no_internet);
            Typeface myType;
            myType = Typeface.createFromAsset(getAssets(), "fonts/NeoSansArabic.ttf");
            ImageView noInternetImage;
            TextView noInternetText;
            Button btn_no_internet;
            noInternetImage = (ImageView) findViewById(R.id.image_no_internet);
            noInternetText = (TextView) findViewById(R.id.text_no_internet);
            noInternetText.setTypeface(myType);
            btn_no_internet = (Button) findViewById(R.id.btn_no_internet);
            btn_no_internet.setTypeface(myType);
            btn_no_internet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The retry button passes this activity's class to gn.triggerRebirth.
                    gn.triggerRebirth(getApplicationContext(),RequestPage.class);

                }
            });
        }
    }
    /**
     * Consumes only the back key's down event: it finishes and then applies the slide pair, which
     * has to follow finish to animate this exit. Other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                (keyCode == KeyEvent.KEYCODE_BACK)) {
            this.finish();
            overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onRefresh() {

        // Waits 2000 ms on the looper of the thread calling onRefresh, then stops the spinner and
        // rechecks the network; only the image is reloaded from IMGURL, since the texts come from
        // the extras and do not change.
        new Handler().postDelayed(new Runnable() {
            @Override public void run() {
                // Stop the refresh animation
                swipeLayout.setRefreshing(false);
                flag=gn.isNetworkOnline(RequestPage.this);
                if(flag ) {
                    Picasso.with(getApplication()).load(IMGURL).into(imageView);

                }else {
                    gn.ShowToast(RequestPage.this,getResources().getString(R.string.no_internet));
                }

            }
        }, 2000); // Delay in millis
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater= getMenuInflater();
        // Returning true makes the general_menue items show.
        menuInflater.inflate(R.menu.general_menue, menu);


        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // PACKAGE_NAME is refreshed on every selection. Only the back item is handled, with the
        // same finish and animation as the back key; other items go to the superclass.
        PACKAGE_NAME=getApplicationContext().getPackageName();
        switch (item.getItemId()){

            case R.id.back:
                this.finish();
                overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }


   
    /**
     * Replaces the action bar's title with an inflated custom view in the primary dark colour that
     * shows text in the asset font. It returns the same action bar it was given; a null bar is
     * returned as is and nothing is set up.
     */
    public static ActionBar setCustomActionBar(Activity act, ActionBar actionBar, String text) {
        if (actionBar != null) {
            LayoutInflater inflater = act.getLayoutInflater();

            // Inflate your custom layout
            ViewGroup v = (ViewGroup) inflater.inflate(R.layout.action_bar_layout, null);

            // Set up your ActionBar
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            // Custom display must be enabled for setCustomView to show; hiding the home icon and
            // default title leaves only the inflated view.
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setCustomView(v);
            ColorDrawable colorDrawable = new ColorDrawable(act.getResources().getColor(R.color.colorPrimaryDark));
            actionBar.setBackgroundDrawable(colorDrawable);

            // Retrieve the title TextView and set its font
            TextView textView = (TextView) v.findViewById(R.id.text_actionbar_title);
            Typeface myType;
            myType = Typeface.createFromAsset(act.getAssets(), "fonts/NeoSansArabic.ttf");
            textView.setText(text);
            textView.setTypeface(myType);
        }
        return actionBar;
    }
}
