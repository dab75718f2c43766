/*
 * Hosts the user feedback form: content and contact fields with submit and reset buttons, whose
 * click listeners receive this activity, under a title bar whose text is set here. onCreate builds
 * the views and then registers a FinishReceiver for the exit broadcast, which onDestroy
 * unregisters. The activity also finishes itself on every pause.
 */
package cn.dalbemex.android.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.dalbemex.android.view.TitleBar;
import cn.yuyan.android.activity.R;

import com.baidu.mobstat.StatService;

public class FeedbackActivity extends Activity {
	private Button submitButton, resetButton;
	private TitleBar titleBar;
	EditText contentEdit, contactEdit;
	private BroadcastReceiver exitReceiver;
	boolean closing = false;

	private void initViews() {
		submitButton = (Button) findViewById(R.id.feeback_submit);
		resetButton = (Button) findViewById(R.id.feeback_reset);
		contentEdit = (EditText) findViewById(R.id.feeback_content);
		contactEdit = (EditText) findViewById(R.id.feeback_contact);
		titleBar = (TitleBar)findViewById(R.id.feedback_titlebar);
		((TextView)titleBar.getChildAt(1)).setText(R.string.user_feedback);
		resetButton.setOnClickListener(new ResetClickListener(this));
		submitButton.setOnClickListener(new SubmitClickListener(this));
	}

	/**
	 * 注册广播接收器
	 */
	private void registerExitReceiver() {
		exitReceiver = new FinishReceiver(this);
		// RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out, so only this app can deliver
		// the exit action.
		registerReceiver(exitReceiver, new IntentFilter("com.dalbemex.android.exit"), RECEIVER_NOT_EXPORTED);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		initViews();
		registerExitReceiver();
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate; without it the receiver leaks when the activity
		// is destroyed.
		unregisterReceiver(exitReceiver);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		StatService.onPause(this);
		finish();
		super.onPause();
	}

	@Override
	protected void onResume() {
		StatService.onResume(this);
		super.onResume();
	}
}
