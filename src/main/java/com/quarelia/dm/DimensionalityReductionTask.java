/*
 * Defines the singleton block task for dimensionality reduction: it checks its options, supplies
 * the scatter chart handler, and builds the query runner, entity registry and chart layout. The
 * static initializer fills a string table first. The singleton, the connector descriptor and the
 * handler list are built only after that, and every text getter reads the table by index. validate
 * checks how field approach, output dimensions, selected fields and preserve percentage fit
 * together, and it can also clear partitioning fields as a side effect. Execution goes to
 * SettingsQueryRunner and entity storage to EntityRegistryImpl.
 */
package com.quarelia.dm;

import com.quarelia.datamodel.ChartLayout;
import com.quarelia.datamodel.ChartLayouts;
import com.quarelia.datamodel.TemplateInfo;
import com.quarelia.datamodel.TypeRegistry;
import com.quarelia.datamodel.ScatterChartBuilder;
import com.quarelia.datamodel.PartitioningOptions;
import com.quarelia.datamodel.FieldApproach;
import com.quarelia.util.ValidationException;

import java.util.ArrayList;
import java.util.List;
import com.quarelia.datamodel.AbstractQueryRunner;
import com.quarelia.datamodel.Block;
import com.quarelia.datamodel.ConnectorParameter;
import com.quarelia.datamodel.DimensionalityReductionOptions;
import com.quarelia.datamodel.EntityRegistry;
import com.quarelia.datamodel.ExecutionContext2;
import com.quarelia.datamodel.EventRouter;
import com.quarelia.datamodel.ValueHolder;
import com.quarelia.datamodel.Validator;

public class DimensionalityReductionTask extends AbstractBlockTask<DimensionalityReductionOptions, ValueHolder> implements EventRouter<ValueHolder> {

	/**
	 * Single shared instance, created in the static block only after the string table is assigned.
	 */
	public static final DimensionalityReductionTask INSTANCE;
    /**
     * Connector parameter built from table entries 4 and 12, with entry 12 passed for two
     * arguments.
     */
    public static final ConnectorParameter DESCRIPTOR;
    /**
     * Handler list shared by every caller of getHandlers; it holds one ScatterChartBuilder.
     */
    private static final List<Validator<ValueHolder>> handlers;
    /**
     * Text table read by index in the getters, the descriptor and the validation messages.
     */
    private static final String[] strings;

    // Decodes the string table, which is stored in two parts with different keys
    static {
        // Thirteen slots, matching the highest index used, 12.
        String[] table = new String[13];
        int tableIndex = 0;

        int key = 58;
        int ix = -1;
        String s = "";
        int sx = "".length();
        // Only the first chunk of each part has a fixed length. Each later length is read from the
        // character that follows the previous chunk.
        int chunkLength = 32;
        boolean secondPart = false;

        if (s.length() > 0) while (true) {
            ++ix;
            // ix was just advanced past the length character, so the substring starts at the
            // chunk's first character.
            char[] parts = s.substring(ix, ix + chunkLength).toCharArray();
            int i = 0;
            do {
                char k = parts[i];
                // Each character is XORed with the key combined with one of seven constants,
                // chosen by position mod 7, so the pattern repeats every seven characters.
                switch (i % 7) {
                    case 0: k ^= (char) (key ^ 123); break;
                    case 1: k ^= (char) (key ^ 37); break;
                    case 2: k ^= (char) (key ^ 1); break;
                    case 3: k ^= (char) (key ^ 13); break;
                    case 4: k ^= (char) (key ^ 121); break;
                    case 5: k ^= (char) (key ^ 14); break;
                    default: k ^= (char) (key ^ 112); break;
                }
                parts[i] = k;
                i++;
            } while (i < parts.length);
            // Interning lets equal table entries share one String instance.
            table[tableIndex++] = new String(parts).intern();
            // Moves ix onto the character after the chunk. If input remains, that character is the
            // next chunk's length, and the ++ix at the top of the loop skips over it.
            if ((ix += chunkLength) < sx) {
                chunkLength = s.charAt(ix);
            } else if (!secondPart) {
                s = "";
                sx = "".length();
                chunkLength = 34;
                ix = -1;
                key = 3;
                secondPart = true;
            } else {
                break;
            }
        }
        strings = table;
        // Must come after strings is assigned, because the getters and DESCRIPTOR read from it.
        INSTANCE = new DimensionalityReductionTask();
        DESCRIPTOR = new ConnectorParameter(strings[4], strings[12], strings[12], null);
        handlers = new ArrayList<>();
        handlers.add(new ScatterChartBuilder());
    }

