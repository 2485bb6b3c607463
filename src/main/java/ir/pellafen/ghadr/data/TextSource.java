/*
 * Describes one text entry: a name and a folder that locate its .txt files, a display name, and
 * optionally a download link with a SoundSource built from it. The constructors that take size and
 * length create the sound, using either the shared counter lastId or an id the caller gives. The
 * three-argument constructor leaves sound and downloadLink null. File contents are read through
 * TextUtils using the calling Activity.
 */
package ir.pellafen.ghadr.data;

import android.app.Activity;

import ir.pellafen.ghadr.R;
import ir.pellafen.ghadr.utils.TextUtils;

public class TextSource {

	public String name = "";
	public String path = "";
	public String persianName = "";
	public boolean fav = false;
	public String downloadLink = null;

	public SoundSource sound;

	/**
	 * Shared counter that hands out sound ids. Only the six-argument constructor advances it, once
	 * per call. It starts past the performers' ids (1 to 162) and stays below the fixed 500 to 503,
	 * so no two sounds share an id.
	 */
	public static int lastId = 200;

	/**
	 * Every SoundSource built here receives this same Madah instance.
	 */
	public static Madah madah = new Madah("doa", "دعاها", R.id.ziarat,
			R.id.ziarat, null);

	/**
	 * The fields are set before the sound is built because generateSoundForTextSource reads
	 * persianName and downloadLink from this object.
	 */
	public TextSource(String name, String path, String persianName,
			String downloadLink, String size, String length) {
		this.name = name;
		this.path = path;
		this.persianName = persianName;
		this.downloadLink = downloadLink;
		sound = generateSoundForTextSource(size, length);
	}

	/**
	 * Uses the caller's id and leaves lastId unchanged.
	 */
	public TextSource(String name, String path, String persianName,
			String downloadLink, String size, String length, int id) {
		this.name = name;
		this.path = path;
		this.persianName = persianName;
		this.downloadLink = downloadLink;
		sound = generateSoundForTextSource(size, length, id);
	}

	public TextSource(String name, String path, String persianName) {
		this.name = name;
		this.path = path;
		this.persianName = persianName;
	}

	/**
	 * Post-increment: when lastId is 200, the sound gets 200 and lastId becomes 201.
	 */
	public SoundSource generateSoundForTextSource(String size, String length) {
		return new SoundSource(persianName, madah, TextSource.lastId++,
				downloadLink, size, length);
	}

	public SoundSource generateSoundForTextSource(String size, String length,
			int id) {
		return new SoundSource(persianName, madah, id, downloadLink, size,
				length);
	}

	@Override
	public boolean equals(Object o) {
		// Compares name only, so entries with the same name in different folders are equal.
		return o instanceof TextSource && name.equals(((TextSource) o).name);
	}

	public boolean hasSound() {
		return (downloadLink != null);
	}

	/**
	 * path must end with a separator; for example, sources/doa/amsayt/ and amsayt give
	 * sources/doa/amsayt/amsayt.txt.
	 */
	public String getPathMainFile() {
		return path + name + ".txt";
	}

	/**
	 * Depends only on path, so entries sharing a folder share one intro file.
	 */
	public String getPathIntroFile() {
		return path + "intro" + ".txt";
	}

	public String getMainContent(Activity act) {
		return TextUtils.getTextFromFile(act, getPathMainFile());
	}

	public String getIntroContent(Activity act) {
		return TextUtils.getTextFromFile(act, getPathIntroFile());
	}

}
