/*
 * Persists an integer category choice in private SharedPreferences; setCategory writes it
 * synchronously with commit and getCategory reads it back, returning 0 if never set.
 */
package com.quasario.valentinestickershoppaid;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingStore {
	
	
	SharedPreferences categoryChoice;
	
	int category;
	
	public SettingStore(Context context)
	{
		categoryChoice = context.getSharedPreferences("Category", Context.MODE_PRIVATE);
	}
	
	public void setCategory(int pos)
	{
		category = pos;
		categoryChoice.edit().putInt("Category", category).commit();
	}
	
	public int getCategory()
	{
		return categoryChoice.getInt("Category", 0);
	}
}
