/*
 * Describes one sound: its local file name, display name, topic, owning madah and flags. One
 * constructor covers a local sound, a second a downloadable sound whose address is built from its
 * name, and a third a downloadable sound with a ready address. getPath gives the folder prefix,
 * which is empty for user and downloadable sounds.
 */
package ir.pellafen.ghadr.data;

import ir.pellafen.ghadr.settings.Settings;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SoundSource {
	public String fileName = "";
	public String persianName = "";
	public String topic = "";
	public boolean isExtra = false;
	public boolean fav = false;
    public boolean isOther = false;
	public Madah madah;
    long nohe_id;
    public String sitePath = "";
    public int otherNoheId;
    public String size;
    public String length;
    public Madah other_nohe_madah;

	public SoundSource(String fileName, String persianName, Madah madah,
			String topic) {
		this.fileName = fileName;
		this.persianName = persianName;
		this.madah = madah;
		this.topic = topic;
	}

    /**
     * madah must be assigned before generateSitePath runs, because that method reads madah.name; a
     * null madah throws there.
     */
    public SoundSource(String name, String persianName, Madah madah,
                       int id, String size, String time) {
        this.persianName = persianName;
        this.madah = madah;
        this.isOther = true;
        this.otherNoheId = id;
        this.sitePath = generateSitePath(name);
        this.size = size;
        this.length = time;
    }

    public String generateSitePath(String name) {
        try {
            // Example: the name "a b" encodes to "a+b", and the replace turns it into "a%20b", so
            // spaces become %20 rather than plus signs.
            return "http://media-host.example/ghadr/nava/" + madah.name + "/"
                    + URLEncoder.encode(name, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only if UTF-8 is unsupported; then only spaces are replaced, and other
        // characters stay as they are.
        return "http://media-host.example/ghadr/nava/" + madah.name + "/"
                + name.replace(" ", "%20");
    }

    public SoundSource(String persianName, Madah madah,
            int id, String path, String size, String time) {
        this.persianName = persianName;
        this.madah = madah;
        this.otherNoheId = id;
        this.isOther = true;
        this.sitePath = path;
        this.size = size;
        this.length = time;
    }

	public SoundSource() {
	}

	public String getPath() {
        // Prefix only: user sounds and downloadable sounds return "", and all the others use the
        // configured save place.
        return isExtra ? "" : (isOther ? "" : Settings.getSavePlace());
	}

	@Override
	public boolean equals(Object o) {
		// The paths are compared as references: two of the user's sounds added from one file are
		// still two entries, which the lists remove and step through one by one.
		return o instanceof SoundSource && ((SoundSource) o).fileName == this.fileName;
	}

}
