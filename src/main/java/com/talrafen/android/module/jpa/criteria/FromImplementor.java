package com.talrafen.android.module.jpa.criteria;

import javax.persistence.criteria.From;

import com.talrafen.android.module.jpa.criteria.CriteriaQueryCompiler.RenderingContext;

/**
 * Acts as the parser delegate for from-clause elements
 *
 */
public interface FromImplementor<Z, X> extends PathImplementor<X>, From<Z, X> {
    /**
     * Renders the table expression of this from object.
     *
     * @param renderingContext
     * @return SQL rendering
     */
    public String renderTableExpression(RenderingContext renderingContext);

    /**
     * 准备别名
     * 
     * @param renderingContext
     */
    @Override
    public void prepareAlias(RenderingContext renderingContext);

    /**
     * 根据当前的联结动作建立子查询的联结(correlation)
     *
     * @param parentQuerySource
     * @return The correlation join
     */
    public FromImplementor<Z, X> correlateTo(CriteriaSubqueryImpl parentQuerySource);

    /**
     * Obtain this from-objects correlation parent
     *
     * @return This from-objects correlation parent.
     */
    public FromImplementor<Z, X> getCorrelationParent();

    /**
     * 根据给定的源,准备被引用的源(correlation delegate)
     *
     * @param parentQuerySourceCorrelationDelegate
     */
    void prepareCorrelationDelegate(
            FromImplementor<Z, X> parentQuerySourceCorrelationDelegate);
}
