/*
 * Holds the doa and fazilat lists of TextSource entries in static fields and builds them together
 * on first use. Either getter calls prepareTexts, which fills both lists in one pass, so the first
 * getter call fixes the sound ids of every entry in both lists. Entries built with a download link
 * get a SoundSource, and the others carry text only. Callers receive the shared list itself, so
 * any change they make is seen by every later caller.
 */
package ir.pellafen.ghadr.data;

import java.util.ArrayList;

public class TextRepos {

	/**
	 * Null until prepareTexts runs; after that the same list object is kept and handed out.
	 */
	private static ArrayList<TextSource> doa;
	private static ArrayList<TextSource> fazilat;

	public TextRepos() {
	}

	/**
	 * prepareTexts runs when doa is null or non-empty. Because it only builds lists that are still
	 * null, the call leaves an existing list unchanged, and an empty list is returned without any
	 * call.
	 */
	public static ArrayList<TextSource> getDoa() {
		if (doa == null || (doa != null && doa.size() != 0)) {
			prepareTexts();
		}
		return doa;
	}

	/**
	 * Same test as getDoa. Calling either getter first also builds doa, so doa entries always take
	 * their counter ids before fazilat entries.
	 */
	public static ArrayList<TextSource> getFazilat() {
		if (fazilat == null || (fazilat != null && fazilat.size() != 0)) {
			prepareTexts();
		}
		return fazilat;
	}

