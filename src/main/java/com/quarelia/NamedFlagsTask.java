/*
 * Task that calls the registry's open with the stored name and three flags, passing null for the
 * last two arguments; the name-based counterpart of FlagsTask.
 */
package com.quarelia;

import com.quarelia.util.BaseTask3;

class NamedFlagsTask extends BaseTask3 {

	final boolean flag1;
	final boolean flag2;
	final boolean flag3;
	final String name;

	final ProjectRegistry owner;

	NamedFlagsTask(ProjectRegistry registry, String value, boolean one,
			boolean two, boolean three) {

		owner = registry;
		name = value;
		flag1 = one;
		flag2 = two;
		flag3 = three;

	}

	@Override
	public void run() {

		owner.open(name, flag1, flag2, flag3, null, null);

	}

}
