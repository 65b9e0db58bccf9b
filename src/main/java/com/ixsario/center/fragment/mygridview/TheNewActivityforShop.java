/*
 * Screen that shows the the_new_activityforshop layout and then sizes its XCShopTitle. findView
 * passes fixed percentages to UIUtils for the title's height and for its left, top, right and
 * bottom margins.
 */
package com.ixsario.center.fragment.mygridview;

import android.app.Activity;
import android.os.Bundle;
import android.widget.RelativeLayout;

import app.android.applicationxc.R;

import com.fensadex.utils.UIUtils;
import com.ixsario.center.component.XCShopTitle;

public class TheNewActivityforShop extends Activity {
	private RelativeLayout newrelfor_shop;
	private XCShopTitle tnbTitle;
	private VerticalSeekBar verBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.the_new_activityforshop);
		// Must run after setContentView, because findView looks up views in the inflated layout.
		findView();
	}

	private void findView() {
		newrelfor_shop = (RelativeLayout) findViewById(R.id.newrelfor_shop);
		tnbTitle = (XCShopTitle) findViewById(R.id.tnbTitle);
		verBar = (VerticalSeekBar) findViewById(R.id.verBar);
		UIUtils.setViewPercentY(tnbTitle, 16.666668F);
		try {
			// A failure to apply the margins is only printed. The title keeps the height set
			// above.
			UIUtils.setViewMarginPercent(tnbTitle, 6.25F, 0.0F, 6.25F, 3.7037036F);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
