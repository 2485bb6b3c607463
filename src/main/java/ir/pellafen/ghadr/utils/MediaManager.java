/*
 * Plays SoundSource audio through one shared MediaPlayer and keeps an activity's player controls
 * in step with it. initiate binds the controls and registers this object as their listener. It
 * must run before playback, because playMusic reads assets and shows toasts through the stored
 * activity. setNohe stops any current playback and starts the given entry, and a worker thread
 * then polls the position every half second to update the time text and seek bar. On completion
 * the next list entry starts, and the next and previous buttons walk the same list.
 */
package ir.pellafen.ghadr.utils;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import ir.pellafen.ghadr.R;
import ir.pellafen.ghadr.data.OtherNoheDBHandler;
import ir.pellafen.ghadr.data.SoundSource;
import ir.pellafen.ghadr.moduli.FavoriteList;
import ir.pellafen.ghadr.moduli.NoheList;
import ir.pellafen.ghadr.moduli.OtherNohe;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Manages the audio
 */
public class MediaManager implements Runnable,View.OnClickListener,SeekBar.OnSeekBarChangeListener,MediaPlayer.OnCompletionListener{
	static MediaManager mediaInstance;
	/**
	 * Set when a new player starts and cleared only on completion, which ends the progress loop.
	 * Pausing leaves it set, so polling continues during a pause.
	 */
	boolean playing=false;
	public MediaPlayer mp=null;
	public SoundSource nohe=null;
	public ArrayList<SoundSource> nohes=null;
	public SeekBar seekBar;
	private ImageView startMedia;
	private ImageView nextMedia;
	private ImageView prevMedia;
	private ImageView favMedia;
	private LinearLayout favLay;
	private TextView timeText;
	private TextView noheName;
	private Activity act;
	/**
	 * Written by the progress thread and read by the UI runnable that thread posts.
	 */
	int currentPosition=0;
	private Thread progress;
	
	private MediaManager(){		
	}
	
	public static MediaManager getInstance(){
		if(mediaInstance==null)
			mediaInstance=new MediaManager();
		return mediaInstance;
	}
	
	/**
	 * sets this nohe as the new nohe to play
	 * @param nohe
	 * @param nohes
	 */
	public void setNohe(SoundSource nohe,ArrayList<SoundSource> nohes){
		
		this.nohe=nohe;
		this.nohes=nohes;
		if(noheName!=null && nohe.persianName!=null && nohe.madah.name !=null){
			noheName.setText(nohe.persianName+" - "+nohe.madah.persianName);
		}
		// If music is playing then stop it
		if(mp!=null && mp.isPlaying()){
			mp.seekTo(0);
			mp.stop();
			if(seekBar!=null)
				seekBar.setProgress(0);
			if(startMedia!=null)
				startMedia.setImageResource(R.drawable.play);
		}
		
		// Play the music from beginning 
		playMusic(nohe,false);
		if(startMedia!=null)
			startMedia.setImageResource(R.drawable.pause);
		if(favMedia!=null)
			if(!nohe.fav)
				favMedia.setImageResource(R.drawable.star_d);
			else
				favMedia.setImageResource(R.drawable.star_h);
	}
	
	/**
	 * Play or continue the selected music 
	 * @param nohe to play music for it
	 * @param pause_to_play true for play the current music 
	 */
	void playMusic(SoundSource nohe,boolean pause_to_play){
		try{
			// Resume path: after a pause at 30 s the seek bar holds 30000, so play continues the
			// paused player. With progress 0, or with pause_to_play false, a new player starts
			// from the beginning.
			if(seekBar!=null && seekBar.getProgress()>0 && pause_to_play){
				mp.start();
			}else{
				// The previous playback's progress thread is interrupted and waited for, and its
				// player, stopped or paused, is released before a new player takes its place.
				if(progress!=null){
					progress.interrupt();
					try{
						progress.join();
					}catch (InterruptedException e) {
					}
				}
				if(mp!=null)
					mp.release();
				mp=new MediaPlayer();
				mp.setOnCompletionListener(this);
				// Entries that are neither extra nor other are bundled assets read through a file
				// descriptor. The rest are played from the path or address in fileName.
				if(!nohe.isExtra && !nohe.isOther){
				AssetFileDescriptor afd=act.getAssets().openFd(nohe.fileName);
				mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
				afd.close();
				}else{
					mp.setDataSource(nohe.fileName);
				}
				mp.prepare();
				mp.start();
				playing=true;
				if(seekBar!=null){
					seekBar.setProgress(0);
					// The seek bar range is the duration in milliseconds, the same unit as the
					// positions run() writes into it.
					seekBar.setMax(mp.getDuration());
				}
				
				currentPosition=0;
				// Starts a progress thread for this playback. It runs until playing is cleared, the
				// end is reached or the next playback interrupts it.
				progress=new Thread(this);
				progress.start();
			}
			
		}catch (IllegalStateException e) {
			// Each failure is shown as a toast naming the exception, and playback does not start.
			Toast.makeText(act,"IllegalStateException: "+e.getMessage(),Toast.LENGTH_LONG ).show();

		}catch (IOException e) {
			Toast.makeText(act,"IOException: "+e.getMessage(),Toast.LENGTH_LONG ).show();
		}catch (IllegalArgumentException e) {
			Toast.makeText(act,"IllegalArgumentException: "+e.getMessage(),Toast.LENGTH_LONG ).show();
		}catch (SecurityException e) {
			Toast.makeText(act,"SecurityException: "+e.getMessage(),Toast.LENGTH_LONG ).show();
		}
	}

