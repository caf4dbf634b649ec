/*
 * Turns a JSON array of items into list rows showing type, date, price, view count, title,
 * description and a remote image. Each row is styled by the font size and theme stored in
 * preferences. getView re-reads both preferences for every row, so a change made in FontSize shows
 * up as rows are redrawn. It builds or reuses a ListCell holder kept in the row view's tag, fills
 * it from the JSON object at that position, and wires the book button to open BookItem with the
 * item's fields as extras. Errors while filling a row are printed, and the row is returned as far
 * as it was filled.
 */
package com.tormetix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAllItems extends BaseAdapter{

    private Activity activity;
    private JSONArray dataArray;
    /**
     * Shared by every row's book button. Each click overwrites it with a fresh intent before
     * starting it.
     */
    Intent open;
    private LayoutInflater inflater =null;
    GeneralFunctions gn = new GeneralFunctions();
    public static final String PREFS_NAME="MY_FONTSIZE";
    public static final String PREFS_NAME2="THEME";
    String fontSize,Theme;

    /**
     * Base prepended to each item's image path, after the path's first two characters are dropped.
     */
    private static final String imageUrl = "http://images.example";

    /**
     * The inflater is fetched once here and reused for every new row.
     */
    public GetAllItems(JSONArray mDataArray, Activity a) {
        dataArray = mDataArray;
        activity = a;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    //----------------------1- Return the number of objects in the list----------------------//
    @Override
    public int getCount() {
        // A null array counts as zero rows: the NullPointerException is caught and 0 is returned.
        int count = 0;
        try {
            count = dataArray.length();
        }catch (NullPointerException e) {
            e.printStackTrace();
        }
        return count;
    }
    //----------------------2-Return the position itself as the item----------------------//
    @Override
    public Object getItem(int position) {
        return position;
    }
    //----------------------3-Return the position as the item id----------------------//
    @Override
    public long getItemId(int position) {
        return position;
    }

    //---------------------------------4-Build the row view for a position----------------------------------//

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi=convertView;
        ListCell viewHolder;
        try {

            // Both preferences are read for each row, and "no" falls to the default branches
            // below. If reading throws, small size and a non-dark theme are used instead.
            final SharedPreferences ft = activity.getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE);
            final SharedPreferences theme = activity.getSharedPreferences(PREFS_NAME2,Context.MODE_PRIVATE);
            fontSize = ft.getString("fontSize", "no");
            Theme = theme.getString("Theme","no");
        }catch (Exception e){
            fontSize = "small";
            Theme = "white";
            System.out.println("<<<<<<<<<<<<<<---"+e.getMessage()+"--->>>>>>>>>>>>>>");
        }
        try {

            // A recycled row already carries its holder in its tag, so the fresh holder made here
            // is replaced by it. Only a newly inflated row fills the holder through findViewById
            // and stores it with setTag. Fonts are set only at inflation, because a reused view
            // keeps them.
            viewHolder = new ListCell();
            if (vi != null)
                viewHolder = (ListCell) vi.getTag();
            else {
                try {
                    vi = inflater.inflate(R.layout.info_list_view, null);
                    viewHolder.linearLayout = (LinearLayout) vi.findViewById(R.id.items_lyt);
                    viewHolder.type = (TextView) vi.findViewById(R.id.news_type);
                    viewHolder.Book = (Button) vi.findViewById(R.id.book_item);
                    viewHolder.price = (TextView) vi.findViewById(R.id.news_date);
                    viewHolder.Title = (TextView) vi.findViewById(R.id.news_title);
                    viewHolder.Description = (TextView) vi.findViewById(R.id.news_description);
                    viewHolder.views = (TextView) vi.findViewById(R.id.news_views);
                    viewHolder.imageView = (ImageView) vi.findViewById(R.id.news_image);
                    gn.SetFontTypeFace(viewHolder.Book, "face4", activity);
                    gn.SetFontTypeFace(viewHolder.Title, "face1", activity);
                    gn.SetFontTypeFace(viewHolder.Description, "face4", activity);
                    gn.SetFontTypeFace(viewHolder.price, "face4", activity);
                    gn.SetFontTypeFace(viewHolder.views, "face4", activity);
                    vi.setTag(viewHolder);
                } catch (Exception e) {
                    System.out.println("convertView----------->>>>" + e.getMessage());
                }
            }

            // Title and description sizes in sp: small and default 22 and 16, medium 24 and 18,
            // big and bigger both 26 and 20.
            switch (fontSize) {
                case "small":
                    viewHolder.Title.setTextSize(22);
                    viewHolder.Description.setTextSize(16);
                    break;
                case "medium":
                    viewHolder.Title.setTextSize(24);
                    viewHolder.Description.setTextSize(18);
                    break;
                case "big":
                    viewHolder.Title.setTextSize(26);
                    viewHolder.Description.setTextSize(20);
                    break;
                case "bigger":
                    viewHolder.Title.setTextSize(26);
                    viewHolder.Description.setTextSize(20);
                    break;
                default:
                    viewHolder.Title.setTextSize(22);
                    viewHolder.Description.setTextSize(16);
            }

            // Only "dark" sets colors, and the default branch resets nothing, so a recycled row
            // keeps whatever colors its view already has.
            switch (Theme) {
                case "dark":
                    viewHolder.linearLayout.setBackgroundColor(activity.getResources().getColor(R.color.colorPrimaryDark));
                    viewHolder.Title.setTextColor(activity.getResources().getColor(R.color.gold));
                    viewHolder.Description.setTextColor(activity.getResources().getColor(R.color.white_background));
                    break;
                default:
                    break;
            }



            final String urlPicture;
            final JSONObject jsonObject;
            String views;
            try {
                jsonObject = dataArray.getJSONObject(position);
                views = jsonObject.getString("views");
                // An empty views string is shown as 1.
                if (views.isEmpty())
                    views = "1";
                // The type field is compared against one fixed Arabic value. On a match, the type
                // is colored with the btns color, the price line and book button are shown, and
                // the line holds both date and price. Otherwise the line holds only the date and
                // the book button is hidden.
                boolean isOffer = jsonObject.getString("type").equals("معروض");

                if (isOffer) {
                    viewHolder.type.setTextColor(activity.getResources().getColor(R.color.btns));
                    gn.SetFontTypeFace(viewHolder.type, "face4", activity);
                    viewHolder.type.setText(jsonObject.getString("type"));
                    viewHolder.price.setVisibility(View.VISIBLE);
                    viewHolder.Book.setVisibility(View.VISIBLE);
                    viewHolder.price.setText("تاريخ العرض: " + jsonObject.getString("date") + " | " + "السعر: " + jsonObject.getString("price") + " ريال عماني");
                } else {
                    viewHolder.type.setTextColor(activity.getResources().getColor(R.color.type_of_news));
                    gn.SetFontTypeFace(viewHolder.type, "face4", activity);
                    viewHolder.type.setText(jsonObject.getString("type"));
                    viewHolder.price.setText("تاريخ العرض: " + jsonObject.getString("date"));
                    viewHolder.Book.setVisibility(View.GONE);
                }

                viewHolder.views.setText("عدد المشاهدات " + views);
                viewHolder.Title.setText(jsonObject.getString("title"));
                String s = jsonObject.getString("text");
                // A backslash followed by a quote in the text becomes a plain quote before
                // display.
                viewHolder.Description.setText(s.replace("\\\"", "\""));

                // substring(2) drops the path's first two characters. A shorter path throws, and
                // the catch below leaves this row without a new image or a new button listener.
                urlPicture = imageUrl+jsonObject.getString("image").substring(2);
                System.out.println(urlPicture);
                // Picasso downloads the image asynchronously, scales it to 800 by 400 with a
                // center crop, and puts it into the row's image view. A new request for the same
                // ImageView replaces an earlier one, so a recycled row shows its new item's image.
                Picasso.with(activity)
                        .load(urlPicture)
                        .resize(800, 400)
                        .centerCrop()
                        .into(viewHolder.imageView);

                // The listener captures this row's JSON object, so a click sends the data the row
                // was bound with: id, type, date, title, text, views, price and the raw image path
                // as string extras. If a key is missing, extras stop at that key and BookItem
                // still starts.
                viewHolder.Book.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        open  = new Intent(activity,BookItem.class);
                        try {
                            open.putExtra("ID",jsonObject.getString("id"));
                            open.putExtra("TYPE",jsonObject.getString("type"));
                            open.putExtra("DATE",jsonObject.getString("date"));
                            open.putExtra("TITLE",jsonObject.getString("title"));
                            open.putExtra("TXT",jsonObject.getString("text"));
                            open.putExtra("VIEWS",jsonObject.getString("views"));
                            open.putExtra("PRICE",jsonObject.getString("price"));
                            open.putExtra("IMG",jsonObject.getString("image"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        activity.startActivity(open);
                        activity.overridePendingTransition(R.anim.service_animation,R.anim.service_animation2);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }catch (Exception e){
            System.out.println("----------"+e.getMessage()+"---------->>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
            gn.ShowToast(activity,activity.getResources().getString(R.string.error));
        }
        return vi;
    }

    /**
     * Holder kept in each row view's tag, so a reused row skips the findViewById lookups. Its
     * fields are private but reachable from the adapter because it is an inner class.
     */
    public class ListCell{
        private LinearLayout linearLayout;
        private TextView type;
        private TextView price,Title,Description,views;
        private ImageView imageView;
        private Button Book;
    }

}
