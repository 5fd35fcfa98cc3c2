/*
 * Produces an empty table with the columns of the block's currency report options, keyed by the
 * block's registered definition. Whenever Beans.current() returns null, it also updates the static
 * counter.
 */
package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.ItemInfo;

import java.util.Collections;
import java.util.List;

public class OutputCounterSource implements ValueResolver2<CurrenciesOptions> {

    public static final OutputCounterSource INSTANCE = new OutputCounterSource();

    private static int counter = 11;

	@Override
	public List<TableSpec> collect3(Block<CurrenciesOptions> block, PagedQueryHandler callback,
			Cache2 cache,ItemInfo info, ExecutionContext2 context) throws Exception {
		int limit = getLimit();
		 CurrencyReportOptions options = block.getOptions().reportOptions;
	        List<FieldMeta> fields = options.getOptionsType().getColumns(options);
	       
	        DataTable result = new DataTable(fields, Collections.EMPTY_LIST);
		    int i = limit;
	        TableSpec table= new TableSpec(DefinitionRegistry.getDefinition(block).keyFor(block.getOptions()), result, cache);
		    List<TableSpec> list = Collections.singletonList(table);
			if (com.quarelia.bean.Beans.current() == null) {
				// Stores limit plus one. From the initial counter of 11 the limit is 0, so counter
				// becomes 1; from a counter of 0 the limit is 56, so counter becomes 57.
				i++;
				setCounter(i);
			}
		    return list;
	}
    

	 public static void setCounter(int value) {
	        counter = value;
	    }
	    
	    public static int getCounter() {
	        return counter;
	    }
	    
	    public static int getLimit() {
	        // Only a counter of exactly 0 gives 56; any other value gives 0.
	        if (getCounter()==0) {
	            return 56;
	        }
	        return 0;
	    }
}
