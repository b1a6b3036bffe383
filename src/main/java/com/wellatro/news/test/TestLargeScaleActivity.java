/*
 * Runs a chosen large-scale test in the background and shows its output. The spinner sets
 * selectedIndex. The button toggles the running flag and, when the flag turns on, launches a
 * LargeScaleTestTask with that index; onPause clears the flag. Both fields are volatile, so a
 * write on one thread is seen by the others. createCallback and getLock expose a callback-chaining
 * helper and a shared lock object to other classes.
 */
package com.wellatro.news.test;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.wellatro.news.R;

import unnamed.ChainedTestCallback;
import unnamed.LargeScaleTestRunner;
import unnamed.LargeScaleTestTask;

public class TestLargeScaleActivity extends Activity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

	public Spinner spinner;
	public Button startButton;
	public ScrollView scrollView;
	public TextView outputView;

	
	/**
	 * Holds -1 until the spinner reports a selection; the value is passed to the task as is.
	 */
	volatile int selectedIndex = -1;
	public volatile boolean running = false;


	AsyncTask<Integer, String, Void> testTask;
	private Object lock = new Object();

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.test_large_scale_activity);

		spinner = (Spinner) findViewById(R.id.spinner1);
		// Spinner positions 0, 1 and 2 map to these entries in order, and that position is the
		// value handed to the test task.
		String items[] = {
				"AppX_Updated_Config"
				,"Fetch_Best_News_List"
				,"More_APIs_under_Construct"
		};
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(TestLargeScaleActivity.this,
				android.R.layout.simple_spinner_dropdown_item, items);
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(this);

		startButton = (Button) findViewById(R.id.button);
		startButton.setOnClickListener(this);

		scrollView = (ScrollView) findViewById(R.id.scroll_view);

		outputView =(TextView) findViewById(R.id.output);
        outputView.setMovementMethod(new ScrollingMovementMethod());
	}

	@Override
	protected void onPause() {
		// Leaving the screen clears the flag.
		running = false;
		super.onPause();
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		selectedIndex = position;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		// Another interface callback
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {

		case R.id.button:
			toggleTest();
			break;


		default:
			break;
		}
	}

	private void toggleTest() {
		// Each tap flips the flag. False to true starts the test, sets the button to "Stop" and
		// locks the spinner. True to false only clears the flag, leaving the button text and
		// spinner as they are in this method.
		running = !running;
		if (running) {
			startTest(selectedIndex);
			startButton.setText("Stop");
			spinner.setEnabled(false);
		}
	}

	private void startTest(int selectedIndex) {

		// Runs the selected test in the background and publishes progress on the UI thread.
		testTask = new LargeScaleTestTask(this);

		//Your chosen test config/routine is REQUIRED in parameters
		testTask.execute(selectedIndex);
	}
	
	/**
	 * Note the argument order: ChainedTestCallback receives next before previous, along with this
	 * activity.
	 */
	public LargeScaleTestRunner.Callback createCallback(LargeScaleTestRunner.Callback previous, final LargeScaleTestRunner.Callback next) {
		return new ChainedTestCallback(this, next, previous);	
	}
	
	public static Object getLock(TestLargeScaleActivity ctx) {
		return ctx.lock;
	}
}
