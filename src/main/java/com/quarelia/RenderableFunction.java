package com.quarelia;

/**
 * A formula function that the query API renders as SQL: ExpressionConverter hands a call of it to RendererFactory,
 * which picks the renderer by the function's class.
 */
public interface RenderableFunction {
}
