/*
 * Maps entity objects to rows of the factory's SQLite database through the Mapping the factory
 * gives for each class. persist turns the mapped attributes into ContentValues and inserts or
 * replaces, remove deletes by id, and query builds a WHERE and ORDER BY from property names and
 * reads each row back into a new instance. put stores values, arg turns them into matching text
 * for bound arguments, and read converts columns back by the attribute's type.
 */
package com.talrafen.android.module.jpa;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talrafen.android.module.jpa.AndroidEntityManagerFactory.Attribute;
import com.talrafen.android.module.jpa.AndroidEntityManagerFactory.Mapping;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Stores, finds and removes entities in the factory's database; every change is written at once.
 */
public class AndroidEntityManager {

	private final AndroidEntityManagerFactory factory;

	AndroidEntityManager(AndroidEntityManagerFactory factory) {
		this.factory = factory;
	}

	/**
	 * Stores the entity: as a new row when its generated id is still 0 (the new id is set on the
	 * entity), otherwise in place of the row with its id.
	 */
	public void persist(Object entity) {
		Mapping mapping = factory.getMapping(entity.getClass());
		SQLiteDatabase db = factory.getDatabase();
		ContentValues values = new ContentValues();
		for (Attribute a : mapping.attributes) {
			put(values, a.column, a.get(entity));
		}
		Object id = mapping.id.get(entity);
		// A generated id of null or 0 marks a new row, so the id column is dropped and SQLite
		// assigns it; for example an insert returning row id 5 sets the entity's id to 5, as a
		// Long for long or Long ids and an Integer otherwise.
		if (mapping.id.generated && (id == null || ((Number) id).longValue() == 0)) {
			values.remove(mapping.id.column);
			// insertOrThrow throws an SQLException on failure instead of returning -1, so a bad
			// row id never reaches the entity.
			long rowId = db.insertOrThrow("\"" + mapping.table + "\"", null, values);
			Class<?> t = mapping.id.type;
			Object newId;
			if (t == long.class || t == Long.class) {
				newId = Long.valueOf(rowId);
			} else {
				newId = Integer.valueOf((int) rowId);
			}
			mapping.id.set(entity, newId);
		} else {
			// A non-generated id, or a generated id other than 0, goes here; replace removes any
			// row that conflicts on a key and inserts this one.
			db.replaceOrThrow("\"" + mapping.table + "\"", null, values);
		}
	}

	/**
	 * Removes the entity's row.
	 */
	public void remove(Object entity) {
		Mapping mapping = factory.getMapping(entity.getClass());
		// The id goes through arg so a Date or Boolean id matches the text put stored for it.
		factory.getDatabase().delete("\"" + mapping.table + "\"", "\"" + mapping.id.column + "\" = ?",
				new String[] { arg(mapping.id.get(entity)) });
	}

