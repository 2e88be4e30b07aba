/*
 * Groups a name, a level, item names and DisplayItem views keyed by string. Both collections are
 * created only on first insert, so their getters return null until then, and null or blank entries
 * are ignored.
 */
package mm.purchasesdk.billing;

import java.util.ArrayList;
import java.util.HashMap;

import mm.purchasesdk.ui.DisplayItem;

public class PayContext {
	private String name;
	private int level;
	private ArrayList items;
	private HashMap uiViews;

	public void setName(String name) {
		this.name = name;
	}

	public void addItem(String name) {
		if (name == null || name.length() == 0) {
			return;
		}
		if (items == null) {
			items = new ArrayList();
		}
		items.add(name);
	}

	public ArrayList getItems() {
		return items;
	}

	public HashMap getUiViews() {
		return uiViews;
	}

	public void putUiView(String key, DisplayItem view) {
		// The key is trimmed only for the blank test and is stored unchanged.
		if (key == null || view == null || key.trim().length() == 0) {
			return;
		}
		if (uiViews == null) {
			uiViews = new HashMap();
		}
		uiViews.put(key, view);
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getName() {
		return name;
	}

}
