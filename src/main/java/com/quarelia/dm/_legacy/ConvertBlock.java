package com.quarelia.dm._legacy;

import com.quarelia.ColumnMapper;

/**
 * A child-model block whose selected block's data goes through a column mapping (its operation), which can convert
 * the data of the mapped columns to the columns' types on its own (the auto-convert item of
 * {@link ItemContextMenu}).
 */
public class ConvertBlock extends ChildModelBlock {

	public ColumnMapper operation;
}
