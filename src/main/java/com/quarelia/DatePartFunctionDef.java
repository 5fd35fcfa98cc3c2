package com.quarelia;

/**
 * A formula function that takes a date part (its second argument names the unit, such as "month") and that the query
 * API renders as SQL through queryapi.DatePartFunction, as RendererFactory picks it.
 */
public interface DatePartFunctionDef extends RenderableFunction {
}
