/*
 * Exposes labels, icon resource ids and string values by position, plus one click listener; each
 * getter reads only its own list and casts the element, so each list's size bounds only its own
 * getter.
 */
package cn.dalbemex.android.activity.api;

import android.view.View;

import java.util.ArrayList;

public class ChoiceList {
	private ArrayList labels = new ArrayList();
	private ArrayList iconIds = new ArrayList();
	private ArrayList values = new ArrayList();
	private View.OnClickListener clickListener;

	public int getIconCount() {
		return this.iconIds.size();
	}

	public String getLabel(int position) {
		return (String) this.labels.get(position);
	}

	public int getValueCount() {
		return this.values.size();
	}

	public int getIconId(int position) {
		// Unboxes the stored Integer; an index outside 0 to getIconCount()-1 throws
		// IndexOutOfBoundsException.
		return ((Integer) this.iconIds.get(position)).intValue();
	}

	public View.OnClickListener getClickListener() {
		return this.clickListener;
	}

	public String getValue(int position) {
		return (String) this.values.get(position);
	}
}
