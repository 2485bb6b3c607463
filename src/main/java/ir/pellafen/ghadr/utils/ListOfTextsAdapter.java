/*
 * Shows one string per row, split into an Arabic line and a translation, numbered by position and
 * on alternating backgrounds. Fonts and size come from NoheUtils and Settings each time a row is
 * bound. The static showTranslate flag is shared by every instance and blanks all translation
 * lines when cleared.
 */
package ir.pellafen.ghadr.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ir.pellafen.ghadr.R;
import ir.pellafen.ghadr.settings.Settings;

import java.util.Arrays;
import java.util.List;

public class ListOfTextsAdapter extends ArrayAdapter<String> {

	private List<String> items;
	/**
	 * The face of the chosen other font, for the translation lines.
	 */
	private Typeface otherTypeFace;
	public static boolean showTranslate = true;

	public ListOfTextsAdapter(Context context, int textViewResourceId) {
		super(context, textViewResourceId);
	}

	public ListOfTextsAdapter(Context context, int resource,
			String[] items) {
		super(context, resource, items);
		// Only this constructor fills items and the other font, and getView reads both.
		this.items = Arrays.asList(items);
		otherTypeFace = NoheUtils.getFont(context, Settings.getOtherFontType());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			LayoutInflater vi = LayoutInflater.from(getContext());
			v = vi.inflate(R.layout.text_viewer_list_item, parent, false);
		}
		// Even positions use whiteTrans0 and odd ones whiteTrans1, starting with the first row.
		if (position % 2 == 0)
			v.setBackgroundResource(R.color.whiteTrans0);
		else
			v.setBackgroundResource(R.color.whiteTrans1);

		String textSource = items.get(position).trim();
		if (textSource != null && !textSource.equals("")) {
			TextView arabi = (TextView) v.findViewById(R.id.arabi);
			TextView farsi = (TextView) v.findViewById(R.id.farsi);
			TextView number = (TextView) v.findViewById(R.id.number);
			// The Arabic line takes the chosen font and the translation the other font, both at the
			// chosen size.
			float size = Settings.fontSizeChoicseSize[Settings.getFontSize()];
			arabi.setTypeface(NoheUtils.typeFace);
			arabi.setTextSize(size);
			farsi.setTypeface(otherTypeFace);
			farsi.setTextSize(size);
			// The split pattern is "/a" or "/A". "X /a Y" gives the Arabic line X and the
			// translation Y. Any further parts are not shown, and text without the marker fills
			// only the Arabic line.
			String[] texts = textSource.split("/[aA]");
			if (texts.length > 1) {
				arabi.setText(texts[0].trim());
				if (showTranslate)
					farsi.setText(texts[1].trim());
				else
					farsi.setText("");
			} else if (texts.length == 1) {
				arabi.setText(texts[0].trim());
				farsi.setText("");
			}
			// The number is the zero-based position, so the first row shows 0.
			number.setText(String.valueOf(position));
		} else {
			// An empty item shows nothing, also on a recycled row.
			((TextView) v.findViewById(R.id.arabi)).setText("");
			((TextView) v.findViewById(R.id.farsi)).setText("");
			((TextView) v.findViewById(R.id.number)).setText("");
		}
		return v;
	}
}
