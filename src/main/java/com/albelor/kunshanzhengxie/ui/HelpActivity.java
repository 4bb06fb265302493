/*
 * Shows the help layout. The back image closes the screen, and nothing else is loaded or sent.
 */
package com.albelor.kunshanzhengxie.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

/**
 * A short help text on the menu's screens.
 */
public class HelpActivity extends BaseActivity {
	private ImageView back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_activity);
		init();
	}

	public void init() {
		back = (ImageView) findViewById(R.id.help_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
