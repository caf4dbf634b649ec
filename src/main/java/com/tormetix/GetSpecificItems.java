/*
 * Turns a JSON array of request records into list rows, each showing a title, request date, price,
 * status and a remote image. A row view is inflated once, and its child views are cached in a
 * ListCell stored as the view's tag, so recycled rows skip the lookups. Each getView call rereads
 * the font-size and theme preferences, but applies them only when a row is first inflated. The
 * text, the status colors and the image are bound on every call from the record at that position.
 */
package com.tormetix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetSpecificItems extends BaseAdapter {

    private LayoutInflater inflater;
    GeneralFunctions gn = new GeneralFunctions();
    private Activity activity;
    private JSONArray dataArray;
    /**
     * Base address that each record's image path is appended to, after the path's first two
     * characters are dropped.
     */
    private static final String imageUrl = "http://shop.example";
    /**
     * Refreshed from preferences at the start of every getView and read only inside it; the same
     * holds for theme.
     */
    String fontSize;
     /**
      * The preferences file named by PREFS_NAME holds the "fontSize" key, and the one named by
      * PREFS_NAME2 holds the "Theme" key.
      */
     public static final String PREFS_NAME = "MY_FONTSIZE";
     String theme;
     public static final String PREFS_NAME2 = "THEME";
    Intent open;
    public GetSpecificItems(JSONArray jsonArray, Activity act) {
        dataArray = jsonArray;
        activity = act;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * A null array, as passed when there are no records, makes length() throw. The catch turns
     * that into a count of 0, so the list shows no rows.
     */
    public int getCount() {
        int count = 0;
        try {
            count = dataArray.length();
        }catch (NullPointerException ex){
            ex.printStackTrace();
        }
        return count;
    }

    /**
     * Returns the position itself, not the record, so callers that need the data index the JSON
     * array directly by position.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try{
            // Missing keys yield "no", which falls to the default branches below. Only an
            // exception while reading preferences uses "small" and "white".
            SharedPreferences settings = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            SharedPreferences settings2 = activity.getSharedPreferences(PREFS_NAME2, Context.MODE_PRIVATE);
            fontSize = settings.getString("fontSize", "no");
            theme = settings2.getString("Theme", "no");}
        catch (Exception e )
        {
            fontSize ="small";
            theme = "white";
            System.out.println("<<<<<<<<<<<<<<---" + e.getMessage() + "--->>>>>>>>>>>>>>");
        }
        try {
            ListCell cell = new ListCell();
            // A null convertView means a fresh row: its children are looked up once and the
            // ListCell is cached with setTag for later reuse.
            if (convertView == null) {
                try {
                    convertView = inflater.inflate(R.layout.info_list_items_by_token, null);
                    cell.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.requests_lyt);
                    cell.Request_date = (TextView) convertView.findViewById(R.id.item_request);
                    cell.Status = (TextView) convertView.findViewById(R.id.item_status);
                    cell.Price = (TextView) convertView.findViewById(R.id.item_price);
                    cell.Title = (TextView) convertView.findViewById(R.id.item_title);
                    cell.imageView = (ImageView) convertView.findViewById(R.id.item_img);
                    gn.SetFontTypeFace(cell.Status,"face4",activity);
                    gn.SetFontTypeFace(cell.Title,"face1",activity);
                    gn.SetFontTypeFace(cell.Price,"face4",activity);
                    gn.SetFontTypeFace(cell.Request_date,"face4",activity);
                    convertView.setTag(cell);
                }catch (Exception ex){
                    System.out.println("convertView----------->>>>" + ex.getMessage());
                }

                // The size follows the stored setting: small gives 22, medium 24, big and bigger
                // 26, and anything else, including "no", gives 22. This runs only for freshly
                // inflated rows, so a recycled row keeps the size and theme colors it was created
                // with.
                switch (fontSize){
                    case "small":
                        cell.Title.setTextSize(22);
                        break;
                    case "medium":
                        cell.Title.setTextSize(24);
                        break;
                    case "big":
                        cell.Title.setTextSize(26);
                        break;
                    case "bigger":
                        cell.Title.setTextSize(26);
                        break;
                    default:
                        cell.Title.setTextSize(22);
                        break;
                }
                // "white" and any unknown value keep the layout's own colors; only "dark" recolors
                // the row background and the title.
                switch (theme){
                    case "white":
                        break;
                    case "dark":
                        cell.relativeLayout.setBackgroundColor(activity.getResources().getColor(R.color.colorPrimaryDark));
                        cell.Title.setTextColor(activity.getResources().getColor(R.color.gold));
                        break;
                }


            } else
            {
                // A recycled row reuses the ListCell cached when it was inflated, skipping both
                // the lookups and the styling.
                cell = (ListCell) convertView.getTag();
            }
            try {
                JSONObject json_data = dataArray.getJSONObject(position);

                cell.Title.setText(json_data.getString("title"));
                cell.Request_date.setText("تاريخ الطلب: "+json_data.getString("request_date"));
                cell.Price.setText("السعر: "+json_data.getString("price")+ " ريال عماني ");
                cell.Status.setText("حالة الطلب: "+json_data.getString("status"));
                String status = json_data.getString("status");
                // Only these three exact status strings set colors. Any other status leaves
                // whatever colors the layout or the row's previous record gave it.
                if(status.equals("قيد المتابعة"))
                {
                    cell.Status.setTextColor(Color.BLACK);
                    cell.Status.setBackgroundColor(Color.rgb(181, 153, 38));
                }
                if(status.equals("تم قبول طلبك"))
                {
                    cell.Status.setTextColor(Color.WHITE);
                    cell.Status.setBackgroundColor(Color.rgb(15, 137, 94));
                }
                if(status.equals("مرفوض"))
                {
                    cell.Status.setTextColor(Color.WHITE);
                    cell.Status.setBackgroundColor(Color.rgb(159, 6, 34));
                }

                // substring(2) drops the first two characters of the stored path, so "ab/x.jpg"
                // becomes the base followed by "/x.jpg". A path shorter than two characters
                // throws, and the generic catch below logs it, leaving the image unset.
                String Image_src = GetSpecificItems.imageUrl + (json_data.getString("image").substring(2));
                System.out.println(Image_src);
                // Picasso fetches the image asynchronously and places it into this row's ImageView
                // when it arrives.
                Picasso.with(activity).load(Image_src).into(cell.imageView);

            }
            catch (JSONException ex)
            {
                ex.printStackTrace();
            }
            catch (NullPointerException e)
            {
                e.printStackTrace();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }catch (Exception e)
        {
            // Failures outside the binding block, such as a null cell field after a failed
            // inflation, end here: an error toast is shown and convertView is returned as it
            // stands.
            System.out.println("----------"+ e.getMessage() + "---------->>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");

            gn.ShowToast(activity, activity.getResources().getString(R.string.error));

        }
        return convertView;
    }
    /**
     * Holds one row's child views so that findViewById runs only once per inflated row.
     */
    public class ListCell
    {
        private TextView Title;
        private TextView Price;
        private TextView Status;
        private TextView Request_date;
        private ImageView imageView;
        private RelativeLayout relativeLayout;
    }
}
