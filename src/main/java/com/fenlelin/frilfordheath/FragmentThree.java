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

public class FragmentThree extends ListFragment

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
	
		// Position n opens ActivitySponsor(19 + n): for example the fifth row, position 4, opens
		// ActivitySponsor23.
		switch(position){
		case 0:
			i = new Intent(getActivity(), ActivitySponsor19.class);	
			break;
		case 1:
			i = new Intent(getActivity(), ActivitySponsor20.class);
			break;
		case 2:
			i = new Intent(getActivity(), ActivitySponsor21.class);
			break;
		case 3:
			i = new Intent(getActivity(), ActivitySponsor22.class);
			break;
		case 4:
			i = new Intent(getActivity(), ActivitySponsor23.class);
			break;
		case 5:
			i = new Intent(getActivity(), ActivitySponsor24.class);
			break;
		case 6:
			i = new Intent(getActivity(),ActivitySponsor25.class);
			break;
		case 7:
			i = new Intent(getActivity(), ActivitySponsor26.class);
			break;
		case 8:
			i = new Intent(getActivity(), ActivitySponsor27.class);
			break;
		case 9:
			i = new Intent(getActivity(), ActivitySponsor28.class);
			break;
		case 10:
			i = new Intent(getActivity(), ActivitySponsor29.class);
			break;
		case 11:
			i = new Intent(getActivity(), ActivitySponsor30.class);
			break;
			
		case 12:
			i = new Intent(getActivity(), ActivitySponsor31.class);
			break;
		case 13:
			i = new Intent(getActivity(), ActivitySponsor32.class);
			break;
		case 14:
			i = new Intent(getActivity(), ActivitySponsor33.class);
			break;
		case 15:
			i = new Intent(getActivity(), ActivitySponsor34.class);
			break;
		case 16:
			i = new Intent(getActivity(), ActivitySponsor35.class);
			break;
		case 17:
			i = new Intent(getActivity(),ActivitySponsor36.class);
			break;
			
		}
		startActivity(i);
		
	}

}
