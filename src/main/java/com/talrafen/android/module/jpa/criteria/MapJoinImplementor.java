package com.talrafen.android.module.jpa.criteria;

import javax.persistence.criteria.MapJoin;

/**
 * Acts as the parser delegate for Map-joins
 */
public interface MapJoinImplementor<Z, K, V>
		extends JoinImplementor<Z, V>, MapJoin<Z, K, V> {

	/**
	 * This narrows the return type, so a correlated map join keeps its key type K.
	 */
	public MapJoinImplementor<Z, K, V> correlateTo(
			CriteriaSubqueryImpl subquery);
}
