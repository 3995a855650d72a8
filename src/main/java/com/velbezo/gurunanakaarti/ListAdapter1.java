/*
 * Lists the given strings one per row in the platform's simple single-line list item layout.
 */
package com.velbezo.gurunanakaarti;

import android.content.Context;
import android.widget.ArrayAdapter;

public class ListAdapter1 extends ArrayAdapter<String> {
	public ListAdapter1(Context context, String[] values) {
		super(context, android.R.layout.simple_list_item_1, values);
	}
}
