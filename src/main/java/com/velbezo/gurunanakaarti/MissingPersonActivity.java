/*
 * A screen that only shows the missing_person layout; it has no behaviour of its own.
 */
package com.velbezo.gurunanakaarti;

import android.app.Activity;
import android.os.Bundle;

public class MissingPersonActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_missing_person);
	}
}
