/*
 * Shows one bookable item passed in through intent extras and lets the user send a booking request
 * for it. onCreate fills the image, title and price from the extras, applies the saved theme and
 * wires the post button. The button validates the form fields in order, then packs them with the
 * item id and the Firebase token into a one-element JSON array stored in the data field, and
 * starts SaveData. SaveData shows a progress dialog and calls ApiConnector.SaveRequest with that
 * field on a background thread. Back on the UI thread it reports success or failure, clearing the
 * form only on success.
 */
package com.tormetix;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookItem extends AppCompatActivity {

    /**
     * Theme name read from the shared THEME preferences. Only "dark" changes colours; any other
     * value, including the default "no", keeps the layout's own colours.
     */
    String theme;
    public static final String PREFS_NAME = "THEME";
    /**
     * Base host put in front of the IMG extra's path after the path's first two characters are
     * dropped.
     */
    private static final String imageUrl = "http://store.example";
    ScrollView scrollView;
    RelativeLayout relativeLayout;
    Intent open;
    /**
     * Created lazily by SaveData and reused for later posts from the same screen.
     */
    private ProgressDialog progressDialog;

    EditText your_name, your_email, your_phone, your_message;
    GeneralFunctions gn = new GeneralFunctions();
    /**
     * id and views come from the extras. data holds the JSON text built on click and is read by
     * SaveData.doInBackground, so it must be set before execute is called.
     */
    String id, data, views;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Runs before setContentView. If building the custom bar throws, the error string is
            // passed to ShowToast and the screen still loads.
            setCustomActionBar(this, getSupportActionBar(), getResources().getString(R.string.book_now));
        } catch (Exception e) {
            gn.ShowToast(this, getResources().getString(R.string.error));
            System.out.println("_______" + e.getMessage() + "___________________");
        }
        setContentView(R.layout.book_layout);
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        theme = settings.getString("Theme", "no");

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ImageView imgBookImage = (ImageView) findViewById(R.id.Book_img);
        TextView txt_title = (TextView) findViewById(R.id.Book_title);
        TextView txt_price = (TextView) findViewById(R.id.Book_price);


        Typeface tf = Typeface.createFromAsset(getAssets(),
                "fonts/NeoSansArabic.ttf");

        // All extras are read inside one try. A missing extra stops the remaining reads and leaves
        // id and views null, and the error is only printed. For example, with no IMG extra,
        // aUrl.substring throws.
        try {
            Bundle extras = getIntent().getExtras();
            String aTitle = extras.getString("TITLE");
            System.out.println("->>>>>>>>>>>>>>>>>>>" + aTitle);
            txt_title.setText(aTitle);
            gn.SetFontTypeFace(txt_title, "face1", getApplicationContext());

            String aText = extras.getString("TXT");
            String aUrl = extras.getString("IMG");
            // For example, a stored path "../img/a.jpg" becomes the host followed by "/img/a.jpg".
            aUrl = BookItem.imageUrl + aUrl.substring(2);
            String aDate = extras.getString("DATE");
            String aType = extras.getString("TYPE");

            Picasso
                    .with(getApplicationContext())
                    .load(aUrl)
                    .into(imgBookImage);

            txt_price.setText("السعر: " + extras.getString("PRICE") + " ريال عماني ");
            txt_price.setTypeface(tf);
            id = extras.getString("ID");
            views = extras.getString("VIEWS");

        } catch (Exception e) {
            System.out.println("-------------->" + e.getMessage());
        }


        your_name = (EditText) findViewById(R.id.your_name);
        your_email = (EditText) findViewById(R.id.your_email);
        your_phone = (EditText) findViewById(R.id.your_phone);
        your_message = (EditText) findViewById(R.id.your_message);
        Button btn_post = (Button) findViewById(R.id.post_message);


        your_name.setTypeface(tf);
        your_email.setTypeface(tf);
        your_phone.setTypeface(tf);
        your_message.setTypeface(tf);
        btn_post.setTypeface(tf);


        // Only the "dark" case exists; every other theme value leaves the inflated layout
        // unchanged.
        switch (theme) {
            case "dark":
                relativeLayout = (RelativeLayout) findViewById(R.id.relative_lyt_request);
                scrollView = (ScrollView) findViewById(R.id.scroll_lyt_request_page);
                relativeLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
                scrollView.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));

                txt_title.setTextColor(getResources().getColor(R.color.gold));

                your_name.setTextColor(getResources().getColor(R.color.white_background));
                your_email.setTextColor(getResources().getColor(R.color.white_background));
                your_phone.setTextColor(getResources().getColor(R.color.white_background));
                your_message.setTextColor(getResources().getColor(R.color.white_background));

                // Both the unchecked and the checked state map to the same colour, so the field
                // underline tint stays date_color whatever the state.
                final ColorStateList colorStateList = new ColorStateList(
                        new int[][]{

                                new int[]{-android.R.attr.state_checked}, // unchecked
                                new int[]{android.R.attr.state_checked}  // checked
                        },
                        new int[]{
                                getResources().getColor(R.color.date_color),
                                getResources().getColor(R.color.date_color)
                        }
                );

                your_name.setBackgroundTintList(colorStateList);
                your_email.setBackgroundTintList(colorStateList);
                your_phone.setBackgroundTintList(colorStateList);
                your_message.setBackgroundTintList(colorStateList);

                your_name.setHintTextColor(getResources().getColor(R.color.date_color));
                your_email.setHintTextColor(getResources().getColor(R.color.date_color));
                your_phone.setHintTextColor(getResources().getColor(R.color.date_color));
                your_message.setHintTextColor(getResources().getColor(R.color.date_color));


                break;
        }


        btn_post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The checks run in order, and each failure marks its field and returns, so only
                // the first problem is shown per click.
                String sName = your_name.getText().toString();
                String sEmail = your_email.getText().toString();
                String sPhone = your_phone.getText().toString();
                String sMessage = your_message.getText().toString();

                if (TextUtils.isEmpty(sName)) {
                    your_name.setError("الاسم مطلوب");
                    your_name.requestFocus();
                    return;
                }


                // The email must pass both the local regex and Android's built-in EMAIL_ADDRESS
                // pattern; either one rejecting it stops the post. Unlike the other fields, focus
                // is not moved here.
                if (!isValidEmail(sEmail)) {
                    your_email.setError("إيميل خاطئ");
                    return;
                }


                if (!android.util.Patterns.EMAIL_ADDRESS.matcher(your_email.getText().toString()).matches()) {
                    your_email.setError("إيميل خاطئ");
                    return;
                }



                if (TextUtils.isEmpty(sPhone)) {
                    your_phone.setError("رقم الهاتف مطلوب");
                    your_phone.requestFocus();
                    return;
                }

                // isDigitsOnly rejects spaces, dashes and a leading plus, so "+1 234" fails while
                // "1234" passes.
                if (!TextUtils.isDigitsOnly(sPhone)) {
                    your_phone.setError("يجب وضع أرقام فقط");
                    your_phone.requestFocus();
                    return;
                }


                if (TextUtils.isEmpty(sMessage)) {
                    your_message.setError("أدخل ملاحظاتك");
                    your_message.requestFocus();
                    return;
                }


                String token = FirebaseInstanceId.getInstance().getToken();

                // The timestamp is only printed to standard output; it is not added to the record.
                Date date = new Date();
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                System.out.println(dateFormat.format(date));

                // The record goes out as a one-element array, for example
                // [{"item_id":"7","name":"...","os":"android",...}]. status is always the fixed
                // Arabic string, and phone_id is the device's current Firebase token.
                JSONObject object = new JSONObject();
                JSONArray array = new JSONArray();

                try {
                    object.put("item_id", id);
                    object.put("name", your_name.getText().toString());
                    object.put("email", your_email.getText().toString());
                    object.put("phone", your_phone.getText().toString());
                    object.put("remarks", your_message.getText().toString());
                    object.put("status", "قيد المتابعة");
                    object.put("phone_id", token);
                    object.put("os", "android");
                    array.put(object);


                } catch (JSONException e) {
                    e.printStackTrace();

                }


                System.out.println(array.toString());

                data = array.toString();

                try {
                    // An empty views value is replaced by "1". If views is null because the extras
                    // failed, isEmpty throws and the catch passes the exception message to
                    // ShowToast, so no request is sent.
                    if (views.isEmpty()) views = Integer.toString(1);


                    if (gn.isNetworkOnline(BookItem.this)) {
                        // A new SaveData and a new ApiConnector are made on each click, since an
                        // AsyncTask instance can be executed only once.
                        new SaveData().execute(new ApiConnector());
                    } else {
                        gn.ShowToast(getApplicationContext(), getResources().getString(R.string.no_internet));
                    }
                } catch (Exception e) {
                    gn.ShowToast(getApplicationContext(), e.getMessage());
                }

            }
        });


    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.bookings, menu);
        return true;
    }

    /**
     * The book item opens ItemsByToken in a new task with the service animation. Back closes this
     * screen with the same left/right transition used for the hardware back key.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.book:
                open = new Intent(getApplicationContext(), ItemsByToken.class);
                open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(open);
                overridePendingTransition(R.anim.service_animation, R.anim.service_animation2);
                return true;
            case R.id.back:
                BookItem.this.finish();
                overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
                return true;
        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Checking ACTION_DOWN as well as the key code finishes on the press itself and consumes
        // the event, so the default back handling does not also run.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            BookItem.this.finish();
            overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Static and takes the activity explicitly, so it needs no BookItem instance. With a null bar
     * nothing changes and null is returned. Otherwise the bar's title and home icon are hidden and
     * replaced by the inflated action_bar_layout, whose text view gets Title. The same bar object
     * is returned.
     */
    public static ActionBar setCustomActionBar(Activity activity, ActionBar ab, String Title) {
        if (ab != null) {
            ViewGroup v = (ViewGroup) activity.getLayoutInflater().inflate(R.layout.action_bar_layout, null);
            ab.setDisplayShowHomeEnabled(false);
            ab.setDisplayShowTitleEnabled(false);
            ab.setDisplayShowCustomEnabled(true);
            ab.setCustomView(v);
            ab.setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.colorPrimaryDark)));
            TextView abTitle = (TextView) v.findViewById(R.id.text_actionbar_title);
            abTitle.setText(Title);
            final GeneralFunctions gn = new GeneralFunctions();
            gn.SetFontTypeFace(abTitle, "face4", activity);

        }
        return ab;
    }

    private boolean isValidEmail(CharSequence email) {
        String expression = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

        Pattern pattern = Pattern.compile(expression);
        Matcher matcher = pattern.matcher(email);

        return matcher.matches();
    }


    /**
     * Runs SaveRequest off the UI thread and uses the enclosing activity's data, theme and
     * progressDialog fields, so it is started only from this activity.
     */
    private class SaveData extends AsyncTask<ApiConnector, Long, JSONArray> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            String aJsonString = BookItem.this.getResources().getString(R.string.contact_form_post_message);
            SpannableString spannableString = new SpannableString(aJsonString);

            Typeface robotoTypeface = Typeface.createFromAsset(getAssets(),
                    "fonts/NeoSansArabic.ttf");

            // A RelativeSizeSpan of 1 keeps the text at normal size. The CustomTypefaceSpan covers
            // the whole string, so the dialog message uses the bundled NeoSansArabic font.
            spannableString.setSpan(new RelativeSizeSpan(1), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new CustomTypefaceSpan("", robotoTypeface), 0, spannableString.length(), 0);


            // The dialog is built once, with a dark or light device theme matching the saved theme
            // and with its message set. Later runs reuse it and only show it again.
            if (progressDialog == null) {
                if (theme.equals("dark")) {
                    progressDialog = new ProgressDialog(BookItem.this, ProgressDialog.THEME_DEVICE_DEFAULT_DARK);
                } else {
                    progressDialog = new ProgressDialog(BookItem.this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
                }

                progressDialog.setMessage(spannableString);
                progressDialog.setCanceledOnTouchOutside(true);
                progressDialog.setCancelable(true);

            }
            if (!isFinishing()) {
                progressDialog.show();
            }


        }

        @Override
        protected JSONArray doInBackground(ApiConnector... params) {

            // Only the first ApiConnector passed to execute is used.
            return params[0].SaveRequest(data);

        }

        @Override
        protected void onPostExecute(JSONArray result) {


            if (isFinishing() || progressDialog.isShowing()) {
                progressDialog.dismiss();
            }


            try {
                // An empty array counts as failure. A non-empty one counts as success and clears
                // the four fields. A null result from a failed request makes length throw, and the
                // catch reports that as failure too.
                if (result.length() == 0) {
                    gn.ShowToast(BookItem.this, getResources().getString(R.string.contact_posted_fail));
                } else {
                    gn.ShowToast(BookItem.this, getResources().getString(R.string.contact_posted));
                    your_name.setText("");
                    your_email.setText("");
                    your_phone.setText("");
                    your_message.setText("");
                }
            } catch (Exception e) {
                gn.ShowToast(BookItem.this, getResources().getString(R.string.contact_posted_fail));
                e.printStackTrace();

                if (isFinishing() || progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

            }

        }
    }


}
