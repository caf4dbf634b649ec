/*
 * Drives the main screen's listings and the listing page against the shop server. Rows are built
 * straight from the list's adapter at a position, and a position is chosen by scanning the
 * server's listings in order, so the tests rely on the list showing listings in the server's
 * order. A listing page is opened by clicking its row, building Page from the intent the click
 * recorded, and waiting for its picture. Tests change what the app fetches next by editing the
 * server's listings between calls.
 */
package com.tormetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.squareup.picasso.Picasso;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Listings: browse, load more, refresh, listing detail, save picture, WhatsApp and share. */
public class ListingsTest extends AppTest {

    private static final String OFFER = "معروض";

    private static View row(Khanjer_Oman main, int position) {
        ListView list = main.findViewById(R.id.listNews);
        return list.getAdapter().getView(position, null, list);
    }

    /** The newest listing of the given kind, by its place in the list. */
    private int firstRow(boolean offer) throws Exception {
        // The loop has no bound: it stops at the first listing whose type does or does not match
        // the offer type, as asked. If nothing matches, get throws an index error.
        for (int i = 0; ; i++) {
            if (server.listings().get(i).getString("type").equals(OFFER) == offer) {
                return i;
            }
        }
    }

    private Page openPage(int position) {
        Khanjer_Oman main = openMain();
        ListView list = main.findViewById(R.id.listNews);
        list.performItemClick(row(main, position), position, position);
        Intent open = shadowOf(main).getNextStartedActivity();
        Page page = Robolectric.buildActivity(Page.class, open).setup().get();
        // Waiting for the picture here means every caller starts from a page whose image has
        // loaded.
        until(() -> ((ImageView) page.findViewById(R.id.page_image)).getDrawable() != null);
        return page;
    }

    @Test
    public void browseShowsTheNewestListingsOffersWithPriceAndBooking() throws Exception {
        Khanjer_Oman main = openMain();
        assertEquals(main.getString(R.string.last_news),
                text(main.getSupportActionBar().getCustomView(), R.id.text_actionbar_title));
        // Fifteen rows on first load; the load-more test expects twelve more on top of these.
        assertEquals(15, ((ListView) main.findViewById(R.id.listNews)).getAdapter().getCount());

        int offerAt = firstRow(true);
        JSONObject offer = server.listings().get(offerAt);
        View offerRow = row(main, offerAt);
        assertEquals(offer.getString("title"), text(offerRow, R.id.news_title));
        assertEquals(offer.getString("text"), text(offerRow, R.id.news_description));
        assertEquals(OFFER, text(offerRow, R.id.news_type));
        // Only an offer's date line carries the price. The other type's line below holds the date
        // alone, and its book button is gone rather than invisible.
        assertEquals("تاريخ العرض: " + offer.getString("date") + " | السعر: " + offer.getString("price")
                + " ريال عماني", text(offerRow, R.id.news_date));
        assertEquals("عدد المشاهدات " + offer.getString("views"), text(offerRow, R.id.news_views));
        assertEquals(View.VISIBLE, offerRow.findViewById(R.id.book_item).getVisibility());
        until(() -> ((ImageView) offerRow.findViewById(R.id.news_image)).getDrawable() != null);

        int otherAt = firstRow(false);
        JSONObject other = server.listings().get(otherAt);
        View otherRow = row(main, otherAt);
        assertEquals(other.getString("type"), text(otherRow, R.id.news_type));
        assertEquals("تاريخ العرض: " + other.getString("date"), text(otherRow, R.id.news_date));
        assertEquals(View.GONE, otherRow.findViewById(R.id.book_item).getVisibility());
    }

    @Test
    public void anEmptyOrFailedAnswerShowsTheNoNewsToast() {
        // An empty listings list gives the no-news toast and hides the list. The second half stops
        // the server so the refresh fails and expects the same toast, which is why the toast is
        // reset first.
        server.listings().clear();
        Khanjer_Oman main = Robolectric.buildActivity(Khanjer_Oman.class).setup().get();
        String noNews = main.getString(R.string.no_news);
        until(() -> noNews.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.listNews).getVisibility());

