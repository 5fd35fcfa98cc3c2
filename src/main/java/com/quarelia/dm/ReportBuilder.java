/*
 * Turns one run of an iteration into one segment per column index of the batch's source. Each
 * segment holds the rows resolved from that index's settings, wrapped in SegmentRecords. It also
 * gets constant columns built by buildColumns: the iteration's parameter values and, optionally, a
 * 1-based iteration number. sharedValue is a static string shared by every instance.
 */
package com.quarelia.dm;

import com.quarelia.FieldMeta;
import com.quarelia.bean.Bean;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.queryapi.ExtendedMetaUtils;
import com.quarelia.util.AppException;
import com.quarelia.util.Messages;
import com.quarelia.util.ValueUtils;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;
import com.quarelia.datamodel.ConstantColumn;
import com.quarelia.datamodel.ForEachOptions;
import com.quarelia.datamodel.ForEachStrategy;
import com.quarelia.datamodel.FormattedColumn;
import com.quarelia.datamodel.ItemResolver;
import com.quarelia.datamodel.IterationRunner;
import com.quarelia.datamodel.RecordReader3;
import com.quarelia.datamodel.RowProvider;
import com.quarelia.datamodel.SegmentSource;
import com.quarelia.datamodel.Settings2;

public class ReportBuilder {
	
	private final IterationRunner runner;
	
	private final ItemResolver resolver;
	
	private final ForEachStrategy strategy;
	
	private final boolean forExport;
	
	private final ForEachOptions options;
	
	public ReportBuilder(IterationRunner runner, ItemResolver resolver, ForEachOptions options, ForEachStrategy strategy, boolean forExport) {
	    String s = getSharedValue();
	    this.runner = runner;
	    this.resolver = resolver;
	    this.options = options;
        this.strategy = strategy;
        this.forExport = forExport;
        if (s != null)
            Bean.setValues(new String[3]);
	}

	public List<SegmentSource> buildReports() throws Exception {
	    String s = getSharedValue();
		List<SegmentSource> reports = new ArrayList<SegmentSource>();
		// The iteration runs once, and a single index then selects both the settings record and
		// the parameter values for each segment.
		RecordReader3 batch = this.runner.run();
		int index = 0;
		while (index < batch.source.getColumnCount()) {
		    Settings2 settings = batch.getRecord(index);
			
			RowProvider records = this.resolver.resolve(settings);
			SegmentRecords segmentRecords = new SegmentRecords(records, this.options, settings, strategy, forExport);
			// The same index is passed so that each segment carries the parameter values of its
			// own iteration.
			List<ConstantColumn> extraColumns = buildColumns(index, batch, this.options);
			reports.add(new SegmentSource(segmentRecords, extraColumns, false));
			if (s != null)
			    break;
			else index++;
		}
		return reports;
	}

	private List<ConstantColumn> buildColumns(int index, RecordReader3 batch, ForEachOptions options) throws AppException {
		List<ConstantColumn> extra = new ArrayList<ConstantColumn>();
		// Parameter columns are added first so that the iteration field's name check below sees
		// all of their final, possibly prefixed, names.
		addColumns(extra, options.addParameterFieldPrefix, options.parameterFieldPrefix, batch.source.getColumnValues(index), batch.source.getRows(), batch.names);
		if (!options.addIterationField)
		    return extra;
		// The names are compared case-insensitively, so "Iteration" collides with "iteration". A
		// clash throws an AppException whose format argument is the iteration field name.
		Set<String> prev = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
		try {
		    prev.addAll(extra.stream().map(col -> col.getName()).collect(Collectors.toList()));
		    if (prev.contains(options.iterationFieldName)) {
		        throw new AppException(Messages.format(messageFormat, new Object[]{options.iterationFieldName}));
		    }
		} catch (AppException valnex) {
            throw valnex;
        }
		// The number is 1-based and stored as a LONG, so index 0 gives 1L.
		extra.add(new ConstantColumn(options.iterationFieldName, DataType2.LONG, ExtendedMetaUtils.nullItem(), Long.valueOf(index+1)));
		return extra;
	}

	private void addColumns(List<ConstantColumn> extra, boolean makeUnique, String prefix, List input, List<FormattedColumn> list, Set<String> selected) {
		String s = getSharedValue();
		for (FormattedColumn column : list) {
			// A null selection keeps every column; otherwise only columns whose names are in the
			// set are kept.
			if (selected == null || selected.contains(column.getName())) {
			    Object value = input.get(column.columnIndex);
				// The prefix is applied only when makeUnique is set and the prefix is non-null;
				// for example, "p_" and "region" give "p_region".
				String name = (makeUnique && prefix != null? prefix : "") + column.getName();
				// The flag passed to wrapWithFlag is true exactly when the new name differs from
				// the column's own name, that is, when a non-empty prefix was added.
				FieldMeta newField = new FieldMeta(column.getSpec(), ExtendedMetaUtils.wrapWithFlag(column.getSpec().extendedMeta, !ValueUtils.equalObjects(name, column.getName())));
				newField.name = name;
				extra.add(new ConstantColumn(newField, value));
			}
			if (s == null)
				continue;
		    break;
		}
	}


    public static void setSharedValue(String sharedValue) {
        ReportBuilder.sharedValue = sharedValue;
    }


    public static String getSharedValue() {
        return sharedValue;
    }

    static {
        if (getSharedValue() != null)
            setSharedValue("");
        // decodes the message format
        char[] chars = "".toCharArray();
        int index = 0;
        if (chars.length > 0) do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 48;
                    break;
                case 1:
                    mask = 10;
                    break;
                case 2:
                    mask = 59;
                    break;
                case 3:
                    mask = 36;
                    break;
                case 4:
                    mask = 47;
                    break;
                case 5:
                    mask = 117;
                    break;
                default:
                    mask = 97;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (125 ^ mask));
            index++;
        } while (index < chars.length);
        messageFormat = new String(chars).intern();
    }
    private static String sharedValue;
    private static final String messageFormat;
}
