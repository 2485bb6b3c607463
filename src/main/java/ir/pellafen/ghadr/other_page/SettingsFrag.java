/*
 * Settings screen with three spinners and a save-folder picker. Each spinner is filled from a
 * Settings choice array, starts at the index that the matching Settings getter returns, and passes
 * its selected position straight to the matching Settings setter. Spinner positions must therefore
 * line up with the array indexes. The button launches DirectoryPicker for a result.
 */
package ir.pellafen.ghadr.other_page;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import ir.pellafen.ghadr.MainActivity;
import ir.pellafen.ghadr.R;
import ir.pellafen.ghadr.libs.DirectoryPicker;
import ir.pellafen.ghadr.settings.Settings;

public class SettingsFrag extends Fragment {
	
	TextView currentPlace;
	String currentSavePlace;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.settings, container, false);

        // font size select
        Spinner fontSelect = (Spinner) rootView.findViewById(R.id.fontSelect);
        // The listener is attached before setSelection below, so the selection made while the
        // spinner is first set up can also call setFontSize and save that position back.
        fontSelect.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> arg0, View view, int position,
					long id) {
				// The position is used directly as an index into Settings.fontSizeChoices.
				Settings.setFontSize(getActivity(),position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}});
        
        ArrayAdapter<String> fontSelectArrayAdapter = new ArrayAdapter<String>
				(getActivity(), R.layout.spinner_item,Settings.fontSizeChoices);	
		fontSelect.setAdapter(fontSelectArrayAdapter);
		
		// getFontSize maps the stored label to its index and falls back to 0 for an unknown label,
		// e.g. the third label gives 2.
		fontSelect.setSelection(Settings.getFontSize());
		
		// font name select
        Spinner fontNameSelect = (Spinner) rootView.findViewById(R.id.fontNameSelect);
        fontNameSelect.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> arg0, View view, int position,
					long id) {
				// setFontType also swaps the shared typeface at once.
				Settings.setFontType(getActivity(),position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}});
        
        ArrayAdapter<String> fontNameSelectArrayAdapter = new ArrayAdapter<String>
				(getActivity(), R.layout.spinner_item,Settings.fontTypeChoices);	
		fontNameSelect.setAdapter(fontNameSelectArrayAdapter);

		
		fontNameSelect.setSelection(Settings.getFontType());
		
		
		// other font name select
        Spinner fontOtherNameSelect = (Spinner) rootView.findViewById(R.id.fontOtherNameSelect);
        fontOtherNameSelect.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> arg0, View view, int position,
					long id) {
				Settings.setOtherFontType(getActivity(),position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}});
        
        // Reuses fontTypeChoices, so this spinner offers the same eight labels as the first font
        // spinner.
        ArrayAdapter<String> fontNameOtherSelectArrayAdapter = new ArrayAdapter<String>
				(getActivity(), R.layout.spinner_item,Settings.fontTypeChoices);	
        fontOtherNameSelect.setAdapter(fontNameOtherSelectArrayAdapter);

		
        // Reads the cached fontOtherType label, which is separate from fontType.
        fontOtherNameSelect.setSelection(Settings.getOtherFontType());
        
        
		this.currentPlace = (TextView)rootView.findViewById(R.id.saveCurrentPlace);
		// Read from Settings' static cache, so it is only filled after Settings.provideSettings
		// has run, as ParkIntro does at startup.
		currentSavePlace =  Settings.getSavePlace();
		this.currentPlace.setText(currentSavePlace);
		Button changeSave = (Button)rootView.findViewById(R.id.savePlaceChange);
		changeSave.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// MainActivity's static field is set before the picker starts, alongside request
				// code 12.
				MainActivity.requestCodeFrag = 120;
				Intent intent = new Intent(getActivity(), DirectoryPicker.class);
				// The picker receives /mnt/ as its starting folder through the startDir extra.
				intent.putExtra("startDir", "/mnt/");
				// Request code 12 marks this picker launch when its result comes back.
				startActivityForResult(intent, 12);				
				getActivity().overridePendingTransition(R.anim.rotate_out, R.anim.rotate_in);
			}});		
        return rootView;
    }
	
}
