/*
 * Applies the engine picked in the engine popup. It points the page's search prefix at that
 * engine's URL, shows the engine's icon and saves both so loadEngines restores them next time,
 * then closes the popup.
 */
package cn.dalbemex.android.activity;

import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.AdapterView;

class EngineItemClickListener implements
		android.widget.AdapterView.OnItemClickListener {

	private final AppViewPage owner;

	EngineItemClickListener(AppViewPage avp) {
		owner = avp;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		SharedPreferences.Editor editor = owner.prefs.edit();
		// Positions 0 to 3 run the same steps; position indexes engineUrls and engineIcons, which
		// match the popup rows because loadEngines filled them in one loop with engineTitles.
		switch (position) {
		case 0:
			owner.searchUrlPrefix = (String) owner.engineUrls.get(position);
			owner.engineIcon.setImageBitmap(BitmapFactory
					.decodeFile((String) owner.engineIcons.get(position)));
			// The keys match the ones loadEngines reads: "type" holds the URL prefix and
			// "iconpath" the icon file; each put is committed on its own.
			editor.putString("type", (String) owner.engineUrls.get(position))
					.commit();
			editor.putString("iconpath", (String) owner.engineIcons.get(position))
					.commit();
			break;
		case 1:
			owner.searchUrlPrefix = (String) owner.engineUrls.get(position);
			owner.engineIcon.setImageBitmap(BitmapFactory
					.decodeFile((String) owner.engineIcons.get(position)));
			editor.putString("type", (String) owner.engineUrls.get(position))
					.commit();
			editor.putString("iconpath", (String) owner.engineIcons.get(position))
					.commit();
			break;
		case 2:
			owner.searchUrlPrefix = (String) owner.engineUrls.get(position);
			owner.engineIcon.setImageBitmap(BitmapFactory
					.decodeFile((String) owner.engineIcons.get(position)));
			editor.putString("type", (String) owner.engineUrls.get(position))
					.commit();
			editor.putString("iconpath", (String) owner.engineIcons.get(position))
					.commit();
			break;
		case 3:
			owner.searchUrlPrefix = (String) owner.engineUrls.get(position);
			owner.engineIcon.setImageBitmap(BitmapFactory
					.decodeFile((String) owner.engineIcons.get(position)));
			editor.putString("type", (String) owner.engineUrls.get(position))
					.commit();
			editor.putString("iconpath", (String) owner.engineIcons.get(position))
					.commit();
			break;

		}
		// Runs for every position, so the popup closes after any tap.
		owner.enginePopup.dismiss();
	}
}
