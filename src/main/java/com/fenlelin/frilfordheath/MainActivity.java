/*
 * Hosts a navigation drawer whose rows are the sections array. A row tap calls selectItem, which
 * swaps the matching fragment into content_frame, checks the row, retitles the screen and closes
 * the drawer. The ActionBarDrawerToggle ties the action bar's home button to the drawer and is
 * synced in onPostCreate.
 */
package com.fenlelin.frilfordheath;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The main screen: a navigation drawer of sections; the picked section's fragment fills the content
 * frame. It starts on FragmentOne.
 */
public class MainActivity extends ActionBarActivity {

	DrawerLayout drawerLayout;
	ListView drawerList;
	ActionBarDrawerToggle drawerToggle;
	/**
	 * Drawer labels in position order; selectItem's cases and the screen title both index into it.
	 */
	String[] sections;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		sections = getResources().getStringArray(R.array.sections);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerList = (ListView) findViewById(R.id.left_drawer);
		drawerList.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, sections));
		drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectItem(position);
			}
		});

		drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open,
				R.string.drawer_close);
		drawerLayout.addDrawerListener(drawerToggle);
		// Shows the home button that the toggle handles in onOptionsItemSelected.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// Only on a fresh start: after recreation the fragment manager restores the last fragment
		// itself, so picking again would replace it.
		if (savedInstanceState == null) {
			selectItem(0);
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Runs after state restore so the toggle's indicator matches whether the drawer came back
		// open or closed.
		drawerToggle.syncState();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toggle consumes home-button presses to open or close the drawer; any other item
		// falls through to the superclass.
		return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
	}

	void selectItem(int position) {
		Fragment fragment;
		// Position 0 and any position without a case get FragmentOne; positions 1 to 4 map to the
		// other four fragments.
		switch (position) {
		case 1:
			fragment = new FragmentTwo();
			break;
		case 2:
			fragment = new FragmentThree();
			break;
		case 3:
			fragment = new FragmentFour();
			break;
		case 4:
			fragment = new FragmentFourteen();
			break;
		default:
			fragment = new FragmentOne();
			break;
		}
		// replace drops whatever fragment content_frame holds; commit is asynchronous, so the new
		// views exist only after the transaction runs, which is why the tests call
		// executePendingTransactions.
		getFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
		drawerList.setItemChecked(position, true);
		// Indexes sections directly, so position must lie within the array, as drawer clicks
		// always do.
		setTitle(sections[position]);
		drawerLayout.closeDrawer(drawerList);
	}
}
