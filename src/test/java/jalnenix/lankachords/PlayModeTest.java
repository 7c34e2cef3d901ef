/*
 * Walks Menu3's next and previous buttons under each setting of its three mode buttons, on songs
 * opened through All Songs. Favorites are made with Menu1's hearts and audio by copying files in,
 * both before the song screen opens, and next() returns the title that replaced the current one.
 */
package jalnenix.lankachords;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

/** Menu3's next and previous buttons and its three play mode buttons. */
public class PlayModeTest extends OnPhone {

    private String title() {
        return text(R.id.tvtitle);
    }

    private String next() {
        press(R.id.btngonext);
        return title();
    }

    /** Taps the heart of a row in Menu1's list that the button shows. */
    private void like(int listButton, String name) {
        press(listButton);
        Phone.heart(list(), name).performClick();
    }

    /**
     * Checks both the toast and the drawable the button shows after a single press.
     */
    private void assertButton(int id, String toast, int image) {
        press(id);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertEquals(image, background(id));
    }

    @Test
    public void theModeButtonsSwitchWithTheirToastAndImage() {
        Phone.openSong(main, "Lotus Pond");
        // The mode button cycles shuffle then next, the where button cycles favorite songs,
        // favorite artists and all artists, and the type button cycles audio then any.
        assertButton(R.id.btnPlayMode, "Play Shuffle", R.drawable.btnshuffle);
        assertButton(R.id.btnPlayMode, "Play Next", R.drawable.btnnext);
        assertButton(R.id.btnPlaywhere, "Play Favorite Songs", R.drawable.btnfvsongs);
        assertButton(R.id.btnPlaywhere, "Play Favorite Artists", R.drawable.btnfvartist);
        assertButton(R.id.btnPlaywhere, "Play All Artists", R.drawable.btnartist);
        assertButton(R.id.btnPlaytype, "Play Audio Songs", R.drawable.btnaudio);
        assertButton(R.id.btnPlaytype, "Play Any Song", R.drawable.btnany);
    }

    @Test
    public void nextGoesToTheArtistsNextTitleThenToTheNextArtist() {
        Phone.openSong(main, "Evening Rain");
        // Amal's titles run Evening Rain then Golden Fields, so the second next moves on to the
        // next artist's first title.
        assertEquals("Golden Fields", next());
        assertEquals("Lotus Pond", next());
    }

    @Test
    public void nextAfterTheLastArtistGoesToTheFirst() {
        Phone.openSong(main, "Temple Bells");
        // Temple Bells ends the last artist's titles, so next wraps round to the first.
        assertEquals("Evening Rain", next());
    }

    @Test
    public void previousReturnsToTheSongLeft() {
        Phone.openSong(main, "Kandy Lake");
        next();
        press(R.id.btngoprev);
        assertEquals("Kandy Lake", title());
    }

    @Test
    public void shufflePlaysEachSongOnceInARound() {
        Phone.openSong(main, "Evening Rain");
        press(R.id.btnPlayMode);
        Set<String> played = new HashSet<>(asList(title()));
        // Each of the eight nexts after the first title must bring one not played yet, so all nine
        // songs are covered once.
        for (int i = 0; i < 8; i++) {
            assertTrue(played.add(next()));
        }
        assertEquals(9, played.size());
    }

    @Test
    public void audioOnlyKeepsToDownloadedSongs() throws Exception {
        downloaded("Golden Fields", "Silent Hills");
        Phone.openSong(main, "Golden Fields");
        press(R.id.btnPlaytype);
        // Only the two copied files count, so next alternates between them.
        assertEquals("Silent Hills", next());
        assertEquals("Golden Fields", next());
    }

    @Test
    public void nextGoesRoundTheFavoriteSongsAndArtists() {
        like(R.id.btnSongs, "Temple Bells");
        like(R.id.btnSongs, "Kandy Lake");
        like(R.id.btnArtists, "Sunil Bandara");
        Phone.openSong(main, "Kandy Lake");
        press(R.id.btnPlaywhere);
        assertEquals("Temple Bells", next());
        assertEquals("Kandy Lake", next());

        press(R.id.btnPlaywhere);
        assertEquals("Peacock Dance", next());
        assertEquals("River Song", next());
        assertEquals("Silent Hills", next());
        assertEquals("Temple Bells", next());
        assertEquals("Silent Hills", next());
    }

    @Test
    public void withNoFavoritesTheCurrentSongAndArtistStandIn() {
        Phone.openSong(main, "Golden Fields");
        press(R.id.btnPlaywhere);
        assertEquals("Golden Fields", next());
        press(R.id.btnPlaywhere);
        assertEquals("Evening Rain", next());
    }

    @Test
    public void shuffleInFavoriteArtistsDrawsOnlyFromThemAfterNextInAllArtists() throws Exception {
        like(R.id.btnArtists, "Kumari Silva");
        downloaded("Kandy Lake", "Silent Hills");
        Phone.openSong(main, "Golden Fields");
        assertEquals("Lotus Pond", next());

        press(R.id.btnPlayMode);
        press(R.id.btnPlaywhere);
        press(R.id.btnPlaywhere);
        press(R.id.btnPlaytype);
        // Shuffle, favorite artists and audio only together leave one candidate: Kandy Lake is
        // Kumari Silva's only title with a file, so it repeats.
        assertEquals("Kandy Lake", next());
        assertEquals("Kandy Lake", next());
    }

    @Test
    public void theEndOfTheAudioPlaysTheNextSong() throws Exception {
        downloaded("Evening Rain");
        Phone.openSong(main, "Evening Rain");
        press(R.id.BtnPlay);
        // Eleven idle seconds pass the end of the 10-second audio, and its completion loads the
        // next title.
        Phone.idleFor(Phone.AUDIO_MS / 1000 + 1);
        assertEquals("Golden Fields", title());
    }
}
