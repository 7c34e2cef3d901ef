package jalnenix.lankachords;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;

import chordsapi.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The host's part, as a phone does it: the network (the stub in stubs/, as the JVM's HTTP proxy),
 * the media player's decoder (the length of the stub's audio files) and its refusals in a wrong
 * state, a new process's memory, and the start from the launcher.
 */
public class Phone {

    /** The stub's audio files are ten seconds long. */
    static final int AUDIO_MS = 10000;
    private static int stubPort;
    /** The media player created last. */
    static MediaPlayer player;

    static void setUp() throws IOException {
        if (stubPort == 0) {
            stubPort = StubServer.start(new File("stubs"));
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(stubPort));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(AUDIO_MS, 0));
        ShadowMediaPlayer.setCreateListener((created, shadow) -> {
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
            player = created;
        });
        // A new process starts with DataHolder's start values.
        DataHolder.set_MainMenuItem("all artists");
        DataHolder.set_SearchviewQuery("Search Artists");
        DataHolder.set_volumeBarProgress(15);
    }

    /** Launches Splash, waits for its thread to start the next activity, and brings that up. */
    static MainActivity start() throws InterruptedException {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        Intent next = null;
        for (int i = 0; i < 500 && next == null; i++) {
            Thread.sleep(20);
            next = shadowOf(splash).getNextStartedActivity();
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle();
        return main;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Idles the main looper until the condition holds, as network answers come in. */
    static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    static List<String> rows(ListView list) {
        List<String> names = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(adapter.getItem(i).toString());
        }
        return names;
    }

    /** Taps the row that shows this name, as a finger on the list would. */
    static void tap(ListView list, String name) {
        list.performItemClick(null, rows(list).indexOf(name), 0);
        idle();
    }

    /** The heart of the row that shows this name, as the list's adapter makes it. */
    static Button heart(ListView list, String name) {
        return (Button) list.getAdapter().getView(rows(list).indexOf(name), null, list)
                .findViewById(R.id.btnSelect);
    }

    /** Opens the song screen for a title from All Songs. */
    static Menu3 openSong(MainActivity main, String title) {
        main.findViewById(R.id.btnSongs).performClick();
        tap((ListView) main.findViewById(R.id.Listview1), title);
        return (Menu3) main.getFragmentManager().findFragmentById(R.id.content_main);
    }
}
