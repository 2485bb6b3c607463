/*
 * Adapts a list of TextSource to rows of text_list_item. It reuses a recycled row whenever the
 * ListView offers one, and puts each item's Persian name into the row's text_list view.
 */
package ir.pellafen.ghadr.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ir.pellafen.ghadr.R;
import ir.pellafen.ghadr.data.TextSource;

import java.util.List;

/**
 * Holds the list of texts; each row shows a text's Persian title.
 */
public class TextListAdapter extends ArrayAdapter<TextSource> {

	private List<TextSource> items;

	public TextListAdapter(Context context, int resource, List<TextSource> items) {
		super(context, resource, items);
		// The same list the superclass holds, so getView reads the items the adapter counts.
		this.items = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// Inflates only when there is no recycled row to reuse.
		if (v == null) {
			LayoutInflater vi = LayoutInflater.from(getContext());
			v = vi.inflate(R.layout.text_list_item, parent, false);
		}
		((TextView) v.findViewById(R.id.text_list)).setText(items.get(position).persianName);
		return v;
	}
}
