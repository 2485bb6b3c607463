/*
 * Shows one text (the static textSource) as a scrolling list of passages split at "/b" or "/B"
 * markers. Its buttons share the text, save it to a chosen folder, play or download its sound,
 * jump to a passage number and toggle translations. The caller must set textSource before the view
 * is created. onCreateView then reads it and stores the marker-free text in forSave, which
 * saveText later writes out. The adapter and the translate flag are static, so the toggle listener
 * always works on the most recently built list.
 */
package ir.pellafen.ghadr;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import ir.pellafen.ghadr.data.SoundSource;
import ir.pellafen.ghadr.data.TextSource;
import ir.pellafen.ghadr.libs.DirectoryPicker;
import ir.pellafen.ghadr.utils.DownloadFileTask;
import ir.pellafen.ghadr.utils.ListOfTextsAdapter;
import ir.pellafen.ghadr.utils.MediaManager;
import ir.pellafen.ghadr.utils.NoheUtils;
import ir.pellafen.ghadr.utils.ShareUtils;

public class TextViewFrag extends Fragment {
    
    /**
     * Set by the list screen before this fragment's view is built; if it is null, onCreateView
     * fails at once.
     */
    public static TextSource textSource;
    public static ListOfTextsAdapter adapter;
    /**
     * The text with every "/a", "/A", "/b" and "/B" marker removed, kept for saveText; it holds
     * the text of the view created last.
     */
    public static String forSave = "";

    public TextViewFrag() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.text_viewer, container,
                false);
        TextView title = (TextView) rootView.findViewById(R.id.title);
        title.setText(textSource.persianName);
        final String completeText = textSource.getMainContent(getActivity()).trim();
        // Example: "x/by/az" becomes "xyz" here, while the list below splits it at "/b" into the
        // rows "x" and "y/az".
        forSave = completeText.replaceAll("/[bB]", "").replaceAll("/[aA]", "");

        ImageView share = (ImageView) rootView.findViewById(R.id.share);
        share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Shares the same marker-free text as forSave, rebuilt from the captured
                // completeText.
                ShareUtils.SendText(getActivity(), completeText
                        .replaceAll("/[bB]", "").replaceAll("/[aA]", ""));
            }
        });

        ImageView save = (ImageView) rootView.findViewById(R.id.save);
        save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent i = new Intent(getActivity(), DirectoryPicker.class);
                i.putExtra("startDir", "/mnt/");
                // The static request code is set before the picker starts; the file itself is
                // written only by saveText, which this handler does not call.
                MainActivity.requestCodeFrag = 110;
                startActivityForResult(i, 12);
                getActivity().overridePendingTransition(R.anim.rotate_out, R.anim.rotate_in);
            }
        });

        ImageView play = (ImageView) rootView.findViewById(R.id.play);

        if (textSource.hasSound()) {
            play.setVisibility(View.VISIBLE);


            // Three icons share the row, so each gets weight 0.33 on a 32-pixel base width; the
            // branch without sound uses 0.5 for two icons.
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    32, ViewGroup.LayoutParams.MATCH_PARENT, 0.33f);
            share.setLayoutParams(param);

            save.setLayoutParams(param);
            play.setLayoutParams(param);
            play.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    final SoundSource sound = textSource.sound;
                    // A non-empty fileName means the sound is already on the device, so it is
                    // handed to MediaManager and the drawer opens. A known sound with an empty
                    // fileName offers a download instead, and a null sound does nothing.
                    if (sound != null && !sound.fileName.equals("")) {
                        MediaManager.getInstance().setNohe(sound,
                                null);
                        MainActivity.getInstance().getmDrawerLayout()
                                .openDrawer(Gravity.RIGHT);

                    } else if (sound != null) {
                        AlertDialog alertDialog = new AlertDialog.Builder(
                                getActivity()).create();
                        alertDialog.setTitle("دانلود صوت \"" + sound.persianName + "\"");
                        // The size is shown as the string it was given, next to the unit.
                        alertDialog.setMessage("آیا مایلید که صوت \"" + sound.persianName + "\" با حجم \"MB" + sound.size +" \" دانلود شود؟");
                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "بله",
                                new DialogInterface.OnClickListener() {

                                    @SuppressLint("NewApi")
                                    public void onClick(DialogInterface dialog,
                                            int id) {
                                        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                                                .permitAll().build();
                                        StrictMode.setThreadPolicy(policy);
                                        MainActivity.getInstance().getmDrawerLayout()
                                                .openDrawer(Gravity.RIGHT);
                                        // The drawer opens before the download task starts; the
                                        // task receives the sound and the activity.
                                        new DownloadFileTask(sound, getActivity(), true)
                                                .execute();
                                    }
                                });
                        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "خیر",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                            int id) {
                                        dialog.dismiss();
                                    }
                                });
                        alertDialog.show();
                    }
                }
            });
        } else {
            play.setVisibility(View.GONE);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    32, ViewGroup.LayoutParams.MATCH_PARENT, 0.5f);
            share.setLayoutParams(param);
            save.setLayoutParams(param);
        }

        final ListView lv = (ListView) rootView.findViewById(R.id.list_of_texts);
        // Each "/b" or "/B" marker starts a new list row; a text with no marker gives a single
        // row.
        adapter = new ListOfTextsAdapter(getActivity(), R.layout.text_viewer_list_item,
                completeText.split("/[bB]"));
        lv.setAdapter(adapter);
        

        Button go = (Button) rootView.findViewById(R.id.go);
        go.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());

                // Set an EditText view to get user input 
                final EditText input = new EditText(getActivity());
                alert.setTitle("برو به");
                alert.setView(input);
                alert.setPositiveButton("تایید", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                  try { 
                      // The typed text must parse as an integer. Anything else throws, the empty
                      // catch swallows it, and the dialog closes with no scroll. Example: "7"
                      // scrolls to and selects row 7, counted from zero.
                      String pos = input.getText().toString();
                      lv.smoothScrollToPosition(Integer.valueOf(pos));
                      lv.setSelection(Integer.valueOf(pos));
                  } catch (Exception e){}
                  }
                });

                alert.setNegativeButton("لغو", new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int whichButton) {
                    // Canceled.
                  }
                });

                alert.show();          
            }
        });
        
        ToggleButton translate = (ToggleButton)  rootView.findViewById(R.id.translate);
        
        // The flag is static on the adapter class, so the toggle starts in the state left by any
        // earlier screen.
        if (ListOfTextsAdapter.showTranslate)
            translate.setChecked(true);
        translate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Setting the shared flag and then notifying makes the list redraw its rows with
                // or without translations.
                ListOfTextsAdapter.showTranslate = isChecked;
                adapter.notifyDataSetChanged();
            }
        });
           
        return rootView;
    }
    
    /**
     * Writes forSave under the current textSource's name, so onCreateView must have run first, and
     * the text saved is the one from the view created last.
     */
    public static void saveText(Context context, String filePath) { 
        NoheUtils.saveTextToFile(context, forSave, filePath, textSource.name);
    }

}
