package com.talrafen.android.module.jpa.criteria;

import javax.persistence.criteria.CollectionJoin;

/**
 * Acts as the parser delegate for collection-valued joins
 *
 */
public interface CollectionJoinImplementor<Z, X>
		extends JoinImplementor<Z, X>, CollectionJoin<Z, X> {

	/**
	 * This narrows the return type, so a correlated collection join stays a
	 * CollectionJoinImplementor.
	 */
	public CollectionJoinImplementor<Z, X> correlateTo(
			CriteriaSubqueryImpl subquery);

}
