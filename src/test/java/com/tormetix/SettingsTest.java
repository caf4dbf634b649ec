/*
 * Opens Settings before each test and drives its fourteen-row list by position. entry builds a row
 * from the adapter, and click performs an item click on it and returns the next activity the
 * screen started. dialogMessage clicks and reads the text of the latest alert dialog. The tests
 * check the rows, three dialogs, two inner screens and the outside links, some under changed
 * package manager state.
 */
package com.tormetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;

/** The settings list, its dialogs and its outside links. */
public class SettingsTest extends AppTest {

    private Settings settings;
    private ListView entries;

    @Before
    public void openSettings() {
        settings = Robolectric.buildActivity(Settings.class).setup().get();
        entries = settings.findViewById(R.id.listsettings);
    }

    private View entry(int position) {
        // A null convertView makes a fresh row each time, whether or not the list has laid that
        // row out.
        return entries.getAdapter().getView(position, null, entries);
    }

    private Intent click(int position) {
        // The position is passed as the row id too.
        entries.performItemClick(entry(position), position, position);
        // Robolectric removes the intent it returns, so each click reads its own start, or null if
        // nothing started.
        return shadowOf(settings).getNextStartedActivity();
    }

    private String dialogMessage(int position) {
        click(position);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void listsFourteenEntriesWithTheirIcons() {
        assertEquals(14, entries.getAdapter().getCount());
        int[] icons = {R.mipmap.ic_sbasket, R.mipmap.ic_sinfo, R.mipmap.ic_slunchar, R.mipmap.ic_sfont,
                R.mipmap.ic_stheme, R.mipmap.ic_sshare, R.mipmap.ic_srate, R.mipmap.ic_semail, R.mipmap.ic_smap,
                R.mipmap.ic_sweb, R.mipmap.ic_swhatsapp, R.mipmap.ic_sinsta, R.mipmap.ic_stwitter,
                R.mipmap.ic_sdeveloper};
        for (int i = 0; i < icons.length; i++) {
            ImageView icon = entry(i).findViewById(R.id.settings_img);
            // getCreatedFromResId gives the resource id the drawable was loaded from, so each row
            // is checked against the icon at its position.
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
        assertEquals("حجوزاتي", text(entry(0), R.id.settings_title));
        assertEquals("مطور التطبيق", text(entry(13), R.id.settings_title));
    }

    @Test
    public void aboutVersionAndDeveloperDialogs() {
        assertEquals(settings.getString(R.string.aboutUstxt), dialogMessage(1));
        assertEquals("1.0", dialogMessage(2));
        // Position 13 is expected to show the developer string, a space and the current year.
        assertEquals(settings.getString(R.string.developer) + " " + Calendar.getInstance().get(Calendar.YEAR),
                dialogMessage(13));
    }

    @Test
    public void fontSizeAndThemeOpenTheirScreens() {
        assertEquals(FontSize.class.getName(), click(3).getComponent().getClassName());
        assertEquals(Theme.class.getName(), click(4).getComponent().getClassName());
    }

    @Test
    public void outsideLinks() {
        // The started intent wraps the share intent under EXTRA_INTENT, as a chooser does. The
        // mail entry at position 7 is read the same way.
        Intent share = click(5).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.tormetix"));
        assertEquals("market://details?id=com.tormetix", click(6).getDataString());
        Intent mail = click(7).getParcelableExtra(Intent.EXTRA_INTENT);
        // For a mail address URI, the scheme-specific part is the address itself.
        assertEquals("info@daggershop.example", mail.getData().getSchemeSpecificPart());
        assertEquals("geo", click(8).getData().getScheme());
        assertEquals("http://www.daggershop.example", click(9).getDataString());
        assertEquals("http://api.whatsapp.com/send?phone=96800000000", click(10).getDataString());
    }

    @Test
    public void instagramOpensTheAppElseTheWeb() {
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/daggershop_example"));
        // With activity checks on, starting an intent that nothing resolves throws instead of
        // being recorded. With only the web intent registered, the click can record just that one.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(settings.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        assertEquals(web.getDataString(), click(11).getDataString());

        Intent app = new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/_u/daggershop_example"))
                .setPackage("com.instagram.android");
        // Once the intent bound to the app's package resolves too, the click is expected to start
        // that one.
        shadowOf(settings.getPackageManager()).addResolveInfoForIntent(app, new ResolveInfo());
        assertEquals("com.instagram.android", click(11).getPackage());
    }

    @Test
    public void rateOpensTheStoreAppElseItsWebPage() {
        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=com.tormetix"));
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(settings.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        // Without activity checks, position 6 records its store-scheme intent, as outsideLinks
        // shows. With checks on and only the web page resolvable, the web page is recorded
        // instead.
        assertEquals(web.getDataString(), click(6).getDataString());
    }

    @Test
    public void twitterOpensTheAppElseTheWeb() {
        assertEquals("https://twitter.com/DaggerShopExample", click(12).getDataString());
        PackageInfo twitter = new PackageInfo();
        twitter.packageName = "com.twitter.android";
        // Activity checks stay off here, so the choice follows whether the package is installed,
        // not whether an intent resolves.
        shadowOf(settings.getPackageManager()).installPackage(twitter);
        assertEquals("twitter://user?user_id=1234567890", click(12).getDataString());
    }
}
