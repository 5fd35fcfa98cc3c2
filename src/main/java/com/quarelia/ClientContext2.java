/*
 * A BlockVisitor over a ChangeEvent2 built from one DataTable2 passed twice, holding a StateLatch
 * and a mutable set of seen keys.
 */
package com.quarelia;

import java.util.HashSet;
import java.util.Set;

public class ClientContext2 extends BlockVisitor {

	public final StateLatch session;
    public final Set<String> seenKeys = new HashSet<>();
	
	public ClientContext2(DataTable2 delegate, StateLatch session) {
		super(ChangeEvent2.create(delegate, delegate));
		this.session = session;
	}


}
