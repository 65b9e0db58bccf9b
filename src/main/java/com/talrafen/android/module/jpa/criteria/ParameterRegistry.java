package com.talrafen.android.module.jpa.criteria;

import javax.persistence.criteria.ParameterExpression;

/**
 * Contract for registering {@link javax.persistence.criteria.ParameterExpression}
 * instances with some collector.
 * 
 * 注册参数(parameter)到集合处理器(collector)中
 *
 */
public interface ParameterRegistry {
    /**
     * Register a parameter
     *
     * @param parameterExpression The parameter to register
     */
    public void registerParameter(ParameterExpression<?> parameterExpression);
}
