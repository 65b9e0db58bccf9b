package com.talrafen.android.module.jpa;

/**
 * The program's JPA provider on Android: a persistence unit is one SQLite database of the program,
 * named after the unit, holding a table for each @Entity class stored in it.
 */
public class AndroidPersistenceProvider {

	public AndroidEntityManagerFactory createEntityManagerFactory(String unitName) {
		return new AndroidEntityManagerFactory(unitName);
	}
}
