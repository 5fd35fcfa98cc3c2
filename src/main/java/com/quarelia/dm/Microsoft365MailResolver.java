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

public class Microsoft365MailResolver implements ValueResolver2<Microsoft365Options>{
    
    public static final Microsoft365MailResolver INSTANCE = new Microsoft365MailResolver();
    private static String[] strings;

    static {
        setStrings(new String[2]);
    }
	
	private Microsoft365MailResolver() { }
	
	@Override
	public List<PlanEntry> collect3(Block<Microsoft365Options> block, Progress progress, Monitor monitor, ItemInfo parentItem, ExecutionContext2 sch) throws Exception {
	    List<Attribute> resultSetAttrs = new ArrayList<Attribute>();
	    for (MailField field : block.getOptions().mailOptions.fields) {
	        if (field==null) continue;
            Attribute attribute = field.toAttribute(); 
            resultSetAttrs.add(attribute);
	    }
	    
	    DataTable rowSet = new DataTable(resultSetAttrs, Collections.<RowSnapshot>emptyList()); // will be empty DataTable
	    
		return Collections.singletonList(new PlanEntry(PlanKeys.DEFAULT.forOptions(block.getOptions()),rowSet,monitor));
	}

    public static void setStrings(String[] strings) {
        Microsoft365MailResolver.strings = strings;
    }

    public static String[] getStrings() {
        return strings;
    }

}
