/*
 * Stand-in for the directory-picker library that the app bundled; written for this project from
 * how the app calls it. It browses the real file system from the "startDir" extra, goes into a
 * folder or up (".."), and returns RESULT_OK with the chosen folder in the "chosenDir" extra. Back
 * returns RESULT_CANCELED.
 */
package ir.pellafen.ghadr.libs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DirectoryPicker extends Activity implements AdapterView.OnItemClickListener {

	protected File dir;
	private final List<File> entries = new ArrayList<File>();
	private ArrayAdapter<String> adapter;
	private TextView path;

	/** The extra that names the folder to start in. */
	protected String startExtra() {
		return "startDir";
	}

	/** Whether files are listed beside the folders. */
	protected boolean listsFiles() {
		return false;
	}

	/** Returns the picked folder or file to the caller. */
	protected void picked(File file) {
		setResult(RESULT_OK, new Intent().putExtra("chosenDir", file.getAbsolutePath()));
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		path = new TextView(this);
		root.addView(path);
		if (!listsFiles()) {
			Button choose = new Button(this);
			choose.setText("انتخاب این پوشه");
			choose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					picked(dir);
				}
			});
			root.addView(choose);
		}
		ListView list = new ListView(this);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		root.addView(list);
		setContentView(root);

		String start = getIntent().getStringExtra(startExtra());
		show(new File(start == null ? "/" : start));
	}

	private void show(File folder) {
		dir = folder;
		path.setText(folder.getAbsolutePath());
		entries.clear();
		adapter.clear();
		if (folder.getParentFile() != null) {
			entries.add(folder.getParentFile());
			adapter.add("..");
		}
		File[] children = folder.listFiles();
		if (children == null)
			children = new File[0];
		Arrays.sort(children);
		for (boolean folders : new boolean[] { true, false }) {
			for (File child : children) {
				if (child.isDirectory() == folders && (folders || listsFiles())) {
					entries.add(child);
					adapter.add(child.getName() + (folders ? "/" : ""));
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		File file = entries.get(position);
		if (file.isDirectory())
			show(file);
		else
			picked(file);
	}
}