	// Builds each list only once; later calls leave existing lists untouched.
	public static void prepareTexts() {
		if (doa == null) {
			// Created before any entry is added, so a later call sees a non-null list and skips
			// the whole block.
			doa = new ArrayList<TextSource>();

			// Entry order sets the sound ids, because each entry built with the six-argument
			// constructor takes the next TextSource.lastId. If no such entry was built earlier,
			// emamhoseyn gets 200, joshan 201, ashoora 202 and salamati 203, and the fazilat list
			// continues from dokhan at 204. Reordering or inserting entries shifts these ids.
			doa.add(new TextSource("amsayt", "sources/doa/amsayt/",
					"دعای مخصوص شب های قدر"));

			doa.add(new TextSource("emamhoseyn",
					"sources/doa/emamhoseyn/",
					"زیارت امام حسین (ع) در شب های قدر",

					"http://media-host.example/ghadr/doa/emam_hoseyn.mp3", "0.6",
					"03:46"));

			// This entry shares joshan's folder, so its main file sources/doa/joshan/intro.txt is
			// the same file that joshan returns from getPathIntroFile.
			doa.add(new TextSource("intro", "sources/doa/joshan/",
					"مقدمه دعای جوشن کبیر"));

			doa.add(new TextSource("joshan", "sources/doa/joshan/",
					"دعای جوشن کبیر",

					"http://media-host.example/ghadr/doa/joshankabir.mp3",
					"1.60", "85:50"));

			doa.add(new TextSource("ashoora", "sources/doa/ashoora/",
					"زیارت عاشورا",

					"http://media-host.example/ghadr/doa/ashoora.mp3", "1.9",
					"16:49"));

			// Built without a link, so downloadLink stays null, hasSound returns false and no
			// sound id is used.
			doa.add(new TextSource("qoran", "sources/doa/qoran/",
					"دعای قرآن به سر گذاشتن"));

			doa.add(new TextSource("salamati", "sources/doa/salamati/",
					"دعای سلامتی امام زمان(عج)",

					"http://media-host.example/ghadr/doa/doa_salamti_emam_zaman.mp3",
					"0.6", "01:18"));

			// These four pass fixed ids 500 to 503. They stay apart from the counter ids while
			// fewer than 300 counter ids are handed out.
			doa.add(new TextSource("sahar", "sources/doa/sahar/",
					"دعای سحر",

					"http://media-host.example/ghadr/doa/sahar_farahmand.mp3",
					"3.1", "17:56", 500));

			doa.add(new TextSource("eftetah", "sources/doa/eftetah/",
					"دعای افتتاح",

					"http://media-host.example/ghadr/doa/eftetah_farahmand.mp3",
					"3.7", "21:23", 501));

			doa.add(new TextSource("eftar", "sources/doa/eftar/",
					"دعای افطار",

					"http://media-host.example/ghadr/doa/eftar_farahmand.mp3",
					"0.2", "01:37", 502));

			// Fixed ids leave lastId untouched, so these four entries can move without shifting
			// any counter id.
			doa.add(new TextSource("aboohamze",
					"sources/doa/aboohamze/", "دعای ابوحمزه ثمالی",

					"http://media-host.example/ghadr/doa/abuhamzeh_mosa_asadi.mp3",
					"7.8", "53:43", 503));

		}
		// Runs after the doa block within the same call, which is why its counter ids follow those
		// of doa.
		if (fazilat == null) {

			// With the start stated above, the ids continue as dokhan 204, ankabut 205, room 206,
			// ghadr 207, shabe21_doa1 208, shabe23_doa1 209, shabe23_doa3 210 and shabhaye_akhar
			// 211.
			fazilat = new ArrayList<TextSource>();
			// Its main file sources/amal/intro.txt is also the intro file of every entry in this
			// folder. It shares the name intro with the doa entry, so equals treats the two as
			// equal even though their folders differ.
			fazilat.add(new TextSource("intro", "sources/amal/",
					"مقدمه"));
			fazilat.add(new TextSource("dokhan", "sources/amal/",
					"سوره مبارکه دخان",

					"http://media-host.example/ghadr/doa/dokhan.mp3", "0.9",
					"06:37"));
			fazilat.add(new TextSource("ankabut", "sources/amal/",
					"سوره مبارکه عنکبوت",

					"http://media-host.example/ghadr/doa/ankabut.wma",
					"1.77", "19:16"));
			fazilat.add(new TextSource("room", "sources/amal/",
					"سوره مبارکه روم",

					"http://media-host.example/ghadr/doa/room.wma", "1.45",
					"15:47"));
			fazilat.add(new TextSource("ghadr", "sources/amal/",
					"سوره مبارکه قدر",

					"http://media-host.example/ghadr/doa/ghadr.wma", "0.06",
					"00:36"));

			fazilat.add(new TextSource("moshtarak", "sources/amal/",
					"اعمال مشترک"));

			// All fazilat entries use sources/amal/, so only the name tells their files apart; for
			// example, shabe19 reads sources/amal/shabe19.txt.
			fazilat.add(new TextSource("shabe19", "sources/amal/",
					"اعمال شب نوزدهم ماه مبارک رمضان"));
			fazilat.add(new TextSource("shabe19_doa1",
					"sources/amal/",
					"دعای *اللّهُمّ اجْعَلْ فِيمَا تَقْضِي* شب نوزدهم"));
			fazilat.add(new TextSource("shabe19_doa2",
					"sources/amal/", "دعای *يَا ذَا الّذِي*"));

			fazilat.add(new TextSource("shabe21", "sources/amal/",
					"اعمال شب بیست و یکم ماه مبارک رمضان"));
			fazilat.add(new TextSource("shabe21_doa1",
					"sources/amal/",
					"دعای مخصوص شب بیست و یکم",

					"http://media-host.example/ghadr/doa/shabe21_doa1.mp3",
					"1.66", "03:38"));

			fazilat.add(new TextSource("shabe23", "sources/amal/",
					"اعمال شب بیست و سوم ماه مبارک رمضان"));
			fazilat.add(new TextSource("shabe23_doa1",
					"sources/amal/",
					"دعای مخصوص شب بیست و سوم",

					"http://media-host.example/ghadr/doa/shabe23_doa1.mp3",
					"1.28", "02:47"));
			fazilat.add(new TextSource("shabe23_doa2",
					"sources/amal/",
					"دعای سلامتی امام زمان (عج) در شب بیست و سوم"));

			fazilat.add(new TextSource("shabe23_doa3",
					"sources/amal/",
					"دعای شب بیست وسوم ماه رمضان 2",

					"http://media-host.example/ghadr/doa/shabe23_doa3.mp3",
					"0.2", "02:20"));

			fazilat.add(new TextSource("shabe23_doa4",
					"sources/amal/",
					"دعای شب بیست وسوم ماه رمضان 3"));

			fazilat.add(new TextSource("shabhaye_akhar",
					"sources/amal/",
					"دعای مشترک شب های آخر ماه مبارک رمضان",

					"http://media-host.example/ghadr/doa/shabhaye_akhar.mp3",
					"0.3", "00:41"));

			// The last entry has no link, so lastId ends at 212 when it starts as above.
			fazilat.add(new TextSource("shab_akhar",
					"sources/amal/", "اعمال شب آخر ماه رمضان"));

		}
	}

}
