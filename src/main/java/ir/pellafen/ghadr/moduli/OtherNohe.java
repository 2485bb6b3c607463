/*
 * Shows the sound sources of Madah.otherMadah in a list and lets the user play, edit, delete or
 * add them. A tap hands the item and its whole list to MediaManager and opens the right-hand
 * drawer of MainActivity. A long press records the row position and opens a context menu whose two
 * items open an edit dialog or a delete confirmation, both writing through OtherNoheDBHandler. The
 * add button starts FileBrowserActivity for a result, and the static addNohe handles that result
 * by collecting a name, topic and madah before creating a record. The static adapter,
 * selectedNoheIndex and oInstance are set by onCreateView, so the context-menu handlers and
 * addNohe's save button need it to have run first.
 */
package ir.pellafen.ghadr.moduli;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import ir.pellafen.ghadr.MainActivity;
import ir.pellafen.ghadr.R;
import ir.pellafen.ghadr.data.Madah;
import ir.pellafen.ghadr.data.OtherNoheDBHandler;
import ir.pellafen.ghadr.data.SoundSource;
import ir.pellafen.ghadr.libs.FileBrowserActivity;
import ir.pellafen.ghadr.utils.MediaManager;
import ir.pellafen.ghadr.utils.NoheListAdapterImage;
import ir.pellafen.ghadr.utils.NoheUtils;

import java.util.ArrayList;

public class OtherNohe extends Fragment {
	/**
	 * Passed to startActivityForResult; addNohe receives a requestCode but does not compare it
	 * with this value.
	 */
	private static final int REQUEST_CODE_PICK_FILE = 2;
	/**
	 * Static so the static addNohe can refresh the list; it stays null until onCreateView builds
	 * it.
	 */
	public static NoheListAdapterImage adapter;
	/**
	 * Written by the long-click listener and read by onContextItemSelected; -1 means no row has
	 * been pressed, and the handler then does nothing but refresh.
	 */
	public static int selectedNoheIndex = -1;

	Context context;
	ArrayList<SoundSource> nohe_madah = null;

	/**
	 * Latest instance from onCreateView, used inside the anonymous listeners for
	 * registerForContextMenu and getActivity.
	 */
	static OtherNohe oInstance;

	public OtherNohe() {
		// Empty constructor required for fragment subclasses
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.other_nohe_list, container,
				false);

		oInstance = this;

		context = getActivity();

		Madah madah = Madah.otherMadah;

		ListView lv = (ListView) rootView.findViewById(R.id.listView2);

		// The adapter is given this same list object, so changes to madah.nohe appear in the
		// ListView after notifyDataSetChanged.
		nohe_madah = madah.nohe;

		adapter = new NoheListAdapterImage(context, R.layout.nohe_list_item,
				nohe_madah);

		lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				SoundSource nohe = nohe_madah.get(position);

				// The whole list is passed along with the tapped item.
				MediaManager.getInstance().setNohe(nohe, nohe_madah);

