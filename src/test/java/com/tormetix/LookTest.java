/*
 * Checks the font-size and theme settings screens and the looks other screens take from them. The
 * choices live in the shared preferences MY_FONTSIZE and THEME. Each test either picks a value
 * through the settings screen or writes the preference directly before building screens. Page and
 * RequestPage are built from a hand-made intent instead of a row click, and the class runs with
 * the PlatformToast shadow.
 */
package com.tormetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The font size and the theme, and the screens that take them. */
@Config(shadows = PlatformToast.class)
public class LookTest extends AppTest {

    private static int colour(Context context, int id) {
        return context.getResources().getColor(id);
    }

    private static int background(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    private static float size(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getTextSize();
    }

    private static View firstRow(Khanjer_Oman main) {
        ListView list = main.findViewById(R.id.listNews);
        return list.getAdapter().getView(0, null, list);
    }

    /**
     * The extras given to both detail screens: a refused offer with three views and a picture
     * path, so the screens can be built without clicking a row.
     */
    private static Intent detail(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("TYPE", "معروض")
                .putExtra("STATUS", "مرفوض").putExtra("VIEW", "3").putExtra("IMG", "../uploads/item1.jpg");
    }

    @Test
    public void aChosenFontSizeIsStoredAndTakenByRowsAndPages() {
        FontSize fontSize = Robolectric.buildActivity(FontSize.class).setup().get();
        // Small is checked by default when nothing is stored yet.
        assertTrue(((RadioButton) fontSize.findViewById(R.id.small)).isChecked());
        fontSize.findViewById(R.id.medium).performClick();
        assertEquals("medium", fontSize.getSharedPreferences("MY_FONTSIZE", 0).getString("fontSize", ""));
        // Choosing medium stores it at once and resizes the sample text to 20.
        assertEquals(20f, size(fontSize.getWindow().getDecorView(), R.id.test_txt), 0);
        assertEquals("متوسط", ShadowToast.getTextOfLatestToast());

        FontSize again = Robolectric.buildActivity(FontSize.class).setup().get();
        assertTrue(((RadioButton) again.findViewById(R.id.medium)).isChecked());

        View row = firstRow(openMain());
        // Medium gives 24 for titles, 18 for body text and 16 for date and status lines, both in
        // rows and on the two detail pages.
        assertEquals(24f, size(row, R.id.news_title), 0);
        assertEquals(18f, size(row, R.id.news_description), 0);
        View page = Robolectric.buildActivity(Page.class, detail(Page.class)).setup().get().getWindow().getDecorView();
        assertEquals(24f, size(page, R.id.page_title), 0);
        assertEquals(18f, size(page, R.id.page_text), 0);
        assertEquals(16f, size(page, R.id.page_date), 0);
        View request = Robolectric.buildActivity(RequestPage.class, detail(RequestPage.class)).setup().get()
                .getWindow().getDecorView();
        assertEquals(24f, size(request, R.id.page_title), 0);
        assertEquals(18f, size(request, R.id.confirm_text), 0);
        assertEquals(16f, size(request, R.id.status), 0);
    }

    @Test
    public void theSwitchStoresDarkOrWhite() {
        Theme theme = Robolectric.buildActivity(Theme.class).setup().get();
        Switch dark = theme.findViewById(R.id.switch1);
        assertFalse(dark.isChecked());
        assertEquals(theme.getString(R.string.change_to_dark), text(theme, R.id.switchtext));

        dark.performClick();
        assertEquals("dark", theme.getSharedPreferences("THEME", 0).getString("Theme", ""));
        assertEquals(colour(theme, R.color.colorPrimaryDark), background(theme.findViewById(R.id.theme_lyt)));
        assertEquals(theme.getString(R.string.change_to_white), text(theme, R.id.switchtext));
        // A newly built Theme screen reads the stored dark choice back into its switch.
        assertTrue(((Switch) Robolectric.buildActivity(Theme.class).setup().get().findViewById(R.id.switch1)).isChecked());

        // A second click on the same switch turns it off and stores white.
        dark.performClick();
        assertEquals("white", theme.getSharedPreferences("THEME", 0).getString("Theme", ""));
        assertEquals(colour(theme, R.color.white_background), background(theme.findViewById(R.id.theme_lyt)));
    }

    @Test
    public void theDarkThemeColoursScreensRowsDialogsAndToasts() {
        Context app = RuntimeEnvironment.getApplication();
        // Writing the preference with commit before any screen is built makes every screen below
        // start dark.
        app.getSharedPreferences("THEME", 0).edit().putString("Theme", "dark").commit();
        int dark = colour(app, R.color.colorPrimaryDark);

        Khanjer_Oman main = openMain();
        assertEquals(dark, background(main.findViewById(R.id.constraint_lyt)));
        View row = firstRow(main);
        assertEquals(dark, background(row.findViewById(R.id.items_lyt)));
        assertEquals(colour(app, R.color.gold), ((TextView) row.findViewById(R.id.news_title)).getCurrentTextColor());

        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        assertEquals(dark, background(settings.findViewById(R.id.l_settings_lyt)));
        ListView entries = settings.findViewById(R.id.listsettings);
        // Entry 1 of the settings list opens the about dialog; isLightTheme resolving to 0 on its
        // context shows that the dialog uses a dark theme.
        entries.performItemClick(entries.getAdapter().getView(1, null, entries), 1, 1);
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        TypedValue light = new TypedValue();
        about.getContext().getTheme().resolveAttribute(android.R.attr.isLightTheme, light, true);
        assertEquals(0, light.data);

        new GeneralFunctions().ShowToast(settings, "تجربة");
        View toast = ShadowToast.getLatestToast().getView();
        // In the dark theme the toast is tinted with the white background colour and its message
        // uses the dark colour, the reverse of the screens.
        assertEquals(new PorterDuffColorFilter(colour(app, R.color.white_background), PorterDuff.Mode.SRC_IN),
                toast.getBackground().getColorFilter());
        assertEquals(dark, ((TextView) toast.findViewById(android.R.id.message)).getCurrentTextColor());
    }
}
