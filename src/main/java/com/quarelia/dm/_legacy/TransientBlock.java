package com.quarelia.dm._legacy;

/**
 * A block whose data is made afresh on every run; its blueprint is never cached, see
 * {@link BlockBlueprint#getCachePolicy()}.
 */
public interface TransientBlock {
}