    @Override
	public EntityRegistry<ValueHolder> createRegistry() {
		// A new registry is returned on each call; none is cached.
		return new EntityRegistryImpl();
	}
	
	@Override
	public List<Validator<ValueHolder>> getHandlers() {
		// Returns the static list itself, so a change made by one caller is seen by all.
		return handlers;
	}
	
	@Override
	public String getTitle() {
		return strings[9];
	}

	@Override
	public String getDescription() {
		return strings[8];
	}

	@Override
	public String getKey() {
		return strings[6];
	}

	@Override
    public Class<DimensionalityReductionOptions> getOptionsClass() {
		return DimensionalityReductionOptions.class;
	}

	@Override
	public DimensionalityReductionOptions createOptions() {
		return new DimensionalityReductionOptions();
	}

	@Override
	protected void validate(Block<DimensionalityReductionOptions> block) throws ValidationException {
		//validate parameters
		if(block.getOptions().fieldApproach==FieldApproach.FIXEDNUMBER){
			// With FIXEDNUMBER a positive count is required: 3 passes, while 0 or null is
			// rejected.
			if(block.getOptions().outputDimensions==null || block.getOptions().outputDimensions<=0){
				throw new ValidationException(strings[3]);
			}
		}
		if(block.getOptions().allFields==false){
			// This check runs whatever the field approach is. With five selected fields,
			// outputDimensions 5 passes and 6 fails; a null count also fails here.
			if(block.getOptions().fieldsToReduce==null || block.getOptions().outputDimensions==null || block.getOptions().outputDimensions>block.getOptions().fieldsToReduce.size())
				throw new ValidationException(strings[10]);
		}		
		// A null approach has already passed the two checks above, because == against an enum
		// constant is simply false for null.
		if(block.getOptions().fieldApproach==null) throw new ValidationException(strings[0]);
		if(block.getOptions().fieldApproach==FieldApproach.PERCENTAGE){
			// The bounds are inclusive: 0 and 100 pass, -1 and 101 fail.
			if(block.getOptions().preserve<0 || block.getOptions().preserve>100){
				throw new ValidationException(strings[1]);
			}
		}
		if(block.getOptions().allFields==false){
			// Manual selection needs at least two fields; one field is rejected.
			if(block.getOptions().fieldsToReduce==null || block.getOptions().fieldsToReduce.size()<=1)
				throw new ValidationException(strings[7]+block.getOptions().fieldsToReduce.size()+strings[2]);
		}
		// Partitioning is kept only for FIXEDNUMBER. For any other approach, validate empties the
		// partition field list, so a successful validation can still change the options.
		if(block.getOptions().partitioning.fields.size()>0)
			if(block.getOptions().fieldApproach!=FieldApproach.FIXEDNUMBER)
				//clear partition options
				block.getOptions().partitioning.fields.clear();
    }

	@Override
    public boolean isEnabledFor(DimensionalityReductionOptions options) {
		// Reports false for every options value.
		return false;
	}
	
	@Override
	public AbstractQueryRunner createQueryRunner(
			ExecutionContext2 settings) {
		return new SettingsQueryRunner(settings);
	}

	@Override
	public String getLabel() {
		return strings[5];
	}
    
    @Override
    public String getSchema() {
        return strings[11];
    }
    
    @Override
    public PartitioningOptions getPartitioning(final DimensionalityReductionOptions options) {
        return options.partitioning;
    }
        
	@Override
	protected ChartLayout createLayout(Block<DimensionalityReductionOptions> block) {
		// The layout is built from default types and default field options, whatever the block
		// holds.
		return ChartLayouts.create(TypeRegistry.create().with(TypeRegistry.defaults()), TemplateInfo.defaultFieldOptions().withCached());
	}
    
}
