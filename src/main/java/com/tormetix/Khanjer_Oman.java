/*
 * Shows a paged list of news items from ApiConnector.GetNews, or a retry screen when there is no
 * network. onCreate checks connectivity once: when online it applies the stored theme, sets the
 * layout direction from the fa locale, locks portrait, starts a token task and launches
 * GetAllNewsTask, whose onPostExecute passes the result to setListAdapter. The fields limitNum and
 * reloadingPosition are shared by the load-more button, the refresh menu item and setListAdapter,
 * so together they decide how many items each fetch asks for and where the list lands afterwards.
 * Tapping an item looks it up in the stored jsonArray by position and opens Page with that item's
 * fields as extras.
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
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Khanjer_Oman extends AppCompatActivity {

    ProgressBar loader;
    Button btnLoadMoreNews;
    String theme;
    /**
     * Name of the preferences file read under the key "Theme"; only the value "dark" changes
     * colors, and the default "no" keeps the layout's own colors.
     */
    public static final String PREFS_NAME = "THEME";
    ConstraintLayout constraintLayout;
    Intent open;
    /**
     * Last array passed to setListAdapter; the item click handler indexes it by list position, so
     * it must hold the rows the adapter shows, and it becomes null after an empty or failed fetch.
     */
    private JSONArray jsonArray;
    private ListView news;
    /**
     * Rows added to the first visible position when the list is rebuilt: 1 after load-more and 0
     * after refresh, so with row 10 at the top a load-more reopens the list at row 11.
     */
    private  int reloadingPosition = 0;
    private Boolean flag = false;
    GeneralFunctions gn = new GeneralFunctions();
    /**
     * Number of items requested per fetch: it starts at 15 and each load-more adds 12, giving 15,
     * 27, 39. Refresh does not reset it, so a refresh reloads the enlarged count.
     */
    private int limitNum = 15;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The custom action bar is set before any content view; if it fails, only a toast is shown
        // and the screen still loads.
        try {

            setCustomActionBar(this, getSupportActionBar(), getResources().getString(R.string.last_news));

        } catch (Exception ex) {
            gn.ShowToast(this, getResources().getString(R.string.error));
            System.out.println("_______" + ex.getMessage() + "___________________");

        }

        // Connectivity is checked once here; the offline branch inflates a different layout and
        // never assigns news, loader or btnLoadMoreNews.
        if (gn.isNetworkOnline(this)) {
            setContentView(R.layout.khanjer__oman_layout);

             constraintLayout = (ConstraintLayout) findViewById(R.id.constraint_lyt);
             btnLoadMoreNews = (Button) findViewById(R.id.btnLoadMore);
             loader = (ProgressBar) findViewById(R.id.loader);

            SharedPreferences getTheme = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            theme = getTheme.getString("Theme", "no");

            // Only "dark" has a case, so any other stored value keeps the default colors from the
            // layout.
            switch (theme) {

                case "dark":
                    constraintLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
                    btnLoadMoreNews.setBackgroundColor(getResources().getColor(R.color.date_color));
                    btnLoadMoreNews.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                    loader.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.white_background), PorterDuff.Mode.MULTIPLY);
                    break;
            }

            Configuration config = getResources().getConfiguration();
            config.setLayoutDirection(new Locale("fa"));
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());

            // Token upload runs as its own async task alongside the news fetch; nothing here waits
            // for it or reads its result.
            new FirebaseInestanceIDService.INSERTTOKENCLASS().execute(new ApiConnector());

            Typeface font = Typeface.createFromAsset(this.getAssets(), "fonts/NeoSansArabic.ttf");
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            btnLoadMoreNews.setTypeface(font);

            news = (ListView) findViewById(R.id.listNews);

            if (gn.isNetworkOnline(this)) {

                news = (ListView) findViewById(R.id.listNews);
                news.setItemsCanFocus(true);
                // With the loader as empty view, the progress bar shows for as long as the adapter
                // has no rows.
                news.setEmptyView(loader);

                // First fetch runs with limitNum 15 and reloadingPosition 0.
                new GetAllNewsTask().execute(new ApiConnector());


                news.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        try {

                            JSONObject jsonObject;
                            // The list position is used directly as the array index; an index out
                            // of range throws JSONException, and a null jsonArray throws
                            // NullPointerException, and both are caught below so the tap does
                            // nothing.
                            jsonObject = jsonArray.getJSONObject(position);
                            System.out.println("-----------------------------------------------------");
                            // opening New Ap Page.
                            open = new Intent(Khanjer_Oman.this, Page.class);
                            String viewText = jsonObject.getString("views");
                            // An empty views value is sent to Page as "1" instead of an empty
                            // string.
                            if (viewText.isEmpty()) {
                                viewText = Integer.toString(1);

                            }

                            open.putExtra("ID", jsonObject.getString("id"));
                            open.putExtra("TYPE", jsonObject.getString("type"));
                            open.putExtra("DATE", jsonObject.getString("date"));
                            open.putExtra("TITLE", jsonObject.getString("title"));
                            open.putExtra("TXT", jsonObject.getString("text"));
                            open.putExtra("PRICE", jsonObject.getString("price"));
                            open.putExtra("VIEW", viewText);
                            open.putExtra("IMG", jsonObject.getString("image"));
                            startActivity(open);

                            overridePendingTransition(R.anim.service_animation, R.anim.service_animation2);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (NullPointerException nul) {
                            nul.printStackTrace();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                });

            } else {

                if (isFinishing() || loader.isEnabled()) {

                    news.setEmptyView(loader);
                }

                gn.ShowToast(this, getResources().getString(R.string.no_internet));

            }

            // The load-more button stays hidden until the scroll listener sees the last row on
            // screen.
            btnLoadMoreNews.setVisibility(View.INVISIBLE);

            news.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView absListView, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                    try {

                        // The bottom is reached when the first visible row plus the visible count
                        // equals the total; for example 10 + 5 == 15. A list of zero or one rows
                        // returns early and leaves the button's visibility unchanged.
                        if (firstVisibleItem + visibleItemCount == totalItemCount) {

                            if (totalItemCount <= 1) {
                                return;
                            }


                            btnLoadMoreNews.setVisibility(View.VISIBLE);
                        } else {

                            btnLoadMoreNews.setVisibility(View.INVISIBLE);
                        }
                    } catch (Exception e) {
                        System.out.println("Error------------->>>" + e.getMessage());
                    }

                }
            });

            btnLoadMoreNews.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The whole list is fetched again with the larger limit instead of appending a
                    // page; setListAdapter then restores the scroll position.
                    limitNum = limitNum + 12;
                    reloadingPosition = 1;
                    flag = gn.isNetworkOnline(Khanjer_Oman.this);

                    if (flag) {

                        new GetAllNewsTask().execute(new ApiConnector());

                    } else {

                        if (isFinishing() || loader.isEnabled()) {

                            news.setEmptyView(loader);
                        }

                        gn.ShowToast(Khanjer_Oman.this, getResources().getString(R.string.no_internet));

                    }

                }
            });


        } else {

            // Offline screen: its button restarts this activity through
            // GeneralFunctions.triggerRebirth, which runs the connectivity check again.
            setContentView(R.layout.no_internet);
            Typeface font = Typeface.createFromAsset(this.getAssets(), "fonts/NeoSansArabic.ttf");
            SharedPreferences getTheme = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

            theme = getTheme.getString("Theme", "no");

            ImageView imageNoInterNet = (ImageView) findViewById(R.id.image_no_internet);
            TextView noInternetText = (TextView) findViewById(R.id.text_no_internet);
            noInternetText.setTypeface(font);
            Button btnNoInternet = (Button) findViewById(R.id.btn_no_internet);
            btnNoInternet.setTypeface(font);

            // The preference getter falls back to "no", so theme is not null here unless a null
            // was stored.
            if (theme.equals("dark")) {

                ScrollView linear = (ScrollView) findViewById(R.id.scroll_lyt_no_internet);
                RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.relative_lyt_no_internet);
                linear.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
                relativeLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
                imageNoInterNet.setImageResource(R.drawable.no_internet_white);
                noInternetText.setTextColor(getResources().getColor(R.color.white_background));
                btnNoInternet.setBackgroundColor(getResources().getColor(R.color.date_color));
                btnNoInternet.setTextColor(getResources().getColor(R.color.colorPrimaryDark));

            }

            btnNoInternet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    GeneralFunctions.triggerRebirth(getApplicationContext(), Khanjer_Oman.class);

                }
            });
        }


    }

    /**
     * Fetches the news array off the UI thread; onPreExecute and onPostExecute run on the UI
     * thread, so they can touch loader and news.
     */
    private class GetAllNewsTask extends AsyncTask<ApiConnector, Long, JSONArray> {

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            String customFont = "fonts/NeoSansArabic.ttf";
            String ms = getResources().getString(R.string.please_wait);
            SpannableString message = new SpannableString(ms);
            Typeface font = Typeface.createFromAsset(getAssets(), customFont);
            message.setSpan(new RelativeSizeSpan(1.00f), 0, message.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            message.setSpan(new CustomTypefaceSpan("", font), 0, message.length(), 0);

            // The loader is only made visible while the activity is not finishing.
            if (!isFinishing()) {
                loader.setVisibility(View.VISIBLE);
            }


        }

        @Override
        protected JSONArray doInBackground(ApiConnector... apis) {
            // Reads limitNum when the task runs, not when it was created.
            return apis[0].GetNews(limitNum);
        }



        @Override
        protected void onPostExecute(JSONArray jsonArray) {
            // Puts the loader back as the empty view before the adapter is replaced.
            if (isFinishing() || loader.isEnabled()) {
               news.setEmptyView(loader);

            }

            try {

                // A null result throws here and falls into the catch, which shows the same no-news
                // toast as an empty array.
                if (jsonArray.length() == 0) {


                    gn.ShowToast(Khanjer_Oman.this, getResources().getString(R.string.no_news));

                    // Passing null clears jsonArray, so later taps reach the NullPointerException
                    // handler instead of opening a page.
                    setListAdapter(null);
                    news.setVisibility(View.INVISIBLE);

                } else {

                    setListAdapter(jsonArray);
                }

            } catch (Exception ex) {

                gn.ShowToast(Khanjer_Oman.this, getResources().getString(R.string.no_news));

                ex.printStackTrace();

                if (isFinishing() || loader.isEnabled()) {
                    news.setEmptyView(loader);
                }

                setListAdapter(null);
            }
        }
    }

    /**
     * Stores the array for the click handler, then replaces the adapter. The first visible
     * position is read before setAdapter, because the new adapter resets scrolling; with row 10 on
     * top and reloadingPosition 1 the list reopens at row 11. Any exception is only printed.
     */
    public void setListAdapter(JSONArray json) {

        try {

            jsonArray = json;
            int currentPosition = news.getFirstVisiblePosition();
            news.setAdapter(new GetAllItems(json, this));
            news.setSelection(currentPosition + reloadingPosition);

        } catch (Exception ex) {
            System.out.println("------------>>>" + ex.getMessage());
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main_menu, menu);
        return true;


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // Refresh sets reloadingPosition to 0 so the list reopens at the same top row, and it
            // fetches with the current limitNum.
            case R.id.menue_refresh:

                try {

                    flag = gn.isNetworkOnline(this);

                    if (flag) {
                        reloadingPosition = 0;
                        new GetAllNewsTask().execute(new ApiConnector());


                    } else {

                        if (isFinishing() || loader.isEnabled()) {

                            news.setEmptyView(loader);
                        }

                        gn.ShowToast(this, getResources().getString(R.string.no_internet));

                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                return true;
            // Opens Settings in a new task and finishes this activity, so returning from settings
            // does not come back to this instance.
            case R.id.menu_settings:

                open = new Intent(getApplicationContext(), Settings.class);
                open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(open);
                overridePendingTransition(R.anim.service_animation, R.anim.service_animation2);
                finish();
                return true;

            default:

                return super.onOptionsItemSelected(item);

        }

    }


    /**
     * Replaces the action bar title with an inflated custom view that has the app font and a
     * colorPrimaryDark background. A null action bar is skipped and returned as null; otherwise
     * the same action bar is returned after it has been changed.
     */
    public static ActionBar setCustomActionBar(Activity activity, ActionBar actionbar, String text) {
        if (actionbar != null) {
            final LayoutInflater inflater = activity.getLayoutInflater();
            // Inflated without a parent; the view is attached to the action bar only by
            // setCustomView below.
            ViewGroup actionBarLayout = (ViewGroup) inflater.inflate(R.layout.action_bar_layout, null);
            actionbar.setDisplayShowHomeEnabled(false);
            actionbar.setDisplayShowTitleEnabled(false);
            actionbar.setDisplayShowCustomEnabled(true);
            actionbar.setCustomView(actionBarLayout);

            Drawable colorDrawable = new ColorDrawable(activity.getResources().getColor(R.color.colorPrimaryDark));
            actionbar.setBackgroundDrawable(colorDrawable);

            TextView mTitleTextView = (TextView) actionBarLayout.findViewById(R.id.text_actionbar_title);

            Typeface font = Typeface.createFromAsset(activity.getAssets(), "fonts/NeoSansArabic.ttf");

            mTitleTextView.setText(text);
            mTitleTextView.setTypeface(font);

        }
        return actionbar;
    }


}
