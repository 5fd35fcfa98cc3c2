package com.quarelia;

/**
 * The model behind a render context ({@link RenderContext#getModel()}): a selection's model or a bound property's
 * session.
 */
public interface Model {
}
