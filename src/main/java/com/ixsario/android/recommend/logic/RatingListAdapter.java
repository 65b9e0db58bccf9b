/*
 * Adapts an array of RatingInfo_score comments to a list view. For each position it inflates
 * rating_item_layout and fills the title, rater name, date, rating bar and text from that entry.
 * Rows are numbered from startIndex, so a page offset can carry numbering across pages.
 */
package com.ixsario.android.recommend.logic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import app.android.applicationxc.R;

public class RatingListAdapter extends BaseAdapter {

	RatingInfo_score [] rating_infos;
	int startIndex;
	Context ctx;

    public RatingListAdapter(RatingInfo_score[] infos, Context ctx, int startIndex) {
        rating_infos = infos;
        this.ctx = ctx;
        this.startIndex = startIndex;
    }

    /**
     * Copies len entries starting at start; start + len beyond infos.length throws
     * ArrayIndexOutOfBoundsException. startIndex is not set here, so numbering begins at 0.
     */
    public RatingListAdapter(RatingInfo_score[] infos, int start, int len, Context ctx) {
        rating_infos = new RatingInfo_score[len];

        for(int i=0; i<len; i++)
            rating_infos[i] = infos[start + i];

        this.ctx = ctx;
    }

	public int getCount() {
		// A null array shows as an empty list.
		return rating_infos == null ? 0 : rating_infos.length;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row view is reused as is, and every field is overwritten below.
		if(convertView == null)
		 convertView = LayoutInflater.from(ctx).inflate(R.layout.rating_item_layout, null);

		RatingInfo_score item = rating_infos[position];

		TextView title = (TextView)convertView.findViewById(R.id.rating_title);
		// The title is the running number followed by the comment ID. For example, startIndex 10,
		// position 2 and id 57 give "12. 57".
		title.setText(""+(startIndex + position)+". "+item.id);

		TextView rater = (TextView)convertView.findViewById(R.id.rater_name);
		rater.setText(item.user_name);

		TextView date = (TextView)convertView.findViewById(R.id.rating_date);
		date.setText(item.time);

		RatingBar rb = (RatingBar)convertView.findViewById(R.id.score);
		// commentNum sets the bar's progress directly, so how much it fills depends on the bar's
		// maximum in the layout.
		rb.setProgress(item.commentNum);

		TextView  desc = (TextView)convertView.findViewById(R.id.rating_desc);
		desc.setText(item.content);
		return convertView;
	}

	public String getKindsName(int kind) {
		// Maps 0, 1 and 2 to the game, application and tool labels. Any other value keeps the
		// unknown label.
		String type = ctx.getString(R.string.app_kind_unknow);
		switch(kind){
			case 0:
				type = ctx.getString(R.string.app_kind_game);
				break;
			case 1:
				type = ctx.getString(R.string.app_kind_aply);
				break;
			case 2:
				type = ctx.getString(R.string.app_kind_tool);
				break;
		}
		return type;
	}
}
