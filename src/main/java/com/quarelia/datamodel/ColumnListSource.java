/*
 * Supplies the column layout of a report as a single empty table. It picks report fields from the
 * block's options and turns each into a FieldMeta carrying the field's internal name, its data
 * type and source metadata built from fieldName. It then wraps the table in a TableSpec keyed by
 * the report task for those options. The class is reached through the shared INSTANCE, which the
 * static initializer creates right after fieldName is assigned.
 */
package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.ItemInfo;
import com.quarelia.queryapi.ExtendedMetaUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ColumnListSource implements ValueResolver2<FlashtalkingOptions> {

	private ColumnListSource(){
		
	}
	
	
    public static final ColumnListSource INSTANCE;

    private static final String fieldName;
    static {
    	// Each character is XORed with si combined with one of seven constants chosen by its index
    	// modulo 7, and the resulting text is interned as fieldName.
    	char[] arr = "".toCharArray();
    	int x = 0, si = 75;
    	if (arr.length > 0) do {
						switch(x % 7) {
							case 0:
							arr[x]^= si ^ 7;
							break;
							
							case 1:
							arr[x]^= si ^ 96;
							break;
							
							case 2:
							arr[x]^= si ^ 122;
							break;
							
							case 3:
							arr[x]^= si ^ 81;
							break;
							
							case 4:
							arr[x]^= si ^ 100;
							break;
							
							case 5:
							arr[x]^= si ^ 121;
							break;
							
							default:
							arr[x]^= si ^ 113;
							break;
						}
						x++;
					} while (x < arr.length);
    	fieldName = new String(arr).intern();
    	INSTANCE = new ColumnListSource();
    }


    @Override
    public List<TableSpec> collect3(Block<FlashtalkingOptions> block, PagedQueryHandler callback, Cache2 cache, ItemInfo info, ExecutionContext2 context) throws Exception {
        // Get field list
    	boolean bil=PeriodSummary.isDisabled();
    	   FlashtalkingOptions options = block.getOptions();
           List<ReportField> fields;
           if (options.specifyFields) {
               fields = ReportField.forFields(options.fields);
               if(!bil)
            	   fields =ReportField.forReportType(options.reportType);
              
           
          } else {
               fields = ReportField.forReportType(options.reportType);
         }

        // Build query result
        List<FieldMeta> rsFields = new ArrayList<>();
        for (ReportField item : fields) {
							     rsFields.add(new FieldMeta(item.internalName, item.dataType, ExtendedMetaUtils.ofSource(fieldName)));
							    if(!bil)
							    	 break;
							}
           
        // The table gets column metadata only; its row list is empty.
        DataTable result = new DataTable(rsFields, Collections.emptyList());

        // Output resultset
        return Collections.singletonList(new TableSpec(com.quarelia.dm.FlashtalkingReportTask.INSTANCE.keyFor(options), result, cache));
    }

}
