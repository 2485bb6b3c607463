/*
 * Keeps user settings in static fields backed by UserData preferences. provideSettings must run
 * first, loading saved labels or defaults into the fields and setting the shared typeface. The
 * getters turn stored labels into indexes into the choice arrays, and the setters save the label
 * for an index and update the cache. Ads and notifications are stored as a comma-joined id list
 * plus one entry per field per id, and rebuilt from those keys.
 */
package ir.pellafen.ghadr.settings;

import android.content.Context;
import android.os.Environment;

import ir.pellafen.ghadr.data.Adv;
import ir.pellafen.ghadr.data.Notify;
import ir.pellafen.ghadr.utils.NoheUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class Settings {
	
	
	/**
	 * Labels and values are parallel by index.
	 */
	public static final String[] introMusicChoices = new String[] {"پخش شود","پخش نشود"};
	public static final boolean[] introMusicVals = new boolean[] {true,false};

	public static final String[] fontSizeChoices = new String[] {"کوچک","متوسط","بزرگ"};
	/**
	 * Text sizes parallel to fontSizeChoices, e.g. index 1 gives 22f.
	 */
	public static final float[] fontSizeChoicseSize = new float[] {15f,22f, 27f}; 
	
	public static final String[] fontTypeChoices = new String[] {"نازنین","زر","انتظار","یکان","کودک","هما","تبسم","تیتر"};
	/**
	 * File names parallel to fontTypeChoices by index.
	 */
	public static final String[] fontTypeChoicesNames = new String[] {"nfont.ttf","zfont.ttf","efont.ttf","yfont.ttf","kofont.ttf","hfont.ttf","tabfont.ttf","titrfont.ttf"};

	
	
	/**
	 * Cached labels, not indexes; each stays null until provideSettings or its setter runs.
	 */
	private static String fontSize = null;
	private static String fontType = null;
	private static String fontOtherType = null;
	private static String savePlace = null;
	
	
	public static int getFontSize(){
		// A null or unknown label gives -1, which is mapped to 0.
		int fontSizeIndex = Arrays.asList(fontSizeChoices).indexOf(fontSize);
		if (fontSizeIndex == -1)
			fontSizeIndex = 0;

		return fontSizeIndex;
		
	}
	
	public static void setFontSize(Context context,int index){
		// An index outside 0..2 throws ArrayIndexOutOfBoundsException before anything is saved.
		UserData.saveData(context, "fontSize", fontSizeChoices[index]);
		fontSize = fontSizeChoices[index];
	}


	public static int getFontType(){
		int fontTypeIndex = Arrays.asList(fontTypeChoices).indexOf(fontType);
		
		if (fontTypeIndex == -1)
			fontTypeIndex = 0;

		
		return fontTypeIndex;
	}
	
	public static int getOtherFontType(){
		int fontTypeIndex = Arrays.asList(fontTypeChoices).indexOf(fontOtherType);
		
		if (fontTypeIndex == -1)
			fontTypeIndex = 0;
		
		return fontTypeIndex;
	}
	/**
	 * Stored as int 1; getSetOnWeb returns 0 until this has been called.
	 */
	public static void setSetOnWeb(Context context){
		UserData.saveData(context, "setonweb", 1);
	}
	
	
	public static int getSetOnWeb(Context context){
		return UserData.getDataInt(context, "setonweb",0 );
	}
	
	public static void setSavePlace(Context context,String path){
		UserData.saveData(context, "savePlace", path);
		savePlace = path;
	}
	
	public static String getSavePlace(){
		
		return savePlace;
	}
	
	public static void setFontType(Context context,int index){
		UserData.saveData(context, "fontType", fontTypeChoices[index]);
		fontType = fontTypeChoices[index];
		// Refreshes the shared typeface at once, so the new font applies without reloading
		// settings.
		NoheUtils.typeFace = NoheUtils.getFont(context, index);
	}
	

	/**
	 * Unlike setFontType, this only saves and caches the label; NoheUtils.typeFace is left as it
	 * is.
	 */
	public static void setOtherFontType(Context context,int index){
		UserData.saveData(context, "fontOtherType", fontTypeChoices[index]);
		fontOtherType = fontTypeChoices[index];
	}
	
	
	public static void provideSettings(Context context){
		
		// Defaults when nothing is saved: the second size label, the eighth font label for
		// fontType and the fifth for fontOtherType.
		fontSize = UserData.getDataString(context, "fontSize", Settings.fontSizeChoices[1]);
		fontType = UserData.getDataString(context, "fontType", Settings.fontTypeChoices[7]);
		fontOtherType = UserData.getDataString(context, "fontOtherType", Settings.fontTypeChoices[4]);
		// The default is an app folder under external storage, ending with a slash.
		savePlace =UserData.getDataString(context, "savePlace", Environment.getExternalStorageDirectory().getAbsolutePath() +  "/Android/data/" + "ir.pellafen.ghadr" +"/");
		// Runs after fontType is assigned above, so the typeface matches the loaded label.
		NoheUtils.typeFace = NoheUtils.getFont(context, getFontType());
	}
	
	
	public static void setAdvs(ArrayList<Adv> advsArray,Context context){
		String advsIds = "";
		// Puts a comma after every id except the last, e.g. ids 3, 7, 9 give "3,7,9"; an empty
		// list saves an empty string.
		for (int i=0; i<advsArray.size(); i++){
			if (i!= advsArray.size()-1)
				advsIds = advsIds + advsArray.get(i).id + ",";
			else
				advsIds = advsIds + advsArray.get(i).id;
		}
		UserData.saveData(context, "advsIds", advsIds);
		
		
		for (Adv adv: advsArray){
			// The link and image are keyed by prefix plus id, which getAdvs rebuilds from the
			// saved id list.
			UserData.saveData(context, "advlink"+adv.id, adv.link);
			UserData.saveData(context, "advimg"+adv.id, adv.img_url);
		}
		
		
		
	}
	
	
	public static ArrayList<Adv> getAdvs(Context context){
		String advsIds = UserData.getDataString(context, "advsIds", "");

		// An empty stored string splits into one empty element, which the check below skips.
		String[] advsArrayStr = advsIds.split(",");
		
		ArrayList<Adv> advsArray = new ArrayList<Adv>();
		
		for (String id:advsArrayStr){
			if (id!=null && !id.equals("")){
				String link = UserData.getDataString(context, "advlink"+id, "");
				String img_url = UserData.getDataString(context, "advimg"+id, "");	
				// Long.valueOf throws NumberFormatException if a stored id is not numeric.
				Adv adv = new Adv(Long.valueOf(id), link, img_url);
				advsArray.add(adv);
			}
		}
		
		
		return advsArray;
	}
	
	
	
	/**
	 * Uses the same scheme as setAdvs, with three fields per id: title, message and link.
	 */
	public static void setNotifies(ArrayList<Notify> notifyArray,Context context){
		String notifyIds = "";
		for (int i=0; i<notifyArray.size(); i++){
			if (i!= notifyArray.size()-1)
				notifyIds = notifyIds + notifyArray.get(i).id + ",";
			else
				notifyIds = notifyIds + notifyArray.get(i).id;
		}
		UserData.saveData(context, "notifyIds", notifyIds);
		
		
		for (Notify notify: notifyArray){
			UserData.saveData(context, "notifyTitle"+notify.id, notify.title);
			UserData.saveData(context, "notifyMessage"+notify.id, notify.message);
			UserData.saveData(context, "notifyLink"+notify.id, notify.link);
		}
		
		
		
	}
	
	
	
	
	public static ArrayList<Notify> getNotifies(Context context){
		// Mirrors getAdvs, and any missing field reads as an empty string.
		String notifyIds = UserData.getDataString(context, "notifyIds", "");

		String[] notifyArrayStr = notifyIds.split(",");
		
		ArrayList<Notify> notifyArray = new ArrayList<Notify>();
		
		for (String id:notifyArrayStr){
			if (id!=null && !id.equals("")){
				String title = UserData.getDataString(context, "notifyTitle"+id, "");
				String message = UserData.getDataString(context, "notifyMessage"+id, "");
				String link = UserData.getDataString(context, "notifyLink"+id, "");
				Notify notify = new Notify(Long.valueOf(id), title, message, link);
				notifyArray.add(notify);
			}
		}
		
		
		return notifyArray;
	}
}
