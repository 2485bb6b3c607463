/*
 * Binds each SoundSource to a nohe_list_item_image row. The row shows the Persian name with a 30
 * by 30 star for favorites, a second line with the topic or the length and size, and an icon taken
 * from the entry's madah or other_nohe_madah. Unlike NoheListAdapter, the text colour does not
 * depend on fileName.
 */
package ir.pellafen.ghadr.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ir.pellafen.ghadr.R;
import ir.pellafen.ghadr.data.SoundSource;

import java.util.List;

/**
 * Holds the Nohe List
 */
public class NoheListAdapterImage extends ArrayAdapter<SoundSource> {

	private List<SoundSource> items;


	public NoheListAdapterImage(Context context, int textViewResourceId) {
		super(context, textViewResourceId);
	}

	public NoheListAdapterImage(Context context, int resource,
			List<SoundSource> items) {
		super(context, resource, items);
		this.items = items;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			LayoutInflater vi = LayoutInflater.from(getContext());

			v = vi.inflate(R.layout.nohe_list_item_image, parent, false);
		}
		SoundSource nohe = items.get(position);
		String persianName = nohe.persianName;
		if (nohe != null) {
			TextView tt = (TextView) v.findViewById(R.id.text_list);
			TextView tt2 = (TextView) v.findViewById(R.id.topic_list);
			ImageView img = (ImageView) v.findViewById(R.id.madah_image);
			if (tt != null) {
				tt.setText(persianName);
				
				if(nohe.fav){
					Drawable imgf=v.getResources().getDrawable(R.drawable.fav);
					// The star needs bounds before setCompoundDrawables will draw it. The else
					// branch removes it from recycled rows.
					imgf.setBounds(0, 0, 30, 30);
					tt.setCompoundDrawables(null, null,imgf, null);
				}else{
					tt.setCompoundDrawables(null, null, null, null);
				}
			}
			// Extra entries show their topic, and any null topic becomes empty. Other entries show
			// the length and size only when length is set.
			String topic = "";
			if(nohe.isExtra)
				topic=nohe.topic;
			else if(nohe.length!=null){
				topic=nohe.length + " دقیقه , MB" + nohe.size;
			}
			if(topic==null || topic.equals(""))
				topic="";
			if (tt2 != null) {
				tt2.setText(topic);
			}
			if (img != null){
				// Extra entries take their icon from other_nohe_madah, or the no-person icon when
				// it is null, and others from madah. When madah is null, the image is left
				// unchanged.
				if(nohe.isExtra){
					if(nohe.other_nohe_madah!=null){
						img.setImageResource(nohe.other_nohe_madah.iconId);
					}else
						img.setImageResource(R.drawable.noperson_ico);
				}else if(nohe.madah!=null)
					img.setImageResource(nohe.madah.iconId);
			}

		}

		return v;
	}

}
