/*
 * Adds to the standard criteria expression conversions to numeric and string result types,
 * together with selection value handling and SQL rendering.
 */
package com.talrafen.android.module.jpa.criteria;

import java.math.BigDecimal;
import java.math.BigInteger;

import javax.persistence.criteria.Expression;

public interface ExpressionImplementor<T> extends SelectionImplementor<T>,
		Expression<T>, Renderable {

	/**
	 * Each asX method returns an expression typed to the named Java class.
	 */
	public ExpressionImplementor<Integer> asInteger();

	public ExpressionImplementor<Double> asDouble();

	public ExpressionImplementor<Float> asFloat();

	public ExpressionImplementor<BigInteger> asBigInteger();

	public ExpressionImplementor<BigDecimal> asBigDecimal();

	public ExpressionImplementor<Long> asLong();

	public ExpressionImplementor<String> asString();
}
