/*
 * Binds each SoundSource to a nohe_list_item row. The row shows the Persian name, with a star when
 * the entry is a favorite, and a second line with the topic for extra entries or the length and
 * size otherwise. Entries with no fileName are drawn grey (#cccccc) and all others white.
 */
package ir.pellafen.ghadr.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ir.pellafen.ghadr.R;
import ir.pellafen.ghadr.data.SoundSource;

import java.util.List;

/**
 * Holds the Nohe List
 */
public class NoheListAdapter extends ArrayAdapter<SoundSource> {

	private List<SoundSource> items;


	public NoheListAdapter(Context context, int textViewResourceId) {
		super(context, textViewResourceId);
	}

	public NoheListAdapter(Context context, int resource,
			List<SoundSource> items) {
		super(context, resource, items);
		this.items = items;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			LayoutInflater vi = LayoutInflater.from(getContext());

			v = vi.inflate(R.layout.nohe_list_item, parent, false);
		}
		SoundSource nohe = items.get(position);
		String persianName = nohe.persianName;
		if (nohe != null) {
			TextView tt = (TextView) v.findViewById(R.id.text_list);
			TextView tt2 = (TextView) v.findViewById(R.id.topic_list);
			
			if (tt != null) {
				tt.setText(persianName);
				if(nohe.fav){
					Drawable img=v.getResources().getDrawable(R.drawable.fav);
					// setCompoundDrawables draws nothing without bounds, so the star is first
					// sized to 30 by 30 pixels. The else branch clears the star on recycled rows.
					img.setBounds(0, 0, 30, 30);
					tt.setCompoundDrawables(null, null,img, null);
				}else{
					tt.setCompoundDrawables(null, null, null, null);
				}
				if(nohe.fileName==null || nohe.fileName.equals("")){
					tt.setTextColor(Color.parseColor("#cccccc"));
				}else{
					tt.setTextColor(Color.parseColor("#ffffff"));
				}
			}
			// Extra entries show their topic. Other entries show the length, the minute word, "MB"
			// and then the size when length is set, and nothing otherwise.
			String topic = "";
			if(nohe.isExtra)
				topic=nohe.topic;
			else if(nohe.length!=null)
				topic=nohe.length + " دقیقه , MB" + nohe.size;
			// A null topic from an extra entry becomes an empty string here.
			if(topic==null || topic.equals(""))
				topic="";
			if (tt2 != null) {
				tt2.setText(topic);
				if(nohe.fileName==null || nohe.fileName.equals("")){
					tt2.setTextColor(Color.parseColor("#cccccc"));
				}else{
					tt2.setTextColor(Color.parseColor("#ffffff"));
				}
			}

		}

		return v;
	}

}
