package com.quarelia;

import com.quarelia.core.CoreInit;

/**
 * Registers the types that can be stored: loading {@link CoreInit} registers the change
 * types and the bean types.
 */
class InitStorables implements Task2 {

	@Override
	public void execute() throws CodedException {
		new CoreInit();
	}
}
