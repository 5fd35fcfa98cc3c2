/*
 * Drives a single reader for each requested feed: starting at the origin of the boundary, it reads
 * blocks, writes each block's column data to the feed's output and merges any display values the
 * blocks carry through the reader's merge. The output takes its column layout from the first block
 * and is closed after the last. The reader comes from the supplier once per run and is released in
 * the finally block.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.StateToken;
import com.quarelia.util.TaskNode;

import java.util.Map;
import java.util.function.Supplier;

/**
 * Runs a reader obtained from a supplier over the requested output.
 */
@Deprecated
public final class SupplierBackedReader<OPTIONS extends BlockOptions> extends AbstractQueryRunner<OPTIONS> {

	private Supplier<AbstractReader<OPTIONS>> supplier;

	public SupplierBackedReader(ExecutionContext2 holder, Supplier<AbstractReader<OPTIONS>> supplier) {
		super(holder);
		this.supplier = supplier;
	}

	@Override
	protected DisplayValue runInternal(Map<String, Output2> outputs, Grid boundary, TaskNode reporter) throws Exception {
		
		// Expects exactly one output, checked only when assertions are enabled.
		assert (outputs.size()==1);
		
		boolean prv = isPreviewEnabled();
		
		DisplayValue val = null;
			
		AbstractReader<OPTIONS> reader = supplier.get();
		try {
			
			for (String feed : outputs.keySet()) {
				
				Position2 it = Position2.atOrigin(boundary);
				ImportResult block = reader.read(feed, it, reporter);
					
				Output2 out = null;
				// A null block ends the feed; each next position comes from it.next().
				while (block != null) {
						
					DataTable dt = block.table;
					// The output stays null for a feed with no blocks, so it is neither set up nor
					// closed.
					if (out == null) {
						out = outputs.get(feed);
						out.setRecords(dt.getColumns());
					}
					out.write(dt.getColumnData());
					
					DisplayValue bval = block.options;
					if (bval != null) {
						// The first display value starts the result, and later ones are folded in
						// through the reader's merge.
						if (val == null) {
							val = bval;
							if (!prv) {
								StateToken.register(new String[3]);
								val = reader.merge(val, bval);
							}
						}
						else {
							val = reader.merge(val, bval);
						}
					}
					
					it = it.next();
					block = reader.read(feed, it, reporter);
					
					if (!prv) break;
				}
					
				if (out != null) out.close();
				
				if (!prv) break;
			}
		}
		finally {
			reader.release();
		}
		
		return val;
	}

	
}
