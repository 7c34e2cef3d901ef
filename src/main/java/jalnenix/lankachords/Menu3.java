/*
 * Shows one song's chord sheet from the local SQLite table `songsData` and plays its mp3 with a
 * MediaPlayer when the file has been downloaded. While playing it scrolls the text on a
 * CountDownTimer and shows chord and lyric lines fetched over HTTP with Volley, matched to the
 * playback second. The song name comes from DataHolder. startupCheck loads that song's row,
 * prepares the player and resets the play state, and the BtnPlay listener from ChordsPlay builds
 * and starts the timer. When a song ends, or the next button is pressed, playmode calls one of
 * twelve routines chosen by playMode, playwhere and playtype. Each routine picks a title, stores
 * it in DataHolder, resets the player, reruns startupCheck and clicks play again if audio was
 * playing. All of these share state through fields (flags, currentTime, totalDuration, timer), so
 * the order reset, startupCheck, performClick matters.
 */
package jalnenix.lankachords;

import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Views are looked up through getActivity().findViewById rather than the inflated view, so they
 * are reached only once the layout is attached to the activity.
 */
public class Menu3 extends Fragment {
	
	/**
	 * tvOnlinechords, tvnextchord and tvlyricslive show the live chord, the following chord and
	 * the live lyric line. They are made visible only after a remote answer has been parsed.
	 */
	private  TextView tvTitle, tvChords,durationtv,seekbartext,
	              tvVolume,tvOnlinechords,tvnextchord,tvlyricslive;
	/**
	 * Each query opens this handle and closes it when done; the field is reused by every method
	 * that reads the tables.
	 */
	private SQLiteDatabase db;
	private Button BtnPlay, BtnStop, BtnDownload,btn_sound,btngotoNextSong;
	private SeekBar seekBar,durationbar,volumebar;
	private MediaPlayer mediaplayer;
	private AudioManager audioManager;
	private ScrollView sv;
	private CountDownTimer timer;
	/**
	 * songlist is rebuilt by every next or shuffle routine and holds the candidate titles for the
	 * current pick.
	 */
	private ArrayList songlist = new ArrayList();
	/**
	 * randlist keeps, as decimal strings, the indexes already picked in the current shuffle round.
	 * It survives between calls and is shared by all six shuffle routines.
	 */
	private ArrayList randlist = new ArrayList();
	/**
	 * artistlist is rebuilt whenever a routine needs the ring of artists to step through.
	 */
	private ArrayList artistlist = new ArrayList();
	private Thread thread=null;
	/**
	 * downloading blocks the play button until a download finishes or fails. isUrlAvailable
	 * mirrors whether the loaded row has a non-empty url.
	 */
	private Boolean downloading = false,isUrlAvailable=true;
	/**
	 * audioavailable is true only when the mp3 file exists and, where a url is present, the player
	 * prepared it. isPlayingAudio tells the song loaders whether to press play again for the new
	 * song.
	 */
	private Boolean audioavailable=false,isPlayingAudio=false;	
	/**
	 * play, pause and resume form a three-state switch for BtnPlay; every assignment in this class
	 * leaves exactly one of them true. pause being true means the song is running and the next
	 * click pauses it.
	 */
	private Boolean play=true, pause=false, resume=false, mute = false,DeleteAvailable=false,
					isScroll = false;
	/**
	 * sp is the scroll speed percent from seekBar, and each timer tick scrolls sp/4 pixels.
	 * totalDuration and currentTime are in seconds, length holds a player position in
	 * milliseconds, and textSize is kept between 10 and 22.
	 */
	private int sp, progress_value=10,volumeValue=0,AudioVolume,totalDuration=180,
				textSize=16,totalScrollTime=50000,currentTime=1,
				remainMin=1,remainSec=1,oldSongIndex,length;
	
	/**
	 * filename is the lowercased song name plus ".mp3", filesDir is the app data directory plus
	 * "/files/", and filePath joins them. playMode, playwhere and playtype take only the values
	 * the toggle buttons assign, which playmode relies on.
	 */
	private String SongName,prevSong,DBName="dbfinal",TableName="songsData",filePath,filesDir,
						language="sinhala",sinhalaSong="",url=null,
						filename = "",artist="",title="",duration="",speed="",genre="",
						year="",lyrics="",song="",music="",lyricstext,chordtext,
						contributor="",lastedit="",
						playMode="next",playwhere="allartist",
						playtype="any";
	private Typeface sinhala;
	private RadioButton rbSinhala,rbEnglish;
	/**
	 * These are parallel lists. Entry i of startTimeList, EndTimeList and ChordList describe one
	 * chord, and the Lyrics lists do the same for lyric lines. Times are stored as whole-second
	 * strings so a tick can find them with indexOf("" + currentTime).
	 */
	private ArrayList<String> startTimeList=new ArrayList<String>(),
							  EndTimeList=new ArrayList<String>(),
							  ChordList=new ArrayList<String>(),
							  LyricsStartTimeList=new ArrayList<String>(),
							  LyricsEndTimeList=new ArrayList<String>(),
							  LyricsList=new ArrayList<String>();
	int CountChordTime=0;
	/**
	 * These are set by the remote fetches and read on every playback tick to decide whether to
	 * look up chords or lyrics.
	 */
	boolean ischordGetSuccess=false,isLyricsGetSuccess=false;

