/*
 * Task that loads a schema through SchemaLoader from the validation context's target and source.
 */
package com.quarelia;

import com.quarelia.util.BaseTask3;

class ShowTask extends BaseTask3 {

	final ValidationContext owner;

	ShowTask(ValidationContext context) {

		owner = context;

	}

	@Override
	public void run() {

		SchemaLoader.load(owner.target,
				owner.source);

	}

}
