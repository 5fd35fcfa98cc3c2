package com.quarelia;

/**
 * Marks a component that paints all of its area (GraphicsUtil.isOpaqueComponent).
 */
public interface OpaqueComponent {
}
