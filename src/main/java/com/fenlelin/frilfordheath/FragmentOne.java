/*
 * Shows the bg_main drawable: onCreateView inflates the layout, decodes the drawable's raw file
 * bytes into a bitmap, and sets that bitmap on the layout's ImageView.
 */
package com.fenlelin.frilfordheath;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;

public class FragmentOne extends Fragment

{
	public static final String ITEM_NAME = "itemName";  
    public static final String IMAGE_RESOURCE_ID = "iconResourceID";  
   
    ImageView ivIcon;
    ImageView iv;
    Bitmap bmp;

    TextView tvItemName;

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		 View view = inflater.inflate(R.layout.fragment_layout_four, container,
                 false);
		 InputStream is = getResources().openRawResource(R.drawable.bg_main);
		  // Decoding the raw stream skips density scaling; decodeStream returns null if the bytes
		  // cannot be decoded, which leaves the ImageView empty.
		  bmp = BitmapFactory.decodeStream(is);
					
		 iv = (ImageView) view.findViewById(R.id.ivFullscreen2);
		 iv.setImageBitmap(bmp);
		 
		 return view;

		
		
	}
	
	

}