	/**
	 * Puts the switch back to its play state so the next BtnPlay click starts from the beginning.
	 * The player is stopped only when audio was marked as playing.
	 */
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
		if (isPlayingAudio) {
			play = true;
			pause = false;
			resume = false;
			mediaplayer.stop();
		} 
		else{
			play = true;
			pause = false;
			resume = false;
		}
	}

	/**
	 * The action bar is hidden while this screen is resumed, and onStop shows it again, so the two
	 * calls must stay paired.
	 */
	@Override
	public void onResume() {
		super.onResume();
		((AppCompatActivity) getActivity()).getSupportActionBar().hide();
	}

	@Override
	public void onStop() {
		super.onStop();
		((AppCompatActivity) getActivity()).getSupportActionBar().show();
	}
	
	/**
	 * Stopping the player and cancelling the timer here keeps ticks from touching the scroll view
	 * and text views after the view hierarchy is gone.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		      if (mediaplayer.isPlaying()) {
                  mediaplayer.stop();
       			}
		      timer.cancel();
	}

	/**
	 * release frees the player for good, so no method may touch mediaplayer after this point.
	 */
	@Override
	public void onDestroy() {
		 super.onDestroy();
		    if (mediaplayer.isPlaying()) {
                mediaplayer.stop();
            }
		    mediaplayer.release();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		// Only inflates the layout; all wiring happens in onViewCreated once the views exist.
		return inflater.inflate(R.layout.menu3, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

		// The player is created first because startupCheck, the listeners and the completion
		// handler below all use it.
		mediaplayer = new MediaPlayer();
	    // prevSong starts equal to the current song, so "previous" reloads this song until
	    // playmode has switched at least once.
	    SongName = DataHolder.get_SongName();
    	prevSong=SongName;
    	// The audio file name is built from the title, for example "My Song" becomes "my
    	// song.mp3", and every routine rebuilds it the same way.
    	filename=SongName.toLowerCase() + ".mp3";
		tvTitle = (TextView) getActivity().findViewById(R.id.tvtitle);
		tvChords = (TextView) getActivity().findViewById(R.id.tvchords);
		durationtv = (TextView) getActivity().findViewById(R.id.timetext);
		seekbartext = (TextView) getActivity().findViewById(R.id.seekbartext);
		tvVolume = (TextView) getActivity().findViewById(R.id.tvVolume);
		tvOnlinechords = (TextView) getActivity().findViewById(R.id.tvonlinechords);
		tvnextchord = (TextView) getActivity().findViewById(R.id.tvnextchord);
		tvlyricslive = (TextView) getActivity().findViewById(R.id.tvlyricslive);

		BtnPlay = (Button) getActivity().findViewById(R.id.BtnPlay);
		BtnStop = (Button) getActivity().findViewById(R.id.btnStop);
		BtnDownload = (Button) getActivity().findViewById(R.id.btn_download);
		btn_sound = (Button) getActivity().findViewById(R.id.btn_sound);
		seekBar = (SeekBar) getActivity().findViewById(R.id.seekBar);
		volumebar = (SeekBar) getActivity().findViewById(R.id.volumebar);
		durationbar = (SeekBar) getActivity().findViewById(R.id.durationbar);
		rbSinhala=(RadioButton) getActivity().findViewById(R.id.rbSinhala);
		rbEnglish=(RadioButton) getActivity().findViewById(R.id.rbEnglish);
		audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
		
		 Button btnBack = (Button) getActivity().findViewById(R.id.btnBack); 
		 Button btnZoomIn = (Button) getActivity().findViewById(R.id.btnZoomIn);
		Button btnZoomOut = (Button) getActivity().findViewById(R.id.btnZoomOut);

		final Button btnNextShuffle=(Button) getActivity().findViewById(R.id.btnPlayMode);
		final Button btnAudioAny=(Button) getActivity().findViewById(R.id.btnPlaytype);
		final Button btnPlayLocation=(Button) getActivity().findViewById(R.id.btnPlaywhere);
		btngotoNextSong=(Button) getActivity().findViewById(R.id.btngonext);
		Button btngotoPrevSong=(Button) getActivity().findViewById(R.id.btngoprev);
		
		sv=(ScrollView) getActivity().findViewById(R.id.scrollviewsong);
		// The bundled Sinhala font is applied in bold; the language radio listener reapplies it
		// when Sinhala is chosen.
		sinhala = Typeface.createFromAsset(getActivity().getAssets(), "iskpota.ttf");
		tvChords.setTypeface(sinhala, Typeface.BOLD);
		// Starts the first chord fetch for this song. It finishes asynchronously, and BtnPlay
		// fetches again on every click.
		getchordsfromdb();

		btnZoomIn.setOnClickListener(new View.OnClickListener() {
		   @Override
		   public void onClick(View v) {
		    // setTextSize with a bare float uses scaled pixels. Starting from 16, six presses
		    // reach the cap of 22.
		    if(textSize<22) 
		    	tvChords.setTextSize(++textSize);
		   }
		  });

		btnZoomOut.setOnClickListener(new View.OnClickListener() {
		   @Override
		   public void onClick(View v) {  
		    if(textSize>10) 
		    	tvChords.setTextSize(--textSize);
                 
		   }
		  });
		 btnBack.setOnClickListener(
		   new View.OnClickListener() {
		    @Override
		    public void onClick(View arg0) {
                // Stops audio before leaving so the sound does not outlive the popped screen.
                if (mediaplayer.isPlaying()) {

                    mediaplayer.stop();
                }
                getFragmentManager().popBackStack();
		    
		   }
		  });

		 btnNextShuffle.setOnClickListener(
			 new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Flips between sequential and shuffled selection, which playmode reads the
					// next time a song ends.
					if (playMode.equalsIgnoreCase("next")) {
						playMode = "shuffle";
						btnNextShuffle.setBackgroundResource(R.drawable.btnshuffle);
						Toast.makeText(getActivity().getApplicationContext(), "Play Shuffle", Toast.LENGTH_SHORT)
								.show();
					} else {
						playMode = "next";
						btnNextShuffle
								.setBackgroundResource(R.drawable.btnnext);
						Toast.makeText(getActivity().getApplicationContext(), "Play Next", Toast.LENGTH_SHORT)
								.show();
					}

				}
			});

		btnAudioAny.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// "audio" limits every routine's candidates to titles whose mp3 exists under
				// filesDir, while "any" allows all titles.
				if (playtype.equalsIgnoreCase("any")) {
					playtype = "audio";
					btnAudioAny
							.setBackgroundResource(R.drawable.btnaudio);
					Toast.makeText(getActivity().getApplicationContext(), "Play Audio Songs",
							Toast.LENGTH_SHORT).show();
				} else {
					playtype = "any";
					btnAudioAny.setBackgroundResource(R.drawable.btnany);
					Toast.makeText(getActivity().getApplicationContext(), "Play Any Song",
							Toast.LENGTH_SHORT).show();
				}

			}
		});

		btnPlayLocation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cycles allartist to favsongs to favartists and back to allartist, updating the
				// icon each time.
				if (playwhere.equalsIgnoreCase("favsongs")) {
					playwhere = "favartists";
					btnPlayLocation
							.setBackgroundResource(R.drawable.btnfvartist);
					Toast.makeText(getActivity().getApplicationContext(), "Play Favorite Artists",
							Toast.LENGTH_SHORT).show();
				} else if (playwhere.equalsIgnoreCase("favartists")) {
					playwhere = "allartist";
					btnPlayLocation
							.setBackgroundResource(R.drawable.btnartist);
					Toast.makeText(getActivity().getApplicationContext(), "Play All Artists",
							Toast.LENGTH_SHORT).show();
				} else {
					playwhere = "favsongs";
					btnPlayLocation
							.setBackgroundResource(R.drawable.btnfvsongs);
					Toast.makeText(getActivity().getApplicationContext(), "Play Favorite Songs",
							Toast.LENGTH_SHORT).show();
				}

			}
		});
		
		 btngotoNextSong.setOnClickListener(
				 
				 new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Cancels the running timer so it cannot tick into the old song, then playmode
					// loads the next song and restarts play if audio was playing.
					timer.cancel();
					playmode(); 
					remainMin=0; remainSec=0;
				   }
			});

		 btngotoPrevSong.setOnClickListener(
				 new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// prevSong is not updated here, so pressing this again reloads the same song
					// rather than stepping further back.
					SongName=prevSong;
					DataHolder.set_SongName(SongName);
					filename=SongName.toLowerCase() + ".mp3";
					BtnPlay.setBackgroundResource(R.drawable.aplaybtn2);
					// reset returns the player to idle, which startupCheck needs before it calls
					// setDataSource for the newly chosen file.
					mediaplayer.reset();
					startupCheck();
					// totalDuration now comes from startupCheck, so 215 seconds prints as "-3m
					// 35s".
					durationtv.setText("-" + totalDuration / 60 + "m "
							+ totalDuration % 60 + "s");
					sv.scrollTo(0, 0);
					durationbar.setProgress(0);
					timer.cancel();
					// startupCheck set play to true, so a click from code takes the play branch
					// and starts the new song when the old one was playing.
					if (isPlayingAudio) {
						BtnPlay.performClick();
					}
				   }
			});

		 BtnStop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stop returns the switch to play so the next click starts fresh rather than
				// resuming.
				play = true;
				pause = false;
				resume = false;
				BtnPlay.setBackgroundResource(R.drawable.aplaybtn2);
				mediaplayer.reset();

				// The same file is prepared again so the next start plays from its beginning. When
				// there is no file, the IOException is dropped and nothing else changes.
				try {
					mediaplayer.setDataSource(filePath);
					mediaplayer.prepare();
				} catch (IOException e1) {
					}
				  durationtv.setText("-" + totalDuration / 60 + "m "
						+ totalDuration % 60 + "s");
				  sv.scrollTo(0, 0);
				  timer.cancel();

				durationbar.setProgress(0);
				// currentTime restarts at 1, the same value startupCheck uses, for the no-audio
				// counter.
				currentTime = 1;
				isPlayingAudio = false;

			}
		});

		 BtnDownload.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
         	 		    
				// The button has three roles. It deletes when a loaded local file exists,
				// downloads when the row has a url and no download is running, and otherwise only
				// shows a toast.
				if (DeleteAvailable && audioavailable) {
					deleteMp3();
				} else if (isUrlAvailable) {
					if (!downloading) {
						// The parent directory is created up front; startupCheck later looks for
						// the written file under filesDir.
						File audioFile = new File(filePath);
						audioFile.getParentFile().mkdirs();
						DownloadMp3();
					}
					} else {
						Toast.makeText(getActivity(), "Audio Not Available to Download", Toast.LENGTH_LONG)
						.show();	
					}

			}
		});

	 btn_sound.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mute == false) {
					// Mute sets the music stream to 0. Unmute restores it from the saved percent,
					// e.g. 60 of a maximum of 15 becomes 9.
					audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
					mute = true;
					btn_sound.setBackgroundResource(R.drawable.volume_not);
				} else {
					audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
						DataHolder.get_volumeBarProgress() * audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 100, 0);
					   mute = false;
                btn_sound.setBackgroundResource(R.drawable.volume_btn_new);
				}
					// The label always shows the saved percent, even while muted, because the
					// percent itself is not changed here.
					volumeValue=DataHolder.get_volumeBarProgress();
					tvVolume.setText(volumeValue + "%");
			}
		});

		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// The timer reads sp on every tick, so a new speed applies from the next second.
				// At 40, each tick scrolls 10 pixels.
				progress_value = progress;
				sp =progress_value ;
				seekbartext.setText(progress_value + "%");
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				seekbartext.setText(progress_value + "%");
			
			}
		});

		durationbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Only user drags act here, which lets the code call setProgress itself without
				// looping back into a seek.
				if (fromUser) {
					
					// Maps the percent to seconds. For 200 s at 25, currentTime is 50 and the
					// label reads "-2m 30s".
					currentTime=totalDuration*progress/100;
					durationtv.setText("-"
							+ ((totalDuration - currentTime) / 60) + "m "
							+ (totalDuration - currentTime) % 60 + "s");
					
					if(audioavailable){
					// totalDuration*progress*10 is the same position in milliseconds, for example
					// 200*25*10 = 50000 ms, or 50 s. currentTime is then read back from the player
					// so ticks continue from where it landed.
					mediaplayer.seekTo(totalDuration*progress*10);
					length= mediaplayer.getCurrentPosition();
					currentTime = length/1000;
                // While the audio plays, restarting rebuilds the countdown from the full
                // totalDuration; a paused song's timer stays stopped until resume. That does not
                // shift the display, because each tick takes currentTime from the player rather
                // than from millisUntilFinished.
                timer.cancel();
                if (mediaplayer.isPlaying()) {
                    timer.start();
                }
					}else{
					// Without audio only the counter moves; the no-audio tick then counts up from
					// the currentTime set above.
					durationbar.setProgress(progress);
					}
				
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

		});

		  volumebar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			 @Override
			  public void onProgressChanged(SeekBar seekBar, int progress,
			   boolean fromUser) {
			  // Setting the bar in code, as startupCheck does, also lands here and applies the
			  // stream volume.
			  volumeValue=progress;
			  tvVolume.setText(volumeValue + "%");
			  // Scales 0..100 to the stream's 0..max with integer division; 50 of 15 gives 7.
			  AudioVolume=progress*audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)/100;
			// The percent is stored in DataHolder so mute restore and the next song load reuse it.
			DataHolder.set_volumeBarProgress(volumeValue);
			  audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
			    AudioVolume, 0);
			}

			 @Override
			  public void onStartTrackingTouch(SeekBar arg0) {}

			 @Override
			  public void onStopTrackingTouch(SeekBar arg0) {
			 }
			});

		mediaplayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// Hides the live chord views before playmode loads the next song, so the old
				// song's chords are not shown over it.
				ischordGetSuccess=false;
				tvOnlinechords.setVisibility(View.INVISIBLE);
			    tvnextchord.setVisibility(View.INVISIBLE);
				playmode();
				}

		});

		// Placeholder 1 ms timer that is cancelled at once. It exists only so that startupCheck,
		// the buttons and buildPlaybackTimer can call timer.cancel() before any real timer is
		// built.
		totalScrollTime = 1;
	    timer = new CountDownTimer(totalScrollTime, 1) {
	        @Override
	        public void onTick(long millisUntilFinished) {
	                        	            
	        }

	        @Override
	        public void onFinish() {
	        }
	    };
	    timer.cancel();

	    // startupCheck loads the row and prepares audio, then ChordsPlay installs the play
	    // handler. Playback starts only when BtnPlay is clicked.
	    startupCheck();
   	    ChordsPlay();


	}

	/**
	 * Loads the song named by SongName into the views and the player, and resets the play switch,
	 * timer and progress. A row whose title equals SongName must exist, since the column reads
	 * follow moveToFirst without a check.
	 */
	public void startupCheck() {
		
		currentTime=0;		
		tvTitle.setText(SongName);
		// Opens the database for this one query and closes it once the row has been copied into
		// fields.
		db = getActivity().openOrCreateDatabase(DBName, Context.MODE_PRIVATE, null);
		String Query = "select * from "+TableName+" where title = ?";
		Cursor cursor = db.rawQuery(Query, new String[] { SongName });
		cursor.moveToFirst();

		artist = cursor.getString(cursor.getColumnIndex("artist"));
		title = cursor.getString(cursor.getColumnIndex("title"));
		duration = cursor.getString((cursor.getColumnIndex("duration")));
		speed = cursor.getString((cursor.getColumnIndex("speed")));
		genre = cursor.getString((cursor.getColumnIndex("genre")));
		year = cursor.getString((cursor.getColumnIndex("year")));
		lyrics = cursor.getString(cursor.getColumnIndex("lyrics"));
		song = cursor.getString(cursor.getColumnIndex("song"));
		sinhalaSong = cursor.getString(cursor.getColumnIndex("sinhalasong"));
		url = cursor.getString(cursor.getColumnIndex("url"));
		music = cursor.getString(cursor.getColumnIndex("music"));
		contributor = cursor.getString((cursor.getColumnIndex("contributor")));
		lastedit = cursor.getString((cursor.getColumnIndex("lastedit")));
		cursor.close();
		db.close();

		// A null, empty or literal "null" contributor or last-edit value shows as "Not Defined".
		if (contributor == null || contributor.isEmpty()
				|| contributor.equalsIgnoreCase("null")) {
			contributor = "Not Defined";
		}

		if (lastedit == null || lastedit.isEmpty()
				|| lastedit.equalsIgnoreCase("null")) {
			lastedit = "Not Defined";
		}

		// The Sinhala text is shown when present. Otherwise sinhalaSong is replaced by a notice,
		// so choosing Sinhala later shows that notice instead of blank text.
		if (sinhalaSong != null && !sinhalaSong.isEmpty()) {
			tvChords.setText(sinhalaSong + "\n\nArtist: " + artist+ "\nLyricist: "+lyrics
					+"\nMusic: "+music +"\nGenre: " + genre + "\nYear: " + year+
					"\nContribute By: " + contributor +"\nLast Edit By: " + lastedit );
			rbEnglish.setChecked(false);
			rbSinhala.setChecked(true);
		} else {
			sinhalaSong = "\n\nSinhala Version Not Available!";
			rbSinhala.setChecked(false);
			rbEnglish.setChecked(true);
			tvChords.setText(song + "\n\nArtist: " + artist+ "\nLyricist: "+lyrics +"\nMusic: "+music +"\nGenre: " + genre + "\nYear: " + year+
					 "\nContribute By: " + contributor +"\nLast Edit By: " + lastedit );
		}

		// The listener reads the fields at click time, so it always shows whichever song was
		// loaded last, even though it is reinstalled on every load.
		final RadioGroup rgLanguage = (RadioGroup) getActivity().findViewById(R.id.rgLanguage);
		rgLanguage.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
				if (checkedId == R.id.rbSinhala) {
					language = "sinhala";
					tvChords.setTypeface(sinhala, Typeface.BOLD);
                    tvChords.setText(sinhalaSong + "\n\nArtist: " + artist+ "\nLyricist: "+lyrics
							+"\nMusic: "+music +"\nGenre: " + genre + "\nYear: " + year +
							"\nContribute By: " + contributor +"\nLast Edit By: " + lastedit);
				} else if (checkedId == R.id.rbEnglish) {
					language = "english";
					tvChords.setText(song + "\n\nArtist: " + artist+ "\nLyricist: "+lyrics
							+"\nMusic: "+music +"\nGenre: " + genre + "\nYear: " + year+
							"\nContribute By: " + contributor +"\nLast Edit By: " + lastedit );
				}
			}
		});
	    
		// The speed and duration columns must hold integer text, because parseInt throws on
		// anything else. speed sets both sp and the speed bar.
		sp=Integer.parseInt(speed);
		seekBar.setProgress(sp);
		seekbartext.setText(sp+"%");
		// This still prints the previous song's duration; it is printed again below once
		// totalDuration has been reloaded from the row.
		durationtv.setText("-" + totalDuration / 60 + "m " + totalDuration % 60 + "s");
		// The duration from the table is used until an audio file is loaded, which replaces it
		// below with the player's duration.
		totalDuration=Integer.parseInt(duration);
		durationbar.setProgress(0);
		 
		// Every existence check in the routines builds paths on this directory.
		filesDir = getActivity().getApplicationContext().getApplicationInfo().dataDir+"/files/" ;
		filePath = filesDir + filename;	
      	File audioFile = new File(filePath);
	    // Audio counts as available only because the file exists; nothing checks its contents
	    // here. A file that then fails to load is counted as missing below.
	    audioavailable = audioFile.exists();
         
	    // These lines repeat the Stop button's reset so each load starts idle, at the top, with
	    // the countdown at full length.
	    play = true;
		pause = false;
		resume = false;
		BtnPlay.setBackgroundResource(R.drawable.aplaybtn2);
		durationtv.setText("-" + totalDuration / 60 + "m "
				+ totalDuration % 60 + "s");
		sv.scrollTo(0, 0);
		timer.cancel();
		durationbar.setProgress(0);
		currentTime = 1;
		
		// An empty or null url marks the song as not downloadable and shows the disabled download
		// icon.
		if(url==null || url.isEmpty()){
			isUrlAvailable=false;
			BtnDownload.setBackgroundResource(R.drawable.btndlnot);
		}else{
			isUrlAvailable=true;
		}
		
		// The player is prepared only when the file exists and the row also has a url.
		if (audioavailable && isUrlAvailable) {
	      try {
				mediaplayer.setDataSource(filePath);
				mediaplayer.prepare();
				// The player reports milliseconds, so 215400 becomes 215 seconds; this replaces
				// the table's duration for the countdown and the seek bar.
				totalDuration= (mediaplayer.getDuration() / 1000);
				duration=totalDuration+"";
				durationtv.setText("-" + totalDuration / 60 + "m "
				+ totalDuration % 60 + "s");
				durationbar.setProgress(0);
				// With a loaded file the download button switches to delete mode.
				BtnDownload.setBackgroundResource(R.drawable.delete_btn);
				DeleteAvailable=true;
		} catch (IOException e1) {
				// A file that does not load counts as missing, and the player goes back to idle.
				audioavailable=false;
				// Going back to idle lets a later download's startupCheck call setDataSource
				// again.
				mediaplayer.reset();
		}
        }
		

		// No file but a url: the button offers a download and a short toast says so.
		if (!audioavailable && isUrlAvailable) {
			BtnDownload.setBackgroundResource(R.drawable.download_button_90px);
			Toast.makeText(getActivity(), "Audio Available to Download!", Toast.LENGTH_SHORT)
					.show();
		}
		
		//seek bar volume controller
		AudioVolume=DataHolder.get_volumeBarProgress();
		// The label shows the stored percent itself, not the scaled stream value.
		tvVolume.setText(AudioVolume + "%");
		// The saved volume percent is reapplied on every song load. Example: 60 of a maximum of 15
		// becomes 60*15/100 = 9.
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, AudioVolume*audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)/100, 0);
		volumebar.setProgress(AudioVolume);
		// Leaves the timer stopped, so nothing ticks until play is pressed.
		timer.cancel();
	}
	
	/**
	 * Installs the BtnPlay handler, which drives the play, pause and resume switch. Every click
	 * first refetches chords and lyrics for the current SongName.
	 */
	public void ChordsPlay() {

	  BtnPlay.setOnClickListener(new OnClickListener() {
	  	@Override
	   public void onClick(View v) {	  
	  		
              // Both fetches run in the background; their answers set ischordGetSuccess and
              // isLyricsGetSuccess while the timer is already ticking.
              getchordsfromdb(); 
              getlyricsfromdb();
            
			// No state changes during a download, so the file cannot be loaded halfway.
			if(downloading==false){
            if (play) {
				// With a loaded file the player starts and the timer follows the player's position
				// on each tick.
				if(audioavailable){
	    			mediaplayer.start();
				pause = true;
				play = false;
				resume = false;
				isPlayingAudio = true;
				BtnPlay.setBackgroundResource(R.drawable.apausebtn);
				    timer.cancel();
					// buildPlaybackTimer swaps in a new timer and leaves it cancelled. The cancel
					// before it stops the old one, and the start after it runs the new one.
					buildPlaybackTimer();
				    timer.start();
				}else{
				// No url and no file: the sheet still scrolls on a timer that counts seconds by
				// itself.
				if(url==null || url.isEmpty()){
					pause = true;
					play = false;
					resume = false;
					isPlayingAudio = true;
					BtnPlay.setBackgroundResource(R.drawable.apausebtn);
					timer.cancel();
					buildPlaybackTimer();
					timer.start();
				}else{
					// A url exists but the file is not downloaded: it plays text-only in the same
					// way and reminds that audio can be downloaded.
					pause = true;
					play = false;
					resume = false;
					isPlayingAudio = true;
					Toast.makeText(getActivity(), "Audio Available to Download!", Toast.LENGTH_LONG)
                			.show();
					BtnPlay.setBackgroundResource(R.drawable.apausebtn);
					timer.cancel();
					buildPlaybackTimer();
					timer.start();
				}
				}
				
			} else if (pause) {
				// The switch moves to resume, so the next click starts again.
				resume = true;
				pause = false;
				play = false;
				BtnPlay.setBackgroundResource(R.drawable.aplaybtn2);
				// The new timer from buildPlaybackTimer is never started on this branch, so
				// scrolling and the chord display stop until resume.
				remainMin=0; remainSec=0;
				// The rebuilt timer is not started on this branch.
				timer.cancel();
				buildPlaybackTimer();
	  		    isPlayingAudio = false;
	  		    if(url==null || url.isEmpty()){
	  			} else if(audioavailable){
	      			// The position is kept before pausing, for example 83456 ms gives currentTime
	      			// 83.
	      			length= mediaplayer.getCurrentPosition();
  		    		currentTime = length/1000;
					mediaplayer.pause();
                    }
				
			} else if (resume) {
				// Resume rebuilds the timer from scratch. Its display is not thrown off, because
				// audio ticks take currentTime from the player.
				resume = false;
				pause = true;
				play = false;
				BtnPlay.setBackgroundResource(R.drawable.apausebtn);
			    isPlayingAudio = true;
			    timer.cancel();
				buildPlaybackTimer();
				timer.start();
				// Without a url there is no player to restart; only the timer above runs.
				if(url==null || url.isEmpty()){
				} else if(audioavailable){
		    		// The position is read just before start, and seekTo puts the player back on
		    		// it.
		    		length= mediaplayer.getCurrentPosition();
	    		    currentTime = length/1000;
	    			mediaplayer.start();
	    			mediaplayer.seekTo(length);
				}
                }
			}
			else{
           	 // While a download runs, every click only shows this toast.
           	 Toast.makeText(getActivity(),"Wait until Audio Download!", Toast.LENGTH_LONG)
			 .show();	
           }
			
	      } 	
	 });
	}
	/**
	 * Asks for confirmation, then downloads the url into filename in the app's private files and
	 * reloads the song through startupCheck. Confirmation is the negative button, labelled "Yes";
	 * the positive "No" has no action.
	 */
	public void DownloadMp3(){
		
		new AlertDialog.Builder(getActivity()).setMessage("Do you want to Download Audio?.")
				.setPositiveButton("No", null)
				.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Set before the request is queued, so play clicks are blocked at once.
						downloading=true;
						Toast.makeText(getActivity(), "Audio Downloading.. Wait Until Finish.", Toast.LENGTH_LONG)
							.show();	
                         // The listener receives the whole response body as a byte array.
                         InputStreamVolleyRequest request = new InputStreamVolleyRequest(Request.Method.GET, url,
				    		new Response.Listener<byte[]>() {
                             @Override
                             public void onResponse(byte[] response) {
                                    if (response!=null) {
                                     try {
                                         FileOutputStream outputStream;
                                         // MODE_PRIVATE replaces any earlier file of the same
                                         // name.
                                         outputStream = getActivity().openFileOutput(filename, Context.MODE_PRIVATE);
                                         outputStream.write(response);
                                         outputStream.close();
                                         downloading=false;
                                         // Reloading finds the new file, prepares it and switches
                                         // the button to delete mode.
                                         startupCheck();
                                         BtnDownload.setBackgroundResource(R.drawable.delete_btn);
                                         DeleteAvailable=true;
                                         Toast.makeText(getActivity(), "Download complete", Toast.LENGTH_LONG).show();
                                     } catch (Exception e) {
                                         downloading=false;
                                     }
                                 }
                             }
                         }, new Response.ErrorListener() {
                             @Override
                             public void onErrorResponse(VolleyError error) {
                                 // On a network error the flag is cleared so play works again
                                 // without audio.
                                 Toast.makeText(getActivity(), "Download Failed!. Check Internet Connection!", Toast.LENGTH_LONG).show();
                                 downloading=false;
                             }
                         }, null);
                     // Each download uses its own queue. After the request its cache is cleared
                     // so the bytes are not kept, and the queue is stopped so its threads end.
                     RequestQueue mRequestQueue = Volley.newRequestQueue(getActivity().getApplicationContext(), new HurlStack());
                     // The queue is created and the request added before the finished listener is
                     // attached.
                     mRequestQueue.add(request);

                         mRequestQueue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
                             @Override
                             public void onRequestFinished(Request<Object> request) {
                                 mRequestQueue.getCache().clear();
                                 mRequestQueue.stop();
                             }
                         });

					}
				}).create().show();	
	}
	
