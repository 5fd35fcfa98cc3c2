/*
 * Task that opens a report view through the registry, passing the three flags captured at
 * construction and null for the last two arguments of open.
 */
package com.quarelia;

import com.quarelia.util.BaseTask3;

class FlagsTask extends BaseTask3 {

	final ReportView target;
	final boolean flag1;
	final boolean flag2;
	final boolean flag3;

	final ProjectRegistry owner;

	FlagsTask(ProjectRegistry registry, ReportView value, boolean one,
			boolean two, boolean three) {

		owner = registry;
		target = value;
		flag1 = one;
		flag2 = two;
		flag3 = three;

	}

	@Override
	public void run() {

		owner.open(target, flag1, flag2, flag3, null, null);

	}

}
