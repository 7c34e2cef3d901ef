/*
 * Checks Menu1's lists from a freshly started app through the adapters themselves: rows are read
 * with Phone.rows, row views are built with getView, and buttons, search text and hearts are
 * driven as a user would, each step followed by an idle main looper. Favorites added with a heart
 * appear in the favorite lists whether they were liked in Menu1 or in Menu2, and tapping a row
 * swaps content_main to Menu2 or Menu3.
 */
package jalnenix.lankachords;

import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

/** Menu1's eight lists, the search field, the hearts and Menu2, from the app's start. */
public class BrowseTest extends OnPhone {

    private void search(String text) {
        ((Menu1) screen()).searchView.setQuery(text, false);
        Phone.idle();
    }

    private int image(String name) {
        ListView list = list();
        // Builds a fresh row view at the name's index and reads the top-left pixel of its bitmap,
        // which is enough to tell one image from another.
        ImageView img = (ImageView) list.getAdapter().getView(Phone.rows(list).indexOf(name), null, list)
                .findViewById(R.id.img);
        return ((BitmapDrawable) img.getDrawable()).getBitmap().getPixel(0, 0);
    }

    @Test
    public void theEightButtonsShowTheirListsAndHighlightThePressedOne() {
        // The app starts on the artists list, so All Songs is the first press; the pressed button
        // takes its light drawable while the others keep the plain one.
        press(R.id.btnSongs);
        assertEquals(asList("Evening Rain", "Golden Fields", "Kandy Lake", "Lotus Pond", "Morning Star",
                "Peacock Dance", "River Song", "Silent Hills", "Temple Bells"), Phone.rows(list()));
        assertEquals(R.drawable.anew_button_background7light, background(R.id.btnSongs));
        assertEquals(R.drawable.anew_button_background7, background(R.id.btnArtists));

        press(R.id.btnThemes);
        assertEquals(asList("Devotional", "Love", "Nature", "Patriotic"), Phone.rows(list()));
        assertEquals(R.drawable.anew_button_background66light3, background(R.id.btnThemes));
        assertEquals(R.drawable.anew_button_background7, background(R.id.btnSongs));
        press(R.id.btnGenres);
        assertEquals(asList("Classical", "Folk", "Pop"), Phone.rows(list()));
        press(R.id.btnYears);
        assertEquals(asList("1975", "1982", "1990", "2005"), Phone.rows(list()));
        press(R.id.btnLyricists);
        assertEquals(asList("Asoka Jayasena", "Mala Fernando", "Ranjith Dias"), Phone.rows(list()));
        assertEquals(R.drawable.anew_button_background66light3, background(R.id.btnLyricists));
        assertEquals(R.drawable.anew_button_background66, background(R.id.btnYears));

        // Both favorite lists are empty at the start, so the indicator carries a message; it is
        // cleared once a filled list is shown again.
        TextView empty = (TextView) main.findViewById(R.id.tvEmptyIndicator);
        press(R.id.btnFvArtists);
        assertEquals(emptyList(), Phone.rows(list()));
        assertTrue(empty.getText().toString().startsWith("Favorite Artists list Empty!"));
        assertEquals(R.drawable.anew_button_backgroundlight2, background(R.id.btnFvArtists));
        press(R.id.btnFvSongs);
        assertEquals(emptyList(), Phone.rows(list()));
        assertTrue(empty.getText().toString().startsWith("Favorite Songs list Empty!"));

        press(R.id.btnArtists);
        assertEquals(asList("Amal", "Amal Perera", "Kumari Silva", "Sunil Bandara"), Phone.rows(list()));
        assertEquals("", empty.getText().toString());
    }

    @Test
    public void rowsShowTheirOwnImageOrTheDefaultOne() {
        // Amal and Folk have images of their own, while Amal Perera and Pop share one colour, the
        // default image.
        assertEquals(Color.rgb(66, 165, 245), image("Amal"));
        assertEquals(Color.rgb(158, 158, 158), image("Amal Perera"));
        press(R.id.btnGenres);
        assertEquals(Color.rgb(102, 187, 106), image("Folk"));
        assertEquals(Color.rgb(158, 158, 158), image("Pop"));
    }

