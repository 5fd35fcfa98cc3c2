/*
 * Wraps a JDBC statement as a managed resource whose clearing cancels it. The statement is closed
 * only when cancel throws, and each failure is reported and printed instead of propagated.
 */
package com.quarelia;

import java.sql.Statement;

import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.ManagedResource;

public class StatementResource extends ManagedResource<Statement>
{
	public StatementResource(Statement t) {
		super(t);
	}

	@Override
	protected void onClear()
	{
		final Statement t = this.get();
		if (t == null) return;

		// cancel the statement
		try
		{
			// JDBC allows cancel to stop a statement running on another thread; a successful
			// cancel leaves the statement open.
			t.cancel();
		}
		catch (Exception ex)
		{
			ErrorReporter3.reportCaught(ex);
			ex.printStackTrace();
			
			// close only if cancelling failed
			try
			{
				t.close();
			}
			catch (Exception ex2)
			{
				ErrorReporter3.reportCaught(ex2);
				ex2.printStackTrace();
			}
		}
	}
}
