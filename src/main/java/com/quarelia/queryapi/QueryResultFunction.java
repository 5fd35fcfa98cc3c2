package com.quarelia.queryapi;

/**
 * A function which evaluates a query node together with an extra argument.
 * 
 * @param <T> The type of query node the function can evaluate
 * @param <R> The type of the extra argument
 */
@FunctionalInterface
public interface QueryResultFunction<T extends QueryNode, R> {
        
        /**
         * Applies this function to the given arguments.
         * 
         * @param t the query node of type T to evaluate
         * @param e the argument
         * @return the resulting fields
         */
        FieldList evaluate(T t, R e);
}