				MainActivity.getInstance().getmDrawerLayout()
						.openDrawer(Gravity.RIGHT);

			}
		});

		lv.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position must be stored here because the context-menu callbacks do not
				// receive it.
				selectedNoheIndex = position;

				// Returning false leaves the long click unconsumed, so the row's long-press
				// handling can still show the context menu just registered for it.
				oInstance.registerForContextMenu(view);

				return false;
			}
		});

		lv.setAdapter(adapter);

		Button fileSelect = (Button) rootView.findViewById(R.id.addNohe);
		fileSelect.setOnClickListener(new OnClickListener() {

			@SuppressLint("SdCardPath")
			@Override
			public void onClick(View v) {
				// The select-file action and directory extra key are the strings
				// FileBrowserActivity reads; browsing starts at "/mnt/".
				Intent fileExploreIntent = new Intent(
						"ua.com.vassiliev.androidfilebrowser.SELECT_FILE_ACTION", null,
						context, FileBrowserActivity.class);
				fileExploreIntent.putExtra(
						"ua.com.vassiliev.androidfilebrowser.directoryPath",
						"/mnt/");
				startActivityForResult(fileExploreIntent,
						REQUEST_CODE_PICK_FILE);
			}
		});

		return rootView;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
	        ContextMenuInfo menuInfo) {
	    super.onCreateContextMenu(menu, v, menuInfo);
	    menu.setHeaderTitle("");
	    
	    // Both items get the row view's id as their item id, so onContextItemSelected can tell
	    // them apart only by title.
	    menu.add(Menu.NONE, v.getId(), 0, "ویرایش");
	    
	    menu.add(Menu.NONE, v.getId(), 0, "حذف");
	    
	}
	  @Override
	    public boolean onContextItemSelected(MenuItem item) {
	      boolean returnValue;
	       if (selectedNoheIndex>-1 && nohe_madah!=null) {
		    	SoundSource nohe = null;			      
	    	  	// The title is compared with the same literal used when the item was added.
	    	  	if(item.getTitle() == "ویرایش"){
	    	  		nohe = nohe_madah.get(selectedNoheIndex);
	    	  	    if (nohe != null) {
	    	  	    	
	    				// A final copy is needed so the save listener can modify the chosen item.
	    				final SoundSource tmpNohe = nohe;
	    				final Dialog dialog = new Dialog(oInstance.getActivity());
	    				dialog.setContentView(R.layout.other_nohe_dialog);
	    				dialog.setTitle("ویرایش نوا \""+nohe.persianName+"\"");
	    				TextView text = (TextView) dialog
	    						.findViewById(R.id.persian_name_text);
	    				text.setTypeface(NoheUtils.typeFace);

	    				TextView text1 = (TextView) dialog
	    						.findViewById(R.id.madah_name_text);
	    				text1.setTypeface(NoheUtils.typeFace);

	    				final EditText persian_name = (EditText) dialog
	    						.findViewById(R.id.persian_name);
	    				persian_name.setText(nohe.persianName);

	    				final EditText topic = (EditText) dialog
	    						.findViewById(R.id.topic);
	    				topic.setText(nohe.topic);

	    				final Spinner madahSelect = (Spinner) dialog
	    						.findViewById(R.id.madah_name);

	    				ArrayList<String> madahanNames = new ArrayList<String>();
	    				// Spinner position i holds the madah at keyAt(i), in the order of the
	    				// store's keys; the save listener relies on that order to map the chosen
	    				// position back to a key.
	    				for (int i = 0; i < Madah.get_madahin().size(); i++) {
	    					int key = Madah.get_madahin().keyAt(i);
	    					madahanNames.add(Madah.get_madahin().get(key).persianName);
	    				}
	    				ArrayAdapter<String> madahan = new ArrayAdapter<String>(
	    						oInstance.getActivity(),
	    						android.R.layout.simple_spinner_dropdown_item,
	    						madahanNames);

	    				madahSelect.setAdapter(madahan);
	    				// indexOfValue finds the position of the item's current madah object, so
	    				// the spinner opens on it.
	    				madahSelect.setSelection(
	    						Madah.get_madahin().indexOfValue(nohe.other_nohe_madah));
	    				// getSelectedView can be null before the spinner is laid out, hence the
	    				// check before colouring the text.
	    				TextView tv = (TextView) madahSelect.getSelectedView();
	    				if (tv != null)
	    					tv.setTextColor(Color.BLUE);

	    				Button cancel = (Button) dialog.findViewById(R.id.cancel);
	    				cancel.setOnClickListener(new OnClickListener() {

	    					@Override
	    					public void onClick(View v) {
	    						dialog.dismiss();
	    					}
	    				});

	    				Button save = (Button) dialog
	    						.findViewById(R.id.save_other_nohe);
	    				save.setOnClickListener(new OnClickListener() {

	    					@Override
	    					public void onClick(View v) {
	    						String nohe_name = persian_name.getText().toString();
	    						// An empty name is replaced by the same default text that addNohe
	    						// puts in the field.
	    						if (nohe_name.equals("")) {
	    							nohe_name = "نوای من";
	    						}

	    						String topic_name = topic.getText().toString();

	    						int selected_madah = madahSelect.getSelectedItemPosition();

	    						OtherNoheDBHandler db = new OtherNoheDBHandler(
	    								oInstance.getActivity());

	    						// Converts the spinner position back into a store key, e.g.
	    						// position 2 maps to keyAt(2).
	    						int madah_key = Madah.get_madahin().keyAt(selected_madah);

	    						// The in-memory item is changed first, so the list shows the new
	    						// values once the database update is made and the adapter is
	    						// notified.
	    						tmpNohe.topic = topic_name;
	    						tmpNohe.persianName = nohe_name;
	    						tmpNohe.other_nohe_madah = Madah
	    								.get_madahin().get(madah_key);
	    						
	    						db.updateNohe(tmpNohe, madah_key);

	    						Toast.makeText(oInstance.getActivity(),
	    								"نوای \"" + nohe_name + "\" با موفقیت ویرایش شد.",
	    								Toast.LENGTH_LONG).show();
	    						
	    						adapter.notifyDataSetChanged();

	    						dialog.dismiss();

	    					}
	    				});

	    				

	    				dialog.show();
	    	  	    }
		  	     // Runs as soon as the dialog is shown, before the user saves; the save listener
		  	     // notifies the adapter again.
		  	     adapter.notifyDataSetChanged();
		  	     
		  	       adapter.notifyDataSetChanged();
		  	     returnValue = true;
	    	  	}
	    	  	else if(item.getTitle() == "حذف"){
	    	  		nohe = nohe_madah.get(selectedNoheIndex);
	    	  	    if (nohe != null) {
	    	  	    	
	    				final SoundSource tmpNohe = nohe;    				
	    				
	    				// Nothing is deleted until the positive button is pressed; the negative
	    				// button only dismisses the dialog.
	    				AlertDialog alertDialog = new AlertDialog.Builder(oInstance.getActivity()).create();
	    				alertDialog.setTitle("حذف از گالری");
	    				alertDialog.setMessage("آیا مایلید که نوای \""+nohe.persianName+"\" از گالری نوحه های من حذف شود؟");
	    				alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "بله", new DialogInterface.OnClickListener() {
	    				      public void onClick(DialogInterface dialog, int id) {
	    				    	  OtherNoheDBHandler db = new OtherNoheDBHandler(
	    				    			  oInstance.getActivity());
	    				    	  
	    				    	  // deleteNohe is given the item object itself, and the adapter is
	    				    	  // notified right after.
	    				    	  db.deleteNohe(tmpNohe);
	    				    	  adapter.notifyDataSetChanged();
	    				      }
	    				});
	    				alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "خیر", new DialogInterface.OnClickListener() {
	    				      public void onClick(DialogInterface dialog, int id) {
	    				    	  dialog.dismiss();
	    				       
	    				      }
	    				});
	    				
	
	    				alertDialog.show();
	    	  	    }
		  	     adapter.notifyDataSetChanged();
	    	  		
		  	     returnValue = true;
	    	  	}
	    	  	
	    	  	else{
	    	  		 adapter.notifyDataSetChanged();
	    	  		// A title matching neither literal returns false, leaving the menu event to
	    	  		// other handlers.
	    	  		returnValue = false;
	    	  	}
	    	  	  
		    		    		  
	      } else {
	    	  // Reached when no row was long-pressed or the list was never loaded.
	    	  adapter.notifyDataSetChanged();
	    	  returnValue = false;
	      }
	      return returnValue;
	    }
	
	/**
	 * Static so it can be called with any Activity and that Activity's result values; the save
	 * button calls the static adapter, so onCreateView must have run first.
	 */
	public static void addNohe(Activity act, int requestCode, int resultCode,
			Intent data) {

		// Any result code other than RESULT_OK, such as a cancelled browser, does nothing at all.
		if (resultCode == Activity.RESULT_OK) {

			// The chosen path comes back under the browser's return key; when it is missing, only
			// the no-file toast is shown.
			String newFile = data
					.getStringExtra("ua.com.vassiliev.androidfilebrowser.filePathRet");
			if (newFile != null) {
				Toast.makeText(act, "فایل انتخاب شده:\n" + newFile,
						Toast.LENGTH_LONG).show();

				final Dialog dialog = new Dialog(act);
				dialog.setContentView(R.layout.other_nohe_dialog);
				dialog.setTitle("اضافه کردن نوا");

				TextView text = (TextView) dialog
						.findViewById(R.id.persian_name_text);
				text.setTypeface(NoheUtils.typeFace);

				TextView text1 = (TextView) dialog
						.findViewById(R.id.madah_name_text);
				text1.setTypeface(NoheUtils.typeFace);

				final EditText persian_name = (EditText) dialog
						.findViewById(R.id.persian_name);
				persian_name.setText("نوای من");

				final EditText topic = (EditText) dialog
						.findViewById(R.id.topic);
				topic.setText("");

				final Spinner madahSelect = (Spinner) dialog
						.findViewById(R.id.madah_name);

				ArrayList<String> madahanNames = new ArrayList<String>();
				for (int i = 0; i < Madah.get_madahin().size(); i++) {
					int key = Madah.get_madahin().keyAt(i);
					madahanNames.add(Madah.get_madahin().get(key).persianName);
				}
				ArrayAdapter<String> madahan = new ArrayAdapter<String>(act,
						android.R.layout.simple_spinner_dropdown_item,
						madahanNames);

				madahSelect.setAdapter(madahan);
				// The first madah is preselected, so an untouched spinner saves under keyAt(0).
				madahSelect.setSelection(0);
				TextView tv = (TextView) madahSelect.getSelectedView();
				if (tv != null)
					tv.setTextColor(Color.BLUE);

				Button cancel = (Button) dialog.findViewById(R.id.cancel);
				cancel.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

				Button save = (Button) dialog.findViewById(R.id.save_other_nohe);
				save.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						String nohe_name = persian_name.getText().toString();
						if (nohe_name.equals("")) {
							nohe_name = "نوای من";
						}

						String topic_name = topic.getText().toString();

						int selected_madah = madahSelect.getSelectedItemPosition();

						OtherNoheDBHandler db = new OtherNoheDBHandler(act);

						int madah_key = Madah.get_madahin().keyAt(selected_madah);

						// The record holds the file path, the name, the madah key and the topic.
						db.createNohe(newFile, nohe_name, madah_key, topic_name);

						Toast.makeText(
								act,
								"نوای \"" + nohe_name + "\"به نواهای من اضافه شد ",
								Toast.LENGTH_LONG).show();
						
						// Refreshes the list shown by the fragment through the shared adapter.
						adapter.notifyDataSetChanged();

						dialog.dismiss();

					}
				});

				

				dialog.show();

			} else {
				Toast.makeText(act, "فایلی انتخاب نشده است",
						Toast.LENGTH_LONG).show();
			}
		}
	}
}
