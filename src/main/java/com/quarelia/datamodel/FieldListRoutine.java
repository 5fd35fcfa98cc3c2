package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import com.quarelia.dm.FieldOptions;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.DataException;
import com.quarelia.util.EmptyResultException;
import com.quarelia.util.MessageDialogs;
import com.quarelia.util.Messages;

public class FieldListRoutine extends AbstractTableSource<BulkFieldOrganiserOptions> {

    private static final String[] TEXT;

    // unpack the two encoded, length-prefixed text tables
    static {
        String[] strings = new String[5];
        int count = unpack("", '\u0007', 76, strings, 0);
        unpack("", '@', 31, strings, count);
        TEXT = strings;
    }

    private static int unpack(String packed, int length, int seed, String[] out, int count) {
        int pos = -1;
        if (packed.isEmpty()) return count;
        while (true) {
            pos++;
            out[count++] = decode(packed.substring(pos, pos + length), seed);
            pos += length;
            if (pos >= packed.length()) {
                return count;
            }
            length = packed.charAt(pos);
        }
    }

    private static String decode(String part, int seed) {
        char[] chars = part.toCharArray();
        int i = 0;
        do {
            int key;
            switch (i % 7) {
                case 0:
                    key = 3;
                    break;
                case 1:
                    key = 109;
                    break;
                case 2:
                    key = 20;
                    break;
                case 3:
                    key = 36;
                    break;
                case 4:
                    key = 88;
                    break;
                case 5:
                    key = 91;
                    break;
                default:
                    key = 101;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (seed ^ key));
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    protected FieldListRoutine(ExecutionContext2<BulkFieldOrganiserOptions> ctx) {
        super(ctx);
    }

    private FieldMatcher matcher;

    @Override
    public List<ColumnValueResolver> convertRows(DataTable dataTable) throws Exception {
        if (columns == null) {
            columns = new ArrayList<>();
            List<FormattedColumn> sourceColumns = readColumns();

            //build a set of all field names that are selected or match the rules
            Set<String> allMatchedFields = matchingFields(dataTable, sourceColumns);
                        
            if (allMatchedFields.isEmpty()) {
                MessageDialogs.showNoticeDefault(Messages.get(TEXT[1]), Messages.get(TEXT[2]));
            }
            //build our match tester
            matcher = new FieldMatcher(allMatchedFields, context.getClock());
			
            //now loop our source columns and build resolvers
            if (sourceColumns != null) {
                for (int c = 0; c < sourceColumns.size(); c++) {
                    FormattedColumn col = sourceColumns.get(c);
                    String colNameFromSheet = col.getName();
					
					if (context.getOptions2().fieldOptions.delete && allMatchedFields.contains(
							colNameFromSheet)) {
						continue;
					}

                    ColumnValueResolver cvr;
                    if(!allMatchedFields.contains(colNameFromSheet)){
                        cvr = new ColumnValueResolver(colNameFromSheet, col, new FieldOptions(), null, null, c);
                        columns.add(cvr);
                    } else {
						BulkFieldOrganiserOptions options = context.getOptions2();
                        cvr = new ColumnValueResolver(context.getOptions2().fieldNameOptions.modifyFieldName(colNameFromSheet), col, options.fieldOptions, null, null, c);
                        columns.add(cvr);
                    }
                }
            }

            //check for name conflicts between the resulting columns (case-insensitive)
            SortedSet<String> s = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
            for (ColumnValueResolver cvr : columns) {
                if (!s.add(cvr.column.name)) {
                    throw new DataException(Messages.get(TEXT[3]) + " " + cvr.column.name);
                }
            }
        }
        if (columns.isEmpty()) {
            throw new EmptyResultException(TEXT[4]);
        }
        return columns;
    }

    private Set<String> matchingFields(DataTable dataTable, List<FormattedColumn> sourceColumns) throws DataException {
        Set<String> allMatchedFields = new HashSet<>();
        allMatchedFields.addAll(context.getOptions2().fields);
		BulkFieldOrganiserOptions options = context.getOptions2();
		if (!options.rules.isEmpty()) {
			List<FieldFilter> filters = new ArrayList<>();
			FormatSettings clock = context.getClock();
			for (FieldFilterRule field : options.rules) {
				filters.add(FieldFilter.create(field, clock));
			}
			RuleSet<FormattedColumn, FieldFilter> ruleSet = new RuleSet<>(
					options.match, options.condition, filters);
			for (int numTestCol = 0; numTestCol < dataTable.getRowCount(); numTestCol++) {
				FormattedColumn srcF = dataTable.getRow(numTestCol);
				if (ruleSet.matches(srcF)) {
					allMatchedFields.add(srcF.getName());
				}
			}
		}
        return allMatchedFields;
    }

    private List<FormattedColumn> readColumns() throws Exception{
        //load the source data
        Position2 dis = Position2.atOrigin(Grid.DEFAULT);
        DataTable t = context.fields.readChunk(0, dis);
		if (t != null) {
            return t.getRows();
        }
        return null;
    }

    @Override
    public String getColumnName(int idx) {
        return TEXT[0];
    }

    @Override
    protected DisplayValue createExtra() {
        return matcher;
    }

    @Override
    public DisplayValue merge(DisplayValue input, DisplayValue state) {
        return matcher;
    }

    @Override
    public Reader2 getInfo() {
        return context.getFieldSet().getChunkProviderForInput(0);
    }
}
