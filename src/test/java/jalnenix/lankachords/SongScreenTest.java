/*
 * Opens songs from All Songs and checks Menu3's chord text, language buttons, zoom, action bar and
 * auto-scroll timer. The timer tests run on the main looper's clock alone, advanced with
 * Phone.idleFor, and read the time text, the scroll position, the duration bar and the current
 * song name in DataHolder.
 */
package jalnenix.lankachords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;

/** Menu3's text, zoom, back and auto-scroll, opened from All Songs. */
public class SongScreenTest extends OnPhone {

    @Test
    public void showsSinhalaOrEnglishChordsWithTheFooter() {
        Phone.openSong(main, "Evening Rain");
        assertEquals("Evening Rain", text(R.id.tvtitle));
        // Evening Rain opens in Sinhala with a credits footer; Golden Fields opens in English, has
        // no contributor names and no Sinhala text.
        assertTrue(text(R.id.tvchords).startsWith("C          G\nසවස වැස්ස වැටේ"));
        assertTrue(text(R.id.tvchords).endsWith("\n\nArtist: Amal\nLyricist: Ranjith Dias\nMusic: Chandana Rodrigo"
                + "\nGenre: Pop\nYear: 1990\nContribute By: Kasun\nLast Edit By: Kasun"));
        assertTrue(((RadioButton) main.findViewById(R.id.rbSinhala)).isChecked());
        press(R.id.rbEnglish);
        assertTrue(text(R.id.tvchords).startsWith("C          G\nRain falls softly on the roof"));

        press(R.id.btnBack);
        Phone.openSong(main, "Golden Fields");
        assertTrue(((RadioButton) main.findViewById(R.id.rbEnglish)).isChecked());
        assertTrue(text(R.id.tvchords).startsWith("C          G\nGolden fields in the morning sun"));
        assertTrue(text(R.id.tvchords).endsWith("Contribute By: Not Defined\nLast Edit By: Not Defined"));
        press(R.id.rbSinhala);
        assertTrue(text(R.id.tvchords).startsWith("\n\nSinhala Version Not Available!\n\nArtist: Amal"));
    }

    @Test
    public void zoomChangesTheTextSizeByOneBetweenTenAndTwentyTwo() {
        Phone.openSong(main, "Lotus Pond");
        TextView chords = (TextView) main.findViewById(R.id.tvchords);
        // Dividing by scaledDensity turns the pixel size back into sp: one zoom in from 16 gives
        // 17, eight more stop at 22, and fifteen zoom outs stop at 10.
        float sp = main.getResources().getDisplayMetrics().scaledDensity;
        press(R.id.btnZoomIn);
        assertEquals(17, chords.getTextSize() / sp, 0.01);
        for (int i = 0; i < 8; i++) {
            press(R.id.btnZoomIn);
        }
        assertEquals(22, chords.getTextSize() / sp, 0.01);
        for (int i = 0; i < 15; i++) {
            press(R.id.btnZoomOut);
        }
        assertEquals(10, chords.getTextSize() / sp, 0.01);
    }

    @Test
    public void theActionBarHidesOnTheSongScreenAndBackReturnsToTheList() {
        Phone.openSong(main, "River Song");
        assertFalse(main.getSupportActionBar().isShowing());

        press(R.id.btnBack);
        assertTrue(main.getSupportActionBar().isShowing());
        assertTrue(screen() instanceof Menu1);
        assertTrue(Phone.rows(list()).contains("River Song"));
    }

    @Test
    public void playScrollsAndCountsEachSecondPausesResumesAndStops() {
        Phone.openSong(main, "Morning Star");
        ScrollView scroll = (ScrollView) main.findViewById(R.id.scrollviewsong);
        SeekBar speed = (SeekBar) main.findViewById(R.id.seekBar);
        // The speed bar starts at 60 and shows its value as a percentage.
        assertEquals(60, speed.getProgress());
        assertEquals("60%", text(R.id.seekbartext));

        press(R.id.BtnPlay);
        Phone.idleFor(1);
        assertEquals("3s", text(R.id.timetext));
        assertEquals(30, scroll.getScrollY());
        // The song lasts 35 s, as the text after stop shows; the duration bar then holds 2 * 100 /
        // 35 = 5 by integer division.
        assertEquals(2 * 100 / 35, ((SeekBar) main.findViewById(R.id.durationbar)).getProgress());

        speed.setProgress(20);
        assertEquals("20%", text(R.id.seekbartext));
        Phone.idleFor(1);
        // At speed 20 one more second scrolls only 5 pixels further, from 30 to 35.
        assertEquals(35, scroll.getScrollY());

        press(R.id.BtnPlay);
        Phone.idleFor(5);
        assertEquals("4s", text(R.id.timetext));
        press(R.id.BtnPlay);
        Phone.idleFor(2);
        assertEquals("7s", text(R.id.timetext));

        press(R.id.btnStop);
        assertEquals(0, scroll.getScrollY());
        // Stop returns the scroll to the top and the text to the full remaining time.
        assertEquals("-0m 35s", text(R.id.timetext));
        assertEquals(0, ((SeekBar) main.findViewById(R.id.durationbar)).getProgress());
    }

    @Test
    public void draggingTheDurationBarMovesTheTime() {
        Phone.openSong(main, "Morning Star");
        SeekBar bar = (SeekBar) main.findViewById(R.id.durationbar);
        // Calling the listener with fromUser true acts as a drag to 50; the text shows the
        // remaining time before play and the elapsed time after.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 50, true);
        assertEquals("-0m 18s", text(R.id.timetext));

        press(R.id.BtnPlay);
        assertEquals("18s", text(R.id.timetext));
    }

    @Test
    public void atTheEndOfTheDurationTheNextSongLoads() {
        Phone.openSong(main, "Evening Rain");
        press(R.id.BtnPlay);
        // Forty idle seconds pass the end of the song's duration, which loads the next title and
        // stores it in DataHolder.
        Phone.idleFor(40);
        assertEquals("Golden Fields", text(R.id.tvtitle));
        assertEquals("Golden Fields", DataHolder.get_SongName());
    }

    @Test
    public void backStopsTheTimer() {
        Phone.openSong(main, "Morning Star");
        press(R.id.BtnPlay);
        press(R.id.btnBack);

        // If the timer kept running after Back, a minute of idle time would reach the end and
        // change the stored song name.
        Phone.idleFor(60);
        assertEquals("Morning Star", DataHolder.get_SongName());
        assertTrue(screen() instanceof Menu1);
    }
}
