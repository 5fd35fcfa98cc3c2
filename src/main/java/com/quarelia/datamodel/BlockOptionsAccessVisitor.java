package com.quarelia.datamodel;

import com.quarelia.ResultMatcher;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanVisitor;
import com.quarelia.bean.ThrowingBuilder;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Walks the options of a block and notes whether one of their fields names a file that the access rules deny
 * ({@link WorkflowValidator#isBlockAllowed}); the block then carries the error of its configuration, as
 * {@link WorkflowValidator} sets it for the blocks of a workflow. The walk stops at the first denied file.
 */
class BlockOptionsAccessVisitor extends BeanVisitor<ThrowingBuilder> {

	final ResultMatcher access;
	final Block block;
	final AtomicBoolean invalid;

	BlockOptionsAccessVisitor(final ResultMatcher access, final Block block, final AtomicBoolean invalid) {
		this.access = access;
		this.block = block;
		this.invalid = invalid;
	}

	@Override
	public boolean validateField(final Bean bean, final Field field, final Object value, final ThrowingBuilder path) {
		if (invalid.get()) {
			return false;
		}
		if (ResourceAccessVisitor.isDenied(access, value)) {
			invalid.set(true);
			if (block.meta == null) {
				block.meta = new BlockMeta();
			}
			block.meta.configurationError = WorkflowValidator.blockError(block);
			return false;
		}
		return true;
	}
}
