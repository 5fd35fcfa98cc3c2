package com.quarelia.datamodel;

/**
 * The part of a block definition that plans the work of a block from its options; the name under
 * which block definitions hand out their {@link ValueResolver2}.
 */
public interface Controller2<OPTIONS extends BlockOptions> extends ValueResolver2<OPTIONS> {
}
