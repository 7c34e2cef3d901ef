package jalnenix.lankachords;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Row adapter for favourite artists. Each row shows a name from web, the bitmap at the same index
 * in imageId, and a like button whose text records its state.
 */
public class CustomListFvArtist extends ArrayAdapter<String> {

	/**
	 * This is the same list object DataHolder holds when the adapter is built, not a copy. Adds
	 * and removes here show up there until DataHolder is given another list.
	 */
	private ArrayList FvArtistList = new ArrayList();
	private String clickedArtist = "";
	private final Activity context;
	private final String[] web;


	private final Bitmap[] imageId;

	public CustomListFvArtist(Activity context,String[] web,Bitmap[] imageId) {
		super(context, R.layout.list_singlefv_artist, web);
		this.context = context;
		this.web = web;
		this.imageId = imageId;
		
		//get the user's favorite Artist list
		FvArtistList = DataHolder.get_FVArtistList();
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		LayoutInflater inflater = context.getLayoutInflater();
		// A fresh row is inflated on every call and the passed-in view is ignored, so the liked
		// mark is always recomputed from FvArtistList.
		View rowView= inflater.inflate(R.layout.list_singlefv_artist, null, true);
		TextView txtTitle = (TextView) rowView.findViewById(R.id.txt);

		ImageView imageView = (ImageView) rowView.findViewById(R.id.img);
		txtTitle.setText(web[position]);

		// imageId must have at least as many entries as web, or this index throws.
		imageView.setImageBitmap(imageId[position]);
		
		final Button btnSelect = (Button) rowView.findViewById(R.id.btnSelect);
		
		
	    /* if the artist in favorite list then mark him as liked */	
	    if(FvArtistList.contains(web[position])){
	    	// Two spaces in the button text mean liked and one space means not liked. onClick
	    	// reads this text back as the state.
	    	btnSelect.setBackgroundResource(R.drawable.liked1);
            btnSelect.setText("  ");
	    }
	     
	     //give the button's click listener
	     btnSelect.setOnClickListener(new View.OnClickListener() 
	     {
	        @Override
	        public void onClick(View v) 
	        {
	        	//get the current clicked position artist name
	      	  clickedArtist = web[position];
	   	 
	        	String c = btnSelect.getText().toString();
	        	// matches tests the whole text as a regular expression. Any text other than
	        	// exactly one or two spaces makes the click do nothing.
	        	if ( c.matches("  ")){
	        		//the artist is liked, unmark him from favorites
	        		btnSelect.setBackgroundResource(R.drawable.likebutton);
	                btnSelect.setText(" ");
	                // The database delete drops every row with this name, while remove below takes
	                // out only the first equal entry.
	                DeleteFVArtist();
	                FvArtistList.remove(web[position]);
	        	}
	        	//if the artist is not already in fav artist list
	        	else if(c.matches(" ")){
	        		btnSelect.setBackgroundResource(R.drawable.liked1);
	                btnSelect.setText("  ");
	                
	        		  //update user's favorite artist in database
	        		  UpdateFVArtist();
	        		  // UpdateFVArtist has just stored a newly read list in DataHolder, so this
	        		  // add reaches only the list this adapter kept.
	        		  FvArtistList.add(web[position]);
	        	}
	        	
	        }
	     });
		return rowView;
	}

	
	//update user's favorite artist in database
	public void UpdateFVArtist(){

		//name of the database
		String DBName = "dbfinal";

		//query for insert into the FavoriteArtists table
		String Query = "INSERT INTO FavoriteArtists(artistname)VALUES(?)";
		
		//create or open database
		SQLiteDatabase db =  this.getContext().openOrCreateDatabase(DBName, Context.MODE_PRIVATE, null);

		//run query
		db.execSQL(Query, new Object[]{clickedArtist});
		
		//get the data from table to renew favorite artist list
		//create sql query
		Query = "select DISTINCT artistname from FavoriteArtists"; 

		//fire the query
		Cursor cursor = db.rawQuery(Query, null);

		//Move cursor to first position
		cursor.moveToFirst();

		//find number of favorite artists
		int x = cursor.getCount();
		String[] web1 = new String[x];
		cursor.moveToFirst();
		
		ArrayList FVArtistsAL = new ArrayList();

		// DISTINCT collapses repeated names, so x can be below the table's row count. An empty
		// table gives x of 0 and an empty list.
		for (int c = 0; c < x; c++) {
			//get the name
			web1[c] = cursor.getString(cursor.getColumnIndex("artistname")).toString();
			//store artist name in list
			FVArtistsAL.add(web1[c]);
			//Move cursor to next position
			cursor.moveToNext();
		}
		
		cursor.close();
		db.close();
		
		//update the fv artist list in data holder by using renewed list
		DataHolder.set_FVArtistList(FVArtistsAL);
	}
	
	//delete user's favorite artist in database
	public void DeleteFVArtist(){

		//name of the database
		String DBName = "dbfinal";

		//query for delete from the FavoriteArtists table
		String Query = "DELETE from FavoriteArtists where artistname = ?";
		
		//create or open database
		SQLiteDatabase db =  this.getContext().openOrCreateDatabase(DBName, Context.MODE_PRIVATE, null);

		//run query
		db.execSQL(Query, new Object[]{clickedArtist});
		
		//get the data from table to renew favorite artist list
		//create sql query
		Query = "select DISTINCT artistname from FavoriteArtists";

		//fire the query
		Cursor cursor = db.rawQuery(Query, null);

		//Move cursor to first position
		cursor.moveToFirst();

		//find number of favorite artists
		int x = cursor.getCount();
		String[] web1 = new String[x];
		cursor.moveToFirst();
		
		ArrayList FVArtistsAL = new ArrayList();

		for (int c = 0; c < x; c++) {
			//get the name
			web1[c] = cursor.getString(cursor.getColumnIndex("artistname")).toString();
			//store artist name in list
			FVArtistsAL.add(web1[c]);
			//Move cursor to next position
			cursor.moveToNext();
		}
		
		cursor.close();
		db.close();
		
		//update the fv artist list in data holder by using renewed list
		DataHolder.set_FVArtistList(FVArtistsAL);
	}
}
