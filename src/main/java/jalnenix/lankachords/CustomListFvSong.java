package jalnenix.lankachords;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Row adapter for favourite songs. It uses the same two-space and one-space like-button scheme as
 * CustomListFvArtist, without images.
 */
public class CustomListFvSong extends ArrayAdapter<String> {
	
	private ArrayList SongList = new ArrayList();
	/**
	 * This is the same list object DataHolder holds at construction. Changes here show up there
	 * until DataHolder gets another list.
	 */
	private ArrayList FvSongList = new ArrayList();
	private String clickedSong = "";
	private final Activity context;
	private final String[] web;

	public CustomListFvSong(Activity context,String[] web) {
		// getView below inflates list_singlefv_song, so the layout passed here does not shape the
		// rows.
		super(context, R.layout.list_singlefv_artist, web);
		this.context = context;
		this.web = web;
		
		//get user's fv song list from data holder
		FvSongList = DataHolder.get_FVSongList();
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		LayoutInflater inflater = context.getLayoutInflater();
		// A new row is built on every call and the passed-in view is ignored. The liked mark comes
		// from FvSongList each time.
		View rowView= inflater.inflate(R.layout.list_singlefv_song, null, true);
		TextView txtTitle = (TextView) rowView.findViewById(R.id.txt);

		txtTitle.setText(web[position]);
		
		final Button btnSelect = (Button) rowView.findViewById(R.id.btnSelect);

	    /* if the song in user's favorite list then mark it */	
	    if(FvSongList.contains(web[position])){
	    	btnSelect.setBackgroundResource(R.drawable.liked1);
            btnSelect.setText("  ");
	    }
	     
	     //give the button's click listener
	     btnSelect.setOnClickListener(new View.OnClickListener() 
	     {
	        @Override
	        public void onClick(View v) 
	        {
	        	//get the selected song
	      	  clickedSong = web[position];
	   	 
	        	String c = btnSelect.getText().toString();
	        	// This is a whole-text regular expression match. Text other than one or two spaces
	        	// leaves the click ignored.
	        	if ( c.matches("  ")){
	        		btnSelect.setBackgroundResource(R.drawable.likebutton);
	                btnSelect.setText(" ");
	                // The delete removes every row with this song name, while remove below drops
	                // only the first equal entry.
	                DeleteFVSong();
	                FvSongList.remove(web[position]);
	        	}
	        	else if(c.matches(" ")){
	        		btnSelect.setBackgroundResource(R.drawable.liked1);
	                btnSelect.setText("  ");
	                
	        		  //set user's favourite song to database
	        		  UpdateFVSong();
	        		  FvSongList.add(web[position]);
	        	}
	        	
	        }
	     });
		return rowView;
	
	}
	
	//update user's favourite song list in data base
		public void UpdateFVSong(){

			//name of the user database
			String DBName = "dbfinal";

			//query for insert into the FavoriteSongs table
			String Query = "INSERT INTO FavoriteSongs(songname)VALUES(?)";
			
			//create or open database
			SQLiteDatabase db =  this.getContext().openOrCreateDatabase(DBName, Context.MODE_PRIVATE, null);

			//run query
			db.execSQL(Query, new Object[]{clickedSong});
			
			//get the data from table to update favorite song list
			//create sql query
			Query = "select DISTINCT songname from FavoriteSongs"; 

			//fire the query
			Cursor cursor = db.rawQuery(Query, null);

			//Move cursor to first position
			cursor.moveToFirst();

			//find number of favorite songs
			int x = cursor.getCount();
			String[] web1 = new String[x];
			cursor.moveToFirst();
			
			ArrayList FVArtistsAL = new ArrayList();

			// The loop runs x times. An empty table gives x of 0, and an empty list is stored.
			for (int c = 0; c < x; c++) {
				//get the name
				web1[c] = cursor.getString(cursor.getColumnIndex("songname")).toString();
				//store in list
				FVArtistsAL.add(web1[c]);
				//Move cursor to next position
				cursor.moveToNext();
			}
			
			cursor.close();
			db.close();
			
			//update the fv song list in data holder
			DataHolder.set_FVSongList(FVArtistsAL);
		}
		
		//delete user's favourite song from data base
		public void DeleteFVSong(){

			//name of the database
			String DBName = "dbfinal";

			//query for delete from the FavoriteSongs table
			String Query = "DELETE from FavoriteSongs where songname = ?";
			
			//create or open database
			SQLiteDatabase db =  this.getContext().openOrCreateDatabase(DBName, Context.MODE_PRIVATE, null);

			//run query
			db.execSQL(Query, new Object[]{clickedSong});
			
			//get the data from table to update favorite song list
			//create sql query
			Query = "select DISTINCT songname from FavoriteSongs";

			//fire the query
			Cursor cursor = db.rawQuery(Query, null);

			//Move cursor to first position
			cursor.moveToFirst();

			//find number of favorite songs
			int x = cursor.getCount();
			String[] web1 = new String[x];
			cursor.moveToFirst();
			
			ArrayList FVArtistsAL = new ArrayList();

			for (int c = 0; c < x; c++) {
				//get the name
				web1[c] = cursor.getString(cursor.getColumnIndex("songname")).toString();
				//store in list
				FVArtistsAL.add(web1[c]);
				//Move cursor to next position
				cursor.moveToNext();
			}
			
			cursor.close();
			db.close();
			
			//update the fv song list in data holder
			DataHolder.set_FVSongList(FVArtistsAL);
		}
}
