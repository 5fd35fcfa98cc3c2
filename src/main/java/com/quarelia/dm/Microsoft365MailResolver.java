/*
 * Resolves a mail block to one table spec that carries only column metadata: each non-null
 * configured mail field becomes one column, and the table has no rows. The spec's key comes from
 * the block's registered definition, and the given cache travels with it; the progress handler,
 * parent item and execution context are not used.
 */
package com.quarelia.dm;

import com.quarelia.datamodel.ExecutionContext2;
import com.quarelia.ItemInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import com.quarelia.datamodel.Block;
import com.quarelia.datamodel.Microsoft365Options;
import com.quarelia.datamodel.DataTable;
import com.quarelia.datamodel.ValueResolver2;
import com.quarelia.datamodel.MailField;
import com.quarelia.datamodel.Cache2;
import com.quarelia.datamodel.DefinitionRegistry;
import com.quarelia.datamodel.PagedQueryHandler;
import com.quarelia.datamodel.TableSpec;
import com.quarelia.FieldMeta;

public class Microsoft365MailResolver implements ValueResolver2<Microsoft365Options>{
    
    /**
     * The only instance, since the constructor is private.
     */
    public static final Microsoft365MailResolver INSTANCE = new Microsoft365MailResolver();
    private static String[] strings;

    static {
        // Starts the shared string array with two null slots at class load.
        setStrings(new String[2]);
    }
	
	private Microsoft365MailResolver() { }
	
	@Override
	public List<TableSpec> collect3(Block<Microsoft365Options> block, PagedQueryHandler progress, Cache2 monitor, ItemInfo parentItem, ExecutionContext2 sch) throws Exception {
	    List<FieldMeta> resultSetAttrs = new ArrayList<FieldMeta>();
	    for (MailField field : block.getOptions().mailOptions.fields) {
	        // Null entries are skipped, so three fields with one null yield two columns.
	        if (field==null) continue;
            FieldMeta attribute = field.toAttribute(); 
            resultSetAttrs.add(attribute);
	    }
	    
	    // Columns keep the order of the configured fields.
	    DataTable rowSet = new DataTable(resultSetAttrs, Collections.<List>emptyList()); // will be empty DataTable
	    
		return Collections.singletonList(new TableSpec(DefinitionRegistry.getDefinition(block).keyFor(block.getOptions()),rowSet,monitor));
	}

    public static void setStrings(String[] strings) {
        Microsoft365MailResolver.strings = strings;
    }

    public static String[] getStrings() {
        return strings;
    }

}
