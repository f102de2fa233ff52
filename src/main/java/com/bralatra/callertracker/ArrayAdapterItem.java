/*
 * Adapter that shows call records as list rows and narrows them by search text. The constructor
 * keeps the given list as the displayed list, shared with the ArrayAdapter superclass, and copies
 * it into arraylist as the full set. filter empties and refills the displayed list from that copy
 * and then notifies the list view. getView fills a recycled or new row from the displayed list,
 * and it reaches the inflater through an Activity cast, so the context must be an Activity.
 */
package com.bralatra.callertracker;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

class ArrayAdapterItem extends ArrayAdapter<Bean> {

    Context mContext;
    int layoutResourceId;
    /**
     * The same list object the superclass was given, so the adapter's count and items follow every
     * change filter makes to it.
     */
    List<Bean> data = null;
	/**
	 * A snapshot taken once in the constructor. filter only reads it, so each new query searches
	 * every original call, not just the current matches.
	 */
	private ArrayList<Bean> arraylist;


    public ArrayAdapterItem(Context mContext, int layoutResourceId, 
                               List<Bean> arr) {

        super(mContext, layoutResourceId, arr);
        this.layoutResourceId = layoutResourceId;
        this.mContext = mContext;
        this.data = arr;
        this.arraylist = new ArrayList<Bean>();
        this.arraylist.addAll(arr);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View listItem = convertView;

        // A recycled row already holds the inflated views. Only a null one is inflated, with
        // attachToRoot false because the ListView adds the row itself.
        if(listItem == null)
        {
            // Throws ClassCastException if the adapter was built with a Context that is not an
            // Activity.
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            listItem = inflater.inflate(layoutResourceId, parent, false);
            
        }

        Bean call = data.get(position);
        
       
        TextView  phnum = (TextView)listItem.findViewById(R.id.phnumtext); 
        TextView   durationtext = (TextView)listItem.findViewById(R.id.durationtext);
        TextView              timeText = (TextView)listItem.findViewById(R.id.timetext);
        ImageView iv = (ImageView)listItem.findViewById(R.id.imageView1);
        
        // A call whose name is "Unknown" shows its number instead.
        if(call.name.equals("Unknown")){
	        phnum.setText(call.phnum);
        }else{
            phnum.setText(call.name);
        }
        
        int sec= call.duration;
        
        // duration is taken as seconds: 125 gives 2 here and 125 % 60 = 5 below, shown as "2 min 5
        // sec".
        int minutes = sec / 60;
             
       
        
        
        // Each known type string picks one icon. A null type falls back to the missed-call icon.
        if(call.type != null)
        {	
        	if(call.type.equals("MISSED"))
        		iv.setImageResource(R.drawable.missedcall);
        	if(call.type.equals("INCOMING"))
        		iv.setImageResource(R.drawable.dailcall);
        	if(call.type.equals("OUTGOING"))
        		iv.setImageResource(R.drawable.receivecall);
        }else{
        	
        	iv.setImageResource(R.drawable.missedcall);
        		
        	
        }
        
        durationtext.setVisibility(View.VISIBLE);
        
    	int seconds = sec % 60;
		

		// time must be a decimal string of epoch milliseconds. Long.valueOf throws
		// NumberFormatException otherwise.
		Date callDayTime = new Date(Long.valueOf(call.time));
    	// HH is the 24-hour field, so afternoon calls read apart from morning ones.
    	SimpleDateFormat df2 = new SimpleDateFormat("dd/MM/yy_HH:mm:ss");
		// Day, month and two-digit year, then an underscore, then the time.
		String dateText = df2.format(callDayTime);
	    
        
        durationtext.setText(minutes + " min " + seconds + " sec");
        timeText.setText(dateText);
        
        
        return listItem;
    }
    
 // Filter Class
 	public void filter(String charText) {
 		// The query is lowercased and compared against lowercased names. Phone numbers are
 		// compared against it as stored.
 		charText = charText.toLowerCase(Locale.getDefault());
 		// This clears the shared display list, so the rows change as soon as the notify below
 		// runs.
 		data.clear();
 		// An empty query restores the full set in its original order.
 		if (charText.length() == 0) {
 			data.addAll(arraylist);
 		} 
 		else 
 		{
 			for (Bean call : arraylist) 
 			{
 				if (call.phnum.contains(charText)) 
 				{

 					data.add(call);
 					// The continue stops a call from being added a second time when its name
 					// matches too.
 					continue;
 				}
 				
 				if (call.name
 						.toLowerCase(Locale.getDefault())
 						.contains(charText)) {
 					data.add(call);
 				}
 			}
 		}
 		notifyDataSetChanged();
	}

}
