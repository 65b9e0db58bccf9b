/*
 * Gives a tuple element a value handler typed to its element type.
 */
package com.talrafen.android.module.jpa.criteria;

import javax.persistence.TupleElement;

public interface TupleElementImplementor<X> extends TupleElement<X> {
	public ValueHandlerFactory.ValueHandler<X> getValueHandler();
}
