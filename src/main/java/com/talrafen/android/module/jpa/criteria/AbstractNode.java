/*
 * Gives every criteria node a reference to the builder it was created with, fixed when the node is
 * constructed.
 */
package com.talrafen.android.module.jpa.criteria;

import java.io.Serializable;

/**
 * Support for shared state across all nodes.
 *
 */
public class AbstractNode implements Serializable {
	/**
	 * Final, so a node stays tied to one builder for its whole lifetime.
	 */
	private final CriteriaBuilderImpl criteriaBuilder;

	public AbstractNode(CriteriaBuilderImpl criteriaBuilder) {
		this.criteriaBuilder = criteriaBuilder;
	}

	protected CriteriaBuilderImpl criteriaBuilder() {
		return criteriaBuilder;
	}
}
