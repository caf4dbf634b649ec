/*
 * Shows the requests tied to this device's Firebase instance token and opens a detail screen for a
 * tapped entry. onCreate styles the action bar and applies the theme. When the network is
 * available, it registers the token through INSERTTOKENCLASS and starts GetAllItemsByTokenTask,
 * which fetches the records off the main thread and passes them to setListAdapter. The fetched
 * array is kept in jsonArray, and both the GetSpecificItems adapter and the click listener index
 * it by the same position. Without a network, a fallback layout with a retry button replaces the
 * list.
 */
package com.tormetix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemsByToken extends AppCompatActivity {

    /**
     * Read once in onCreate and sent by the background fetch.
     */
    String token;
    private ListView Items;
    /**
     * Set only in setListAdapter, so it stays null until the first result arrives, and after a
     * failed fetch it is null again.
     */
    private JSONArray jsonArray;
    GeneralFunctions gn = new GeneralFunctions();
    ConstraintLayout constraintLayout;
    ProgressBar loader;
    public static final String PREFS_NAME = "THEME";
    String theme;
    Intent open;
    /**
     * Added to the first visible position when the adapter is replaced. Nothing shown changes it
     * from 0, so a reload keeps the current scroll position.
     */
    private int reloadingPosition = 0;
    private Boolean flag = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The custom action bar is applied before setContentView. A failure here only shows a
            // toast, and the screen still loads.
            setCustomActionBar(this, getSupportActionBar(),getResources().getString(R.string.mybookings));
        }
        catch (Exception e)
        {
            gn.ShowToast(this,getResources().getString(R.string.error));
            System.out.println("_______"+e.getMessage()+"___________________");
        }
        setContentView(R.layout.items_by_token_layout);
        constraintLayout = (ConstraintLayout)findViewById(R.id.request_by_token_lyt);
        loader = (ProgressBar)findViewById(R.id.loaderByToken);
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // A missing Theme key gives "no", which, like "white", keeps the layout's own colors.
        theme =settings.getString("Theme", "no");
        switch (theme){
            case "white":
                break;
            case "dark":
                constraintLayout = (ConstraintLayout)findViewById(R.id.request_by_token_lyt);
                constraintLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
                loader.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.white_background), PorterDuff.Mode.MULTIPLY);

                break;
        }
        // The token is read once here, and the fetch below sends whatever value it holds at this
        // moment.
        token = FirebaseInstanceId.getInstance().getToken();
        if(gn.isNetworkOnline(ItemsByToken.this))
        {
            // Sets the layout direction from the "fa" locale, which is right-to-left, and
            // updateConfiguration applies this to the resources used by this screen.
            Configuration config = getResources().getConfiguration();
            Locale locale = new Locale("fa");
            config.setLayoutDirection(locale);
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
            // The token registration task is started separately from the fetch below, and neither
            // waits for the other.
            FirebaseInestanceIDService.INSERTTOKENCLASS insertToken = new FirebaseInestanceIDService.INSERTTOKENCLASS();
            insertToken.execute(new ApiConnector());
            Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/NeoSansArabic.ttf");
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            Items = (ListView) findViewById(R.id.listItemsByToken);
            if (gn.isNetworkOnline(ItemsByToken.this)) {

                Items = (ListView) findViewById(R.id.listItemsByToken);
                Items.setItemsCanFocus(true);
                loader = (ProgressBar) findViewById(R.id.loaderByToken);
                // With the loader as the empty view, it stays shown while the adapter has no rows.
                Items.setEmptyView(loader);
                new GetAllItemsByTokenTask().execute(new ApiConnector());
                // A click reads the record at the clicked position from jsonArray, which lines up
                // with the adapter's rows because both come from the same setListAdapter call.
                // Each of the ten fields is passed as a string extra to RequestPage. A missing key
                // throws JSONException, which is logged, and nothing opens.
                Items.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        try {
                            JSONObject json_data = jsonArray.getJSONObject(position);
                            System.out.println("-----------------------------------------------------");
                            open = new Intent(ItemsByToken.this, RequestPage.class);
                            open.putExtra("ID", json_data.getString("id"));
                            open.putExtra("TYPE", json_data.getString("type"));
                            open.putExtra("DATE", json_data.getString("request_date"));
                            open.putExtra("TITLE", json_data.getString("title"));
                            open.putExtra("TXT", json_data.getString("text"));
                            open.putExtra("REQ", json_data.getString("remarks"));
                            open.putExtra("CONF", json_data.getString("confirmation"));
                            open.putExtra("STATUS", json_data.getString("status"));
                            open.putExtra("PRICE", json_data.getString("price"));
                            open.putExtra("IMG", json_data.getString("image"));
                            startActivity(open);
                            overridePendingTransition(R.anim.service_animation, R.anim.service_animation2);
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                // This branch is reached only if the network drops between the two checks. It
                // keeps the loader as the empty view and shows a no-internet toast.
                if (isFinishing() || loader.isEnabled()) {
                    Items.setEmptyView(loader);
                }
                gn.ShowToast(this, getResources().getString(R.string.no_internet));
            }

        }
        else
        {
            // The offline layout replaces the whole content view, and its retry button restarts
            // this activity through triggerRebirth.
            setContentView(R.layout.no_internet);
            Typeface t = Typeface.createFromAsset(getAssets(),"fonts/NeoSansArabic.ttf");
            theme =getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString("Theme", "no");

            ImageView no_internet_img = (ImageView)findViewById(R.id.image_no_internet);
            TextView no_internet_text = (TextView)findViewById(R.id.text_no_internet);
            no_internet_text.setTypeface(t);
            Button btn_no_internet = (Button)findViewById(R.id.btn_no_internet);
            btn_no_internet.setTypeface(t);
            // Only a "dark" theme recolors the fallback screen; any other value leaves the layout
            // as designed.
            if (theme.equals("dark"))
            {
                ScrollView scroll_lyt = (ScrollView)findViewById(R.id.scroll_lyt_no_internet);
                RelativeLayout relative_lyt = (RelativeLayout)findViewById(R.id.relative_lyt_no_internet);

                scroll_lyt.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
                relative_lyt.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
                no_internet_img.setImageResource(R.drawable.no_internet_white);
                no_internet_text.setTextColor(getResources().getColor(R.color.white_background));
                btn_no_internet.setBackgroundColor(getResources().getColor(R.color.date_color));
                btn_no_internet.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
            }
            btn_no_internet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GeneralFunctions.triggerRebirth(getApplicationContext(),ItemsByToken.class);
                }
            });
        }


    }

    /**
     * Call order: onPreExecute runs on the main thread and shows the loader, doInBackground calls
     * the API off the main thread with the token field, and onPostExecute runs on the main thread
     * and binds the result.
     */
    private class GetAllItemsByTokenTask extends AsyncTask<ApiConnector, Long, JSONArray> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            String sPleaseWait = getResources().getString(R.string.please_wait);
            SpannableString s = new SpannableString(sPleaseWait);
            Typeface face = Typeface.createFromAsset(getAssets(), "fonts/NeoSansArabic.ttf");
            s.setSpan(new RelativeSizeSpan(1f), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            s.setSpan(new CustomTypefaceSpan("", face), 0, s.length(), 0);
            if (!isFinishing()) {
                loader.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected JSONArray doInBackground(ApiConnector... params) {
            return params[0].GetItemsByToken(token);
        }

        @Override
        protected void onPostExecute(JSONArray json) {
            // Hides the loader once the fetch returns, whatever the result.
            if (isFinishing() || loader.isEnabled()) {
                Items.setEmptyView(loader);
                loader.setVisibility(View.INVISIBLE);
            }
            try {
                // A null result makes length() throw, and the catch below treats that like an
                // empty result: a toast, a null adapter and a hidden loader. A genuinely empty
                // array also hides the list itself.
                if(json.length() == 0)
                {
                    gn.ShowToast(ItemsByToken.this, getResources().getString(R.string.nobookings));
                    setListAdapter(null);
                    Items.setVisibility(View.INVISIBLE);
                    loader.setVisibility(View.INVISIBLE);
                }
                else {
                    setListAdapter(json);
                }
            }catch (Exception e){
                gn.ShowToast(ItemsByToken.this, getResources().getString(R.string.nobookings));
                e.printStackTrace();
                if (isFinishing() || loader.isEnabled()) {
                    Items.setEmptyView(loader);
                }
                setListAdapter(null);
                loader.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Stores the array before building the adapter, so the click listener and the adapter see the
     * same data, and creates a new GetSpecificItems on every call. A null json gives an adapter
     * whose count is 0.
     */
    public void setListAdapter(JSONArray json)
    {
        try
        {
            jsonArray = json;
            int currentPosition = Items.getFirstVisiblePosition();
            Items.setAdapter(new GetSpecificItems(json,ItemsByToken.this));
            // Restores the scroll offset. For example, if row 5 was the first visible row and
            // reloadingPosition is 0, row 5 is selected again after the reload.
            Items.setSelection(currentPosition + (reloadingPosition));
        }
        catch (Exception e)
        {
            System.out.println("------------>>>"+e.getMessage());
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.general_menue, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The back item closes this screen and plays the slide-out animation instead of the
            // default transition.
            case R.id.back:
                finish();
                overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Static, so any activity can use it. It inflates the custom bar layout, sets the title in the
     * "face4" font and sets a colorPrimaryDark background. A null actionBar is returned unchanged
     * and nothing is applied.
     */
    public static ActionBar setCustomActionBar(Activity ActivityContext, ActionBar actionBar, String sTitle) {
        if (actionBar != null) {
            ViewGroup actionBarLayout = (ViewGroup) ActivityContext.getLayoutInflater().inflate(R.layout.action_bar_layout, null);

            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setCustomView(actionBarLayout);
            actionBar.setBackgroundDrawable(new ColorDrawable(ActivityContext.getResources().getColor(R.color.colorPrimaryDark)));

            TextView title = (TextView) actionBarLayout.findViewById(R.id.text_actionbar_title);
            Typeface tf = Typeface.createFromAsset(ActivityContext.getAssets(), "fonts/NeoSansArabic.ttf");
            title.setText(sTitle);
            GeneralFunctions gn = new GeneralFunctions();
            gn.SetFontTypeFace(title,"face4",ActivityContext);

        }
        return actionBar;
    }
}
