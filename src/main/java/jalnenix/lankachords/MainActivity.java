package jalnenix.lankachords;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;

/**
 * Holds content_main, the container in which Menu1, Menu2 and Menu3 replace each other, and the
 * options menu whose search field Menu1 prepares.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // A recreated activity gets its fragments back from the saved state.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().replace(R.id.content_main, new Menu1()).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }
}