        ShadowToast.reset();
        server.stop();
        shadowOf(main).clickMenuItem(R.id.menue_refresh);
        until(() -> noNews.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void loadMoreAsksForTwelveMore() {
        Khanjer_Oman main = openMain();
        ListView list = main.findViewById(R.id.listNews);
        main.findViewById(R.id.btnLoadMore).performClick();
        until(() -> list.getAdapter().getCount() > 15);
        // Fifteen plus twelve, capped by the server's listing count; with 20 listings the list
        // stops at 20.
        assertEquals(Math.min(27, server.listings().size()), list.getAdapter().getCount());
    }

    @Test
    public void refreshFetchesTheListingsAgain() throws Exception {
        Khanjer_Oman main = openMain();
        // The title changes on the server after the first load, so seeing it in row 0 proves that
        // the refresh fetched the listings again.
        server.listings().get(0).put("title", "عنوان جديد");
        shadowOf(main).clickMenuItem(R.id.menue_refresh);
        until(() -> text(row(main, 0), R.id.news_title).equals("عنوان جديد"));
    }

    @Test
    public void anOfferOpensItsPageWhichReportsTheViewAgainOnRefresh() throws Exception {
        int position = firstRow(true);
        JSONObject offer = server.listings().get(position);
        String views = offer.getString("views");
        Page page = openPage(position);

        assertEquals(OFFER, text(page.getSupportActionBar().getCustomView(), R.id.text_actionbar_title));
        assertEquals(offer.getString("title"), text(page, R.id.page_title));
        assertEquals("السعر: " + offer.getString("price") + " ريال عماني", text(page, R.id.page_price));
        assertEquals(offer.getString("text"), text(page, R.id.page_text));
        assertEquals("المشاهدات: " + views + " | تاريخ العرض: " + offer.getString("date"),
                text(page, R.id.page_date));
        assertEquals(View.VISIBLE, page.findViewById(R.id.btn_book).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.or).getVisibility());
        // Opening the page reports one view: a listing with views 7 ends at 8 on the server.
        String reported = String.valueOf(Integer.parseInt(views) + 1);
        until(() -> reported.equals(offer.optString("views")));

        // Views are reset to 0 before the refresh, yet the expected value is still the original
        // count plus one, not 1. So the page re-sends the count it already holds plus one rather
        // than adding to the server's value.
        offer.put("views", "0");
        ImageView picture = page.findViewById(R.id.page_image);
        picture.setImageDrawable(null);
        page.onRefresh();
        until(() -> reported.equals(offer.optString("views")) && picture.getDrawable() != null);
    }

    @Test
    public void anotherTypeOpensWithoutPriceOrBooking() throws Exception {
        Page page = openPage(firstRow(false));
        // Pages for other types show an empty price and hide both the book button and its
        // separator.
        assertEquals("", text(page, R.id.page_price));
        assertEquals(View.GONE, page.findViewById(R.id.btn_book).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.or).getVisibility());
    }

    @Test
    public void longPressSavesThePictureWhenStorageIsGranted() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Page page = openPage(0);
        page.findViewById(R.id.page_image).performLongClick();
        // Saved pictures go to a SavedImages folder under the public Pictures directory; exactly
        // one file is expected, ending in IMG.jpg.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "SavedImages");
        until(() -> saved.list() != null && saved.list().length == 1);
        assertTrue(saved.listFiles()[0].getName().endsWith("IMG.jpg"));
        assertEquals("تم حفظ الصورة", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSaveStillSavesWhenThePictureIsNotLoadedYet() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Page page = openPage(0);
        // Out of the memory cache, the picture loads in the background while the collector runs.
        Picasso.with(page).invalidate(page.IMGURL);
        page.findViewById(R.id.save_btn).performClick();
        // Forcing a collection while the load is unfinished checks that the pending save is not
        // lost.
        System.gc();
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "SavedImages");
        until(() -> saved.list() != null && saved.list().length == 1);
    }

    @Test
    public void saveButtonWithoutPermissionAsksForItAndSaysNotSaved() {
        Page page = openPage(0);
        page.findViewById(R.id.save_btn).performClick();
        // This test grants no storage permission, so the save asks for it and reports that nothing
        // was saved.
        until(() -> "لم يتم الحفظ، يرجى اعطاء صلاحية الحفظ للتطبيق".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(shadowOf(page).getLastRequestedPermission());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(page).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void whatsappAndShareCarryTheListing() throws Exception {
        int position = firstRow(true);
        JSONObject offer = server.listings().get(position);
        Page page = openPage(position);
        // The shared message repeats the page's date line as shown, so the line is read from the
        // view rather than rebuilt.
        String line = text(page, R.id.page_date);

        ((Button) page.findViewById(R.id.btn_whatssapp)).performClick();
        Intent whatsapp = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, whatsapp.getAction());
        assertEquals("*" + offer.getString("title") + "*\n\n" + line + " | " + offer.getString("text"),
                whatsapp.getData().getQueryParameter("text"));

        shadowOf(page).clickMenuItem(R.id.share);
        Intent chooser = shadowOf(page).getNextStartedActivity();
        // The share item starts a chooser; the actual send intent and its text travel inside it as
        // EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String shared = share.getStringExtra(Intent.EXTRA_TEXT);
        // Uses contains rather than equals because the shared text has more around the title and
        // description, which are separated by three line breaks instead of two.
        assertTrue(shared.contains("*" + offer.getString("title") + "*\n\n\n" + offer.getString("text")));
    }
}