public void deleteMp3(){
		
		// Confirmation is again the negative button, labelled "Yes".
		new AlertDialog.Builder(getActivity()).setMessage("Do you want to delete audio?")
				.setPositiveButton("No", null)
				.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The path and the file's existence are worked out again, so a file that
						// is already gone does nothing.
						filePath = filesDir + filename;
						File audioFile = new File(filePath);
						audioavailable = audioFile.exists();
						
						if(audioavailable){
							// After deleting, the flags are cleared and the player is stopped
							// before the reload.
							audioFile.delete();
							Toast.makeText(getActivity(), "Audio Deleted!", Toast.LENGTH_SHORT)
							.show();
							DeleteAvailable=false;
							audioavailable=false;
							isUrlAvailable=true;
							mediaplayer.stop();
							// reset returns the player to idle, so a later download's startupCheck
							// can call setDataSource.
							mediaplayer.reset();
							// The reload finds no file and, with a url present, shows the download
							// button again.
							startupCheck();
						}
					}
				}).create().show();	
	}

	/**
	 * Runs a countdown for totalDuration seconds that scrolls the sheet every second and moves to
	 * the next song when the remaining time reaches zero. totalDuration must be positive, since
	 * progress is divided by it.
	 */
	public void autoScroll(){
       
		    // The old timer is cancelled before the field is replaced, so two timers never tick
		    // together.
		    timer.cancel();	    
		    durationbar.setProgress(0);

		    timer = new CountDownTimer(totalDuration*1000, 1000) {
		        @Override
		        public void onTick(long millisUntilFinished) {
		            // do something every 1 sec
		        	
		        	remainMin=(totalDuration - currentTime) / 60; 
		        	// For totalDuration 200 and currentTime 150, the result is 0 minutes and 50
		        	// seconds, shown as "-0m 50s".
		        	remainSec=(totalDuration - currentTime) % 60;
		        	durationtv.setText("-" + remainMin + "m "
							+ remainSec + "s");
		        	// Scrolling runs on every tick before the end check, so the last second still
		        	// moves the view.
		        	sv.scrollBy(0,sp/4);         	            
		           
		        	// At zero the switch returns to play and playmode loads the next song.
		        	if(remainMin==0 && remainSec==0){
		        		timer.cancel();	
		        		play = true;
						pause = false;
						resume = false;
						BtnPlay.setBackgroundResource(R.drawable.aplaybtn2);	
		        		currentTime = 1;
		        		playmode();
		        	}else{
		        	if(audioavailable){
		        		 // With audio, elapsed time is the player position in whole seconds, and
		        		 // progress is that share of totalDuration, so 50 of 200 is 25.
		        		 currentTime = mediaplayer.getCurrentPosition()/1000;		        			
		     			durationbar.setProgress(currentTime*100/totalDuration);
		        	}else{
		        		// Without audio, currentTime counts one per tick after the bar is drawn.
		        		durationbar.setProgress(currentTime*100/totalDuration);
		        		currentTime++;		
		        	}
		        	}
		        }

		        @Override
		        public void onFinish() {
		        	    // On finish the switch resets and the label shows the full length again.
		        	    play = true;
						pause = false;
						resume = false;
                    	durationtv.setText("-" + totalDuration / 60 + "m "
						+ totalDuration % 60 + "s");
                   } 	
		    };
		    timer.start();

	
	}

	// Builds the playback timer but leaves it stopped; callers start it.
	public void buildPlaybackTimer() {
		
		// Stops the previous timer first, because the field is about to point at a new one.
		timer.cancel(); 
        CountChordTime = 0;
		durationbar.setProgress(0);
		 // Ticks once a second for up to totalDuration seconds. Ending a song relies on the
		 // remaining-time check in onTick, not on onFinish.
		 timer = new CountDownTimer(totalDuration*1000, 1000) {
		        @Override
		        public void onTick(long millisUntilFinished) {
		        	// Remaining time is totalDuration minus currentTime; 200 and 83 give "1" and
		        	// "57".
		        	remainMin=(totalDuration - currentTime) / 60; 
		        	remainSec=(totalDuration - currentTime) % 60;
		        	if(remainMin <=0 && remainSec<=0){
		        		// playmode's routine calls timer.cancel(), which stops this timer because
		        		// the field still points at it. It may then press play, which builds a
		        		// fresh timer.
		        		playmode();
		        	}else{
		        		// The audio path is taken only when the file is loaded and the row has a
		        		// url.
		        		if(audioavailable && isUrlAvailable){
		        		 // Player milliseconds are cut to whole seconds, for example 12800 becomes
		        		 // 12, so they can match the rounded start times.
		        		 currentTime = mediaplayer.getCurrentPosition()/1000;		        			
		     			durationbar.setProgress(currentTime*100/totalDuration);
		     			
		     			
		        		if(ischordGetSuccess){
		        			
		        			// indexOf matches the exact string, so the chord changes only on a
		        			// tick whose second equals a start time.
		        			int chordposition=startTimeList.indexOf(""+currentTime);
		        			
		        			if(chordposition>=0){
		        				// The last chord has no successor, so only the current chord is
		        				// set and tvnextchord keeps its earlier text.
		        				if(chordposition+1>=startTimeList.size()){
		        				  tvOnlinechords.setText(ChordList.get(chordposition).toString());			
		        				}else{
		        			  tvOnlinechords.setText(ChordList.get(chordposition).toString());			
		        			  tvnextchord.setText(ChordList.get(chordposition+1).toString());			       
		        			
		        				}
		        			
		        			 
		        			}
		        		}
		        		
		        		if(isLyricsGetSuccess){
		        			
		        			
		        		// Lyrics use the same whole-second match, with no next-line preview.
		        		int Lyricposition=LyricsStartTimeList.indexOf(""+currentTime);
		        		
		        		if(Lyricposition>=0){
		        		
		        		tvlyricslive.setText(LyricsList.get(Lyricposition).toString());			
		        			 		
		        		}
		        		
		        		
		        		}
		        		
		        	}else{
		        		// In text-only mode the live views are hidden and the counter advances by
		        		// itself.
		        		tvOnlinechords.setVisibility(View.INVISIBLE);
		        	    tvnextchord.setVisibility(View.INVISIBLE);
		        	    tvlyricslive.setVisibility(View.INVISIBLE);    
		        	    
		        		durationbar.setProgress(currentTime*100/totalDuration);
		        		currentTime++;		
		        	}                    
		        	// The scroll step is sp/4 pixels per second, so speed 10 gives 2 pixels.
		        	sv.scrollBy(0,sp/4);       
		        	// During playback the label shows elapsed seconds, such as "83s", in place of
		        	// the countdown used elsewhere.
		        	durationtv.setText(currentTime+"s");
		        	}
		        }

		        @Override
		        public void onFinish() {
		              
		                   	
		        }
		       
		    };	
		  // Leaves the new timer stopped; callers start it.
		  timer.cancel();    	   
		  
	}

	/**
	 * Moves to the next favourite song in query order, wrapping at the end. For the favourites [A,
	 * B, C] with C current, the index goes 2, 3, then wraps to 0, and A is chosen.
	 */
	public void play_next_fvsong_any() {

		songlist.clear();
		// DISTINCT keeps a song that was favourited twice from appearing twice in the ring.
		db = getActivity().openOrCreateDatabase(DBName,Context.MODE_PRIVATE, null);
		String Query = "select DISTINCT songname from FavoriteSongs";
		Cursor cursor = db.rawQuery(Query, null);
		cursor.moveToFirst();
		int x = cursor.getCount();
		cursor.moveToFirst();
		String s1;
		for (int c = 0; c < x; c++) {
			s1 = cursor.getString(0).toString();
			songlist.add(s1);
			cursor.moveToNext();
		}
		cursor.close();
		db.close();
		// With no favourites the ring is just the current song, so it reloads.
		if (songlist.isEmpty()) {
			songlist.add(SongName);
		}

		// The last case-insensitive match wins. When the current song is not a favourite the index
		// stays 0, and the second entry is chosen, or the first when there is only one.
		int curIndex = 0, maxCount = songlist.size();
		String s;
		for (int i = 0; i < maxCount; i++) {
			s = songlist.get(i).toString();
			if (s.equalsIgnoreCase(SongName)) {
				curIndex = i;
			}
		}
		// Wraps past the end back to the first entry.
		curIndex++;
		if (curIndex >= maxCount) {
			curIndex = 0;
		}
		SongName = songlist.get(curIndex).toString();
		DataHolder.set_SongName(SongName);
		filename = SongName.toLowerCase() + ".mp3";

		// Every song change repeats this sequence: icon, reset to idle, reload through
		// startupCheck, then restart play when audio had been playing.
		BtnPlay.setBackgroundResource(R.drawable.aplaybtn2);
		mediaplayer.reset();
		startupCheck();
		durationtv.setText("-" + totalDuration / 60 + "m "
				+ totalDuration % 60 + "s");
		sv.scrollTo(0, 0);
		durationbar.setProgress(0);
		timer.cancel();
		

		if (isPlayingAudio) {
			BtnPlay.performClick();
		}

	}

	/**
	 * Same as play_next_fvsong_any, but only favourites whose mp3 exists under filesDir are
	 * considered.
	 */
	public void play_next_fvsong_audio() {

		// The ring is rebuilt from scratch on each call, so newly favourited or downloaded songs
		// count at once.
		songlist.clear();
		db = getActivity().openOrCreateDatabase(DBName,Context.MODE_PRIVATE, null);
		String Query = "select DISTINCT songname from FavoriteSongs";
		Cursor cursor = db.rawQuery(Query, null);
		cursor.moveToFirst();
		int x = cursor.getCount();
		cursor.moveToFirst();
		String s1;
		for (int c = 0; c < x; c++) {
			s1 = cursor.getString(0).toString();

			// The file name is derived from the title exactly as filename is, so existence matches
			// what startupCheck would load.
			File audioFile = new File(filesDir + s1.toLowerCase() + ".mp3");
			if (audioFile.exists()) {
				songlist.add(s1);
			}

			cursor.moveToNext();
		}
		cursor.close();
		db.close();

		// With no downloaded favourites, the current song reloads even if it has no file.
		if (songlist.isEmpty()) {
			songlist.add(SongName);
		}

		int curIndex = 0, maxCount = songlist.size();
		String s;
		for (int i = 0; i < maxCount; i++) {
			s = songlist.get(i).toString();
			if (s.equalsIgnoreCase(SongName)) {
				curIndex = i;
			}
		}
		// The current song may have been filtered out; then the index stays 0 and this moves to
		// the second downloaded favourite.
		curIndex++;
		if (curIndex >= maxCount) {
			curIndex = 0;
		}

		SongName = songlist.get(curIndex).toString();
		DataHolder.set_SongName(SongName);
		filename = SongName.toLowerCase() + ".mp3";

		// playsong audio
		BtnPlay.setBackgroundResource(R.drawable.aplaybtn2);
		// The player goes back to idle before startupCheck calls setDataSource on the new file.
		mediaplayer.reset();
		startupCheck();
		durationtv.setText("-" + totalDuration / 60 + "m "
				+ totalDuration % 60 + "s");
		sv.scrollTo(0, 0);
		durationbar.setProgress(0);
		timer.cancel();
		if (isPlayingAudio) {
			BtnPlay.performClick();
		}

	}

	/**
	 * Picks a random downloaded favourite, avoiding the last pick and indexes already used in this
	 * round. With four songs and the current one at index 1, randlist starts as ["1"], a draw of 3
	 * is kept, and the list becomes ["1", "3"].
	 */
	public void play_shuffle_fvsong_audio() {
		songlist.clear();
		db = getActivity().openOrCreateDatabase(DBName,Context.MODE_PRIVATE, null);
		String Query = "select DISTINCT songname from FavoriteSongs";
		Cursor cursor = db.rawQuery(Query, null);
		cursor.moveToFirst();
		int x = cursor.getCount();
		cursor.moveToFirst();
		String s1;
		for (int c = 0; c < x; c++) {
			s1 = cursor.getString(0).toString();

			File audioFile = new File(filesDir + s1.toLowerCase() + ".mp3");
			if (audioFile.exists()) {
				songlist.add(s1);
			}
			cursor.moveToNext();
		}
		cursor.close();
		db.close();

		// maxCount is taken before the fallback below adds the current song, so an empty ring
		// skips the seeding and random draw and leaves curIndex at 0.
		int maxCount = songlist.size(), maxCountRand;
		maxCountRand = randlist.size();
		String s3;
		if (maxCount < 1) {
			songlist.add(SongName);
		}

		// An empty randlist starts a new round seeded with the current song's index, which also
		// becomes oldSongIndex.
		if (maxCountRand < 1) {
			for (int i = 0; i < maxCount; i++) {
				s3 = songlist.get(i).toString();
				if (s3.equalsIgnoreCase(SongName)) {
					randlist.add(i + "");
					oldSongIndex = i;
				}
			}

		}
		maxCountRand = randlist.size();
		// A new SecureRandom each call only supplies nextInt values here.
		SecureRandom rand = new SecureRandom();
		boolean randomsuccess = true;
		int curIndex = 0;
		if (maxCount > 0) {
			curIndex = rand.nextInt(maxCount);
		}

		// When the round has as many entries as candidates, it is cleared; after that only
		// oldSongIndex is excluded.
		if (maxCountRand >= maxCount) {
			randlist.clear();
		}

		// With one candidate there is nothing to avoid, so the draw loop is skipped.
		if (songlist.size() > 1) {
			while (randomsuccess) {
				if (!randlist.contains(curIndex + "")
						&& oldSongIndex != curIndex) {
					randomsuccess = false;
				} else {
					randomsuccess = true;
					curIndex = rand.nextInt(maxCount);
				}
			}
		}

		// After the round's clear above the list is empty, so this pick is not recorded. The next
		// call then reseeds it from the current song name.
		if (randlist.size() >= 1) {
			// The kept index joins the round, and oldSongIndex stops it from repeating next time.
			randlist.add(curIndex + "");
		}
		oldSongIndex = curIndex;
		// A single-entry ring always uses its first entry.
		if (songlist.size() <= 1) {
			SongName = songlist.get(0).toString();
		} else {
			SongName = songlist.get(curIndex).toString();
		}
		DataHolder.set_SongName(SongName);
		filename = SongName.toLowerCase() + ".mp3";

		BtnPlay.setBackgroundResource(R.drawable.aplaybtn2);
		mediaplayer.reset();
		startupCheck();
		durationtv.setText("-" + totalDuration / 60 + "m "
				+ totalDuration % 60 + "s");
		sv.scrollTo(0, 0);
		durationbar.setProgress(0);
		timer.cancel();
		if (isPlayingAudio) {
			BtnPlay.performClick();
		}
	}

	/**
	 * Same round-based shuffle over all favourite songs, with no file check.
	 */
	public void play_shuffle_fvsong_any() {

		songlist.clear();
		db = getActivity().openOrCreateDatabase(DBName,Context.MODE_PRIVATE, null);
		String Query = "select DISTINCT songname from FavoriteSongs";
		Cursor cursor = db.rawQuery(Query, null);
		cursor.moveToFirst();
		int x = cursor.getCount();
		cursor.moveToFirst();
		String s1;
		for (int c = 0; c < x; c++) {
			s1 = cursor.getString(0).toString();
			songlist.add(s1);
			cursor.moveToNext();
		}
		cursor.close();
		db.close();

		// Every shuffle routine shares randlist and oldSongIndex, so they carry indexes from
		// whichever list was shuffled last.
		int maxCount = songlist.size(), maxCountRand;
		maxCountRand = randlist.size();
		String s3;

		if (maxCount < 1) {
			songlist.add(SongName);
		}

		if (maxCountRand < 1) {
			for (int i = 0; i < maxCount; i++) {
				s3 = songlist.get(i).toString();
				if (s3.equalsIgnoreCase(SongName)) {
					randlist.add(i + "");
					oldSongIndex = i;
				}
			}

		}
		maxCountRand = randlist.size();

		SecureRandom rand = new SecureRandom();
		boolean randomsuccess = true;
		int curIndex = 0;

		if (maxCount > 0) {
			curIndex = rand.nextInt(maxCount);
		}

		// Clearing happens after the first draw, and the loop below redraws whenever the draw is
		// excluded.
		if (maxCountRand >= maxCount) {
			randlist.clear();
		}

		if (songlist.size() > 1) {
			while (randomsuccess) {
				if (!randlist.contains(curIndex + "")
						&& oldSongIndex != curIndex) {
					randomsuccess = false;
				} else {
					randomsuccess = true;
					curIndex = rand.nextInt(maxCount);
				}
			}
		}

		// The pick is recorded only while the round list is not empty.
		if (randlist.size() >= 1) {
			randlist.add(curIndex + "");
		}
		oldSongIndex = curIndex;

		if (songlist.size() <= 1) {
			SongName = songlist.get(0).toString();
		} else {
			SongName = songlist.get(curIndex).toString();
		}
		DataHolder.set_SongName(SongName);
		filename = SongName.toLowerCase() + ".mp3";

		BtnPlay.setBackgroundResource(R.drawable.aplaybtn2);
		mediaplayer.reset();
		startupCheck();
		durationtv.setText("-" + totalDuration / 60 + "m "
				+ totalDuration % 60 + "s");
		sv.scrollTo(0, 0);
		durationbar.setProgress(0);
		timer.cancel();

		if (isPlayingAudio) {
			BtnPlay.performClick();
		}

	}

	/**
	 * Steps to the current artist's next title. After that artist's last title it moves to the
	 * first title of the next artist in alphabetical order, wrapping after the last artist.
	 */
	public void play_nextsong_allartist_any() {

		songlist.clear();
		db = getActivity().openOrCreateDatabase(DBName,Context.MODE_PRIVATE, null);

		// The current title must have a row, since its artist is read from the first result
		// without a check.
		String Query = "select artist from songsData where title = ?";
		Cursor cursor = db.rawQuery(Query, new String[] { SongName });
		cursor.moveToFirst();
		String curArtist = cursor.getString(0).toString();
		cursor.close();

		// There is no ORDER BY here, so the walk follows the order rows come back.
		Query = "select title from songsData where artist = ?";
		cursor = db.rawQuery(Query, new String[] { curArtist });
		cursor.moveToFirst();
		int x = cursor.getCount(), c;
		cursor.moveToFirst();
		String s1;
		for (c = 0; c < x; c++) {
			s1 = cursor.getString(0).toString();
			songlist.add(s1);

			cursor.moveToNext();
		}
		cursor.close();

		// This fallback keeps the list from being empty.
		if (songlist.isEmpty()) {
			songlist.add(SongName);
		}

		int curIndex = 0, curArtistIndex = 0, maxCount = songlist.size();
		String s;
		for (int i = 0; i < maxCount; i++) {
			s = songlist.get(i).toString();
			if (s.equalsIgnoreCase(SongName)) {
				curIndex = i;

			}
		}

		// Staying within the artist needs only the next index. Reaching the end switches artist
		// below.
		curIndex++;

		if (curIndex >= maxCount) {

			curIndex = 0;
			// The artist ring is sorted ascending, so artists are visited alphabetically.
			Query = "select DISTINCT artist from songsData GROUP BY artist ORDER BY artist ASC";

			cursor = db.rawQuery(Query, null);
			cursor.moveToFirst();
			x = cursor.getCount();
			cursor.moveToFirst();
			artistlist.clear();
			for (c = 0; c < x; c++) {

				s1 = cursor.getString(0).toString();

				// A case-insensitive match locates the current artist. If none matches, the index
				// stays 0 and the second artist is chosen.
				if (s1.equalsIgnoreCase(curArtist)) {
					curArtistIndex = c;
				}
				artistlist.add(s1);

				cursor.moveToNext();
			}
			cursor.close();

			// From the last artist, for example C in [A, B, C], it wraps to A.
			if (curArtistIndex >= artistlist.size() - 1) {
				curArtistIndex = 0;
				curArtist = artistlist.get(curArtistIndex).toString();
			} else {
				curArtist = artistlist.get(curArtistIndex + 1).toString();
			}

			// The new artist's titles replace the list, and curIndex 0 takes the first of them.
			songlist.clear();

			Query = "select title from songsData where artist = ?";
			cursor = db.rawQuery(Query, new String[] { curArtist });
			cursor.moveToFirst();
			x = cursor.getCount();
			cursor.moveToFirst();

			for (c = 0; c < x; c++) {
				s1 = cursor.getString(0).toString();
				songlist.add(s1);
				cursor.moveToNext();
			}
			cursor.close();
		}

		// The database stays open through every query above and is closed once here.
		db.close();
		SongName = songlist.get(curIndex).toString();
		DataHolder.set_SongName(SongName);
		filename = SongName.toLowerCase() + ".mp3";

		// playsong any
		BtnPlay.setBackgroundResource(R.drawable.aplaybtn2);
		// The same load sequence runs, restarting play if audio was playing.
		mediaplayer.reset();
		startupCheck();
		durationtv.setText("-" + totalDuration / 60 + "m "
				+ totalDuration % 60 + "s");
		sv.scrollTo(0, 0);
		durationbar.setProgress(0);
		timer.cancel();
		if (isPlayingAudio) {
			BtnPlay.performClick();
		}

	}

	/**
	 * Like the all-artist walk, but the ring is the FavoriteArtists table in query order. With no
	 * favourites it falls back to the current song's artist.
	 */
	public void play_nextsong_fvartist_any() {
		songlist.clear();
		db = getActivity().openOrCreateDatabase(DBName,Context.MODE_PRIVATE, null);
		String Query = "select artist from songsData where title = ?";

		Cursor cursor = db.rawQuery(Query, new String[] { SongName });
		cursor.moveToFirst();
		String curArtist = cursor.getString(0).toString();
		cursor.close();

		Query = "select title from songsData where artist = ?";
		cursor = db.rawQuery(Query, new String[] { curArtist });
		cursor.moveToFirst();
		int x = cursor.getCount(), c;
		cursor.moveToFirst();
		String s1;
		for (c = 0; c < x; c++) {
			s1 = cursor.getString(0).toString();
			songlist.add(s1);
			cursor.moveToNext();
		}
		cursor.close();

		if (songlist.isEmpty()) {
			songlist.add(SongName);
		}

		int curIndex = 0, curArtistIndex = 0, maxCount = songlist.size();
		String s;
		for (int i = 0; i < maxCount; i++) {
			s = songlist.get(i).toString();
			if (s.equalsIgnoreCase(SongName)) {
				curIndex = i;
			}
		}
		curIndex++;

		if (curIndex >= maxCount) {

			curIndex = 0;

			// DISTINCT keeps each favourite artist once in the ring.
			Query = "select DISTINCT artistname from FavoriteArtists";
			cursor = db.rawQuery(Query, null);
			cursor.moveToFirst();
			x = cursor.getCount();
			cursor.moveToFirst();
			artistlist.clear();
			for (c = 0; c < x; c++) {

				s1 = cursor.getString(0).toString();
				if (s1.equalsIgnoreCase(curArtist)) {
					curArtistIndex = c;
				}
				artistlist.add(s1);
				cursor.moveToNext();
			}

			cursor.close();

			// artist holds the current song's artist from startupCheck, so an empty favourites
			// table cycles within that artist.
			if (artistlist.isEmpty()) {
				artistlist.add(artist);
			}

			// If the current artist is not a favourite, the index stays 0 and the second favourite
			// is taken, or the first if it is the only one.
			if (curArtistIndex >= artistlist.size() - 1) {
				curArtistIndex = 0;
				curArtist = artistlist.get(curArtistIndex).toString();
			} else {
				curArtist = artistlist.get(curArtistIndex + 1).toString();
			}

			songlist.clear();

			Query = "select title from songsData where artist = ?";

			cursor = db.rawQuery(Query, new String[] { curArtist });
			cursor.moveToFirst();
			x = cursor.getCount();
			cursor.moveToFirst();

			for (c = 0; c < x; c++) {
				s1 = cursor.getString(0).toString();
				songlist.add(s1);
				cursor.moveToNext();
			}

			cursor.close();
		}

		db.close();
		SongName = songlist.get(curIndex).toString();
		DataHolder.set_SongName(SongName);
		filename = SongName.toLowerCase() + ".mp3";

		BtnPlay.setBackgroundResource(R.drawable.aplaybtn2);
		mediaplayer.reset();
		startupCheck();
		durationtv.setText("-" + totalDuration / 60 + "m "
				+ totalDuration % 60 + "s");
		sv.scrollTo(0, 0);
		durationbar.setProgress(0);
		timer.cancel();

		if (isPlayingAudio) {
			BtnPlay.performClick();
		}

	}

	/**
	 * Walks the current artist's downloaded titles and then moves on through alphabetical artists
	 * that have downloaded audio. If no other artist has any, the current song stays.
	 */
	public void play_nextsong_allartist_audio() {

		songlist.clear();
		db = getActivity().openOrCreateDatabase(DBName,Context.MODE_PRIVATE, null);
		String Query = "select artist from songsData where title = ?";

		Cursor cursor = db.rawQuery(Query, new String[] { SongName });
		cursor.moveToFirst();
		String curArtist = cursor.getString(0).toString();
		cursor.close();

		Query = "select title from songsData where artist = ?";
		cursor = db.rawQuery(Query, new String[] { curArtist });
		cursor.moveToFirst();
		int x = cursor.getCount(), c;
		cursor.moveToFirst();
		String s1;
		for (c = 0; c < x; c++) {

			s1 = cursor.getString(0).toString();

			// Only titles whose mp3 exists count as candidates.
			File audioFile = new File(filesDir + s1.toLowerCase() + ".mp3");
			if (audioFile.exists()) {
				songlist.add(s1);
			}

			cursor.moveToNext();
		}
		cursor.close();

		// If this artist has no downloads, the current song is the only entry; the index then
		// passes it and the artist walk starts.
		if (songlist.isEmpty()) {
			songlist.add(SongName);
		}

		int curIndex = 0, curArtistIndex = 0, maxCount = songlist.size();
		String s;
		for (int i = 0; i < maxCount; i++) {
			s = songlist.get(i).toString();
			if (s.equalsIgnoreCase(SongName)) {
				curIndex = i;

			}
		}
		curIndex++;

		// Reaching the end of this artist's downloads switches artist.
		if (curIndex >= maxCount) {

			curIndex = 0;

			Query = "select DISTINCT artist from songsData GROUP BY artist ORDER BY artist ASC";

			cursor = db.rawQuery(Query, null);
			cursor.moveToFirst();
			x = cursor.getCount();
			cursor.moveToFirst();
			artistlist.clear();
			for (c = 0; c < x; c++) {
				s1 = cursor.getString(0).toString();

				if (s1.equalsIgnoreCase(curArtist)) {
					curArtistIndex = c;
				}
				artistlist.add(s1);
				cursor.moveToNext();
			}
			cursor.close();

			boolean isArtistHaveAudio = true;
			int checkArtistCount = 0;

			// Walk to the next artist that has downloaded audio, giving up after one full round
			while (isArtistHaveAudio) {
				// The count caps the walk at one visit per artist.
				checkArtistCount++;

				if (curArtistIndex >= artistlist.size() - 1) {
					curArtistIndex = 0;
					curArtist = artistlist.get(curArtistIndex).toString();
				} else {
					curArtistIndex++;
					curArtist = artistlist.get(curArtistIndex).toString();
				}

				songlist.clear();

				Query = "select title from songsData where artist = ?";
				cursor = db.rawQuery(Query, new String[] { curArtist });
				cursor.moveToFirst();
				x = cursor.getCount();
				cursor.moveToFirst();
				for (c = 0; c < x; c++) {

					s1 = cursor.getString(0).toString();
					File audioFile = new File(filesDir + s1.toLowerCase() + ".mp3");
					if (audioFile.exists()) {
						songlist.add(s1);
					}
					cursor.moveToNext();
				}
				cursor.close();			
				// The first artist found with any downloaded title ends the walk, and its first
				// download is chosen.
				if (songlist.size() > 0) {
					isArtistHaveAudio = false;
				}

				// When the cap is hit, the current song is appended and index 0 chosen, which is
				// the artist's first download when the last artist visited had one.
				if (checkArtistCount >= artistlist.size()) {
					isArtistHaveAudio = false;
					curIndex = 0;
					songlist.add(SongName);
				}

			}

		}
		db.close();
		// This guard keeps the index inside the list whichever way the walk ended.
		if (songlist.size() <= curIndex) {
			curIndex = 0;
		}

		SongName = songlist.get(curIndex).toString();
		DataHolder.set_SongName(SongName);
		filename = SongName.toLowerCase() + ".mp3";

		BtnPlay.setBackgroundResource(R.drawable.aplaybtn2);
		mediaplayer.reset();
		startupCheck();
		durationtv.setText("-" + totalDuration / 60 + "m "
				+ totalDuration % 60 + "s");
		sv.scrollTo(0, 0);
		durationbar.setProgress(0);
		timer.cancel();

		if (isPlayingAudio) {
			BtnPlay.performClick();
		}

	}

	/**
	 * Like the downloaded-only all-artist walk, but it tries only the next favourite artist. If
	 * that artist has no downloads, the current song stays.
	 */
	public void play_nextsong_fvartist_audio() {

		songlist.clear();
		db = getActivity().openOrCreateDatabase(DBName,Context.MODE_PRIVATE, null);
		String Query = "select artist from songsData where title = ?";

		Cursor cursor = db.rawQuery(Query, new String[] { SongName });
		cursor.moveToFirst();
		String curArtist = cursor.getString(0).toString();
		cursor.close();

		Query = "select title from songsData where artist = ?";
		cursor = db.rawQuery(Query, new String[] { curArtist });
		cursor.moveToFirst();
		int x = cursor.getCount(), c;
		cursor.moveToFirst();
		String s1;
		for (c = 0; c < x; c++) {

			s1 = cursor.getString(0).toString();

			File audioFile = new File(filesDir + s1.toLowerCase() + ".mp3");
			if (audioFile.exists()) {
				songlist.add(s1);
			}

			cursor.moveToNext();
		}
		cursor.close();

		if (songlist.isEmpty()) {
			songlist.add(SongName);
		}

		int curIndex = 0, curArtistIndex = 0, maxCount = songlist.size();
		String s;
		for (int i = 0; i < maxCount; i++) {
			s = songlist.get(i).toString();
			if (s.equalsIgnoreCase(SongName)) {
				curIndex = i;

			}
		}

		curIndex++;

		if (curIndex >= maxCount) {

			curIndex = 0;

			// The ring is the favourite artists; the current artist's position is found
			// case-insensitively.
			Query = "select DISTINCT artistname from FavoriteArtists";

			cursor = db.rawQuery(Query, null);
			cursor.moveToFirst();
			x = cursor.getCount();
			cursor.moveToFirst();
			artistlist.clear();
			for (c = 0; c < x; c++) {
				s1 = cursor.getString(0).toString();
				if (s1.equalsIgnoreCase(curArtist)) {
					curArtistIndex = c;
				}
				artistlist.add(s1);
				cursor.moveToNext();
			}

			cursor.close();

			// Without favourites the ring is the current song's own artist.
			if (artistlist.isEmpty()) {
				artistlist.add(artist);
			}

			boolean isArtistHaveAudio = true;

			// The loop always ends after one pass: either the next artist has downloads, or the
			// current song is the fallback.
			while (isArtistHaveAudio) {
				if (curArtistIndex >= artistlist.size() - 1) {
					curArtistIndex = 0;
					curArtist = artistlist.get(curArtistIndex).toString();
				} else {
					curArtistIndex++;
					curArtist = artistlist.get(curArtistIndex).toString();
				}

				songlist.clear();

				Query = "select title from songsData where artist = ?";
				cursor = db.rawQuery(Query, new String[] { curArtist });
				cursor.moveToFirst();
				x = cursor.getCount();
				cursor.moveToFirst();

				for (c = 0; c < x; c++) {
					s1 = cursor.getString(0).toString();
					
					File audioFile = new File(filesDir + s1.toLowerCase() + ".mp3");
					if (audioFile.exists()) {
						songlist.add(s1);
					}
					cursor.moveToNext();
				}
				cursor.close();		
				if (songlist.size() > 0) {
					isArtistHaveAudio = false;
				} else {
					// Falling back to the current song sets index 0 so the reload chooses it.
					songlist.add(SongName);
					curIndex = 0;
					isArtistHaveAudio = false;
				}

			}

		}
		db.close();
		// This guard keeps the chosen index inside the list.
		if (songlist.size() <= curIndex) {
			curIndex = 0;
		}

		SongName = songlist.get(curIndex).toString();
		DataHolder.set_SongName(SongName);
		filename = SongName.toLowerCase() + ".mp3";

		// playsong audio
		BtnPlay.setBackgroundResource(R.drawable.aplaybtn2);
		mediaplayer.reset();
		startupCheck();
		durationtv.setText("-" + totalDuration / 60 + "m "
				+ totalDuration % 60 + "s");
		sv.scrollTo(0, 0);
		durationbar.setProgress(0);
		timer.cancel();

		if (isPlayingAudio) {
			BtnPlay.performClick();
		}

	}

	/**
	 * Shuffles over every title in the table using the shared round in randlist.
	 */
	public void play_shuffle_AllArtist_any() {

		songlist.clear();
		db = getActivity().openOrCreateDatabase(DBName,Context.MODE_PRIVATE, null);
		// Titles come back in the table's order, so stored indexes refer to that order.
		String Query = "select title from songsData";
		Cursor cursor = db.rawQuery(Query, null);
		cursor.moveToFirst();
		int x = cursor.getCount();
		cursor.moveToFirst();
		String s1;
		for (int c = 0; c < x; c++) {
			s1 = cursor.getString(0).toString();
			songlist.add(s1);
			cursor.moveToNext();
		}
		cursor.close();
		db.close();

		// With an empty table the current song becomes the only candidate.
		int maxCount = songlist.size(), maxCountRand;
		maxCountRand = randlist.size();
		String s3;
		if (maxCount < 1) {
			songlist.add(SongName);
		}

		if (maxCountRand < 1) {
			for (int i = 0; i < maxCount; i++) {
				s3 = songlist.get(i).toString();
				if (s3.equalsIgnoreCase(SongName)) {
					randlist.add(i + "");
					oldSongIndex = i;
				}
			}

		}

		maxCountRand = randlist.size();

		SecureRandom rand = new SecureRandom();
		boolean randomsuccess = true;
		int curIndex = 0;

		if (maxCount > 0) {
			curIndex = rand.nextInt(maxCount);
		}

		if (maxCountRand >= maxCount) {
			randlist.clear();
		}

		if (songlist.size() > 1) {
			while (randomsuccess) {
				if (!randlist.contains(curIndex + "")
						&& oldSongIndex != curIndex) {
					randomsuccess = false;
				} else {
					randomsuccess = true;
					curIndex = rand.nextInt(maxCount);
				}
			}
		}

		if (randlist.size() >= 1) {
			randlist.add(curIndex + "");
		}
		oldSongIndex = curIndex;

		// With one candidate, the current song reloads.
		if (songlist.size() <= 1) {
			SongName = songlist.get(0).toString();
		} else {
			SongName = songlist.get(curIndex).toString();
		}
		DataHolder.set_SongName(SongName);
		filename = SongName.toLowerCase() + ".mp3";

		// play song any
		BtnPlay.setBackgroundResource(R.drawable.aplaybtn2);
		mediaplayer.reset();
		startupCheck();
		durationtv.setText("-" + totalDuration / 60 + "m "
				+ totalDuration % 60 + "s");
		sv.scrollTo(0, 0);
		durationbar.setProgress(0);
		timer.cancel();

		if (isPlayingAudio) {
			BtnPlay.performClick();
		}

	}

	/**
	 * Shuffles over every title whose mp3 exists under filesDir.
	 */
	public void play_shuffle_AllArtist_audio() {

		// The ring is every downloaded title, checked one by one against filesDir.
		songlist.clear();
		db = getActivity().openOrCreateDatabase(DBName,Context.MODE_PRIVATE, null);
		String Query = "select title from songsData";
		Cursor cursor = db.rawQuery(Query, null);
		cursor.moveToFirst();
		int x = cursor.getCount();
		cursor.moveToFirst();
		String s1;
		for (int c = 0; c < x; c++) {
			s1 = cursor.getString(0).toString();

			// Each check uses the same lowercased file name that startupCheck would build.
			File audioFile = new File(filesDir + s1.toLowerCase() + ".mp3");
			if (audioFile.exists()) {
				songlist.add(s1);
			}

			cursor.moveToNext();
		}
		cursor.close();
		db.close();

		int maxCount = songlist.size(), maxCountRand;
		maxCountRand = randlist.size();
		String s3;
		if (maxCount < 1) {
			songlist.add(SongName);
		}

		if (maxCountRand < 1) {
			for (int i = 0; i < maxCount; i++) {
				s3 = songlist.get(i).toString();
				if (s3.equalsIgnoreCase(SongName)) {
					randlist.add(i + "");
					oldSongIndex = i;
				}
			}

		}
		maxCountRand = randlist.size();

		SecureRandom rand = new SecureRandom();
		boolean randomsuccess = true;
		int curIndex = 0;

		if (maxCount > 0) {
			curIndex = rand.nextInt(maxCount);
		}

		if (maxCountRand >= maxCount) {
			randlist.clear();
		}

		if (songlist.size() > 1) {
			while (randomsuccess) {
				if (!randlist.contains(curIndex + "")
						&& oldSongIndex != curIndex) {
					randomsuccess = false;
				} else {
					randomsuccess = true;
					curIndex = rand.nextInt(maxCount);
				}
			}
		}

		if (randlist.size() >= 1) {
			randlist.add(curIndex + "");
		}
		oldSongIndex = curIndex;

		if (songlist.size() <= 1) {
			SongName = songlist.get(0).toString();
		} else {
			SongName = songlist.get(curIndex).toString();
		}
		DataHolder.set_SongName(SongName);
		filename = SongName.toLowerCase() + ".mp3";

		BtnPlay.setBackgroundResource(R.drawable.aplaybtn2);
		mediaplayer.reset();
		startupCheck();
		durationtv.setText("-" + totalDuration / 60 + "m "
				+ totalDuration % 60 + "s");
		sv.scrollTo(0, 0);
		durationbar.setProgress(0);
		timer.cancel();

		if (isPlayingAudio) {
			BtnPlay.performClick();
		}

	}

	/**
	 * Gathers every title of every favourite artist, artist by artist, into one ring, then
	 * shuffles over it like the other shuffle routines.
	 */
	public void play_shuffle_FvArtist_any() {

		songlist.clear();
		artistlist.clear();
		db = getActivity().openOrCreateDatabase(DBName,Context.MODE_PRIVATE, null);
		// DISTINCT keeps each favourite artist once, so its titles are not added twice.
		String Query = "select DISTINCT artistname from FavoriteArtists";
		Cursor cursor = db.rawQuery(Query, null);
		cursor.moveToFirst();
		int x = cursor.getCount();
		cursor.moveToFirst();
		String s1;
		for (int c = 0; c < x; c++) {
			s1 = cursor.getString(0).toString();
			artistlist.add(s1);
			cursor.moveToNext();
		}
		cursor.close();

		// With no favourites, the current song's artist supplies the titles.
		if (artistlist.isEmpty()) {
			artistlist.add(artist);
		}

		int i, c;
		// The titles are grouped by artist in favourite order, so the stored indexes refer to this
		// combined list.
		for (i = 0; i < artistlist.size(); i++) {
			Query = "select title from songsData where artist = ?";
			cursor = db.rawQuery(Query, new String[] { artistlist.get(i).toString() });
			cursor.moveToFirst();
			x = cursor.getCount();
			cursor.moveToFirst();

			for (c = 0; c < x; c++) {
				s1 = cursor.getString(0).toString();
				songlist.add(s1);
				cursor.moveToNext();
			}
			cursor.close();
		}
		db.close();

		int maxCount = songlist.size(), maxCountRand;
		maxCountRand = randlist.size();
		String s3;
		// With no titles found, the current song is the only candidate.
		if (maxCount < 1) {
			songlist.add(SongName);
		}

		if (maxCountRand < 1) {
			for (i = 0; i < maxCount; i++) {
				s3 = songlist.get(i).toString();
				if (s3.equalsIgnoreCase(SongName)) {
					randlist.add(i + "");
					oldSongIndex = i;
				}
			}

		}
		maxCountRand = randlist.size();
		SecureRandom rand = new SecureRandom();
		boolean randomsuccess = true;
		int curIndex = 0;

		if (maxCount > 0) {
			curIndex = rand.nextInt(maxCount);
		}

		if (maxCountRand >= maxCount) {
			randlist.clear();
		}

		if (songlist.size() > 1) {
			while (randomsuccess) {
				if (!randlist.contains(curIndex + "")
						&& oldSongIndex != curIndex) {
					randomsuccess = false;
				} else {
					randomsuccess = true;
					curIndex = rand.nextInt(maxCount);
				}
			}
		}

		if (randlist.size() >= 1) {
			randlist.add(curIndex + "");
		}
		oldSongIndex = curIndex;
		     // A short toast shows how many indexes the round holds after this pick.
		     Toast.makeText(getActivity(), ""+randlist.size(), Toast.LENGTH_SHORT).show();

		if (songlist.size() <= 1) {
			SongName = songlist.get(0).toString();
		} else {
			SongName = songlist.get(curIndex).toString();
		}
		DataHolder.set_SongName(SongName);
		filename = SongName.toLowerCase() + ".mp3";

		BtnPlay.setBackgroundResource(R.drawable.aplaybtn2);
		mediaplayer.reset();
		startupCheck();
		durationtv.setText("-" + totalDuration / 60 + "m "
				+ totalDuration % 60 + "s");
		sv.scrollTo(0, 0);
		durationbar.setProgress(0);
		timer.cancel();

		if (isPlayingAudio) {
			BtnPlay.performClick();
		}
	}

	/**
	 * Same as the favourite-artist shuffle, but only downloaded titles are gathered.
	 */
	public void play_shuffle_FvArtist_audio() {

		songlist.clear();
		artistlist.clear();
		db = getActivity().openOrCreateDatabase(DBName,Context.MODE_PRIVATE, null);
		String Query = "select DISTINCT artistname from FavoriteArtists";
		Cursor cursor = db.rawQuery(Query, null);
		cursor.moveToFirst();
		int x = cursor.getCount();
		cursor.moveToFirst();
		String s1;
		for (int c = 0; c < x; c++) {
			s1 = cursor.getString(0).toString();
			artistlist.add(s1);
			cursor.moveToNext();
		}
		cursor.close();

		if (artistlist.isEmpty()) {
			artistlist.add(artist);
		}

		int i, c;
		// One query per favourite artist, keeping titles whose mp3 exists.
		for (i = 0; i < artistlist.size(); i++) {
			Query = "select title from songsData where artist = ?";
			cursor = db.rawQuery(Query, new String[] { artistlist.get(i).toString() });
			cursor.moveToFirst();
			x = cursor.getCount();
			cursor.moveToFirst();

			for (c = 0; c < x; c++) {
				s1 = cursor.getString(0).toString();

				// The file check uses the same lowercased name as filename.
				File audioFile = new File(filesDir + s1.toLowerCase() + ".mp3");
				if (audioFile.exists()) {
					songlist.add(s1);
				}
				cursor.moveToNext();
			}
			cursor.close();
		}
		db.close();

		int maxCount = songlist.size(), maxCountRand;
		maxCountRand = randlist.size();
		String s3;
		if (maxCount < 1) {
			songlist.add(SongName);
		}

		if (maxCountRand < 1) {
			for (i = 0; i < maxCount; i++) {
				s3 = songlist.get(i).toString();
				if (s3.equalsIgnoreCase(SongName)) {
					randlist.add(i + "");
					oldSongIndex = i;
				}
			}

		}
		maxCountRand = randlist.size();

		SecureRandom rand = new SecureRandom();
		boolean randomsuccess = true;
		int curIndex = 0;

		if (maxCount > 0) {
			curIndex = rand.nextInt(maxCount);
		}

		if (maxCountRand >= maxCount) {
			randlist.clear();
		}

		if (songlist.size() > 1) {
			while (randomsuccess) {
				if (!randlist.contains(curIndex + "")
						&& oldSongIndex != curIndex) {
					randomsuccess = false;
				} else {
					randomsuccess = true;
					curIndex = rand.nextInt(maxCount);
				}
			}
		}

		if (randlist.size() >= 1) {
			randlist.add(curIndex + "");
		}
		oldSongIndex = curIndex;

		if (songlist.size() <= 1) {
			SongName = songlist.get(0).toString();
		} else {
			SongName = songlist.get(curIndex).toString();
		}
		DataHolder.set_SongName(SongName);
		filename = SongName.toLowerCase() + ".mp3";

		BtnPlay.setBackgroundResource(R.drawable.aplaybtn2);
		mediaplayer.reset();
		startupCheck();
		durationtv.setText("-" + totalDuration / 60 + "m "
				+ totalDuration % 60 + "s");
		sv.scrollTo(0, 0);
		durationbar.setProgress(0);
		timer.cancel();

		if (isPlayingAudio) {
			BtnPlay.performClick();
		}

	}
	
	/**
	 * Saves the song being left as prevSong, then runs the routine for the current toggles. The
	 * buttons set only these exact lowercase values, so one branch always matches.
	 */
	public void playmode() {
		prevSong=SongName;
		if (playMode.equalsIgnoreCase("next")
				&& playwhere.equalsIgnoreCase("favsongs")
				&& playtype.equals("any")) {
			// Sequential through favourite songs, any title.
			play_next_fvsong_any();
		} else if (playMode.equalsIgnoreCase("next")
				&& playwhere.equalsIgnoreCase("favsongs")
				&& playtype.equals("audio")) {
			play_next_fvsong_audio();
		} else if (playMode.equalsIgnoreCase("shuffle")
				&& playwhere.equalsIgnoreCase("favsongs")
				&& playtype.equals("any")) {
			play_shuffle_fvsong_any();
		} else if (playMode.equalsIgnoreCase("shuffle")
				&& playwhere.equalsIgnoreCase("favsongs")
				&& playtype.equals("audio")) {
			play_shuffle_fvsong_audio();
		} else if (playMode.equalsIgnoreCase("next")
				&& playwhere.equalsIgnoreCase("allartist")
				&& playtype.equals("any")) {
			// The default settings (next, allartist, any) land here.
			play_nextsong_allartist_any();
		} else if (playMode.equalsIgnoreCase("next")
				&& playwhere.equalsIgnoreCase("favartists")
				&& playtype.equals("any")) {
			play_nextsong_fvartist_any();
		} else if (playMode.equalsIgnoreCase("next")
				&& playwhere.equalsIgnoreCase("allartist")
				&& playtype.equals("audio")) {
			play_nextsong_allartist_audio();
		} else if (playMode.equalsIgnoreCase("next")
				&& playwhere.equalsIgnoreCase("favartists")
				&& playtype.equals("audio")) {
			play_nextsong_fvartist_audio();
		} else if (playMode.equalsIgnoreCase("shuffle")
				&& playwhere.equalsIgnoreCase("allartist")
				&& playtype.equals("any")) {
			// Random over every title in the table.
			play_shuffle_AllArtist_any();
		} else if (playMode.equalsIgnoreCase("shuffle")
				&& playwhere.equalsIgnoreCase("allartist")
				&& playtype.equals("audio")) {
			play_shuffle_AllArtist_audio();
		} else if (playMode.equalsIgnoreCase("shuffle")
				&& playwhere.equalsIgnoreCase("favartists")
				&& playtype.equals("any")) {
			play_shuffle_FvArtist_any();
		} else if (playMode.equalsIgnoreCase("shuffle")
				&& playwhere.equalsIgnoreCase("favartists")
				&& playtype.equals("audio")) {
			play_shuffle_FvArtist_audio();
		}
	}
	
	/**
	 * Fetches the timed chord lines for SongName. A parsed answer replaces the chord lists, sets
	 * ischordGetSuccess and shows the chord views; errors clear the flag and keep the views
	 * hidden.
	 */
	public void getchordsfromdb(){

	// Hidden until an answer has been parsed, so the previous song's chords do not show meanwhile.
	tvOnlinechords.setVisibility(View.INVISIBLE);
	tvnextchord.setVisibility(View.INVISIBLE);
	
	// The request is a POST whose form body is built by getParams below.
	StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://chords-api.example/guitarapp/researchget.php",
	        new Response.Listener<String>() {
	            @Override public void onResponse(String response) {
	               
	            try{
	                // The reply must be a JSON object holding a "server_response" array; anything
	                // else throws into the catch below.
	                JSONArray jsonArray = new JSONObject(response).getJSONArray("server_response");

	                // An empty array changes no list and no flag, and the views stay hidden.
	                if(jsonArray.length()>=1){
	        
	                	startTimeList.clear();
						EndTimeList.clear();
	                	ChordList.clear();
	                	
	                	// Every array entry's lines are added to the same lists, in order.
	                	for (int i = 0; i < jsonArray.length(); i++) {
				            JSONObject JO = jsonArray.getJSONObject(i);
				            chordtext = JO.getString("chordtext");
				            Log.e("chk chord res", chordtext);

				            // Each line is start:end:chord
				            String[] NewLineItems = chordtext.split("\n");
				            for (int x = 0; x < NewLineItems.length; x++) {
					            // Fields are split on every colon, so a chord name holding a colon
					            // would be cut at it.
					            String[] LineSeperateItems = NewLineItems[x].split(":");
					            // "12.6:14.2:Am" stores start "13", end "14" and chord "Am". A
					            // line with fewer than three fields throws, which abandons the
					            // rest and can leave the lists partly filled, so the catch
					            // clears the success flag.
					            startTimeList.add(Math.round(Double.parseDouble(LineSeperateItems[0])) + "");
								// Math.round sends halves up, so 13.5 is stored as "14".
								EndTimeList.add(Math.round(Double.parseDouble(LineSeperateItems[1])) + "");
					            ChordList.add(LineSeperateItems[2]);
				            }
				        }
						
						// The flag is set only after every line parsed, and the live views appear
						// from then on.
						ischordGetSuccess=true;
	                	tvOnlinechords.setVisibility(View.VISIBLE);
	        		    tvnextchord.setVisibility(View.VISIBLE);
	        		
	                }
	        
	            } catch (Exception e){
	            	// Any parse failure leaves the chords off for this song.
	            	ischordGetSuccess=false;
	            }
	                db.close();
	            }
	        }, new Response.ErrorListener() {
	             @Override public void onErrorResponse(VolleyError error) {
        		// A network error clears the flag and hides both chord views.
        		ischordGetSuccess=false;
            	tvOnlinechords.setVisibility(View.INVISIBLE);
        	    tvnextchord.setVisibility(View.INVISIBLE);    
				}}) {
	                 // The single form field songname carries the current SongName.
	                 @Override protected Map<String, String> getParams() throws AuthFailureError {
	                    Map<String, String> parameters  = new HashMap<String, String>();
	                    parameters .put("songname",SongName);
	                    Log.e("chk parm", SongName);
	                    return parameters;
	                    }
	            };

	            // A new queue per call; the finished listener clears its cache so a later request
	            // is not answered from it, and stops the queue so its threads end.
	            RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
	            // The request runs on this queue's own threads; the listener added next tears the
	            // queue down once the request is done.
	            requestQueue.add(stringRequest);

	           requestQueue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
	            @Override
	            public void onRequestFinished(Request<Object> request) {
	                requestQueue.getCache().clear();
	                requestQueue.stop();
	            }
	        });
	   
	}
	
