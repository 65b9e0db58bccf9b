/*
 * Combines expression, path, dereference source and rendering for criteria paths, and adds access
 * to the metamodel attribute behind the path.
 */
package com.talrafen.android.module.jpa.criteria;

import javax.persistence.criteria.Path;
import javax.persistence.metamodel.Attribute;

public interface PathImplementor<X> extends ExpressionImplementor<X>,
		Path<X>, PathSource<X>, Renderable {

	public Attribute<?, ?> getAttribute();
}
