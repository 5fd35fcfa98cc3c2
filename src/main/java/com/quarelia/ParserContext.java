package com.quarelia;

/**
 * The resolver an {@link ExpressionParser} works for: {@link ExpressionResolver} hands itself in.
 */
public interface ParserContext {
}
