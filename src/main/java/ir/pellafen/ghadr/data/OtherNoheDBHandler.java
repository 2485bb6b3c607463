/*
 * Keeps the in-memory sound lists in step with the local database by adding, editing and deleting
 * user sounds, marking favorites, storing download paths and rebuilding the lists on load. Each
 * public method opens the database, does its work and closes the helper before returning, so no
 * connection stays open between calls. The load methods write into Madah's static lists and into
 * each sound's fileName, so Madah.get_madahin() must be filled first. prepareAllFaves matches by
 * fileName, so it finds only sounds whose paths are already set.
 */
package ir.pellafen.ghadr.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import java.util.ArrayList;

	public class OtherNoheDBHandler {
		// Database fields
		private SQLiteDatabase database;
		private NoheDBHelper dbHelper;
		/**
		 * cursorToNohe reads columns by index in this order: 0 id, 1 path, 2 Persian name, 3 madah
		 * key, 4 topic.
		 */
		private String[] allColumns = { NoheDBHelper.KEY_ID,
				NoheDBHelper.NOHE_PATH, NoheDBHelper.PERSIAN_NAME,
				NoheDBHelper.MADAH_KEY, NoheDBHelper.TOPIC_NAME };
		
		private String[] allColumnsFav = { NoheDBHelper.KEY_ID,
				NoheDBHelper.NOHE_PATH };

        private String[] allColumnsOtherNohes = { NoheDBHelper.KEY_ID,
                NoheDBHelper.NOHE_PATH, NoheDBHelper.OTHER_NOHE_ID };


        Context context;

		public OtherNoheDBHandler(Context context) {
			dbHelper = new NoheDBHelper(context);
			this.context = context;
		}

		private void open() throws SQLException {
			database = dbHelper.getWritableDatabase();
		}

		private void close() {
			dbHelper.close();
		}

		/**
		 * Reads the new row back and builds the sound from it, so the returned object carries the
		 * row id. The sound is then appended to its madah's list, which cursorToNohe sets to
		 * Madah.otherMadah.
		 */
		public SoundSource createNohe(String path, String persian_name,
				int madah_key, String topic) {
			open();
			ContentValues values = new ContentValues();
			values.put(NoheDBHelper.NOHE_PATH, path);
			values.put(NoheDBHelper.PERSIAN_NAME, persian_name);
			values.put(NoheDBHelper.MADAH_KEY, madah_key);
			values.put(NoheDBHelper.TOPIC_NAME, topic);
			long insertId = database
					.insert(NoheDBHelper.TABLE_NOHE, null, values);
			Cursor cursor = database.query(NoheDBHelper.TABLE_NOHE, allColumns,
					NoheDBHelper.KEY_ID + " = " + insertId, null, null, null,
					null);
			cursor.moveToFirst();
			SoundSource newNohe = cursorToNohe(cursor);
			newNohe.madah.nohe.add(newNohe);
			cursor.close();
			close();
			return newNohe;
		}

		public void updateNohe(SoundSource nohe, int madah_key) {
			open();
			if (Long.valueOf(nohe.nohe_id) != null) {
				ContentValues values = new ContentValues();
				values.put(NoheDBHelper.PERSIAN_NAME, nohe.persianName);
				values.put(NoheDBHelper.MADAH_KEY, madah_key);
				values.put(NoheDBHelper.TOPIC_NAME, nohe.topic);
				// Only the name, madah key and topic change; the stored path stays as it was.
				database.update(NoheDBHelper.TABLE_NOHE, values,
						NoheDBHelper.KEY_ID + " =" + nohe.nohe_id, null);
			}
			close();
		}
		
		/**
		 * The sound's fileName is the stored key, and the fav flag and the shared favorites list
		 * are updated along with the row.
		 */
		public void createFav(SoundSource nohe) {
			open();
			ContentValues values = new ContentValues();
			values.put(NoheDBHelper.NOHE_PATH, nohe.fileName);
			long insertId = database.insert(NoheDBHelper.TABLE_FAVORITE, null,
					values);
			Cursor cursor = database.query(NoheDBHelper.TABLE_FAVORITE,
					allColumnsFav, NoheDBHelper.KEY_ID + " = " + insertId, null,
					null, null, null);
			cursor.moveToFirst();
			nohe.fav = true;
			Madah.favs_nohe.add(nohe);
			cursor.close();
			close();
		}

        public void createOtherNohePath(SoundSource nohe, String path) {
            open();
            // Only downloadable sounds get a row here, keyed by otherNoheId; for any other sound
            // the database is left untouched.
            if (nohe.isOther && Integer.valueOf(nohe.otherNoheId) != null) {
                ContentValues values = new ContentValues();
                values.put(NoheDBHelper.NOHE_PATH, path);
                values.put(NoheDBHelper.OTHER_NOHE_ID, nohe.otherNoheId);
                long insertId = database.insert(NoheDBHelper.TABLE_OTHER_NOHES, null,
                        values);
                Cursor cursor = database.query(NoheDBHelper.TABLE_OTHER_NOHES,
                        allColumnsOtherNohes, NoheDBHelper.KEY_ID + " = " + insertId, null,
                        null, null, null);
                cursor.moveToFirst();
                nohe.fileName = path;
                // From here on, nohe_id holds the new row id in the paths table, not an id in the
                // user-sound table.
                nohe.nohe_id = insertId;
                cursor.close();
            }
            close();
        }

		public void deleteNohe(SoundSource nohe) {
			long id = nohe.nohe_id;
			open();
			if (Long.valueOf(id) != null) {
				database.delete(NoheDBHelper.TABLE_NOHE, NoheDBHelper.KEY_ID
						+ " = " + id, null);
			}
			// The list removal uses SoundSource.equals, which compares fileName references.
			nohe.madah.nohe.remove(nohe);
			close();
		}

		public void deleteFav(SoundSource nohe) {
			open();
			// Deletes every favorite row with this path, since the path is the only key it matches
			// on.
			database.delete(NoheDBHelper.TABLE_FAVORITE,
					NoheDBHelper.NOHE_PATH + " = ?",
					new String[] { String.valueOf(nohe.fileName) });
			Madah.favs_nohe.remove(nohe);
			nohe.fav = false;
			close();
		}

		public void prepareAllFaves() {
			open();
			Cursor cursor = database.query(NoheDBHelper.TABLE_FAVORITE,
					allColumnsFav, null, null, null, null, null);
			cursor.moveToFirst();
			ArrayList<String> favs = new ArrayList<String>();
			// Column 1 is the path, per allColumnsFav. On an empty table, moveToFirst leaves the
			// cursor past the end and the loop is skipped.
			while (!cursor.isAfterLast()) {
				String path = cursor.getString(1);
				favs.add(path);
				cursor.moveToNext();
			}
			// The favorites list is rebuilt from scratch on each call, so repeated calls do not
			// add duplicates to it.
			Madah.favs_nohe = new ArrayList<SoundSource>();
			for (int i = 0; i < Madah.get_madahin().size(); i++) {
				int key = Madah.get_madahin().keyAt(i);
				// get the object by the key.
				Madah m = Madah.get_madahin().get(key);
				for (SoundSource nohe : m.nohe) {
					// Sounds with no path are skipped. contains uses String.equals, so paths match
					// by value here, even though SoundSource.equals compares references.
					if (nohe.fileName != null && !nohe.fileName.equals(""))
						if (favs.contains(nohe.fileName)) {
							Madah.favs_nohe.add(nohe);
							nohe.fav = true;
						}
				}
			}
			// The sounds attached to the texts from TextRepos.getDoa() and getFazilat() are
			// checked as well.
			ArrayList<TextSource> texts = new ArrayList<TextSource>(TextRepos.getDoa());
			texts.addAll(TextRepos.getFazilat());
			for (TextSource textSource : texts) {
				if (textSource.sound != null && textSource.sound.fileName != null && 
						!textSource.sound.fileName.equals(""))
					if (favs.contains(textSource.sound.fileName)) {
						Madah.favs_nohe.add(textSource.sound);
						textSource.sound.fav = true;
					}
			}

			cursor.close();
			close();
		}

        public void prepareAllOtherNohesPath() {
            open();
            Cursor cursor = database.query(NoheDBHelper.TABLE_OTHER_NOHES,
                    allColumnsOtherNohes, null, null, null, null, null);

            cursor.moveToFirst();
            SparseArray<String> other_nohe_paths
                    = new SparseArray<String>();
            while (!cursor.isAfterLast()) {
                String path = cursor.getString(1);
                int otherNoheId = cursor.getInt(2);
                // When an otherNoheId repeats, append falls back to put, so the later row's path
                // wins.
                other_nohe_paths.append(otherNoheId, path);
                cursor.moveToNext();
            }
            SparseArray<Madah> madahin = Madah.get_madahin();
            for (int i = 0; i < madahin.size(); i++) {
                int key = madahin.keyAt(i);
                // get the object by the key.
                Madah madah = madahin.get(key);
                for (SoundSource nohe : madah.nohe) {
                    // Only the other sounds' paths are in this table; the user's sounds keep the
                    // paths that prepareAllNohes read. Other ids with no row get "", which
                    // TextViewFrag treats as needing a download.
                    if (!nohe.isOther)
                        continue;
                    String path = other_nohe_paths.get(nohe.otherNoheId, "");
                    nohe.fileName = path;
                }
            }
            ArrayList<TextSource> texts = new ArrayList<TextSource>(TextRepos.getDoa());
            texts.addAll(TextRepos.getFazilat());
            for (TextSource textSource : texts) {
				if (textSource.sound != null) {
                // Unlike the madah loop, text sounds are not filtered by isOther; one with no row
                // gets "".
                String path = other_nohe_paths.get(textSource.sound.otherNoheId, "");
                textSource.sound.fileName = path;
				}
            }

            cursor.close();
            close();
        }

		public void prepareAllNohes() {
			open();
			Cursor cursor = database.query(NoheDBHelper.TABLE_NOHE, allColumns,
					null, null, null, null, null);
			// A fresh list replaces the old one, so reloading does not duplicate user sounds.
			Madah.otherMadah.nohe = new ArrayList<SoundSource>();
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				SoundSource nohe = cursorToNohe(cursor);
				Madah.otherMadah.nohe.add(nohe);
				cursor.moveToNext();
			}

			cursor.close();
			close();
		}

		private SoundSource cursorToNohe(Cursor cursor) {
			SoundSource nohe = new SoundSource();
			nohe.nohe_id = cursor.getLong(0);
			nohe.fileName = cursor.getString(1);
			nohe.persianName = cursor.getString(2);
			nohe.madah = Madah.otherMadah;
			// SparseArray.get returns null for a key it does not hold, so an unknown madah key
			// leaves other_nohe_madah null.
			nohe.other_nohe_madah = Madah.get_madahin().get(cursor.getInt(3)); 
			nohe.topic = cursor.getString(4);
			// isExtra makes getPath return an empty prefix for this sound.
			nohe.isExtra = true;
			return nohe;
		}

	}
