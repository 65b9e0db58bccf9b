/*
 * Maps annotated entity classes onto tables of one SQLite database per persistence unit, and gives
 * entity managers the two things they share: the database connection and one Mapping per class.
 * getDatabase opens the file lazily. getMapping builds a class's Mapping by reflection, creates
 * its table and then caches it. Both methods are synchronized on the factory, so every manager
 * made here shares one connection and one cached Mapping per class. A Mapping holds the class's
 * Attributes, and each Attribute reads and writes one value through a Field or through a
 * getter/setter pair.
 */
package com.talrafen.android.module.jpa;

import android.app.ActivityThread;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * The entity manager factory of one persistence unit: the SQLite database &lt;unit&gt;.db in the
 * program's databases folder, and how each @Entity class maps onto its table (@Table, @Column,
 * @Id, @GeneratedValue, @Transient; annotations on the getters mean property access, an @Id on a
 * field means field access).
 */
public class AndroidEntityManagerFactory {

	/**
	 * Names the database file: unit "shop" gives shop.db.
	 */
	private final String unitName;
	/**
	 * Opened on the first getDatabase call and reused after that; nothing in this class closes it.
	 */
	private SQLiteDatabase database;
	/**
	 * Cache keyed by entity class; it is read and written only inside the synchronized getMapping.
	 */
	private final Map<Class<?>, Mapping> mappings = new HashMap<Class<?>, Mapping>();

	public AndroidEntityManagerFactory(String unitName) {
		this.unitName = unitName;
	}

	public AndroidEntityManager createEntityManager() {
		return new AndroidEntityManager(this);
	}

	synchronized SQLiteDatabase getDatabase() {
		if (database == null) {
			// currentApplication gives the running application without a Context being passed in,
			// and getDatabasePath puts the file in that application's databases folder.
			File file = ActivityThread.currentApplication().getDatabasePath(unitName + ".db");
			// The databases folder may not exist yet on a fresh install, and SQLite cannot create
			// a file in a missing folder.
			file.getParentFile().mkdirs();
			database = SQLiteDatabase.openOrCreateDatabase(file, null);
		}
		return database;
	}

	/**
	 * The mapping of the entity class; its table is created on first use.
	 */
	synchronized Mapping getMapping(Class<?> type) {
		Mapping mapping = mappings.get(type);
		if (mapping == null) {
			// Throws if the class has no @Id, and the table creation below throws on a property
			// type sqlType can't map; in either case nothing is cached, so the next call tries
			// again.
			mapping = new Mapping(type);
			// The table is created before the mapping is cached. IF NOT EXISTS keeps an existing
			// table as it is, so properties added to the class later get no column.
			getDatabase().execSQL(mapping.createTableSql());
			mappings.put(type, mapping);
		}
		return mapping;
	}

	/**
	 * An entity class and its table.
	 */
	static class Mapping {
		final Class<?> type;
		final String table;
		final List<Attribute> attributes = new ArrayList<Attribute>();
		Attribute id;

		Mapping(Class<?> type) {
			this.type = type;
			Table t = type.getAnnotation(Table.class);
			// An empty @Table name also falls back: @Table(name = "") on class Download gives
			// table Download.
			table = t != null && t.name().length() > 0 ? t.name() : type.getSimpleName();
			boolean fieldAccess = false;
			// The whole hierarchy up to Object is searched, and one @Id on any declared field,
			// private or inherited, switches the whole class to field access.
			for (Class<?> c = type; c != Object.class; c = c.getSuperclass()) {
				for (Field f : c.getDeclaredFields()) {
					fieldAccess |= f.isAnnotationPresent(Id.class);
				}
			}
			if (fieldAccess) {
				for (Class<?> c = type; c != Object.class; c = c.getSuperclass()) {
					for (Field f : c.getDeclaredFields()) {
						int m = f.getModifiers();
						// Private fields count; static, transient and @Transient ones don't.
						// Subclass fields come before superclass fields.
						if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.isAnnotationPresent(Transient.class)) {
							// Lets get and set reach private and inherited fields later.
							f.setAccessible(true);
							add(new Attribute(f.getName(), f.getType(), f, null, null));
						}
					}
				}
			} else {
				// getMethods lists only public methods, inherited ones included, in no fixed
				// order, so under property access the column order isn't fixed either.
				for (Method getter : type.getMethods()) {
					String name = getter.getName();
					String property;
					// getName gives Name; a bare get is no property.
					if (name.startsWith("get") && name.length() > 3) {
						property = name.substring(3);
					} else if (name.startsWith("is") && name.length() > 2 && getter.getReturnType() == boolean.class) {
						property = name.substring(2);
					} else {
						continue;
					}
					// Object's getClass falls out here, as do getters with parameters, static
					// getters and @Transient getters; @Transient is read on the getter only.
					if (getter.getParameterTypes().length > 0 || Modifier.isStatic(getter.getModifiers())
							|| getter.getDeclaringClass() == Object.class || getter.isAnnotationPresent(Transient.class)) {
						continue;
					}
					Method setter;
					try {
						// A property persists only if it has a public setter taking exactly the
						// getter's return type; read-only getters are dropped at the catch.
						setter = type.getMethod("set" + property, getter.getReturnType());
					} catch (NoSuchMethodException e) {
						continue;
					}
					// Decapitalizes as JavaBeans do: Name becomes name and X becomes x, but URL
					// stays URL because its second letter is upper case.
					if (property.length() < 2 || !Character.isUpperCase(property.charAt(1))) {
						property = Character.toLowerCase(property.charAt(0)) + property.substring(1);
					}
					add(new Attribute(property, getter.getReturnType(), null, getter, setter));
				}
			}
			// An @Id on a getter with no matching setter, or on a @Transient member, also leaves
			// id unset.
			if (id == null) {
				throw new IllegalArgumentException(type.getName() + " has no @Id");
			}
		}

