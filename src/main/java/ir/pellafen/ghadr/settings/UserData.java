/*
 * Stores and reads string and int values by key in private-mode SharedPreferences, fetching the
 * preferences again on every call.
 */
package ir.pellafen.ghadr.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class UserData {
	
	/**
	 * Public and non-final, so changing it sends every later read and write to a different file.
	 */
	public static String preferenesName = "GhadrPreferences";
	
	public static void saveData(Context context,String name,String data)
	{

		// All values share one preferences file.
		SharedPreferences settings = context.getSharedPreferences(preferenesName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(name, data);
		// commit writes synchronously and blocks the caller until the change is saved.
		editor.commit();
	}
	
	
	public static void saveData(Context context,String name,int data)
	{

		SharedPreferences settings = context.getSharedPreferences(preferenesName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(name, data);
		editor.commit();
	}
	
	
	public static String getDataString(Context context,String name,String d)
	{
		SharedPreferences settings = context.getSharedPreferences(preferenesName, Context.MODE_PRIVATE);
		// Returns d when the key is absent.
		return settings.getString(name, d);
	}
	
	public static int getDataInt(Context context,String name,int d)
	{
		SharedPreferences settings = context.getSharedPreferences(preferenesName, Context.MODE_PRIVATE);
		// getInt throws ClassCastException if the key holds a value that is not an int.
		return settings.getInt(name, d);
	}
	
}
