/*
 * Supplies rows for a list of settings-style entries. Each row pairs a title string with an image
 * resource taken from two parallel arrays at the same index. getView inflates
 * settings_custom_view, fills it, passes the title to SetFontTypeFace with face4, and recolours
 * the row when the shared THEME preferences hold "dark". The theme is read again on every getView
 * call, so rows drawn after a theme change pick up the new colours.
 */
package com.tormetix;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CustomAdapter extends BaseAdapter {

    /**
     * Same preferences file name as BookItem.PREFS_NAME, so both read the one "Theme" key.
     */
    public static final String PREFS_NAME2 = "THEME";
    GeneralFunctions gn = new GeneralFunctions();

    private int[] imageIds;
    private String[] Title;
    private Context mContext;
    private LayoutInflater inflater = null;
    public class ListCell {
        private TextView Title;
        private ImageView imageView;
        private RelativeLayout relativeLayout;
        private LinearLayout linearLayout;
    }
    String Theme;
    /**
     * The row count comes from title, so imageIds needs at least as many entries or getView throws
     * for the later positions.
     */
    public CustomAdapter(Context context, String[] title, int[] imageIds) {
        this.mContext = context;
        this.Title=title;
        this.imageIds=imageIds;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return Title.length;
    }

    /**
     * No item object is exposed; getItemId returns the position itself.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {

        SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME2, Context.MODE_PRIVATE);
        Theme = settings.getString("Theme", "no");
        View vi = v;

        // A new row is inflated on every call and the view v passed in is not reused. Each row
        // therefore starts from the layout's default colours before the theme is applied.
        vi = inflater.inflate(R.layout.settings_custom_view, null);
        LinearLayout mainlayout=(LinearLayout)vi.findViewById(R.id.main_lyt_settings);
        RelativeLayout relativeLayout = (RelativeLayout)vi.findViewById(R.id.item_sett_lyt);
        ImageView imageView = (ImageView)vi.findViewById(R.id.settings_img);
        TextView txtTitle = (TextView) vi.findViewById(R.id.settings_title);
        txtTitle.setText(Title[position]);
        imageView.setImageResource(imageIds[position]);

        gn.SetFontTypeFace(txtTitle, "face4", mContext);

        switch (Theme) {
            case "dark":
                mainlayout.setBackgroundColor(mContext.getResources().getColor(R.color.colorPrimaryDark));
                relativeLayout.setBackgroundColor(mContext.getResources().getColor(R.color.colorPrimaryDark));
                txtTitle.setTextColor(mContext.getResources().getColor(R.color.white_background));
                imageView.setBackgroundColor(mContext.getResources().getColor(R.color.white_background));
        }




        return vi;
    }
}
