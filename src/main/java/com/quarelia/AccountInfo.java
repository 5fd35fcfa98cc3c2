package com.quarelia;

import java.util.List;

/**
 * The account that the current work runs for: the identity of the user whose task the current thread runs
 * ({@link TaskRunner3#getCurrentTasks()}), the first of them where there are several.
 */
public class AccountInfo
{
	/** The identity of the user whose task the current thread runs, or null where it runs none. */
	public static Identity current()
	{
		final List<Identity> identities = TaskRunner3.getCurrentTasks();
		return identities == null || identities.isEmpty() ? null : identities.get(0);
	}

	/** The mail address of the account, or null where there is no account. */
	public static String emailOf(final Identity account)
	{
		return account == null ? null : account.getEmail();
	}
}
