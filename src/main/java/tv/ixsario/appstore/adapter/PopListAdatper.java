/*
 * Supplies a list of plain white buttons, one per caption, each tagged with the id at the same
 * index.
 */
package tv.ixsario.appstore.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

public class PopListAdatper extends BaseAdapter
{
	private Context ctx;
	private String[] captions;
	private int[] ids;
	
	public PopListAdatper(Context ctx, String[] captions, int[] ids)
	{
		super();
		this.captions = captions;
		this.ids = ids;
		this.ctx = ctx;
	}
	
	@Override
	public int getCount() 
	{
		return captions == null ? 0 : captions.length;
	}

	@Override
	public Object getItem(int index) 
	{
		return index;
	}

	@Override
	public long getItemId(int id) 
	{
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		// A new Button is built on every call and convertView is ignored; ids must be at least as
		// long as captions.
		Button btn = new Button(ctx);
		btn.setWidth(200);
		btn.setClickable(true);
		btn.setFocusable(true);
		btn.setHeight(30);
		btn.setTextColor(Color.BLACK);
		btn.setTextSize(20.0F);
		btn.setBackgroundColor(Color.WHITE);
		btn.setText(captions[position]);
		btn.setTag(ids[position]);

		return btn;
	}
}
