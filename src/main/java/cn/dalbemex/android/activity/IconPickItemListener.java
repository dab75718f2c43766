/*
 * Applies the search engine picked in SearchActivity's engine popup. Positions 0 to 3 set
 * searchUrl and the engine icon and save both in enginePrefs under type and iconpath. The popup
 * then closes.
 */
package cn.dalbemex.android.activity;

import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.AdapterView;

class IconPickItemListener implements AdapterView.OnItemClickListener {
    final SearchActivity activity;

	IconPickItemListener(SearchActivity searchActivity) {
        activity = searchActivity;
	}

	public void onItemClick(AdapterView<?> adapter, View view, int position, long itemId) {
		// One editor serves the whole click. Both writes go through it.
		final SharedPreferences.Editor editor = activity.enginePrefs.edit();
		// All four cases do the same work with the position as the index. Any other position only
		// closes the popup and keeps the current engine.
		switch (position) {
			case 0: {
				// engineUrls and engineIcons are parallel lists, so each needs at least
				// position+1 entries. searchUrl becomes the prefix for encoded search keywords.
				activity.searchUrl = activity.engineUrls.get(position);
				// The icon is decoded from a file path. decodeFile returns null for an unreadable
				// file, which leaves the image view empty.
				activity.engineIcon.setImageBitmap(BitmapFactory.decodeFile(activity.engineIcons.get(position)));
				// Each putString is committed on its own, so type and iconpath are written in two
				// separate synchronous commits.
				editor.putString("type", activity.engineUrls.get(position)).commit();
				editor.putString("iconpath", activity.engineIcons.get(position)).commit();
				break;
			}

			case 1: {
				activity.searchUrl = activity.engineUrls.get(position);
				activity.engineIcon.setImageBitmap(BitmapFactory.decodeFile(activity.engineIcons.get(position)));
				editor.putString("type", activity.engineUrls.get(position)).commit();
				editor.putString("iconpath", activity.engineIcons.get(position)).commit();
				break;
			}

			case 2: {
				activity.searchUrl = activity.engineUrls.get(position);
				activity.engineIcon.setImageBitmap(BitmapFactory.decodeFile(activity.engineIcons.get(position)));
				editor.putString("type", activity.engineUrls.get(position)).commit();
				editor.putString("iconpath", activity.engineIcons.get(position)).commit();
				break;
			}

			case 3: {
				activity.searchUrl = activity.engineUrls.get(position);
				activity.engineIcon.setImageBitmap(BitmapFactory.decodeFile(activity.engineIcons.get(position)));
				editor.putString("type", activity.engineUrls.get(position)).commit();
				editor.putString("iconpath", activity.engineIcons.get(position)).commit();
				break;
			}
		}
		activity.enginePopup.dismiss();
	}
}
