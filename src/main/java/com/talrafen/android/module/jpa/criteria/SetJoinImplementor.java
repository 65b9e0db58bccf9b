package com.talrafen.android.module.jpa.criteria;

import javax.persistence.criteria.SetJoin;

/**
 * Acts as the parser delegate for set-joins
 *
 */
public interface SetJoinImplementor<Z, X>
        extends JoinImplementor<Z, X>, SetJoin<Z, X> {
    public SetJoinImplementor<Z, X> correlateTo(CriteriaSubqueryImpl subquery);
}
