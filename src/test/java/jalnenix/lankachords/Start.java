package jalnenix.lankachords;

import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric as a phone would, with the stub servers, and prints what the
 * first screen shows: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Phone.setUp();
        MainActivity main = Phone.start();
        ListAdapter rows = ((ListView) main.findViewById(R.id.Listview1)).getAdapter();
        System.out.println(main.getString(R.string.app_name) + ": " + DataHolder.get_MainMenuItem());
        for (int i = 0; i < rows.getCount(); i++) {
            System.out.println("  " + rows.getItem(i));
        }
    }
}
