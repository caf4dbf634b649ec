/*
 * Drives the booking flow against the shop server that AppTest starts before each test. It covers
 * the form opened from an offer's row on the main screen, the form's checks and its post, this
 * device's bookings list and each booking's page, and the sending of the device token. Bookings
 * for the list are written through the app's ApiConnector instead of the form, so a test can set
 * each booking's status and token directly. Results are read back from the server's stored
 * listings, bookings and tokens, and from views, toasts and the intents that screens start.
 */
package com.tormetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import shop.ShopServer;

/** Bookings: book an offer, my bookings, booking detail, device registration. */
public class BookingsTest extends AppTest {

    /**
     * Status labels as the server stores them and the screens show them; tests compare them both
     * with stored values and with displayed text.
     */
    private static final String FOLLOWING = "قيد المتابعة";
    private static final String ACCEPTED = "تم قبول طلبك";
    private static final String REFUSED = "مرفوض";

    /**
     * Scans the server's listings in order and fails the test if none has the offer type;
     * openBooking uses the index found here as a row position.
     */
    private JSONObject firstOffer() throws Exception {
        for (JSONObject listing : server.listings()) {
            if (listing.getString("type").equals("معروض")) {
                return listing;
            }
        }
        throw new AssertionError("no offer");
    }

    /** The book button of the newest offer's row, as the main screen shows it. */
    private BookItem openBooking() throws Exception {
        Khanjer_Oman main = openMain();
        ListView list = main.findViewById(R.id.listNews);
        // The row is built straight from the adapter at the offer's index in the server list,
        // which assumes the main list shows listings in the server's order.
        View row = list.getAdapter().getView(server.listings().indexOf(firstOffer()), null, list);
        row.findViewById(R.id.book_item).performClick();
        // The click only records a start intent; BookItem is then built from that intent, so it
        // gets whatever extras the row put in.
        return Robolectric.buildActivity(BookItem.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static void fill(BookItem book, String name, String email, String phone, String message) {
        ((EditText) book.findViewById(R.id.your_name)).setText(name);
        ((EditText) book.findViewById(R.id.your_email)).setText(email);
        ((EditText) book.findViewById(R.id.your_phone)).setText(phone);
        ((EditText) book.findViewById(R.id.your_message)).setText(message);
        book.findViewById(R.id.post_message).performClick();
    }

    private static CharSequence error(BookItem book, int field) {
        return ((EditText) book.findViewById(field)).getError();
    }

    /** Books through the app's own connector, each offer of the store once with the given status. */
    private void book(String token, String... statuses) throws Exception {
        // Booking i points at listing i, so three statuses book the first three listings. The
        // remarks become the request message, which is checked on the booking page as the text for
        // booking 0.
        JSONArray data = new JSONArray();
        List<JSONObject> listings = server.listings();
        for (int i = 0; i < statuses.length; i++) {
            data.put(new JSONObject().put("item_id", listings.get(i).getString("id")).put("phone_id", token)
                    .put("remarks", "طلب " + i).put("status", statuses[i]));
        }
        new ApiConnector().SaveRequest(data.toString());
    }

    private ListView openMyBookings() {
        ItemsByToken mine = Robolectric.buildActivity(ItemsByToken.class).setup().get();
        ListView list = mine.findViewById(R.id.listItemsByToken);
        // The list fills in the background after setup, so the looper is advanced until the
        // adapter has a row. With no bookings this would time out, which is why the empty case is
        // tested through its toast instead.
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    @Test
    public void aGoodFormIsStoredWithThisDevicesTokenAndCleared() throws Exception {
        JSONObject offer = firstOffer();
        BookItem book = openBooking();
        assertEquals(offer.getString("title"), text(book, R.id.Book_title));
        assertEquals("السعر: " + offer.getString("price") + " ريال عماني ", text(book, R.id.Book_price));
        // The picture loads after the screen is built, so the test waits for a drawable instead of
        // checking for one at once.
        until(() -> ((ImageView) book.findViewById(R.id.Book_img)).getDrawable() != null);

        fill(book, "سالم", "salem@mail.example", "96891234567", "أرغب في الحجز");
        // The post completes asynchronously; the confirmation toast marks its end, and only after
        // that are the stored booking and the cleared fields checked.
        until(() -> book.getString(R.string.contact_posted).equals(ShadowToast.getTextOfLatestToast()));
        JSONObject stored = server.bookings().get(0);
        assertEquals(offer.getString("id"), stored.getString("item_id"));
        // The stored booking is tied to this device by its messaging token, and a new booking
        // starts as FOLLOWING.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), stored.getString("phone_id"));
        assertEquals(FOLLOWING, stored.getString("status"));
        assertEquals("96891234567", stored.getString("phone"));
        assertEquals("", text(book, R.id.your_name));
        assertEquals("", text(book, R.id.your_message));
    }

    @Test
    public void eachCheckStopsThePostWithItsMessage() throws Exception {
        BookItem book = openBooking();
        // Each call fills all four fields with exactly one fault, so each assertion ties one
        // message to one check: an empty name, an email with no dot after the at sign, an empty
        // phone, a phone containing a dash, and an empty message.
        fill(book, "", "salem@mail.example", "968", "رسالة");
        assertEquals("الاسم مطلوب", error(book, R.id.your_name));
        fill(book, "سالم", "salem@mail", "968", "رسالة");
        assertEquals("إيميل خاطئ", error(book, R.id.your_email));
        fill(book, "سالم", "salem@mail.example", "", "رسالة");
        assertEquals("رقم الهاتف مطلوب", error(book, R.id.your_phone));
        fill(book, "سالم", "salem@mail.example", "968-91", "رسالة");
        assertEquals("يجب وضع أرقام فقط", error(book, R.id.your_phone));
        fill(book, "سالم", "salem@mail.example", "968", "");
        assertEquals("أدخل ملاحظاتك", error(book, R.id.your_message));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void noServerAnswerShowsTheFailedToast() throws Exception {
        BookItem book = openBooking();
        // With the server stopped before the post, the request fails; the form keeps what was
        // typed.
        server.stop();
        fill(book, "سالم", "salem@mail.example", "968", "رسالة");
        until(() -> book.getString(R.string.contact_posted_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("سالم", text(book, R.id.your_name));
    }

    @Test
    public void myBookingsListsThisDevicesBookingsWithColouredStatus() throws Exception {
        String token = FirebaseInstanceId.getInstance().getToken();
        // Three bookings for this device, one of each status, plus one for another token. A count
        // of three therefore shows that the list filters by token.
        book(token, FOLLOWING, ACCEPTED, REFUSED);
        book("another-device", FOLLOWING);
        ListView list = openMyBookings();
        assertEquals(3, list.getAdapter().getCount());

        // Row i is checked against listing i, booking i, statuses[i] and colours[i], because
        // booking i was made on listing i. This relies on the list keeping the order in which the
        // bookings were made.
        int[] colours = {Color.rgb(181, 153, 38), Color.rgb(15, 137, 94), Color.rgb(159, 6, 34)};
        String[] statuses = {FOLLOWING, ACCEPTED, REFUSED};
        for (int i = 0; i < 3; i++) {
            JSONObject listing = server.listings().get(i);
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(listing.getString("title"), text(row, R.id.item_title));
            assertEquals("تاريخ الطلب: " + server.bookings().get(i).getString("request_date"),
                    text(row, R.id.item_request));
            assertEquals("السعر: " + listing.getString("price") + " ريال عماني ", text(row, R.id.item_price));
            TextView status = row.findViewById(R.id.item_status);
            assertEquals("حالة الطلب: " + statuses[i], status.getText().toString());
            assertEquals(colours[i], ((ColorDrawable) status.getBackground()).getColor());
        }
    }

    @Test
    public void noBookingsShowsTheNoBookingsToast() {
        ItemsByToken mine = Robolectric.buildActivity(ItemsByToken.class).setup().get();
        // With no bookings the list stays empty, and the toast is the only sign of the outcome.
        until(() -> mine.getString(R.string.nobookings).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void myBookingsOpensFromSettingsBookingAndPage() throws Exception {
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        ListView entries = settings.findViewById(R.id.listsettings);
        entries.performItemClick(entries.getAdapter().getView(0, null, entries), 0, 0);
        assertEquals(ItemsByToken.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        BookItem book = openBooking();
        shadowOf(book).clickMenuItem(R.id.book);
        assertEquals(ItemsByToken.class.getName(),
                shadowOf(book).getNextStartedActivity().getComponent().getClassName());

        // Page is built from a hand-made intent holding only a type and a picture path, which is
        // enough for its book menu item.
        Intent open = new Intent().putExtra("TYPE", "معروض").putExtra("IMG", "../uploads/item1.jpg");
        Page page = Robolectric.buildActivity(Page.class, open).setup().get();
        shadowOf(page).clickMenuItem(R.id.book);
        assertEquals(ItemsByToken.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aBookingWithoutViewsStillShowsItsRow() throws Exception {
        // Removing views from the first listing checks that a bookings row still builds when that
        // field is missing.
        server.listings().get(0).remove("views");
        book(FirebaseInstanceId.getInstance().getToken(), ACCEPTED);
        ListView list = openMyBookings();
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(server.listings().get(0).getString("title"), text(row, R.id.item_title));
    }

    @Test
    public void aBookingOpensItsPageColouredByStatus() throws Exception {
        String token = FirebaseInstanceId.getInstance().getToken();
        book(token, FOLLOWING, ACCEPTED, REFUSED);
        ListView list = openMyBookings();
        ItemsByToken mine = (ItemsByToken) list.getContext();
        // The booking page uses brighter colours than the list rows for the same three statuses.
        int[] colours = {Color.rgb(255, 215, 0), Color.rgb(0, 128, 0), Color.rgb(255, 0, 0)};
        for (int i = 0; i < 3; i++) {
            list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            // getNextStartedActivity takes the intent recorded by the click just made, so each
            // round builds the page for the row just clicked.
            RequestPage page = Robolectric.buildActivity(RequestPage.class,
                    shadowOf(mine).getNextStartedActivity()).setup().get();
            TextView status = page.findViewById(R.id.status);
            assertEquals(colours[i], ((ColorDrawable) status.getBackground()).getColor());
            // The confirmation text is hidden only for the FOLLOWING booking in row 0; the
            // accepted and refused bookings show it.
            assertEquals(i == 0 ? View.INVISIBLE : View.VISIBLE, page.findViewById(R.id.confirm_text).getVisibility());
        }
    }

    @Test
    public void bookingPageShowsItsFieldsWhatsappAndReloadsThePicture() throws Exception {
        String token = FirebaseInstanceId.getInstance().getToken();
        book(token, ACCEPTED);
        JSONObject listing = server.listings().get(0);
        JSONObject booking = server.bookings().get(0);
        ListView list = openMyBookings();
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        RequestPage page = Robolectric.buildActivity(RequestPage.class,
                shadowOf((ItemsByToken) list.getContext()).getNextStartedActivity()).setup().get();

        assertEquals(ACCEPTED, text(page.getSupportActionBar().getCustomView(), R.id.text_actionbar_title));
        assertEquals(ACCEPTED, text(page, R.id.status));
        assertEquals(listing.getString("title"), text(page, R.id.page_title));
        assertEquals("السعر: " + listing.getString("price") + " ريال عماني", text(page, R.id.page_price));
        assertEquals("وصف المنتج: " + listing.getString("text"), text(page, R.id.page_text));
        assertEquals("تاريخ الطلب: " + booking.getString("request_date"), text(page, R.id.page_date));
        assertEquals("رسالة الطلب: طلب 0", text(page, R.id.request_text));
        // book() stores no confirmation message, so only the label is shown.
        assertEquals("رسالة التأكيد: ", text(page, R.id.confirm_text));
        ImageView picture = page.findViewById(R.id.page_image);
        until(() -> picture.getDrawable() != null);

        page.findViewById(R.id.btn_request_whatssapp).performClick();
        Intent whatsapp = shadowOf(page).getNextStartedActivity();
        // The title in asterisks, a blank line, then the shop address; unlike the listing page,
        // this page adds no date or description.
        assertEquals("*" + listing.getString("title") + "*\n\nwww.shop.example",
                whatsapp.getData().getQueryParameter("text"));

        // Clearing the drawable first means the next wait can only pass if onRefresh loads the
        // picture again.
        picture.setImageDrawable(null);
        page.onRefresh();
        until(() -> picture.getDrawable() != null);
    }

    @Test
    public void openingTheMainScreenOrMyBookingsRegistersTheToken() throws Exception {
        String token = FirebaseInstanceId.getInstance().getToken();
        Robolectric.buildActivity(Khanjer_Oman.class).setup();
        until(() -> server.tokens().contains(token));

        // A fresh server holds no tokens, so the second wait shows that ItemsByToken sends the
        // token by itself, apart from the main screen's earlier call.
        server.stop();
        server = ShopServer.start();
        Robolectric.buildActivity(ItemsByToken.class).setup();
        until(() -> server.tokens().contains(token));
    }
}
