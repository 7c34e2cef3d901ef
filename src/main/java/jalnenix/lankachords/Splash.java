/*
 * Shows a full-screen splash while a background thread makes sure the song database file exists in
 * the app's databases folder, copying it from the bundled assets when it is missing. After the
 * copy step returns, the thread waits one second, opens MainActivity and finishes the splash. The
 * copy runs before the pause, so MainActivity starts only once the file is in place or the copy
 * has failed.
 */
package jalnenix.lankachords;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Splash extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        Thread t2 = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    copyDatabase();
                    // Keeps the splash visible for a further second after the copy step.
                    Thread.sleep(1000);
                    startActivity(new Intent(Splash.this, MainActivity.class));
                    finish();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        t2.start();
    }

    // Copies the bundled database from the assets on first start
    private void copyDatabase() {
        Context context = getApplicationContext();
        // Below API 17 (JELLY_BEAN_MR1) the folder path is built from the package name instead of
        // dataDir.
        String DB_PATH = context.getApplicationInfo().dataDir + "/databases/";
        String Output_DB_NAME = "dbfinal";
        String Input_DB_NAME = "dkdb.db";
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)
            DB_PATH = "/data/data/" + context.getPackageName() + "/databases/";
        // The output name matches the name Menu2 passes to openOrCreateDatabase, so both refer to
        // the same file.
        String outFileName = DB_PATH + Output_DB_NAME;

        File checkDB = new File(outFileName);
        // An existing file is kept, so the asset is copied only when no database file is there
        // yet.
        if (!checkDB.exists()) {
            try {
                // Creates the databases folder, which may not exist on first start.
                checkDB.getParentFile().mkdirs();
                int length;
                byte[] buffer = new byte[1024];
                OutputStream fileOutputStream = new FileOutputStream(outFileName);
                InputStream inputStream = context.getAssets().open(Input_DB_NAME);
                // Copies in 1 KB chunks until read returns -1 at the end of the stream.
                while ((length = inputStream.read(buffer)) > 0)
                    fileOutputStream.write(buffer, 0, length);
                fileOutputStream.close();
                fileOutputStream.flush();
                inputStream.close();
            } catch (IOException e) {
                // I/O errors are printed, and the splash still goes on to MainActivity.
                e.printStackTrace();
            }

        }
    }
}
