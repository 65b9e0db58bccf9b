/*
 * Methods a fragment supplies: layout, titles, tag, state and main activity name, plus setup hooks
 * for menu, components, events, logic and new arguments.
 */
package com.fensadex.devlib.base.intf;

import android.os.Bundle;
import android.view.Menu;

public interface InnerIntf {
	int getFragmentLayoutResId();
    String getCustomTitle();
    Bundle getFragmentState();
    String getTagText();
    void initMenu(Menu menu);
    void initComponents();
    void initEvents();
    void initLogic();
    void onGetNewArguments(Bundle bn);
    String getMainActivityName();
    int getBarTitle();
    int getBarTitleWithPath();
}