/**
 * Fetches timed lyric lines for SongName in the same way the chords are fetched, filling the three
 * lyric lists.
 */
public void getlyricsfromdb(){
		
		// The chord views are hidden here as well. The chord fetch started just before shows them
		// again once its own answer arrives.
		tvOnlinechords.setVisibility(View.INVISIBLE);
		tvnextchord.setVisibility(View.INVISIBLE);
		// The previous song's lyrics stay hidden unless this song's answer holds lyrics.
		isLyricsGetSuccess=false;
		// The lyric view stays hidden until lyrics for this song parse.
		tvlyricslive.setVisibility(View.INVISIBLE);
	  
		// The request is a POST to the lyrics endpoint, with the same songname form field as the
		// chord fetch.
		StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://chords-api.example/guitarapp/researchlyricsget.php",
				new Response.Listener<String>() {
		            @Override public void onResponse(String response) {
		               
		         	try{
		                // The reply must be a JSON object with a "server_response" array, whose
		                // entries hold "lyricstext".
		                JSONArray jsonArray = new JSONObject(response).getJSONArray("server_response");

		                // An empty array leaves the lists as they were and the flag false.
		                if(jsonArray.length()>=1){
		        
		                	// All three lists are cleared together so their indexes stay aligned.
		                	LyricsStartTimeList.clear();
		        			LyricsEndTimeList.clear();
		                	LyricsList.clear();
		                	
		                	for (int i = 0; i < jsonArray.length(); i++) {
					            JSONObject JO = jsonArray.getJSONObject(i);
					            lyricstext = JO.getString("lyricstext");
					            Log.e("chk lyrics res", lyricstext);

					            // Each line is lyric:end:start
					            String[] NewLineItems = lyricstext.split("\n");
					            Log.e("chk split lyrics", NewLineItems[0].toString());
				            for (int x = 0; x < NewLineItems.length; x++) {
					            // The lyric text is field 0, so a colon inside a lyric would shift
					            // the time fields; then the parse fails and the lyrics stay
					            // hidden.
					            String[] LineSeperateItems = NewLineItems[x].split(":");
					            // The start time is the third field. "Hello:15.2:12.7" stores
					            // start "13", end "15" and the text "Hello".
					            LyricsStartTimeList.add(Math.round(Double.parseDouble(LineSeperateItems[2])) + "");
					            Log.e("chk LyricsStartTimeList", LyricsStartTimeList.get(x).toString());
					            
					            LyricsEndTimeList.add(Math.round(Double.parseDouble(LineSeperateItems[1])) + "");
					            Log.e("chk LyricsEndTimeList", LyricsEndTimeList.get(x).toString());
					            
					            LyricsList.add(LineSeperateItems[0]);
					            Log.e("chk LyricsList", LyricsList.get(x).toString());
					            }
					        }
							
							// Only a complete parse turns lyrics on.
							isLyricsGetSuccess=true;
		        		    tvlyricslive.setVisibility(View.VISIBLE);  
		            }
		        
		            } catch (Exception e){
		            }
		            	db.close();
		            }
		        }, new Response.ErrorListener() {
		             @Override public void onErrorResponse(VolleyError error) {
		            	// A network error keeps the lyrics off and hidden.
		            	isLyricsGetSuccess=false;
		            	tvlyricslive.setVisibility(View.INVISIBLE); 	            			
						}}) {
		                 @Override protected Map<String, String> getParams() throws AuthFailureError {
		                    Map<String, String> parameters  = new HashMap<String, String>();
		                    // The server is sent the title as loaded at this moment.
		                    parameters .put("songname",SongName);
		                    Log.e("chk parm", SongName);
		                    return parameters;
		                    }
		            };

		            // Each call gets its own queue, which the finished listener below clears and
		            // stops.
		            RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
		            requestQueue.add(stringRequest);

		           requestQueue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
		            @Override
		            public void onRequestFinished(Request<Object> request) {
		                requestQueue.getCache().clear();
		                requestQueue.stop();
		            }
		        });
		   
	}

}
