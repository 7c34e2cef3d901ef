/*
 * Drives the app's main browsing screen, which reads the local SQLite database "dbfinal" and fills
 * one shared ListView with artists, songs, favorites, themes, genres, years or lyricists. Each
 * category has a Display method that records the choice in DataHolder, recolors the eight buttons
 * and loads rows into an adapter. Artist-style lists also load an image blob for every row from
 * ArtistData. The options-menu SearchView filters the names cached in arrayList into arrayList2
 * and rebuilds the adapter on every keystroke. Tapping a row saves it to DataHolder and replaces
 * the content area with Menu3 for songs or Menu2 for everything else.
 */
package jalnenix.lankachords;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class Menu1 extends Fragment {

    /**
     * Eight category buttons looked up from the activity in onViewCreated; ButtonColorChange gives
     * the selected one a "light" background.
     */
    Button btnArtists, btnSongs, btnFvArtists, btnFvSongs, btnThemes, btnGenres,
            btnYears, btnLyricists;
    ListView list;
    TextView tvEmptyIndicator;
    /**
     * Category key for the list currently shown. The search listener and the row click listener
     * compare it by exact match, so the literal values set by the Display methods matter.
     */
    String SpinnerItem;
    /**
     * Adapters last built by the Display methods, one for image lists, one for artist lists and
     * one for song lists.
     */
    CustomList cl;
    CustomListFvArtist clFv;
    CustomListFvSong clFvsng;
    /**
     * Assigned only in onPrepareOptionsMenu; the button click handlers in buttonmenu use it to
     * show or hide the search field.
     */
    SearchView searchView;

    /**
     * Names of the current artist or song list, filled while that list loads; it is the source the
     * search filter reads from.
     */
    ArrayList arrayList = new ArrayList();
    SQLiteDatabase db;
    String DBName = "dbfinal";


    /**
     * Restores the category last stored in DataHolder, so returning from the back stack shows the
     * same list, then wires the button and row listeners.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        getActivity().setTitle(null);
        // Lookups go through the activity's whole view hierarchy rather than only this fragment's
        // inflated view, so these ids must be unique there.
        list = (ListView) getActivity().findViewById(R.id.Listview1);
        btnArtists = (Button) getActivity().findViewById(R.id.btnArtists);
        btnSongs = (Button) getActivity().findViewById(R.id.btnSongs);
        btnFvArtists = (Button) getActivity().findViewById(R.id.btnFvArtists);
        btnFvSongs = (Button) getActivity().findViewById(R.id.btnFvSongs);
        btnThemes = (Button) getActivity().findViewById(R.id.btnThemes);
        btnGenres = (Button) getActivity().findViewById(R.id.btnGenres);
        btnYears = (Button) getActivity().findViewById(R.id.btnYears);
        btnLyricists = (Button) getActivity().findViewById(R.id.btnLyricists);
        tvEmptyIndicator = (TextView) getActivity().findViewById(R.id.tvEmptyIndicator);


        // SHOW THE SCREEN FOR THE LAST SELECTED MENU ITEM

        String MainMenuItem = DataHolder.get_MainMenuItem().toLowerCase();
        // Substring checks on the lowercased key; none of the eight keys contains another, so the
        // order of the branches does not change which one runs. A key matching none leaves the
        // list empty.
        if (MainMenuItem.contains("all artists")) {
            DisplayAllArtists();

        } else if (MainMenuItem.contains("all songs")) {
            DisplayAllSongs();

        } else if (MainMenuItem.contains("favorite artists")) {
            DisplayFavoriteArtists();

        } else if (MainMenuItem.contains("favorite songs")) {
            DisplayFavoriteSongs();

        } else if (MainMenuItem.contains("themes")) {
            DisplayThemes();

        } else if (MainMenuItem.contains("genres")) {
            DisplayGenres();

        } else if (MainMenuItem.contains("years")) {
            DisplayYears();

        } else if (MainMenuItem.contains("lyricists")) {
            DisplayLyricists();

        }

        // Listeners are attached after the first list is loaded; the click listener reads
        // SpinnerItem when a row is tapped, not when the listener is attached.
        buttonmenu();
        setListViewOnclick();

    }


    /**
     * Inflates the menu1 layout without attaching it; the framework adds the returned view to the
     * container.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {


        return inflater.inflate(R.layout.menu1, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment never takes part in the options menu, and
        // onPrepareOptionsMenu, which sets up searchView, is not called.
        setHasOptionsMenu(true);
    }

    /**
     * Opens the search action view, takes its hint from DataHolder (set by the artist and song
     * Display methods) and installs the live filter.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem mSearchMenuItem = menu.findItem(R.id.action_search);
        // Expanding the action view and setting iconified to false keep the search field open
        // instead of showing only the icon.
        mSearchMenuItem.expandActionView();
        searchView = (SearchView) mSearchMenuItem.getActionView();
        searchView.setQueryHint(DataHolder.get_SearchviewQuery());
        searchView.setIconified(false);
        searchView.clearFocus();
        searchView.requestFocus();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to the SearchView's default behaviour;
                // filtering happens in onQueryTextChange instead.
                return false;

            }

            @Override
            public boolean onQueryTextChange(String newText) {


                // matches needs the whole string to match; these keys hold only letters and
                // spaces, so it acts like equals. Themes, genres, years and lyricists match
                // neither branch, and the query is ignored for them.
                if (SpinnerItem.matches("all artists") || SpinnerItem.matches("favorite artists")) {

                    // Matches from the previous keystroke are dropped so that each change filters
                    // from scratch against the full arrayList.
                    arrayList2.clear();
                    list.setAdapter(clFv);
                    db = getActivity().openOrCreateDatabase(DBName, Context.MODE_PRIVATE, null);

                    // Case-insensitive substring filter that also skips duplicates. For arrayList
                    // ["Alpha", "Beta", "Alpha"] and text "AL", only "Alpha" is added, once. An
                    // empty text matches every name.
                    for (int i = 0; i < arrayList.size(); i++) {
                        if (arrayList.get(i).toString().toLowerCase().contains(newText.toLowerCase()) && !arrayList2.contains(arrayList.get(i).toString())) {
                            arrayList2.add(arrayList.get(i).toString());
                        }
                    }

                    String[] web1 = new String[arrayList2.size()];
                    for (int i = 0; i < arrayList2.size(); i++) {
                        web1[i] = arrayList2.get(i).toString();

                    }

                    // Each filtered artist gets its image again, looked up by exact name in
                    // ArtistData, in the same way getSetFvData builds the full list.
                    Bitmap[] b1 = new Bitmap[web1.length];
                    for (int y = 0; y < web1.length; y++) {
                        String Query2 = "select KEY_IMAGE from ArtistData where ARTISTNAME = ?";
                        Cursor cursor2 = db.rawQuery(Query2, new String[]{web1[y]});

                        // A name with no ArtistData row falls back to the row named 'default', so
                        // every position gets an image.
                        if (cursor2.getCount() < 1) {
                            cursor2.close();
                            Query2 = "select KEY_IMAGE from ArtistData where ARTISTNAME = 'default'";
                            cursor2 = db.rawQuery(Query2, null);

                        }
                        cursor2.moveToFirst();
                        byte[] img = cursor2.getBlob(cursor2.getColumnIndex("KEY_IMAGE"));
                        b1[y] = BitmapFactory.decodeByteArray(img, 0, img.length);
                        cursor2.close();
                    }

                    db.close();

                    // A new adapter holding only the matches. This local variable hides the clFv
                    // field, so the field still holds the unfiltered adapter.
                    CustomListFvArtist clFv = new CustomListFvArtist(getActivity(), web1,b1);
                    list.setAdapter(clFv);


                } else if (SpinnerItem.matches("all songs") || SpinnerItem.matches("favorite songs")) {

                    // Song lists have no images, so only the filtered names go to the new adapter.
                    arrayList2.clear();
                    list.setAdapter(clFvsng);
                    db = getActivity().openOrCreateDatabase(DBName, Context.MODE_PRIVATE, null);

                    for (int i = 0; i < arrayList.size(); i++) {
                        if (arrayList.get(i).toString().toLowerCase().contains(newText.toLowerCase()) && !arrayList2.contains(arrayList.get(i).toString())) {
                            arrayList2.add(arrayList.get(i).toString());
                        }
                    }

                    String[] web1 = new String[arrayList2.size()];
                    for (int i = 0; i < arrayList2.size(); i++) {
                        web1[i] = arrayList2.get(i).toString();

                    }

                    db.close();

                    CustomListFvSong clFvsng = new CustomListFvSong(getActivity(), web1);
                    list.setAdapter(clFvsng);


                }
                // Returning true reports that the text change was handled here.
                return true;
            }
        });

    }


    /**
     * Each button reloads its category and clears any empty-list message left by the favorite
     * views. searchView must already be set by onPrepareOptionsMenu before a button is clicked.
     */
    public void buttonmenu() {

        btnArtists.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvEmptyIndicator.setText("");
                DisplayAllArtists();

                // Search is shown only for the four artist and song views, the only ones the query
                // listener filters.
                searchView.setVisibility(View.VISIBLE);
                searchView.setQueryHint("Search Artists");
            }
        });

        btnSongs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvEmptyIndicator.setText("");
                DisplayAllSongs();

                searchView.setVisibility(View.VISIBLE);
                searchView.setQueryHint("Search Songs");
            }
        });

        btnFvArtists.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvEmptyIndicator.setText("");

                DisplayFavoriteArtists();

                searchView.setVisibility(View.VISIBLE);
                searchView.setQueryHint("Search Favorite Artists");

            }
        });

        btnFvSongs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvEmptyIndicator.setText("");

                DisplayFavoriteSongs();

                searchView.setVisibility(View.VISIBLE);
                searchView.setQueryHint("Search Favorite Songs");

            }
        });
        btnThemes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvEmptyIndicator.setText("");

                DisplayThemes();

                // Themes, genres, years and lyricists have no search branch, so the field is
                // hidden for them.
                searchView.setVisibility(View.GONE);
            }
        });
        btnGenres.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvEmptyIndicator.setText("");

                DisplayGenres();

                searchView.setVisibility(View.GONE);
            }
        });
        btnYears.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvEmptyIndicator.setText("");

                DisplayYears();

                searchView.setVisibility(View.GONE);
            }
        });
        btnLyricists.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvEmptyIndicator.setText("");

                DisplayLyricists();

                searchView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Saves the selection, refreshes the favorite-artist list in DataHolder, then builds the image
     * list of every distinct artist.
     */
    public void DisplayAllArtists() {

        DataHolder.set_MainMenuItem("all artists");
        DataHolder.set_SearchviewQuery("Search Artists");
        DataHolder.set_SpinnerItem("all artists");
        SpinnerItem = "all artists";
        // Runs before the list is built, so DataHolder's favorite list is current when the new
        // adapter is created.
        CheckFVArtist();

        // GROUP BY artist already yields one row per artist, sorted ascending; DISTINCT adds
        // nothing beyond that.
        String Query = "select DISTINCT artist from songsData GROUP BY artist ORDER BY artist ASC";
        // getSetFvData also fills arrayList, which becomes the source the search filter reads for
        // artists.
        getSetFvData(Query);

        ButtonColorChange();

    }

    /**
     * Song titles have no images; the list of titles doubles as the search source.
     */
    public void DisplayAllSongs() {
        DataHolder.set_MainMenuItem("all songs");
        DataHolder.set_SearchviewQuery("Search Songs");
        // ButtonColorChange reads the key from DataHolder, so the key has to be set before this
        // call.
        ButtonColorChange();
        DataHolder.set_SpinnerItem("all songs");
        SpinnerItem = "all songs";
        // Refreshes DataHolder's favorite-song list and clears arrayList. It has to come before
        // the loop below, or the titles just loaded would be wiped from the search source.
        getSetFvSongs();
        // GROUP BY title gives one row per distinct title, in ascending order.
        String Query = "select title from songsData GROUP BY title ORDER BY title ASC";

        db = getActivity().openOrCreateDatabase(DBName, Context.MODE_PRIVATE, null);
        Cursor cursor = db.rawQuery(Query, null);
        cursor.moveToFirst();
        int x = cursor.getCount();
        String[] web1 = new String[x];

        int c = 0;
        cursor.moveToFirst();

        // Reads exactly getCount rows, in query order, into web1 and into arrayList. With three
        // rows, web1[0..2] and arrayList get the same three titles.
        while (c < x) {
            web1[c] = cursor.getString(0).toString();
            arrayList.add(web1[c]);
            cursor.moveToNext();
            c = c + 1;
        }
        cursor.close();
        db.close();
        clFvsng = new CustomListFvSong(getActivity(), web1);
        list.setAdapter(clFvsng);



    }

    /**
     * Same image-list path as all artists, but only names stored in FavoriteArtists are read.
     */
    public void DisplayFavoriteArtists() {

        DataHolder.set_MainMenuItem("favorite artists");
        DataHolder.set_SearchviewQuery("Search Favorite Artists");


        ButtonColorChange();
        // Unlike DisplayAllArtists, DataHolder's SpinnerItem is not set here; the row click
        // listener copies this field into it when a row is tapped.
        SpinnerItem = "favorite artists";
        CheckFVArtist();

        // No ORDER BY, so the order is whatever SQLite returns, and a name stored twice appears
        // twice.
        String Query = "select artistname from FavoriteArtists";
        getSetFvData(Query);

    }

    /**
     * Loads the saved favorite song names and shows a hint instead when there are none.
     */
    public void DisplayFavoriteSongs() {
        DataHolder.set_MainMenuItem("favorite songs");
        DataHolder.set_SearchviewQuery("Search Favorite Songs");
        ButtonColorChange();
        SpinnerItem = "favorite songs";
        // getSetFvSongs clears arrayList again; the names are added back only in the loop below.
        arrayList.clear();
        getSetFvSongs();
        String Query = "select songname from FavoriteSongs";

        db = getActivity().openOrCreateDatabase(DBName, Context.MODE_PRIVATE, null);
        Cursor cursor = db.rawQuery(Query, null);
        cursor.moveToFirst();
        int x = cursor.getCount();
        String[] web1 = new String[x];

        int c = 0;
        cursor.moveToFirst();
        while (c < x) {
            web1[c] = cursor.getString(0).toString();
            arrayList.add(web1[c]);
            cursor.moveToNext();
            c = c + 1;
        }
        cursor.close();
        db.close();

        // When FavoriteSongs has no rows, the empty adapter is still set and this message is shown
        // in its place.
        if (web1.length < 1) {
            tvEmptyIndicator.setText("Favorite Songs list Empty!" + "." + "\n\n" + "Add Favorite Songs by clicking ♥ Icon.");
        }

        clFvsng = new CustomListFvSong(getActivity(), web1);
        list.setAdapter(clFvsng);

    }

    /**
     * Category lists go through getSelectedData, which keeps no names in arrayList for searching.
     */
    public void DisplayThemes() {

        DataHolder.set_MainMenuItem("themes");
        ButtonColorChange();
        SpinnerItem = "themes";

        // One row per distinct theme, ascending.
        String Query = "select DISTINCT theme from songsData GROUP BY theme ORDER BY theme ASC";
        getSelectedData(Query);
    }

    /**
     * Same path as DisplayThemes, grouping by the genre column.
     */
    public void DisplayGenres() {
        DataHolder.set_MainMenuItem("genres");
        ButtonColorChange();
        SpinnerItem = "genres";

        String Query = "select DISTINCT genre from songsData GROUP BY genre ORDER BY genre ASC";
        getSelectedData(Query);

    }

    /**
     * Same path, grouping by the year column; the text from column 0 is what appears in each row.
     */
    public void DisplayYears() {

        DataHolder.set_MainMenuItem("years");
        ButtonColorChange();
        SpinnerItem = "years";

        String Query = "select DISTINCT year from songsData GROUP BY year ORDER BY year ASC";
        getSelectedData(Query);
    }

    /**
     * Lists the distinct values of the lyrics column.
     */
    public void DisplayLyricists() {

        DataHolder.set_MainMenuItem("lyricists");
        ButtonColorChange();
        // The key kept here for the list is "lyrics", while the menu key saved above is
        // "lyricists"; both are read by exact or substring match elsewhere.
        SpinnerItem = "lyrics";

        String Query = "select DISTINCT lyrics from songsData GROUP BY lyrics ORDER BY lyrics ASC";
        getSelectedData(Query);
    }

    /**
     * Gives the button for the saved menu key its "light" drawable and every other button its
     * normal drawable for its group. An unknown key leaves all backgrounds unchanged.
     */
    public void ButtonColorChange() {
        String s = DataHolder.get_MainMenuItem();
        if (s.contains("all artists")) {
            btnArtists.setBackgroundResource(R.drawable.anew_button_background7light);
            btnSongs.setBackgroundResource(R.drawable.anew_button_background7);
            btnFvArtists.setBackgroundResource(R.drawable.anew_button_background);
            btnFvSongs.setBackgroundResource(R.drawable.anew_button_background);
            btnThemes.setBackgroundResource(R.drawable.anew_button_background66);
            btnGenres.setBackgroundResource(R.drawable.anew_button_background66);
            btnYears.setBackgroundResource(R.drawable.anew_button_background66);
            btnLyricists.setBackgroundResource(R.drawable.anew_button_background66);

        } else if (s.contains("all songs")) {
            btnArtists.setBackgroundResource(R.drawable.anew_button_background7);
            btnSongs.setBackgroundResource(R.drawable.anew_button_background7light);
            btnFvArtists.setBackgroundResource(R.drawable.anew_button_background);
            btnFvSongs.setBackgroundResource(R.drawable.anew_button_background);
            btnThemes.setBackgroundResource(R.drawable.anew_button_background66);
            btnGenres.setBackgroundResource(R.drawable.anew_button_background66);
            btnYears.setBackgroundResource(R.drawable.anew_button_background66);
            btnLyricists.setBackgroundResource(R.drawable.anew_button_background66);

        } else if (s.contains("favorite artists")) {
            btnArtists.setBackgroundResource(R.drawable.anew_button_background7);
            btnSongs.setBackgroundResource(R.drawable.anew_button_background7);
            btnFvArtists.setBackgroundResource(R.drawable.anew_button_backgroundlight2);
            btnFvSongs.setBackgroundResource(R.drawable.anew_button_background);
            btnThemes.setBackgroundResource(R.drawable.anew_button_background66);
            btnGenres.setBackgroundResource(R.drawable.anew_button_background66);
            btnYears.setBackgroundResource(R.drawable.anew_button_background66);
            btnLyricists.setBackgroundResource(R.drawable.anew_button_background66);

        } else if (s.contains("favorite songs")) {
            btnArtists.setBackgroundResource(R.drawable.anew_button_background7);
            btnSongs.setBackgroundResource(R.drawable.anew_button_background7);
            btnFvArtists.setBackgroundResource(R.drawable.anew_button_background);
            btnFvSongs.setBackgroundResource(R.drawable.anew_button_backgroundlight2);
            btnThemes.setBackgroundResource(R.drawable.anew_button_background66);
            btnGenres.setBackgroundResource(R.drawable.anew_button_background66);
            btnYears.setBackgroundResource(R.drawable.anew_button_background66);
            btnLyricists.setBackgroundResource(R.drawable.anew_button_background66);

        } else if (s.contains("themes")) {
            btnArtists.setBackgroundResource(R.drawable.anew_button_background7);
            btnSongs.setBackgroundResource(R.drawable.anew_button_background7);
            btnFvArtists.setBackgroundResource(R.drawable.anew_button_background);
            btnFvSongs.setBackgroundResource(R.drawable.anew_button_background);
            btnThemes.setBackgroundResource(R.drawable.anew_button_background66light3);
            btnGenres.setBackgroundResource(R.drawable.anew_button_background66);
            btnYears.setBackgroundResource(R.drawable.anew_button_background66);
            btnLyricists.setBackgroundResource(R.drawable.anew_button_background66);

        } else if (s.contains("genres")) {
            btnArtists.setBackgroundResource(R.drawable.anew_button_background7);
            btnSongs.setBackgroundResource(R.drawable.anew_button_background7);
            btnFvArtists.setBackgroundResource(R.drawable.anew_button_background);
            btnFvSongs.setBackgroundResource(R.drawable.anew_button_background);
            btnThemes.setBackgroundResource(R.drawable.anew_button_background66);
            btnGenres.setBackgroundResource(R.drawable.anew_button_background66light3);
            btnYears.setBackgroundResource(R.drawable.anew_button_background66);
            btnLyricists.setBackgroundResource(R.drawable.anew_button_background66);

        } else if (s.contains("years")) {
            btnArtists.setBackgroundResource(R.drawable.anew_button_background7);
            btnSongs.setBackgroundResource(R.drawable.anew_button_background7);
            btnFvArtists.setBackgroundResource(R.drawable.anew_button_background);
            btnFvSongs.setBackgroundResource(R.drawable.anew_button_background);
            btnThemes.setBackgroundResource(R.drawable.anew_button_background66);
            btnGenres.setBackgroundResource(R.drawable.anew_button_background66);
            btnYears.setBackgroundResource(R.drawable.anew_button_background66light3);
            btnLyricists.setBackgroundResource(R.drawable.anew_button_background66);

        } else if (s.contains("lyricists")) {
            btnArtists.setBackgroundResource(R.drawable.anew_button_background7);
            btnSongs.setBackgroundResource(R.drawable.anew_button_background7);
            btnFvArtists.setBackgroundResource(R.drawable.anew_button_background);
            btnFvSongs.setBackgroundResource(R.drawable.anew_button_background);
            btnThemes.setBackgroundResource(R.drawable.anew_button_background66);
            btnGenres.setBackgroundResource(R.drawable.anew_button_background66);
            btnYears.setBackgroundResource(R.drawable.anew_button_background66);
            btnLyricists.setBackgroundResource(R.drawable.anew_button_background66light3);
        }


    }


    /**
     * Loads the single-column result of Query as names, attaches an image to each and shows them
     * with CustomList. The database stays open until all image lookups finish.
     */
    public void getSelectedData(String Query) {
        db = getActivity().openOrCreateDatabase(DBName, Context.MODE_PRIVATE, null);
        Cursor cursor = db.rawQuery(Query, null);
        cursor.moveToFirst();
        int x = cursor.getCount();
        String[] web1 = new String[x];

        int c = 0;
        cursor.moveToFirst();
        while (c < x) {
            web1[c] = cursor.getString(0).toString();
            cursor.moveToNext();
            c = c + 1;
        }
        cursor.close();

        // Every value, including themes, genres and years, is looked up by exact name in
        // ArtistData's ARTISTNAME column.
        Bitmap[] b1 = new Bitmap[web1.length];
        for (int y = 0; y < web1.length; y++) {
            String Query2 = "select KEY_IMAGE from ArtistData where ARTISTNAME = ?";
            Cursor cursor2 = db.rawQuery(Query2, new String[]{web1[y]});

            // When a value has no ArtistData row, the row named 'default' supplies its image
            // instead.
            if (cursor2.getCount() < 1) {
                cursor2.close();
                Query2 = "select KEY_IMAGE from ArtistData where ARTISTNAME = 'default'";
                cursor2 = db.rawQuery(Query2, null);

            }
            cursor2.moveToFirst();
            byte[] img = cursor2.getBlob(0);
            b1[y] = BitmapFactory.decodeByteArray(img, 0, img.length);
            cursor2.close();
        }

        db.close();
        // web1 and b1 have the same length and order, so position i in the list pairs name i with
        // image i.
        cl = new CustomList(getActivity(), web1,b1);
        list.setAdapter(cl);


    }

    /**
     * Used for both artist views: reads names from Query into web1 and arrayList, fetches one
     * image per name and sets a CustomListFvArtist adapter.
     */
    public void getSetFvData(String Query) {
        // Clears out names from the previous view so the search filter only sees this list.
        arrayList.clear();
        db = getActivity().openOrCreateDatabase(DBName, Context.MODE_PRIVATE, null);
        Cursor cursor = db.rawQuery(Query, null);
        cursor.moveToFirst();
        int x = cursor.getCount();
        String[] web1 = new String[x];

        int c = 0;
        cursor.moveToFirst();

        while (c < x) {
            web1[c] = cursor.getString(0).toString();
            arrayList.add(web1[c]);
            cursor.moveToNext();
            c = c + 1;
        }
        cursor.close();

        Bitmap[] b1 = new Bitmap[web1.length];
        for (int y = 0; y < web1.length; y++) {
            String Query2 = "select KEY_IMAGE from ArtistData where ARTISTNAME = ?";
            Cursor cursor2 = db.rawQuery(Query2, new String[]{web1[y]});

            if (cursor2.getCount() < 1) {
                cursor2.close();
                Query2 = "select KEY_IMAGE from ArtistData where ARTISTNAME = 'default'";
                cursor2 = db.rawQuery(Query2, null);

            }
            cursor2.moveToFirst();
            byte[] img = cursor2.getBlob(0);
            b1[y] = BitmapFactory.decodeByteArray(img, 0, img.length);
            cursor2.close();
        }

        db.close();

        // The message is set whenever the query returns no rows, whichever artist query was passed
        // in.
        if (web1.length < 1){
            tvEmptyIndicator.setText("Favorite Artists list Empty!" + "." + "\n\n" + "Add Favorite Artists by clicking ♥ Icon.");
        }

        clFv = new CustomListFvArtist(getActivity(), web1,b1);
        list.setAdapter(clFv);


    }



    // OnClick All Lists Events
    public void setListViewOnclick() {

        // Handles taps for every category using the SpinnerItem value current at tap time.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


            // The row text comes from the adapter now on the list, so a filtered search result
            // opens the name that was actually tapped.
            String lvItem = list.getAdapter().getItem(position).toString();
            DataHolder.set_SpinnerItem(SpinnerItem);
            DataHolder.set_lvItem(lvItem);
            DataHolder.set_SongName(lvItem);

            // If List View Favorite Songs & All Songs Is Clicked, Open Song Directly (Menu 3)

            if (SpinnerItem.matches("favorite songs") || SpinnerItem.matches("all songs")) {

                    // Song rows open Menu3 directly. The transaction is added to the back stack,
                    // so Back brings this fragment back, and onViewCreated restores the list.
                    Fragment fr = new Menu3();
                    FragmentManager fm = getFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.replace(R.id.content_main, fr);
                    ft.addToBackStack(null);         // back
                    ft.commit();


                } else {

                    // If List View Artists, Themes, Genres, Years & Lyricists Is Clicked, Open Sub List View (Menu 2)

                    Fragment fr = new Menu2();
                    // Every other category opens Menu2, which reads the chosen category and item
                    // from DataHolder.
                    FragmentManager fm = getFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.replace(R.id.content_main, fr);
                    ft.addToBackStack(null);         // back
                    ft.commit();

                }
            }
        });
    }

    /**
     * Reads every name in FavoriteArtists and stores the list in DataHolder; the local web1 array
     * only feeds that list.
     */
    public void CheckFVArtist(){
        ArrayList FVArtistsAL = new ArrayList();
        String Query = "select artistname from FavoriteArtists";

        db = getActivity().openOrCreateDatabase(DBName, Context.MODE_PRIVATE, null);
        Cursor cursor = db.rawQuery(Query, null);
        cursor.moveToFirst();
        int x = cursor.getCount();
        String[] web1 = new String[x];

        int c = 0;
        cursor.moveToFirst();

        while (c < x) {
            web1[c] = cursor.getString(0).toString();
            FVArtistsAL.add(web1[c]);
            cursor.moveToNext();
            c = c + 1;
        }
        cursor.close();
        db.close();
        DataHolder.set_FVArtistList(FVArtistsAL);
    }

    /**
     * Refreshes DataHolder's list of distinct favorite song names. It also clears arrayList, so
     * callers must fill the search source afterwards.
     */
    public void getSetFvSongs() {
        arrayList.clear();
        ArrayList nAL = new ArrayList();
        db = getActivity().openOrCreateDatabase(DBName, Context.MODE_PRIVATE, null);
        // DISTINCT keeps a song stored twice from appearing twice in the list given to DataHolder.
        String Query = "select DISTINCT songname from FavoriteSongs";
        Cursor cursor = db.rawQuery(Query, null);
        cursor.moveToFirst();
        int x = cursor.getCount();
        String[] web1 = new String[x];

        int c = 0;
        cursor.moveToFirst();
        while (c < x) {
            web1[c] = cursor.getString(0).toString();
            nAL.add(web1[c]);
            cursor.moveToNext();
            c = c + 1;
        }
        cursor.close();
        DataHolder.set_FVSongList(nAL);
        db.close();
    }

    /**
     * Search matches for the current query, rebuilt from arrayList on every text change.
     */
    ArrayList arrayList2 = new ArrayList();

}
