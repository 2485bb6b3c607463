/*
 * Lists the sound sources of one madah and lets the user play or download each one. The madah id
 * sits in a static field: setMadah writes it before the view is built, onSaveInstanceState stores
 * it, and onCreateView reads it back. The adapter, the latest instance and the long-pressed index
 * are also static, so every instance shares them. Tapping an item with a file name passes it to
 * MediaManager and opens the right drawer. Tapping an item whose file name is empty opens a yes/no
 * dialog that starts a DownloadFileTask. A long press records the position and registers the row
 * for a context menu whose download item leads to the same dialog.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import ir.pellafen.ghadr.MainActivity;
import ir.pellafen.ghadr.R;
import ir.pellafen.ghadr.data.Madah;
import ir.pellafen.ghadr.data.SoundSource;
import ir.pellafen.ghadr.utils.DownloadFileTask;
import ir.pellafen.ghadr.utils.MediaManager;
import ir.pellafen.ghadr.utils.NoheListAdapter;

import java.util.ArrayList;

public class NoheList extends Fragment{

	/**
	 * Static, so the value written by setMadah is the one the next onCreateView reads, whatever
	 * the instance.
	 */
	static int madah_id;
	Context context;
	/**
	 * Replaced on every onCreateView; onContextItemSelected refreshes whichever adapter was built
	 * last.
	 */
	public static NoheListAdapter adapter;
	/**
	 * The instance whose view was created last; the listeners use it for the activity and for
	 * context-menu registration.
	 */
	static NoheList oInstance = null;
	/**
	 * Stays at -1 until the first long press; onContextItemSelected only acts when it is above -1.
	 * Nothing shown resets it.
	 */
	public static int selectedNoheIndex = -1;
	
	public NoheList() {
	}

	/**
	 * Must be called before the view is created, because onCreateView reads the static field to
	 * pick the madah.
	 */
	public void setMadah(int madah_id){
		NoheList.madah_id = madah_id;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		View rootView = inflater.inflate(R.layout.nohe_list, container, false);
				
		oInstance = this;
		context = getActivity();
		
		// A fragment rebuilt after the process restarted takes back the madah_id it saved.
		if(savedInstanceState != null)
			madah_id = savedInstanceState.getInt("madah_id", madah_id);
		Madah madah = Madah.get_madahin().get(madah_id);
		
		ListView lv = (ListView) rootView.findViewById(R.id.listView1);
		TextView madah_name = (TextView) rootView.findViewById(R.id.madah_name_list);
		ImageView madah_image = (ImageView) rootView.findViewById(R.id.madah_image_list);
		// The null checks let a layout without the name or image view still inflate; an iconId of
		// 0 leaves the image unset.
		if(madah_name != null)
			madah_name.setText(madah.persianName);
		if(madah_image != null && madah.iconId != 0)
			madah_image.setImageResource(madah.iconId);

		// The same list backs both the adapter and the click handler, so a list position maps
		// directly to the SoundSource shown in that row.
		final ArrayList<SoundSource> nohe_madah = madah.nohe;
		adapter =  
		    new NoheListAdapter(context, R.layout.nohe_list_item, nohe_madah);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				final SoundSource nohe = nohe_madah.get(position);
				
				// A non-empty fileName plays the item; a non-null item with an empty fileName is
				// offered for download instead.
				if (nohe != null && !nohe.fileName.equals("")){
					
					// hand the sound to the player and open its drawer
					MediaManager.getInstance().setNohe(nohe, nohe_madah);
					
					MainActivity.getInstance().getmDrawerLayout().openDrawer(Gravity.RIGHT);
				}
				else if(nohe != null )
				{
					// The dialog uses the activity of oInstance, which is the most recently
					// created NoheList.
					AlertDialog alertDialog = new AlertDialog.Builder(oInstance.getActivity()).create();
	                 
		        	// Setting Dialog Title
			        alertDialog.setTitle("دانلود \"" + nohe.persianName + "\"");
	 
			        // Setting Dialog Message
			        alertDialog.setMessage("آیا مایلید که فایل \"" + nohe.persianName + "\" با حجم \"MB"+ nohe.size +"\" دانلود شود؟");
	 
			        // Setting OK Button
			        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "بله", new DialogInterface.OnClickListener() {
						@SuppressLint("NewApi")
						public void onClick(DialogInterface dialog, int which) {
			            	
			            	// Removes every StrictMode check on the current thread before the
			            	// drawer opens and the download task starts.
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
				
				// The position is kept in a static field so that onContextItemSelected can find
				// the item later.
				selectedNoheIndex = position;
				oInstance.registerForContextMenu(view);
				// Returning false leaves the long click unconsumed, so the list's own context-menu
				// handling still runs after the row is registered.
				return false;
			}
			
		});
		
		lv.setAdapter(adapter);
		return rootView;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState){
		super.onSaveInstanceState(outState);
		// Pairs with the read in onCreateView under the same "madah_id" key.
		outState.putInt("madah_id", madah_id);
	}

	@Override
	   public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) 
	   {
	       super.onCreateContextMenu(menu, v, menuInfo);

	       menu.setHeaderTitle("");  
	       // The menu holds a single item whose id is the pressed view's id and whose title is
	       // what onContextItemSelected tests.
	       menu.add(Menu.NONE, v.getId(), 0, "دانلود");
    }  
  
   @Override  
   public boolean onContextItemSelected(MenuItem item) {  
	   if(selectedNoheIndex > -1)
	   {
	       if (item.getTitle()=="دانلود")
	       {
	    	   // Looks up the item from the static madah id and the last long-pressed position,
	    	   // not from the menu item.
	    	   Madah madah = Madah.get_madahin().get(madah_id);
	    	   final SoundSource nohe = madah.nohe.get(selectedNoheIndex);
	    	   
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
	    	   // Any other menu item refreshes the list and returns false, leaving the event to
	    	   // other handlers.
	    	   adapter.notifyDataSetChanged();
	    	   return false;  
	       } 
	   }
	   // Reached after the download dialog is shown, or when no position was recorded; the list is
	   // refreshed and the event reported as handled.
	   adapter.notifyDataSetChanged();
       return true;  
   }  
}
