/*
 * An activity that shows the activity_conversation_list layout with no title bar.
 */
package com.eltenex.ggz.utils;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.widget.ImageView;

import com.eltenex.ggz.activities.R;

public class ConversationListPage extends FragmentActivity {

	private ImageView  titlebar_back;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The window feature is requested before setContentView, which Android requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_conversation_list);
	}
}
