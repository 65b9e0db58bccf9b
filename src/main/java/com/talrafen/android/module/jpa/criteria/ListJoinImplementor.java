package com.talrafen.android.module.jpa.criteria;

import javax.persistence.criteria.ListJoin;

/**
 * Acts as the parser delegate for list-joins
 *
 */
public interface ListJoinImplementor<Z, X>
        extends JoinImplementor<Z, X>, ListJoin<Z, X> {
    /**
     * This narrows the return type, so a correlated list join stays a ListJoinImplementor.
     */
    public ListJoinImplementor<Z, X> correlateTo(CriteriaSubqueryImpl subquery);
}
