/*
 * Lists sponsor names from a string array and opens a matching sponsor screen when a row is
 * tapped. onCreateView inflates the layout and fills the list from the array; onListItemClick
 * turns the tapped row's position into an Intent for one of eighteen sponsor activities, keeps it
 * in a field and starts it.
 */
package com.fenlelin.frilfordheath;

import android.app.ListFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class FragmentTwo extends ListFragment

{

	
	 public static final String ITEM_NAME = "itemName";  
	    public static final String IMAGE_RESOURCE_ID = "iconResourceID";  

	/**
	 * Row labels; their order must match the switch below, since row n opens the activity for case
	 * n.
	 */
	String[] strListView;
	
	Intent i;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		 // With a custom layout, ListFragment needs a ListView with id android:id/list inside it
		 // to bind the adapter.
		 View view = inflater.inflate(R.layout.fragment_layout_two, container,
                 false);

		 strListView = getResources().getStringArray(R.array.my_data_list2);
		 ArrayAdapter<String> oAdapter = new ArrayAdapter<String>(getActivity(),
		 android.R.layout.simple_list_item_1, strListView);
		 // The adapter shows one simple_list_item_1 row per array entry.
		 setListAdapter(oAdapter);
		 
	
		 return view;
		
		
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
	
		// Position n opens the sponsor activity numbered n + 1 in two digits: for example position
		// 9 opens ActivitySponsor10.
		switch(position){
		case 0:
			i = new Intent(getActivity(), ActivitySponsor01.class);	
			break;
		case 1:
			i = new Intent(getActivity(), ActivitySponsor02.class);
			break;
		case 2:
			i = new Intent(getActivity(), ActivitySponsor03.class);
			break;
		case 3:
			i = new Intent(getActivity(), ActivitySponsor04.class);
			break;
		case 4:
			i = new Intent(getActivity(), ActivitySponsor05.class);
			break;
		case 5:
			i = new Intent(getActivity(), ActivitySponsor06.class);
			break;
		case 6:
			i = new Intent(getActivity(),ActivitySponsor07.class);
			break;
		case 7:
			i = new Intent(getActivity(), ActivitySponsor08.class);
			break;
		case 8:
			i = new Intent(getActivity(), ActivitySponsor09.class);
			break;
		case 9:
			i = new Intent(getActivity(), ActivitySponsor10.class);
			break;
		case 10:
			i = new Intent(getActivity(), ActivitySponsor11.class);
			break;
		case 11:
			i = new Intent(getActivity(), ActivitySponsor12.class);
			break;
			
		case 12:
			i = new Intent(getActivity(), ActivitySponsor13.class);
			break;
		case 13:
			i = new Intent(getActivity(), ActivitySponsor14.class);
			break;
		case 14:
			i = new Intent(getActivity(), ActivitySponsor15.class);
			break;
		case 15:
			i = new Intent(getActivity(), ActivitySponsor16.class);
			break;
		case 16:
			i = new Intent(getActivity(), ActivitySponsor17.class);
			break;
		case 17:
			i = new Intent(getActivity(),ActivitySponsor18.class);
			break;
			
		}
		startActivity(i);
		
	}

}
