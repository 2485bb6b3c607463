package ir.pellafen.ghadr.moduli;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import ir.pellafen.ghadr.MainActivity;
import ir.pellafen.ghadr.R;
import ir.pellafen.ghadr.data.Madah;
import ir.pellafen.ghadr.data.SoundSource;
import ir.pellafen.ghadr.utils.MediaManager;
import ir.pellafen.ghadr.utils.NoheListAdapterImage;

import java.util.ArrayList;

/**
 * Lists the favourite sounds of Madah.favs_nohe with their performers' icons. A tap plays the
 * sound with the favourites as its playlist.
 */
public class FavoriteList extends Fragment {

	/**
	 * Static so that MediaManager can refresh the list when a star is toggled.
	 */
	public static NoheListAdapterImage adapter;

	public FavoriteList() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.favorite_list, container, false);

		ListView lv = (ListView) rootView.findViewById(R.id.listView1);
		final ArrayList<SoundSource> favs = Madah.favs_nohe;
		adapter = new NoheListAdapterImage(getActivity(), R.layout.nohe_list_item_image, favs);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MediaManager.getInstance().setNohe(favs.get(position), favs);
				MainActivity.getInstance().getmDrawerLayout().openDrawer(Gravity.RIGHT);
			}
		});
		lv.setAdapter(adapter);
		return rootView;
	}
}
