package com.talrafen.core.jpa;

import com.talrafen.android.module.jpa.AndroidEntityManager;
import com.talrafen.android.module.jpa.AndroidEntityManagerFactory;

import java.util.Collection;
import java.util.List;

/**
 * The program's access to its stored entities, through the entity manager factory the application
 * sets at start. A failure (no factory set, a database error) is printed: queries then return
 * null, persist and remove do nothing.
 */
public class EntityUtil {

	private static AndroidEntityManager entityManager;

	public static void setEntityManagerFactory(AndroidEntityManagerFactory factory) {
		entityManager = factory.createEntityManager();
	}

	/**
	 * Stores a new entity, or the changes of one with an id.
	 */
	public static void persist(Object entity) {
		try {
			entityManager.persist(entity);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	public static void remove(Object entity) {
		try {
			entityManager.remove(entity);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes each entity of the list.
	 */
	public static void remove(Collection<?> entities) {
		for (Object entity : entities) {
			remove(entity);
		}
	}

	public static <T> List<T> queryAll(Class<T> type) {
		return queryAll(type, null, false);
	}

	/**
	 * All entities of the type, ordered by the properties, newest first when desc (e.g.
	 * {"updateTime"}, true).
	 */
	public static <T> List<T> queryAll(Class<T> type, String[] orderBy, boolean desc) {
		try {
			return entityManager.query(type, new String[0], new Object[0], orderBy, desc);
		} catch (RuntimeException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The entities whose property equals the value.
	 */
	public static <T> List<T> query(Class<T> type, String property, Object value) {
		try {
			return entityManager.query(type, new String[] { property }, new Object[] { value }, null, false);
		} catch (RuntimeException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The first entity whose property equals the value, or null.
	 */
	public static <T> T querySingle(Class<T> type, String property, Object value) {
		return querySingle(type, new String[] { property }, new Object[] { value });
	}

	/**
	 * The first entity whose properties equal the values, or null.
	 */
	public static <T> T querySingle(Class<T> type, String[] properties, Object[] values) {
		try {
			List<T> list = entityManager.query(type, properties, values, null, false);
			return list.isEmpty() ? null : list.get(0);
		} catch (RuntimeException e) {
			e.printStackTrace();
			return null;
		}
	}
}
