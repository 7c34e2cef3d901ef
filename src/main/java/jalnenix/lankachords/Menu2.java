/*
 * Shows the song titles for the item the user picked on an earlier screen, and passes a tapped
 * title on to the next screen. onViewCreated first wires the back button and stores the distinct
 * favorite song names in DataHolder. It then builds the title list, and each of the two steps
 * opens the same private database and closes it again. getSongTitles picks its query from the
 * spinner choice held in DataHolder and filters by the picked item where that choice needs one. A
 * tap stores the title in DataHolder and swaps in Menu3 on the back stack.
 */
package jalnenix.lankachords;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class Menu2 extends Fragment {
    CustomListFvSong clfvsng;
    String DBName = "dbfinal";
    /**
     * Item chosen on the previous screen, read from DataHolder; it is used both as the heading and
     * as the bound filter value.
     */
    String lvItem;
    ArrayList arrayList_sng;
    ArrayAdapter adapter_sng;
    ListView lv_sng;
    TextView tv_title;
    SQLiteDatabase db;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Must be set before getSongTitles runs, since that method uses it for the heading and the
        // query argument.
        lvItem = DataHolder.get_lvItem();
        getSetFvSongs();

        getSongTitles();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.menu2, container, false);
    }

    public void getSongTitles() {
        arrayList_sng = new ArrayList();
        // These views are looked up through the activity, so their ids must already be in the
        // activity's view hierarchy when this runs.
        lv_sng = (ListView) getActivity().findViewById(R.id.songview);
        tv_title = (TextView) getActivity().findViewById(R.id.tvArtistSongs);
        tv_title.setText(lvItem);
        adapter_sng = new ArrayAdapter(getActivity().getApplicationContext(), android.R.layout.simple_list_item_2, arrayList_sng);
        String Query = "";
        // Bound values for the selected filter, so quotes in names do not break the query
        String[] args = null;
        // The query is chosen by comparing the spinner text with each category label; matches
        // treats the label as a regular expression that must match the whole string.
        String SpinnerItem = DataHolder.get_SpinnerItem().toString();
        if (SpinnerItem.matches("all artists")) {
            // For example, with "all artists" and lvItem set to an artist's name, only that
            // artist's titles are fetched.
            Query = "select title from songsData where artist = ?";
            args = new String[]{String.valueOf(lvItem)};
        } else if(SpinnerItem.matches("all songs")){
            // No filter here, so args stays null, which rawQuery accepts when the SQL has no
            // placeholders.
            Query = "select title from songsData";
        }else if(SpinnerItem.matches("favorite artists")){
            Query = "select title from songsData where artist = ?";
            args = new String[]{String.valueOf(lvItem)};
        }else if(SpinnerItem.matches("favorite songs")){
            Query = "select DISTINCT songname from FavoriteSongs";
        }else if(SpinnerItem.matches("themes")){
            Query = "select title from songsData where theme = ?";
            args = new String[]{String.valueOf(lvItem)};
        }else if(SpinnerItem.matches("genres")){
            Query = "select title from songsData where genre = ?";
            args = new String[]{String.valueOf(lvItem)};
        }else if(SpinnerItem.matches("years")){
            Query = "select title from songsData where year = ?";
            args = new String[]{String.valueOf(lvItem)};
        }else if(SpinnerItem.matches("lyrics")){
            Query = "select title from songsData where lyrics = ?";
            args = new String[]{String.valueOf(lvItem)};
        }

        db = getActivity().openOrCreateDatabase(DBName, Context.MODE_PRIVATE, null);
        Cursor cursor = db.rawQuery(Query, args);
        cursor.moveToFirst();
        // The row count sizes the array, and the second moveToFirst puts the cursor back on row 0
        // before each row's first column is copied; with zero rows the loop is skipped and the
        // list is empty.
        int x = cursor.getCount();
        String[] web1 = new String[x];
        cursor.moveToFirst();
        for (int c = 0; c < x; c++) {
            web1[c] = cursor.getString(0).toString();
            cursor.moveToNext();
        }
        cursor.close();
        db.close();

        // The list shows this custom adapter, and the click handler reads items back from
        // whichever adapter is currently set.
        clfvsng = new CustomListFvSong(getActivity(), web1);
        lv_sng.setAdapter(clfvsng);
        lv_sng.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item's string form is the title, which is stored in DataHolder for the next
                // screen.
                String SongName = lv_sng.getAdapter().getItem(position).toString();
                DataHolder.set_SongName(SongName);
                Fragment fr;
                fr = new Menu3();
                FragmentManager fm = getFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.replace(R.id.content_main, fr);
                // Adding to the back stack lets Back, or the back button's popBackStack, return to
                // this list.
                ft.addToBackStack(null);
                ft.commit();
            }
        });
    }


    /**
     * Besides wiring the back button, loads each distinct favorite song name into a list and
     * publishes it through DataHolder for other screens.
     */
    public void getSetFvSongs() {
        Button btnback = (Button) getActivity().findViewById(R.id.btnback);

        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops the latest back-stack entry, which returns to the previous screen.
                getFragmentManager().popBackStack();
            }
        });

        ArrayList nAL = new ArrayList();
        db = getActivity().openOrCreateDatabase(DBName, Context.MODE_PRIVATE, null);
        String Query = "select DISTINCT songname from FavoriteSongs";

        Cursor cursor = db.rawQuery(Query, null);
        cursor.moveToFirst();
        int x = cursor.getCount();

        String[] web1 = new String[x];

        cursor.moveToFirst();
        for (int c = 0; c < x; c++) {
            web1[c] = cursor.getString(0).toString();
            nAL.add(web1[c]);
            cursor.moveToNext();
        }
        cursor.close();
        DataHolder.set_FVSongList(nAL);
        db.close();
    }
}
