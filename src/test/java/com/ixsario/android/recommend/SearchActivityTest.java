/*
 * Types letters on the search screen and compares the games shown with the catalogue filtered by
 * the same initials. The openSearch, press, catalogue and shownGames helpers come from the search
 * fragment test. The size comparison and the empty-catalogue check make sure each step really
 * narrows the list, or matches nothing, before the screen is judged.
 */
package com.ixsario.android.recommend;

import static com.ixsario.center.fragment.search.SearchFragmentNewTest.catalogue;
import static com.ixsario.center.fragment.search.SearchFragmentNewTest.openSearch;
import static com.ixsario.center.fragment.search.SearchFragmentNewTest.press;
import static com.ixsario.center.fragment.search.SearchFragmentNewTest.shownGames;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.android.applicationxc.R;

import harness.Tv;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

	/** Every letter must be in a game's initials: another letter narrows the results, deleting it widens them again, and no match shows the empty state. */
	@Test
	public void aLetterNarrowsDeletingWidensNoMatchShowsEmptyState() throws Exception {
		Tv tv = Tv.fresh();
		openSearch(tv, tv.launch());

		press(tv, "S");
		press(tv, "R");
		// Two letters must give exactly the catalogue's games whose initials hold both.
		assertEquals(catalogue("SR"), shownGames(tv));
		press(tv, "Back");
		assertEquals(catalogue("S"), shownGames(tv));
		// Makes sure the second letter really cut the list, so that widening after Back can be
		// seen.
		assertTrue(catalogue("S").size() > catalogue("SR").size());

		press(tv, "Q");
		// SQ matching nothing in the catalogue is what makes the empty-state check meaningful.
		assertTrue(catalogue("SQ").isEmpty());
		View page = tv.top().getWindow().getDecorView();
		// The not-found view is shown and the result list is hidden.
		assertTrue(page.findViewById(R.id.not_found).isShown());
		assertFalse(page.findViewById(R.id.vsl).isShown());
	}
}
