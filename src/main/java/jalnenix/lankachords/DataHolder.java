/*
 * Holds static state shared by every screen of the process: the selected list item, song name,
 * spinner choice and index, main menu item, search hint, volume bar progress and the favourite
 * artist and song lists. Values live only in memory, so they reset to these defaults when the
 * process restarts.
 */
package jalnenix.lankachords;

import java.util.ArrayList;

public class DataHolder {
	
	private static String lvItem = "";
	private static String SongName = "";
	private static String SpinnerItem = "";
	private static String MainMenuItem = "all artists";
	private static String SearchviewQuery = "Search Artists";
	private static int spinnerIndex = 0;
	private static int volumeBarProgress = 15;
	/**
	 * Raw lists with no copying: a getter returns the live list, which the favourite adapters
	 * mutate in place; the setter swaps in a whole new list.
	 */
	private static ArrayList FVArtistList = new ArrayList();
	private static ArrayList FVASongList = new ArrayList();
	
	public static void set_lvItem (String s)
	{
		lvItem = s;
	}

	
	public static String get_lvItem ()
	{
		return lvItem;
	}
	
	public static void set_SongName (String s)
	{
		SongName = s;
	}

	
	public static String get_SongName ()
	{
		return SongName;
	}
	
	public static void set_SpinnerItem (String s)
	{
		SpinnerItem = s;
	}

	
	public static String get_SpinnerItem ()
	{
		return SpinnerItem;
	}
	
	
	public static void set_MainMenuItem (String s)
	{
		MainMenuItem = s;
	}

	
	public static String get_MainMenuItem ()
	{
		return MainMenuItem;
	}
	
	public static void set_SearchviewQuery (String s){
		SearchviewQuery = s;
	}
	
	public static String get_SearchviewQuery (){
		return SearchviewQuery;
	}
	
	/**
	 * Unboxes the Integer, so passing null throws NullPointerException; the same holds for
	 * set_volumeBarProgress.
	 */
	public static void set_SpinnerIndex (Integer i)
	{
		spinnerIndex = i;
	}

	
	public static Integer get_SpinnerIndex ()
	{
		return spinnerIndex;
	}
	
	
	public static void set_FVArtistList (ArrayList FVAL)
	{
		FVArtistList = FVAL;
	}

	
	public static ArrayList get_FVArtistList ()
	{
		return FVArtistList;
	}
	
	
	public static void set_FVSongList (ArrayList FVAL)
	{
		FVASongList = FVAL;
	}

	
	public static ArrayList get_FVSongList ()
	{
		return FVASongList;
	}
	
	public static void set_volumeBarProgress (Integer i)
	{
		volumeBarProgress = i;
	}
	
	public static Integer get_volumeBarProgress ()
	{
		return volumeBarProgress;
	}
}
