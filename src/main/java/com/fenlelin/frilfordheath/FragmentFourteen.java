/*
 * Collects a name and an email address and stores them as a new SponsorRequest record through the
 * Parse SDK. onCreateView inflates the form and wires the send button to this fragment; a click on
 * it runs sendFeedback, which saves in the background and toasts the outcome.
 */
package com.fenlelin.frilfordheath;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.SaveCallback;

public class FragmentFourteen extends Fragment implements View.OnClickListener{
	public static final String ITEM_NAME = "itemName";  
    public static final String IMAGE_RESOURCE_ID = "iconResourceID";  
  	EditText nameField, emailField;
    ImageView ivIcon;
    TextView tvItemName;
    Button sendButton;
	Intent i;
    
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.activity_my, container, false); 
		
		nameField = (EditText) view.findViewById(R.id.EditTextName);
		emailField = (EditText) view.findViewById(R.id.EditTextEmail);
		sendButton = (Button) view.findViewById(R.id.ButtonSendFeedback);
		 sendButton.setOnClickListener(this);

		 return view;
		
		
	}

	
	
	@Override
	public void onClick(View v) {
		// Only the send button has this listener, so any other id falls through and does nothing.
		switch (v.getId()){
		case R.id.ButtonSendFeedback:
		     sendFeedback();
		     break;
		
		}
		
	}



	public void sendFeedback() {
		// Text is taken as typed; empty fields are stored as empty strings.
		String name = nameField.getText().toString();
		String email = emailField.getText().toString();
		
		// Each call builds a new record, so two taps send two requests.
		ParseObject sponsorRequest = new ParseObject("SponsorRequest");
		sponsorRequest.put("name", name);
		sponsorRequest.put("email", email);
		// Saves asynchronously; the toast comes once the save has succeeded or failed.
		final Context context = getActivity();
		// The context is read before the save starts because getActivity() returns null once the
		// fragment is detached, which may happen before the callback runs.
		sponsorRequest.saveInBackground(new SaveCallback() {
			public void done(ParseException e) {
				if (e == null) {
					Toast.makeText(context,
							"Your Details have been submitted", Toast.LENGTH_SHORT)
							.show();
				} else {
					Toast.makeText(context, "Check your Connection", Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

		
	
}
