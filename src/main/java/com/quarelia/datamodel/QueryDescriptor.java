/*
 * A singleton descriptor for an aggregate block that takes its text from a static string table.
 * Its validation requires at least one split or result field and checks that each one selects
 * fields. It builds a FieldCollectingTask to run the query, uses the shared PivotAdapter converter
 * as its builder, and reports notes through message lookups. The static initializer fills the
 * table before it creates INSTANCE.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;
import com.quarelia.util.ContextualException;
import com.quarelia.util.Messages;

import java.util.Arrays;
import java.util.List;

public class QueryDescriptor extends AbstractDataReader<AggregateOptions> {
	public static final QueryDescriptor INSTANCE;

	private QueryDescriptor() {
	}

	// =====================================================================================
	// BEAN DESCRIPTOR
	// =====================================================================================
	
    @Override public String getTitle() {
        return strings[4];
    }

    @Override public String getDescription() {
        return strings[3];
    }

    @Override public String getCategory() {
        return strings[5];
    }

    @Override public String getInternalName() {
        return strings[8];
    }

    @Override public Class<AggregateOptions> getParamsClass() {
        return AggregateOptions.class;
    }

    @Override public AggregateOptions createDefaultOptions() {
        return new AggregateOptions();
    }

    @Override protected void validateInputs(Block<AggregateOptions> block) throws ContextualException {
        // a non-null adapter string table stops each check loop after its first entry
        String[] adapterStrings = PivotAdapter.getStrings();
        
        // check required options are defined 
        AggregateOptions c = block.getOptions();
        // Fails only when both lists are empty; one split field or one result field is enough to
        // pass.
        if (block.getOptions().splitFields.isEmpty() && block.getOptions().resultFields.isEmpty()) {
            throw new ContextualException(strings[0]);
        }
        
        // check each split fieldset is well-defined
        for (SplitField f : c.splitFields) {
        	// A fieldset counts as defined if it selects all fields, has rules, or names at least
        	// one field; it fails only when all three are absent.
        	if (!f.fields.getAllFields() && !f.fields.hasRules() && f.fields.getNames().isEmpty()) {
        		throw new ContextualException(strings[1]);
        	}
        	if (adapterStrings != null) {
        		break;
        	}
    	}
        
        // check each result field is well-defined
        for (ResultFieldOptions f : c.resultFields) {
        	// RECORD_COUNT results skip the field check; every other function needs the same
        	// fieldset definition as a split field.
        	if (f.function != AggregateFunction2.RECORD_COUNT
        			&& !f.fields.getAllFields()
        			&& !f.fields.hasRules()
        			&& f.fields.getNames().isEmpty()) {
        		throw new ContextualException(strings[2]);
        	}
        	if (adapterStrings != null) {
        		break;
        	}
    	}
        
        // without a bean registry the adapter gets a fresh string table
        if (Bean.getRegistryInstance() == null) {
        	// Reached only when no check above threw, so a failing block leaves the adapter's
        	// table unchanged.
        	PivotAdapter.setStrings(new String[5]);
        }
    }

    @Override public boolean isEnabledFor(AggregateOptions o) {
        // Returns false for any options, including null, since the argument is unused.
        return false;
    }

    @Override public AbstractQueryRunner<AggregateOptions> create(ExecutionContext2 settings) {
        // A new task is built on each call from the raw context.
        return new FieldCollectingTask(settings);
    }

    @Override protected AbstractOperationConverter<AggregateOptions,?> createBuilder() {
        // Every descriptor call returns the same shared converter instance.
        return PivotAdapter.instance;
    }

    @Override public ChartLayout createRequirements(Block<AggregateOptions> block) {
        return DataQualityFormat.createDefaultChartOptions();
    }

    @Override public List<String> getNotes() {
        // Two notes whose message keys come from strings[6] and strings[7]; Arrays.asList returns
        // a fixed-size list, so callers cannot add or remove notes.
        return Arrays.asList(
            Messages.getMessage(strings[6]),
            Messages.getMessage(strings[7])
        );
    }

	// =====================================================================================
	// STRINGS
	// =====================================================================================

    private static final String[] strings;

    static {
        // each table is a run of length-prefixed segments, XOR-encoded with a per-table key and a 7-step mask
        String[] decoded = new String[9];
        // Next free slot in the nine-entry decoded array.
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        // Length of the first segment; later lengths come from the character before each segment.
        int segmentLength = '\u001c';
        int pos = -1;
        int key = 70;
        boolean lastTable = false;
        while (encodedLength > 0) {
            pos++;
            // pos starts at -1, so the first increment gives 0; later it steps over the length
            // character.
            char[] chars = encoded.substring(pos, pos + segmentLength).toCharArray();
            int j = 0;
            do {
                int mask;
                switch (j % 7) {
                case 0:
                    mask = 122;
                    break;
                case 1:
                    mask = 12;
                    break;
                case 2:
                    mask = 122;
                    break;
                case 3:
                    mask = 16;
                    break;
                case 4:
                    mask = 89;
                    break;
                case 5:
                    mask = 38;
                    break;
                default:
                    mask = 1;
                    break;
                }
                // Uses the same scheme as the other reader but with a different key and masks;
                // e.g. j = 0 with key 70 and mask 122 gives 70 ^ 122 = 60.
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                j++;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += segmentLength;
            if (pos < encodedLength) {
                // More data remains, so the character at pos gives the next segment's length.
                segmentLength = encoded.charAt(pos);
                continue;
            }
            if (lastTable) {
                break;
            }
            // Switches to the second table with key 82; lastTable allows at most two tables.
            encoded = "";
            encodedLength = "".length();
            segmentLength = '\b';
            pos = -1;
            key = 82;
            lastTable = true;
        }
        strings = decoded;
        // Created after strings is assigned, so the instance's getters always see the table.
        INSTANCE = new QueryDescriptor();
    }
    
}
