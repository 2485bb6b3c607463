/*
 * Lists the static textSources and, on a tap, swaps in TextViewFrag for the chosen item. The
 * static position and len remember the last tap, so a rebuilt list can scroll back to it, but only
 * while the list keeps the same size.
 */
package ir.pellafen.ghadr;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import ir.pellafen.ghadr.data.TextSource;
import ir.pellafen.ghadr.utils.TextListAdapter;

import java.util.ArrayList;

public class TextsList extends Fragment {

    /**
     * Filled by callers before the fragment is shown; the adapter wraps this same list object.
     */
    public static ArrayList<TextSource> textSources = new ArrayList<TextSource>();
    public static TextListAdapter adapter;
    public static String pageTitle = "";
    public static int position = 0;
    /**
     * Starts at 0, so an empty list on its first showing also passes the size check below, with
     * position 0.
     */
    public static int len = 0;

    public TextsList() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.text_list, container, false);
        final FragmentManager fragmentManager = getFragmentManager();
        TextView title = (TextView) rootView.findViewById(R.id.title);
        title.setText(pageTitle);

        ListView lv = (ListView) rootView.findViewById(R.id.list);
        adapter = new TextListAdapter(getActivity(), R.layout.text_list_item,
                textSources);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int position,
                    long id) {

                // Replacing List View with Single Item View
                TextViewFrag textViewFrag = new TextViewFrag();

                // Replace the list with Single Item view
                fragmentManager
                        .beginTransaction()
                        .setCustomAnimations(R.anim.slide_in_right,
                                R.anim.slide_out_left)
                        .replace(R.id.frame_container, textViewFrag).commit();

                // commit() only schedules the swap, so this assignment still lands before the new
                // fragment's onCreateView reads textSource.
                TextViewFrag.textSource = textSources
                        .get(position);
                MainActivity.pushBackStack(2);
                // The click parameter hides the static field, so the class name is needed here.
                TextsList.position = position;
                len = textSources.size();
            }
        });
        lv.setAdapter(adapter);
        // Example: after tapping item 5 of a 20-item list and coming back, the size is still 20,
        // so the list scrolls to item 5. A new 12-item list stays at the top.
        if (textSources.size() == len) {
            lv.smoothScrollToPosition(position);
            lv.setSelection(position);
        }

        return rootView;
    }
}