		private void add(Attribute a) {
			attributes.add(a);
			// When several attributes carry @Id, the last one added wins.
			if (a.isId) {
				id = a;
			}
		}

		/**
		 * Looks up by Java property name, not by column name, in a linear scan.
		 */
		Attribute attribute(String property) {
			for (Attribute a : attributes) {
				if (a.property.equals(property)) {
					return a;
				}
			}
			throw new IllegalArgumentException(type.getName() + " has no persistent property " + property);
		}

		String createTableSql() {
			// Names are double-quoted so that a reserved word such as order can be a table or
			// column name.
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"" + table + "\" (");
			for (int i = 0; i < attributes.size(); i++) {
				Attribute a = attributes.get(i);
				// For example, @Id @GeneratedValue long id and String name give ("id" INTEGER
				// PRIMARY KEY AUTOINCREMENT, "name" TEXT).
				sql.append(i > 0 ? ", " : "").append('"').append(a.column).append("\" ").append(a.sqlType());
				if (a.isId) {
					// SQLite accepts AUTOINCREMENT only on an INTEGER PRIMARY KEY, so
					// @GeneratedValue on a String id makes execSQL fail.
					sql.append(a.generated ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
				}
			}
			return sql.append(')').toString();
		}
	}

	/**
	 * A persistent property (or field) of an entity and its column.
	 */
	static class Attribute {
		/**
		 * Java name, matched by Mapping.attribute.
		 */
		final String property;
		final String column;
		final Class<?> type;
		final boolean isId;
		final boolean generated;
		/**
		 * Exactly one access path is set: field for field access, or getter and setter for
		 * property access.
		 */
		private final Field field;
		private final Method getter;
		private final Method setter;

		Attribute(String property, Class<?> type, Field field, Method getter, Method setter) {
			this.property = property;
			this.type = type;
			this.field = field;
			this.getter = getter;
			this.setter = setter;
			// Annotations are read from whichever member the access path uses.
			Column c = field != null ? field.getAnnotation(Column.class) : getter.getAnnotation(Column.class);
			column = c != null && c.name().length() > 0 ? c.name() : property;
			isId = field != null ? field.isAnnotationPresent(Id.class) : getter.isAnnotationPresent(Id.class);
			generated = field != null ? field.isAnnotationPresent(GeneratedValue.class)
					: getter.isAnnotationPresent(GeneratedValue.class);
		}

		String sqlType() {
			// Float and double are tested before the Number check below, which would otherwise
			// make them INTEGER.
			if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
				return "REAL";
			}
			if (type == String.class) {
				return "TEXT";
			}
			// Every other primitive (int, long, boolean, char), any Number subclass, Boolean and
			// Date land here; any other type, such as byte[] or an enum, throws when the table is
			// built.
			if (type.isPrimitive() || Number.class.isAssignableFrom(type) || type == Boolean.class || type == Date.class) {
				return "INTEGER";
			}
			throw new IllegalArgumentException("no column type for " + type.getName() + " " + property);
		}

		Object get(Object entity) {
			try {
				return field != null ? field.get(entity) : getter.invoke(entity);
			} catch (Exception e) {
				// Reflection failures, including an exception thrown by the getter itself, come
				// back wrapped with the property name as the message.
				throw new IllegalStateException(property, e);
			}
		}

		void set(Object entity, Object value) {
			try {
				if (field != null) {
					// A value of the wrong type, or null for a primitive, fails here and is
					// rethrown with the property name.
					field.set(entity, value);
				} else {
					setter.invoke(entity, value);
				}
			} catch (Exception e) {
				throw new IllegalStateException(property, e);
			}
		}
	}
}
