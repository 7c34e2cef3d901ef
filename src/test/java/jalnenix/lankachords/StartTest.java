/*
 * Checks, on a phone that OnPhone has already started, that startup leaves the dbfinal database on
 * disk and opens the artist list, and that a favourite saved before a second start is still in
 * that database afterwards.
 */
package jalnenix.lankachords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;

import java.util.Arrays;

public class StartTest extends OnPhone {

    @Test
    public void splashCopiesTheDatabaseAndOpensTheArtistList() {
        assertTrue(main.getDatabasePath("dbfinal").exists());
        assertTrue(screen() instanceof Menu1);
        assertEquals(Arrays.asList("Amal", "Amal Perera", "Kumari Silva", "Sunil Bandara"),
                Phone.rows(list()));
        assertNotNull(((Menu1) screen()).searchView);
    }

    @Test
    public void aSecondStartKeepsTheCopiedDatabase() throws Exception {
        Phone.heart(list(), "Kumari Silva").performClick();

        // The favourite must survive this second start, so the row read below shows that the
        // database was not replaced.
        Phone.start();

        SQLiteDatabase db = main.openOrCreateDatabase("dbfinal", Context.MODE_PRIVATE, null);
        Cursor cursor = db.rawQuery("select artistname from FavoriteArtists", null);
        assertTrue(cursor.moveToFirst());
        assertEquals("Kumari Silva", cursor.getString(0));
        cursor.close();
        db.close();
    }
}
