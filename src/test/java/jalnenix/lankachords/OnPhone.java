package jalnenix.lankachords;

import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/** A test that begins at the app's start, with what a finger and an eye do on its screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class OnPhone {

    protected MainActivity main;

    @Before
    public void startTheApp() throws Exception {
        Phone.setUp();
        main = Phone.start();
    }

    protected void press(int id) {
        main.findViewById(id).performClick();
        Phone.idle();
    }

    protected String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    protected int background(int id) {
        return shadowOf(main.findViewById(id).getBackground()).getCreatedFromResId();
    }

    protected Fragment screen() {
        return main.getFragmentManager().findFragmentById(R.id.content_main);
    }

    /** The state a download leaves: the stub's file saved under the song's file name. */
    protected void downloaded(String... titles) throws Exception {
        for (String title : titles) {
            Files.copy(new File("stubs/audio/" + title.toLowerCase().replace(' ', '-') + ".mp3").toPath(),
                    new File(main.getFilesDir(), title.toLowerCase() + ".mp3").toPath());
        }
    }

    protected ListView list() {
        return (ListView) main.findViewById(R.id.Listview1);
    }
}
