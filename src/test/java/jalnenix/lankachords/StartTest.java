package jalnenix.lankachords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        Phone.setUp();
    }

    @Test
    public void splashCopiesTheDatabaseAndOpensTheArtistList() throws Exception {
        MainActivity main = Phone.start();

        assertTrue(main.getDatabasePath("dbfinal").exists());
        assertTrue(main.getFragmentManager().findFragmentById(R.id.content_main) instanceof Menu1);
        assertEquals(Arrays.asList("Amal", "Amal Perera", "Kumari Silva", "Sunil Bandara"),
                Phone.rows((ListView) main.findViewById(R.id.Listview1)));
        assertNotNull(((Menu1) main.getFragmentManager().findFragmentById(R.id.content_main)).searchView);
    }

    @Test
    public void aSecondStartKeepsTheCopiedDatabase() throws Exception {
        MainActivity main = Phone.start();
        Phone.heart((ListView) main.findViewById(R.id.Listview1), "Kumari Silva").performClick();

        Phone.start();

        SQLiteDatabase db = main.openOrCreateDatabase("dbfinal", Context.MODE_PRIVATE, null);
        Cursor cursor = db.rawQuery("select artistname from FavoriteArtists", null);
        assertTrue(cursor.moveToFirst());
        assertEquals("Kumari Silva", cursor.getString(0));
        cursor.close();
        db.close();
    }
}