	/**
	 * The entities whose properties equal the values (all of them when there are none), ordered by
	 * the orderBy properties, descending if desc.
	 */
	public <T> List<T> query(Class<T> type, String[] properties, Object[] values, String[] orderBy, boolean desc) {
		Mapping mapping = factory.getMapping(type);
		StringBuilder where = new StringBuilder();
		String[] args = new String[properties.length];
		for (int i = 0; i < properties.length; i++) {
			Attribute a = mapping.attribute(properties[i]);
			where.append(i > 0 ? " AND " : "");
			// values must have at least as many entries as properties; a null value is matched
			// with IS NULL and has no placeholder.
			if (values[i] == null) {
				where.append('"').append(a.column).append("\" IS NULL");
			} else {
				where.append('"').append(a.column).append("\" = ?");
			}
			// arg gives null for a null value; the loop below drops those so the bound arguments
			// line up with the ? placeholders, e.g. properties {"name","deleted"} with values
			// {null, true} give "name" IS NULL AND "deleted" = ? bound to {"1"}.
			args[i] = arg(values[i]);
		}
		StringBuilder order = new StringBuilder();
		for (int i = 0; orderBy != null && i < orderBy.length; i++) {
			// desc applies to every column, so {"a","b"} with desc gives "a" DESC, "b" DESC; a
			// null orderBy leaves the rows unordered.
			order.append(i > 0 ? ", " : "").append('"').append(mapping.attribute(orderBy[i]).column).append('"')
					.append(desc ? " DESC" : " ASC");
		}
		List<String> bound = new ArrayList<String>();
		for (String arg : args) {
			if (arg != null) {
				bound.add(arg);
			}
		}
		Cursor cursor = factory.getDatabase().query("\"" + mapping.table + "\"", null,
				where.length() > 0 ? where.toString() : null, bound.toArray(new String[bound.size()]), null, null,
				order.length() > 0 ? order.toString() : null);
		List<T> result = new ArrayList<T>();
		try {
			while (cursor.moveToNext()) {
				// The entity type needs a no-argument constructor it can call; failures become
				// IllegalArgumentException with the type name.
				T entity = type.newInstance();
				for (Attribute a : mapping.attributes) {
					int column = cursor.getColumnIndex(a.column);
					// A column absent from the result or holding NULL leaves the field at the
					// value the constructor gave it.
					if (column >= 0 && !cursor.isNull(column)) {
						a.set(entity, read(cursor, column, a.type));
					}
				}
				result.add(entity);
			}
		} catch (InstantiationException e) {
			throw new IllegalArgumentException(type.getName(), e);
		} catch (IllegalAccessException e) {
			throw new IllegalArgumentException(type.getName(), e);
		} finally {
			cursor.close();
		}
		return result;
	}

	/**
	 * Mirrors put: a Date becomes its epoch milliseconds and a Boolean "1" or "0", so bound text
	 * compares equal to what was stored.
	 */
	private static String arg(Object value) {
		if (value == null) {
			return null;
		}
		if (value instanceof Date) {
			return String.valueOf(((Date) value).getTime());
		}
		if (value instanceof Boolean) {
			return ((Boolean) value).booleanValue() ? "1" : "0";
		}
		return String.valueOf(value);
	}

	/**
	 * Double and Float are stored as REAL, other Numbers as INTEGER through longValue, and any
	 * other object as its String.valueOf text.
	 */
	private static void put(ContentValues values, String column, Object value) {
		if (value == null) {
			values.putNull(column);
		} else if (value instanceof Date) {
			values.put(column, ((Date) value).getTime());
		} else if (value instanceof Boolean) {
			values.put(column, ((Boolean) value).booleanValue() ? 1 : 0);
		} else if (value instanceof Double || value instanceof Float) {
			values.put(column, ((Number) value).doubleValue());
		} else if (value instanceof Number) {
			values.put(column, ((Number) value).longValue());
		} else {
			values.put(column, String.valueOf(value));
		}
	}

	private static Object read(Cursor cursor, int column, Class<?> type) {
		if (type == String.class) {
			return cursor.getString(column);
		}
		if (type == int.class || type == Integer.class) {
			return cursor.getInt(column);
		}
		if (type == long.class || type == Long.class) {
			return cursor.getLong(column);
		}
		if (type == short.class || type == Short.class) {
			return cursor.getShort(column);
		}
		if (type == byte.class || type == Byte.class) {
			// A byte is read as an int and cast, so only values that were stored from a byte come
			// back unchanged.
			return (byte) cursor.getInt(column);
		}
		if (type == boolean.class || type == Boolean.class) {
			return cursor.getInt(column) != 0;
		}
		if (type == float.class || type == Float.class) {
			return cursor.getFloat(column);
		}
		if (type == double.class || type == Double.class) {
			return cursor.getDouble(column);
		}
		if (type == Date.class) {
			return new Date(cursor.getLong(column));
		}
		// An attribute of any other type fails the whole query.
		throw new IllegalArgumentException("no column type for " + type.getName());
	}
}
