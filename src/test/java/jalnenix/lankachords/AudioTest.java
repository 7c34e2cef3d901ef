/*
 * Drives Menu3's audio controls from a freshly started app. Each test opens a song through All
 * Songs, downloads or copies in its mp3, and checks the saved file, the buttons' drawables,
 * toasts, the media player Phone records and the music stream volume. Network answers arrive on
 * Volley threads, so checks that depend on them go through Phone.waitFor, while timed playback and
 * live chords are advanced with Phone.idleFor.
 */
package jalnenix.lankachords;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.media.AudioManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Menu3's download, delete, audio and live chords, against the stub in stubs/. */
public class AudioTest extends OnPhone {

    /** Presses the download button and answers "Yes". */
    private void download() {
        press(R.id.btn_download);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Phone.idle();
    }

    /** Opens the song from All Songs and downloads its audio. */
    private void openAndDownload(String title) throws Exception {
        Phone.openSong(main, title);
        download();
        // The file is named by the lower-cased title with its spaces kept, so Golden Fields
        // becomes golden fields.mp3.
        assertTrue(Phone.waitFor(() -> saved(title.toLowerCase() + ".mp3").exists()));
    }

    private File saved(String name) {
        return new File(main.getFilesDir(), name);
    }

    /** Volley's dispatcher threads that are alive. */
    private static long dispatchers() {
        // Counts threads whose class lives in Volley's package; a count at or below an earlier
        // snapshot shows that the threads started since then have ended.
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getClass().getName().startsWith("com.android.volley.")).count();
    }

    @Test
    public void yesDownloadsTheAudioAndLoadsThePlayer() throws Exception {
        Phone.openSong(main, "Evening Rain");
        assertEquals(R.drawable.download_button_90px, background(R.id.btn_download));

        download();
        assertTrue(Phone.waitFor(() -> background(R.id.btn_download) == R.drawable.delete_btn));
        // The saved file must match the server's file byte for byte, although the server names it
        // with hyphens and the app with spaces.
        assertArrayEquals(Files.readAllBytes(new File("stubs/audio/evening-rain.mp3").toPath()),
                Files.readAllBytes(saved("evening rain.mp3").toPath()));
        // With the player loaded but not started, the time text shows the remaining time: 10000 ms
        // gives -0m 10s.
        assertEquals("-0m 10s", text(R.id.timetext));
        assertEquals(Phone.AUDIO_MS, Phone.player.getDuration());
    }

    @Test
    public void aSongWithoutUrlOrWithAnUrlTheServerLacksSaysSo() throws Exception {
        Phone.openSong(main, "Morning Star");
        assertEquals(R.drawable.btndlnot, background(R.id.btn_download));
        press(R.id.btn_download);
        assertEquals("Audio Not Available to Download", ShadowToast.getTextOfLatestToast());

        press(R.id.btnBack);
        // Peacock Dance has a URL the server does not serve, so the request fails with the
        // connection toast and leaves no file behind.
        Phone.openSong(main, "Peacock Dance");
        download();
        assertTrue(Phone.waitFor(() -> "Download Failed!. Check Internet Connection!"
                .equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(saved("peacock dance.mp3").exists());
    }

    @Test
    public void yesDeletesTheDownloadedAudioWhichCanBeDownloadedAndPlayedAgain() throws Exception {
        openAndDownload("Golden Fields");

        // A second Yes on a song whose file exists deletes it, and the button returns to the
        // download drawable at once, without waiting.
        download();
        assertFalse(saved("golden fields.mp3").exists());
        assertTrue(ShadowToast.showedToast("Audio Deleted!"));
        assertEquals(R.drawable.download_button_90px, background(R.id.btn_download));
        // Clearing the recorded toasts makes the later showedToast check see only the toast of the
        // second download.
        ShadowToast.reset();

        download();
        assertTrue(Phone.waitFor(() -> background(R.id.btn_download) == R.drawable.delete_btn));
        assertTrue(ShadowToast.showedToast("Download complete"));
        press(R.id.BtnPlay);
        Phone.idleFor(2);
        assertTrue(Phone.player.isPlaying());
        assertTrue(Phone.player.getCurrentPosition() >= 2000);
    }

    @Test
    public void playPausesResumesAndStopsTheAudio() throws Exception {
        openAndDownload("Lotus Pond");

        press(R.id.BtnPlay);
        assertTrue(Phone.player.isPlaying());
        assertEquals(R.drawable.apausebtn, background(R.id.BtnPlay));
        Phone.idleFor(3);
        press(R.id.BtnPlay);
        assertFalse(Phone.player.isPlaying());
        int paused = Phone.player.getCurrentPosition();
        Phone.idleFor(2);
        // The position read right after the pause must be at least 3000 after three played seconds
        // and must stay the same through two idle seconds.
        assertTrue(paused >= 3000);
        assertEquals(paused, Phone.player.getCurrentPosition());
        press(R.id.BtnPlay);
        assertTrue(Phone.player.isPlaying());

        press(R.id.btnStop);
        assertFalse(Phone.player.isPlaying());
        assertEquals(0, Phone.player.getCurrentPosition());
        assertEquals(R.drawable.aplaybtn2, background(R.id.BtnPlay));
    }

    @Test
    public void theVolumeBarAndTheSoundButtonSetTheMusicStream() {
        Phone.openSong(main, "Lotus Pond");
        AudioManager audio = (AudioManager) main.getSystemService(AudioManager.class);
        // The bar starts from the progress 15 that Phone.setUp stores in DataHolder; with the
        // music stream's maximum taken as 15, 15 * 15 / 100 gives 2 by integer division.
        assertEquals(15 * 15 / 100, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        ((SeekBar) main.findViewById(R.id.volumebar)).setProgress(60);
        // Progress 60 gives 60 * 15 / 100 = 9.
        assertEquals(9, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals("60%", text(R.id.tvVolume));

        press(R.id.btn_sound);
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(R.drawable.volume_not, background(R.id.btn_sound));
        press(R.id.btn_sound);
        assertEquals(9, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(R.drawable.volume_btn_new, background(R.id.btn_sound));
    }

    @Test
    public void liveChordsAndLyricsShowAtTheirSecondsWhileTheAudioPlays() throws Exception {
        long running = dispatchers();
        openAndDownload("Evening Rain");

        press(R.id.BtnPlay);
        // The live views become visible only after the song's chord and lyric data arrive from the
        // network, so the test waits before the timed checks.
        assertTrue(Phone.waitFor(() -> main.findViewById(R.id.tvonlinechords).getVisibility() == View.VISIBLE
                && main.findViewById(R.id.tvlyricslive).getVisibility() == View.VISIBLE));
        Phone.idleFor(1);
        assertEquals("C", text(R.id.tvonlinechords));
        assertEquals("G", text(R.id.tvnextchord));
        assertEquals("Rain falls softly on the roof", text(R.id.tvlyricslive));
        Phone.idleFor(5);
        assertEquals("Am", text(R.id.tvonlinechords));
        assertEquals("F", text(R.id.tvnextchord));
        assertEquals("Lamps glow along the road", text(R.id.tvlyricslive));

        // The next song has audio but the server holds no lyrics for it.
        downloaded("Golden Fields");
        press(R.id.btngonext);
        assertEquals("Golden Fields", text(R.id.tvtitle));
        // Waiting for the Volley threads to fall back to the count taken at the start lets the
        // lyrics request for Golden Fields finish before its live line is checked.
        assertTrue(Phone.waitFor(() -> dispatchers() <= running));
        Phone.idleFor(2);
        assertEquals(View.INVISIBLE, main.findViewById(R.id.tvlyricslive).getVisibility());
    }

    @Test
    public void aSongTheServerDoesNotHoldKeepsTheLiveChordsHidden() throws Exception {
        openAndDownload("Silent Hills");

        press(R.id.BtnPlay);
        // Sleeping in real time gives the network thread a second to get the server's answer,
        // which the idle then delivers before the clock is advanced.
        Thread.sleep(1000);
        Phone.idle();
        Phone.idleFor(3);
        assertEquals(View.INVISIBLE, main.findViewById(R.id.tvonlinechords).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.tvlyricslive).getVisibility());
    }
}
