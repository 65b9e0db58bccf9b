/*
 * Contract for turning a criteria node into SQL text, with one form for general use and a separate
 * one for projections.
 */
package com.talrafen.android.module.jpa.criteria;

import com.talrafen.android.module.jpa.criteria.CriteriaQueryCompiler.RenderingContext;

public interface Renderable {
	public String render(RenderingContext renderingContext);

	public String renderProjection(RenderingContext renderingContext);
}
