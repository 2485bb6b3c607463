package ir.pellafen.ghadr.other_page;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ir.pellafen.ghadr.R;

/**
 * Menu page that shows the contact text of its layout.
 */
public class ContactFrag extends Fragment {

	public ContactFrag() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.about, container, false);
	}
}
