package com.quarelia;

/**
 * Marks a component that does not paint all of its area, though a supertype is an {@link OpaqueComponent}
 * (GraphicsUtil.isOpaqueComponent).
 */
public interface TransparentComponent {
}
