/*
 * Wraps a JDBC connection as a managed resource that closes it when cleared; a null connection is
 * skipped, and a failed close is reported and printed rather than thrown.
 */
package com.quarelia;

import java.sql.Connection;

import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.ManagedResource;

public class ConnectionResource extends ManagedResource<Connection>
{
	public ConnectionResource(Connection t) {
		super(t);
	}

	@Override
	protected void onClear()
	{
		final Connection t = this.get();
		if (t == null) return;
		try
		{
			t.close();
		}
		catch (Exception ex)
		{
			ErrorReporter3.reportCaught(ex);
			ex.printStackTrace();
		}
	}
}
