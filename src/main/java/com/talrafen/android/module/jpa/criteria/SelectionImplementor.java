/*
 * Adds to a tuple element a list of value handlers for the selection.
 */
package com.talrafen.android.module.jpa.criteria;

import java.util.List;

import javax.persistence.criteria.Selection;

public interface SelectionImplementor<X> extends TupleElementImplementor<X>,
		Selection<X> {

	public List<ValueHandlerFactory.ValueHandler> getValueHandlers();
}
