/*
 * Edits the local host mappings kept by LocalDnsStore. A drag-sort list shows the stored mappings
 * through HostMappingAdapter, with drop and remove listeners for moving and deleting rows. An add
 * form with source and target host, port, protocol and expiry fields starts hidden; separate click
 * listeners show it and confirm it, and the save button is handled by SaveMappingsClickListener.
 * The two host fields suggest entries from fixed static arrays, and the fields those listeners
 * read are public.
 */
package com.wellatro.news.test;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;

import com.mobeta.android.dslv.DragSortListView;
import com.wellatro.news.R;

import unnamed.AddMappingClickListener;
import unnamed.ConfirmMappingClickListener;
import unnamed.FromHostItemClickListener;
import unnamed.FromHostTouchListener;
import unnamed.HostMappingAdapter;
import unnamed.HostMappingDropListener;
import unnamed.HostMappingRemoveListener;
import unnamed.LocalDnsStore;
import unnamed.SaveMappingsClickListener;
import unnamed.ToHostTouchListener;

public class TestLocalDNSActivity extends Activity {

	DragSortListView mapListView;
	public HostMappingAdapter mapAdapter;
	Button addButton;
	Button addConfirmButton;
	public AutoCompleteTextView fromIpInput, toIpInput;
	public EditText toPortInput, toExpiredInput;
	public EditText fromPortInput;

	public EditText fromProtocolInput, toProtocolInput;


	Button saveButton;
	public View editMapLayout;
	/**
	 * False, so onCreate hides the add form when the screen opens.
	 */
	public boolean editMapVisible = false;

	/**
	 * Built during field initialization with this activity, then attached to the list near the end
	 * of onCreate.
	 */
	private DragSortListView.DropListener dropListener = 
			new HostMappingDropListener(this);
	/**
	 * Fixed suggestion lists, three entries each, shared by all instances.
	 */
	static String[] fromHosts  = new String[3], toHosts = new String[3];
	static {
		fromHosts [0] = "api1.news.example";
		fromHosts [1] = "api3.news.example";
		fromHosts [2] = "www.news.example";
		
		toHosts [0] = "api3.news.example";
		toHosts [1] = "api1.news.example";
		toHosts [2] = "test.news.example";
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_local_dns_activity);

		addButton = (Button) findViewById(R.id.add);
		saveButton = (Button) findViewById(R.id.save);
		mapListView = (DragSortListView) findViewById(R.id.mapview);
		editMapLayout = findViewById(R.id.editmap);
		editMapLayout.setVisibility(editMapVisible?View.VISIBLE:View.GONE);
		fromIpInput = (AutoCompleteTextView) findViewById(R.id.editFromIP);
		fromPortInput = (EditText) findViewById(R.id.editFromPort);
		fromProtocolInput = (EditText) findViewById(R.id.editFromProtocol);
		toIpInput = (AutoCompleteTextView) findViewById(R.id.edittoIP);
		toPortInput = (EditText) findViewById(R.id.edittoPort);
		toProtocolInput = (EditText) findViewById(R.id.edittoProtocol);
		toExpiredInput = (EditText) findViewById(R.id.edittoExpired);


		ArrayAdapter fromAdapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_singlechoice, fromHosts);
		ArrayAdapter toAdapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_singlechoice, toHosts);
		// A threshold of 1 shows suggestions after a single typed character.
		fromIpInput.setThreshold(1);
		fromIpInput.setAdapter(fromAdapter);
		fromIpInput.setOnTouchListener(new FromHostTouchListener(this));
		fromIpInput.setOnItemClickListener(new FromHostItemClickListener(this));
		

		toIpInput.setThreshold(1);
		toIpInput.setAdapter(toAdapter);
		toIpInput.setOnTouchListener(new ToHostTouchListener(this));
		
		saveButton.setOnClickListener(new SaveMappingsClickListener(this));

		addButton.setOnClickListener(new AddMappingClickListener(
				this));
		
		addConfirmButton = (Button) findViewById(R.id.addConfirm);
		addConfirmButton.setOnClickListener(new ConfirmMappingClickListener(
				this));

		// The adapter is fed the mappings currently in LocalDnsStore, and its rows are what the
		// drop and remove listeners act on.
		mapAdapter = new HostMappingAdapter(this, LocalDnsStore.getInstance().getMappings());
		mapListView.setAdapter(mapAdapter);

		mapListView.setDropListener(dropListener);		
		mapListView.setRemoveListener(new HostMappingRemoveListener(
				this));
		mapAdapter.notifyDataSetChanged();

	}
}
