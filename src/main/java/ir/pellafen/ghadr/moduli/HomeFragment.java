/*
 * Shows the home screen and sends each tap to a list screen. Each of the eight linear layouts in
 * fragment_home gets this fragment as its click listener. onClick first pushes 1 onto
 * MainActivity's back stack. It then replaces the contents of frame_container with an OtherNohe
 * for the otherNohe layout, or with a NoheList given the tapped view's id for every other layout.
 */
package ir.pellafen.ghadr.moduli;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import ir.pellafen.ghadr.MainActivity;
import ir.pellafen.ghadr.R;

public class HomeFragment extends Fragment implements View.OnClickListener {

	public HomeFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_home, container, false);
		
		// Each cast expects the layout to hold a LinearLayout with that id; if findViewById
		// returns null, the next setOnClickListener call throws a NullPointerException.
		LinearLayout lay = (LinearLayout) rootView.findViewById(R.id.karimi);
		lay.setOnClickListener(this);
		lay = (LinearLayout) rootView.findViewById(R.id.helali);
		lay.setOnClickListener(this);
		lay = (LinearLayout) rootView.findViewById(R.id.mirdamad);
		lay.setOnClickListener(this);
		lay = (LinearLayout) rootView.findViewById(R.id.moghadam);
		lay.setOnClickListener(this);
		lay = (LinearLayout) rootView.findViewById(R.id.salahshoor);
		lay.setOnClickListener(this);
		lay = (LinearLayout) rootView.findViewById(R.id.sibsorkhi);
		lay.setOnClickListener(this);
		lay = (LinearLayout) rootView.findViewById(R.id.alimi);
		lay.setOnClickListener(this);
		
		lay = (LinearLayout) rootView.findViewById(R.id.otherNohe);
		lay.setOnClickListener(this);
		return rootView;
	}
	
	@Override
	public void onClick(View view) {
		FragmentManager fragmentManager = getFragmentManager();
		// This push runs before the branch, so both routes record the same value.
		MainActivity.pushBackStack(1);
		
		if(view.getId() == R.id.otherNohe){
			OtherNohe noheListFrag = new OtherNohe();
			
			fragmentManager.beginTransaction()
			.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left)
			.replace(R.id.frame_container, noheListFrag, "OtherNoheListFrag")
			.commit();
		}else{
			
			NoheList noheListFrag = new NoheList();
			
			// The tapped layout's resource id is itself the key that NoheList passes to
			// Madah.get_madahin().get().
			noheListFrag.setMadah(view.getId());
			fragmentManager.beginTransaction()
			.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left)
			.replace(R.id.frame_container, noheListFrag, "NoheListFrag")
			.commit();
		}
	}
}
