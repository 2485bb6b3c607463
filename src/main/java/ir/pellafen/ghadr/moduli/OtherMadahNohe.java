/*
 * Lists the shared Madah.other_nohe sound sources with NoheListAdapterImage and lets the user play
 * or download each one. It follows the same flow as NoheList but has no madah id or saved state.
 * Tapping an item with a file name passes it and the whole list to MediaManager and opens the
 * right drawer. An item with an empty file name gets a yes/no dialog that starts a
 * DownloadFileTask. A long press stores the position in a static field and registers the row for a
 * one-item context menu that opens the same dialog.
 */
package ir.pellafen.ghadr.moduli;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import ir.pellafen.ghadr.MainActivity;
import ir.pellafen.ghadr.R;
import ir.pellafen.ghadr.data.Madah;
import ir.pellafen.ghadr.data.SoundSource;
import ir.pellafen.ghadr.utils.DownloadFileTask;
import ir.pellafen.ghadr.utils.MediaManager;
import ir.pellafen.ghadr.utils.NoheListAdapterImage;

import java.util.ArrayList;

public class OtherMadahNohe extends Fragment{
	Context context;
	/**
	 * Rebuilt on each onCreateView; onContextItemSelected refreshes this static reference.
	 */
	public static NoheListAdapterImage adapter;
	/**
	 * Stays at -1 until a long press; nothing shown resets it afterwards.
	 */
	static OtherMadahNohe oInstance = null;
	public static int selectedNoheIndex = -1;
	
	public OtherMadahNohe() {
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		// The layout is nohe_list_madah, but each row still uses nohe_list_item through the
		// adapter.
		View rootView = inflater.inflate(R.layout.nohe_list_madah, container, false);
		
		oInstance = this;
		context = getActivity();
		
		ListView lv = (ListView) rootView.findViewById(R.id.listView1);

		// Refers to the static Madah.other_nohe list itself, so the adapter, the tap handler and
		// onContextItemSelected all index the same list.
		final ArrayList<SoundSource> nohe_madah = Madah.other_nohe;
		adapter =  
		    new NoheListAdapterImage(context, R.layout.nohe_list_item, nohe_madah);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				final SoundSource nohe = nohe_madah.get(position);

				// A non-empty fileName means the item is played; an empty one leads to the
				// download dialog.
				if (nohe != null && !nohe.fileName.equals("")){
					
					// hand the sound to the player and open its drawer
					MediaManager.getInstance().setNohe(nohe, nohe_madah);
					
					MainActivity.getInstance().getmDrawerLayout().openDrawer(Gravity.RIGHT);
				}
				else if(nohe != null )
				{
					// The dialog is tied to the activity of the last created instance held in
					// oInstance.
					AlertDialog alertDialog = new AlertDialog.Builder(oInstance.getActivity()).create();
		                 
			        // Setting Dialog Title
			        alertDialog.setTitle("دانلود \"" + nohe.persianName + "\"");
	 
			        // Setting Dialog Message
			        alertDialog.setMessage("آیا مایلید که فایل \"" + nohe.persianName + "\" با حجم \"MB"+ nohe.size +"\" دانلود شود؟");
	 
			        // Setting OK Button
			        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "بله", new DialogInterface.OnClickListener() {
			        	@SuppressLint("NewApi")
						public void onClick(DialogInterface dialog, int which) {
			            	
			            	// Permits everything on the current thread's StrictMode policy before
			            	// the download task is started.
			            	StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		        			StrictMode.setThreadPolicy(policy); 
		        			MainActivity.getInstance().getmDrawerLayout().openDrawer(Gravity.RIGHT);
		        			new DownloadFileTask(nohe, oInstance.getActivity(), true).execute();
			            }
			        });
	 
			        // Setting Cancel Button
			        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "خیر", new DialogInterface.OnClickListener() {
			            public void onClick(DialogInterface dialog, int which) {
			                dialog.dismiss();
			            }
			        });
	 
			        // Showing Alert Dialog
			        alertDialog.show();
				}	
			}
        });
		
		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				selectedNoheIndex = position;
				// Registers the pressed row so that its later long presses build the menu in
				// onCreateContextMenu.
				oInstance.registerForContextMenu(view);
				// Returning false lets the list go on to its own context-menu handling.
				return false;
			}
			
		});
		
		lv.setAdapter(adapter);
		return rootView;
	}
	
	@Override
	   public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) 
	   {
	       super.onCreateContextMenu(menu, v, menuInfo);

	       menu.setHeaderTitle("");  
	       // The single menu item reuses the view's id, and its title is the text that
	       // onContextItemSelected checks.
	       menu.add(Menu.NONE, v.getId(), 0, "دانلود");
    }  
  
   @Override  
   public boolean onContextItemSelected(MenuItem item) {  
	   if(selectedNoheIndex > -1)
	   {
	       if (item.getTitle()=="دانلود")
	       {
	    	   // Takes the item from other_nohe at the last long-pressed position.
	    	   final SoundSource nohe = Madah.other_nohe.get(selectedNoheIndex);
	    	   
	    	   if(nohe != null )
				{
					AlertDialog alertDialog = new AlertDialog.Builder(oInstance.getActivity()).create();
		                 
			        // Setting Dialog Title
			        alertDialog.setTitle("دانلود \"" + nohe.persianName + "\"");
	 
			        // Setting Dialog Message
			        alertDialog.setMessage("آیا مایلید که \"" + nohe.persianName + "\" با حجم \"MB"+ nohe.size +" \" دانلود شود؟");
	 
			        // Setting OK Button
			        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "بله", new DialogInterface.OnClickListener() {
			        	@SuppressLint("NewApi")
						public void onClick(DialogInterface dialog, int which) {
			            	
			            	StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		        			StrictMode.setThreadPolicy(policy); 
		        			MainActivity.getInstance().getmDrawerLayout().openDrawer(Gravity.RIGHT);
		        			new DownloadFileTask(nohe, oInstance.getActivity(), true).execute();
			            }
			        });
	 
			        // Setting Cancel Button
			        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "خیر", new DialogInterface.OnClickListener() {
			            public void onClick(DialogInterface dialog, int which) {
			                dialog.dismiss();
			            }
			        });
	 
			        // Showing Alert Dialog
			        alertDialog.show();
				}	    	   
	       }
	       else   
	       {
	    	   // Non-download items refresh the list and return false so that other handlers may
	    	   // take the event.
	    	   adapter.notifyDataSetChanged();
	    	   return false;  
	       } 
	   }
	   // Also reached when no position was recorded; the list is refreshed and the event counts as
	   // handled.
	   adapter.notifyDataSetChanged();
       return true;  
   }  
}