	@Override
	public void onClick(View v) {
		if(v.equals(startMedia) && nohe!=null){
			if(mp!=null && mp.isPlaying()){
				mp.pause();
				startMedia.setImageResource(R.drawable.play);
			}else{
				playMusic(nohe,true);
				startMedia.setImageResource(R.drawable.pause);
			}
		}else if(v.equals(nextMedia) && nohe!=null && nohes!=null){
			// Next moves only when a later entry exists and its fileName is not empty. An entry
			// with an empty fileName blocks the move; it is not skipped.
			if(nohes.indexOf(nohe)<nohes.size()-1 && !nohes.get(nohes.indexOf(nohe)+1).fileName.equals(""))
				setNohe(nohes.get(nohes.indexOf(nohe)+1),nohes);
		}else if(v.equals(prevMedia) && nohe!=null && nohes!=null){
			// Previous needs a non-zero current index and a list of more than one entry, and it
			// also stops at an entry with an empty fileName.
			if(nohes.indexOf(nohe)!=0 && nohes.size()!=1 && !nohes.get(nohes.indexOf(nohe)-1).fileName.equals(""))
				setNohe(nohes.get(nohes.indexOf(nohe)-1),nohes);
		}else if(v.equals(favLay) && nohe!=null){
			if(!nohe.fav){
				// The favorite state is written through the database handler. Then each of the
				// three list adapters that exists is refreshed so its star icons follow.
				new OtherNoheDBHandler(act).createFav(nohe);
				favMedia.setImageResource(R.drawable.star_h);
			}else{
				new OtherNoheDBHandler(act).deleteFav(nohe);
				favMedia.setImageResource(R.drawable.star_d);
			}
			if(OtherNohe.adapter!=null)
				OtherNohe.adapter.notifyDataSetChanged();
			if(NoheList.adapter!=null)
				NoheList.adapter.notifyDataSetChanged();
			if(FavoriteList.adapter!=null)
				FavoriteList.adapter.notifyDataSetChanged();
		}
	}

	
	/**
	 * runs on another thread and update the UI
	 */
	@Override
	public void run()
	{
		// The duration is read once. The loop ends when the position comes within 2 ms of it, when
		// playing is cleared, or when playMusic interrupts the sleep for a new track.
		int total = mp.getDuration();
		while (mp!=null && currentPosition<total-2 && playing) {
			try {
				Thread.sleep(500);
				currentPosition = mp.getCurrentPosition();
				act.runOnUiThread(new Runnable() {
				   @Override
				   public void run() {
					if(timeText!=null)
						timeText.setText(getTimeString(currentPosition));
				   }
				});
				
			} catch (InterruptedException e) {
				return;
			}

			if(seekBar!=null && playing)
				seekBar.setProgress(currentPosition);

		}

	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int pos, boolean fromUser) {
		if(fromUser && mp!=null){
			// Only user drags seek the player. The progress thread's own setProgress calls arrive
			// with fromUser false, so they do not feed back into playback.
			mp.seekTo(pos);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}
	

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		// Clearing playing ends the progress loop before the controls are reset to their stopped
		// look.
		playing=false;
		if(mp!=null && mp.isPlaying()){
			mp.seekTo(0);
			mp.stop();
		}
		if(seekBar!=null){
			seekBar.setProgress(0);
			seekBar.bringToFront();
		}if(startMedia!=null)
			startMedia.setImageResource(R.drawable.play);
		if(timeText!=null)
			timeText.setText("0:00");
		// Auto-advance uses the same rule as the next button, so playback stops at the end of the
		// list or before an entry with an empty fileName.
		if(nohe!=null && nohes!=null && nohes.indexOf(nohe)<nohes.size()-1 && !nohes.get(nohes.indexOf(nohe)+1).fileName.equals(""))
			setNohe(nohes.get(nohes.indexOf(nohe)+1),nohes);
		
	}


	public void initiate(Activity act) {
		seekBar=(SeekBar)act.findViewById(R.id.seekBar);
		startMedia=(ImageView)act.findViewById(R.id.play);
		nextMedia=(ImageView)act.findViewById(R.id.next);
		prevMedia=(ImageView)act.findViewById(R.id.prev);
		favMedia=(ImageView)act.findViewById(R.id.fav_button);
		favLay=(LinearLayout)act.findViewById(R.id.fav_lay);
		timeText=(TextView)act.findViewById(R.id.time_text);
		noheName=(TextView)act.findViewById(R.id.nohe_name);
		this.act=act;
	
		AudioControl();
		
	}
	
	public void AudioControl(){
		if (startMedia != null)
			startMedia.setOnClickListener(this);
		if (nextMedia != null)
			nextMedia.setOnClickListener(this);
		if (prevMedia != null)
			prevMedia.setOnClickListener(this);
		if(favLay!=null)
			favLay.setOnClickListener(this);
		if (seekBar != null)
			seekBar.setOnSeekBarChangeListener(this);
	}
	
	private String getTimeString(long millis) {
	    StringBuffer buf = new StringBuffer();
	    // Hours are dropped. 125000 ms gives 2 minutes 5 seconds, shown as "2:05", and 3725000 ms,
	    // one hour later, also shows "2:05".
	    int minutes = (int) ((millis % (1000 * 60 * 60)) / (1000 * 60));
	    int seconds = (int) (((millis % (1000 * 60 * 60)) % (1000 * 60)) / 1000);
	    buf
	            .append(String.format("%01d", minutes))
	            .append(":")
	            .append(String.format("%02d", seconds));
	    return buf.toString();
	}
}
