/*
 * Pairs a name with a persianName. It also keeps a static SparseArray of topics that get_topics
 * creates empty on its first call and returns as the same instance afterwards.
 */
package ir.pellafen.ghadr.data;

import android.util.SparseArray;

public class Topic {

	public String name;
	public String persianName;
	private static SparseArray<Topic> topics;

	public Topic(String name, String persianName) {
		this.name = name;
		this.persianName = persianName;
	}

	private static void create_topics() {
		topics = new SparseArray<Topic>();
	}

	public static SparseArray<Topic> get_topics() {
		if (topics == null) {
			create_topics();
		}
		return topics;
	}

	@Override
	public boolean equals(Object o) {
		// Compares name only.
		return o instanceof Topic && name.equals(((Topic) o).name);
	}

}
