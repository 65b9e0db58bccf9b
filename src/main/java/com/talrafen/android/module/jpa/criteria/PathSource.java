package com.talrafen.android.module.jpa.criteria;

import javax.persistence.criteria.Path;

import com.talrafen.android.module.jpa.criteria.CriteriaQueryCompiler.RenderingContext;

/**
 * Indicates the {@link Path} supports dereferencing
 *
 */
public interface PathSource<X> extends Path<X> {
    /**
     * Obtain the identifier used to reference the entity type or attribute.
     *
     * @return The identifier (name).
     */
    public String getPathIdentifier();

    public void prepareAlias(RenderingContext renderingContext);
}
