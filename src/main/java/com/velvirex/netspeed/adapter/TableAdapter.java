/*
 * Binds each test result to a row of the statistics table, filling date, type, download, upload
 * and ping text views. Rows are reused: a new row stores its views in a ViewHolder set as its tag,
 * and a recycled row reads them back, so view lookups happen once per row view. The date text is
 * turned into a month/day/year string by getTime, and an empty speed shows a dash placeholder.
 * Rows cannot be selected or tapped.
 */
package com.velvirex.netspeed.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.internet.speed.test.R;
import com.velvirex.netspeed.model.TestResult;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class TableAdapter extends ArrayAdapter<TestResult> {

    /**
     * getView reads rows from this field directly rather than through the base adapter.
     */
    public List<TestResult> items;

    private Context context;

    public TableAdapter(Context context, List<TestResult> items) {
        super(context, R.layout.list_item, items);

        this.items = items;

        this.context = context;

    }
    
        

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
    	
    	TestResult testResult = items.get(position);
    	
    	View v = convertView;
        
        ViewHolder holder=null;
        // A null convertView means there is no row to reuse, so one is inflated and its views are
        // cached in the tag.
        if ( v ==  null )
        {


        	
        	
        	LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        	v = vi.inflate(R.layout.list_item, null);
          	holder = new ViewHolder();
        	
        	holder.date = v.findViewById(R.id.date);
        	holder.type = v.findViewById(R.id.type);
        	holder.down = v.findViewById(R.id.down);
        	holder.upl = v.findViewById(R.id.upl);
        	holder.ping = v.findViewById(R.id.ping);

            

            v.setTag(holder);
            
        }else
        {
        	holder=(ViewHolder)v.getTag();
        }
        
        if ( testResult != null )
        {
        	// holder is null only when a reused view carried no tag, and then the row is left as
        	// it is.
        	if ( holder != null )
        	{
        		holder.date.setText( getTime( testResult.getDate() ) );
        		holder.type.setText( testResult.getType() );
        		
        		String down = testResult.getDown();
        		// Null or empty speed text shows seven dashes; upload follows the same rule, while
        		// type and ping are set as they are.
        		if ( down != null && down.length() > 0 )
        		{
        			holder.down.setText( down );
        		} else
        		{
        			holder.down.setText( "-------" );
        		}
        		
        		String upl = testResult.getUpl();
        		if ( upl != null && upl.length() > 0 )
        		{
        			holder.upl.setText( upl );
        		} else
        		{
        			holder.upl.setText( "-------" );
        		}
        		
        		holder.ping.setText( testResult.getPing() );
        		
        		
        	}
        }
        
        
        
        
        return v;

    }
    

    /**
     * The text is epoch milliseconds; "0" becomes 01/01/1970 when the device time zone is
     * UTC. Null gives "--:--", and non-numeric text is shown as it is.
     */
    String getTime(String text)
    {
    	String answer;
    	
    	if ( text != null )
    	{
    		Calendar calendar = new GregorianCalendar();
    		try {
    			calendar.setTimeInMillis( Long.parseLong(text) );
    		} catch (NumberFormatException e) {
    			return text;
    		}
    		
			DateFormat dfm = new SimpleDateFormat("MM/dd/yyyy");
			answer = dfm.format(calendar.getTime());
    	} else
    	{
    		answer = "--:--";
    	}
    	
    	return answer;
    }

    
    
    @Override
    public boolean isEnabled(int position) {
        // Returning false for every position makes rows unselectable and ignores taps on them.
        return false;
    }
    
    
    
    
    
    
    
    
    
    
class ViewHolder{
		TextView date;
		TextView type;
		TextView down;
		TextView upl;
		TextView ping;
    }
    
    
    
    

    
    
    
    
    
    
    
    
    
    
}