    @Test
    public void searchFiltersArtistAndSongListsAndIsHiddenOnTheOthers() {
        // Matching ignores case: PERERA finds Amal Perera.
        search("PERERA");
        assertEquals(asList("Amal Perera"), Phone.rows(list()));

        press(R.id.btnSongs);
        // The query also filters the songs list and matches anywhere in the title: ll finds Silent
        // Hills and Temple Bells.
        search("ll");
        assertEquals(asList("Silent Hills", "Temple Bells"), Phone.rows(list()));

        SearchView searchView = ((Menu1) screen()).searchView;
        press(R.id.btnThemes);
        // Categories without search hide the field, and the favorite lists show it again.
        assertEquals(View.GONE, searchView.getVisibility());
        press(R.id.btnFvSongs);
        assertEquals(View.VISIBLE, searchView.getVisibility());
    }

    @Test
    public void searchKeepsEveryNameHoldingTheTextAfterOneEqualToIt() {
        search("Amal");
        assertEquals(asList("Amal", "Amal Perera"), Phone.rows(list()));
    }

    @Test
    public void theHeartAddsAndRemovesAFavoriteArtist() {
        Button heart = Phone.heart(list(), "Kumari Silva");
        heart.performClick();
        // The clicked heart changes its drawable at once, before any list is reloaded.
        assertEquals(R.drawable.liked1, shadowOf(heart.getBackground()).getCreatedFromResId());

        press(R.id.btnFvArtists);
        assertEquals(asList("Kumari Silva"), Phone.rows(list()));
        // The heart's text is two spaces for a listed favorite, against one space for an artist
        // who is no longer liked.
        assertEquals("  ", Phone.heart(list(), "Kumari Silva").getText().toString());

        Phone.heart(list(), "Kumari Silva").performClick();
        // Pressing the favorites button again reloads the list, which is how the removal becomes
        // visible.
        press(R.id.btnFvArtists);
        assertEquals(emptyList(), Phone.rows(list()));
        press(R.id.btnArtists);
        assertEquals(" ", Phone.heart(list(), "Kumari Silva").getText().toString());
    }

    @Test
    public void theHeartAddsAndRemovesAFavoriteSongInBothMenus() {
        press(R.id.btnSongs);
        Phone.heart(list(), "Kandy Lake").performClick();

        press(R.id.btnArtists);
        // Amal's titles open in Menu2's songview, whose hearts add to the same favorite songs
        // list.
        Phone.tap(list(), "Amal");
        ListView songs = (ListView) main.findViewById(R.id.songview);
        Phone.heart(songs, "Evening Rain").performClick();
        press(R.id.btnback);

        press(R.id.btnFvSongs);
        // Favorites keep the order they were added in, not alphabetical order.
        assertEquals(asList("Kandy Lake", "Evening Rain"), Phone.rows(list()));
        Phone.heart(list(), "Kandy Lake").performClick();
        press(R.id.btnFvSongs);
        assertEquals(asList("Evening Rain"), Phone.rows(list()));

        Phone.tap(list(), "Evening Rain");
        assertTrue(screen() instanceof Menu3);
    }

    @Test
    public void aTappedArtistOpensItsTitlesAndATappedTitleTheSong() {
        Phone.tap(list(), "Kumari Silva");
        assertEquals("Kumari Silva", text(R.id.tvArtistSongs));
        assertEquals(asList("Kandy Lake", "Peacock Dance", "River Song"),
                Phone.rows((ListView) main.findViewById(R.id.songview)));

        Phone.tap((ListView) main.findViewById(R.id.songview), "River Song");
        assertEquals("River Song", text(R.id.tvtitle));
    }

    @Test
    public void eachCategoryOpensItsTitlesAndBackShowsTheListLastChosen() {
        // Parallel arrays: index i pairs a category button with the name tapped in it and the
        // titles expected in Menu2.
        int[] buttons = {R.id.btnThemes, R.id.btnGenres, R.id.btnYears, R.id.btnLyricists};
        String[] names = {"Devotional", "Folk", "1990", "Mala Fernando"};
        String[][] titles = {{"Lotus Pond", "Temple Bells"}, {"Golden Fields", "Peacock Dance", "River Song"},
                {"Evening Rain", "Peacock Dance", "Temple Bells"}, {"Golden Fields", "Kandy Lake", "Silent Hills"}};
        for (int i = 0; i < buttons.length; i++) {
            press(buttons[i]);
            Phone.tap(list(), names[i]);
            assertTrue(screen() instanceof Menu2);
            assertEquals(names[i], text(R.id.tvArtistSongs));
            assertEquals(asList(titles[i]), Phone.rows((ListView) main.findViewById(R.id.songview)));

            // Back from Menu2 returns to Menu1 showing the category last chosen, so its name is
            // among the rows again.
            press(R.id.btnback);
            assertTrue(screen() instanceof Menu1);
            assertTrue(Phone.rows(list()).contains(names[i]));
        }
    }
}
