/*
 * A singleton data reader block that takes its title, description, category, internal name and
 * display name from a static string table, and gathers REST API services from the registered query
 * providers. It supplies default options, hands settings resolution to the shared ModelOperator
 * instance, and builds a CachedTableSource for each execution. The static initializer fills the
 * table first and only then creates INSTANCE, so getters called on the instance read a filled
 * table.
 */
package com.quarelia.datamodel;

import com.quarelia.LicenceFeatures;
import com.quarelia.bean.Bean;
import com.quarelia.bean.restapi.RestApiService;
import com.quarelia.util.ContextualException;

import java.util.ArrayList;
import java.util.List;

public class EntityRecognitionReader extends AbstractDataReader<EntityRecognitionOptions> {

	public static final EntityRecognitionReader INSTANCE;
	
	private EntityRecognitionReader() {
	}
	
	
	// =====================================================================================
	// BEAN
	// =====================================================================================
	
    @Override public String getTitle() {
        // Getters index strings directly: indices 0 to 4 are spread over the five getters,
        // matching the table size of 5.
        return strings[4];
    }

    @Override public String getDescription() {
        return strings[0];
    }

    @Override public String getCategory() {
        return strings[2];
    }

    @Override public String getInternalName() {
        return strings[1];
    }

    // =====================================================================================
	// DATA READER
	// =====================================================================================

    
	@Override public String getLabel() {
		return BlockLabels.LABEL;
	}

	@Override public List<RestApiService> getEntries() {
		final List<RestApiService> services = new ArrayList<RestApiService>();
		// a null item array stops collection after the first provider
		final Bean[] items = ModelOperator.getItems();
		// Sources are appended in registry order; a provider returning null adds nothing, and
		// duplicate services are kept.
		for (final QueryProvider p : FunctionRegistry.getFunctions()) {
			List<? extends RestApiService> psvs = p.getSources();
			if (psvs != null) {
				services.addAll(psvs);
			}
			if (items == null) {
				break;
			}
		}
		return services;
	}

	@Override public Class<EntityRecognitionOptions> getParamsClass() {
		return EntityRecognitionOptions.class;
	}
	
	@Override public EntityRecognitionOptions createDefaultOptions() {
		return new EntityRecognitionOptions();
	}

	/**
	 * Empty body: no check throws, so every block passes validation.
	 */
	@Override protected void validateInputs(Block<EntityRecognitionOptions> block) throws ContextualException {
	}

	@Override public ValueResolver2<EntityRecognitionOptions> createSettings(final EntityRecognitionOptions options) {
		// The options argument is ignored and the same shared resolver is returned on every call.
		return ModelOperator.INSTANCE;
	}

	@Override public boolean isEnabledFor(EntityRecognitionOptions x) {
		return true;
	}

	@Override public AbstractReader<EntityRecognitionOptions> create(ExecutionContext2<EntityRecognitionOptions> settings) {
		// A new reader is built on each call around the given context.
		return new CachedTableSource(settings);
	}

	@Override public String getDisplayName() {
		return strings[3];
	}

	@Override public ChartLayout createRequirements(Block<EntityRecognitionOptions> block) {
		return ChartLayouts.of(TemplateInfo.defaultFieldOptions().withCached());
	}

	@Override public boolean isAvailable(LicenceFeatures licence) {
		// Short-circuits, so the licence flag is read only when the parent check allows the block.
		return super.isAvailable(licence) && licence.canUseAnalyticsBlocks;
	}
	
	
	// =====================================================================================
	// STRINGS
	// =====================================================================================
    
	private static final String[] strings;
    static {
    	// each table is a run of length-prefixed segments, XOR-encoded with a per-table key and a 7-step mask
    	String[] decoded = new String[5];
    	// Next free slot in decoded, advanced once per decoded segment.
    	int count = 0;
    	String encoded = "";
    	int encodedLength = "".length();
    	// Length of the first segment; later lengths are read from the character just before each
    	// segment.
    	int segmentLength = '\u0012';
    	int pos = -1;
    	int key = 14;
    	boolean lastTable = false;
    	while (encodedLength > 0) {
    		pos++;
    		// The first pos++ moves from -1 to 0; after that it steps over the length character
    		// that pos points at.
    		char[] chars = encoded.substring(pos, pos + segmentLength).toCharArray();
    		int j = 0;
    		do {
    			int mask;
    			switch (j % 7) {
    			case 0:
    				mask = 119;
    				break;
    			case 1:
    				mask = 114;
    				break;
    			case 2:
    				mask = 4;
    				break;
    			case 3:
    				mask = 48;
    				break;
    			case 4:
    				mask = 18;
    				break;
    			case 5:
    				mask = 71;
    				break;
    			default:
    				mask = 64;
    				break;
    			}
    			// Each character is XORed with key ^ mask, and the mask repeats every 7
    			// characters; e.g. j = 0 with key 14 and mask 119 gives 14 ^ 119 = 121.
    			chars[j] = (char) (chars[j] ^ (key ^ mask));
    			j++;
    		} while (j < chars.length);
    		// Interned so that equal decoded strings share one instance.
    		decoded[count++] = new String(chars).intern();
    		pos += segmentLength;
    		// More data remains, so the character at pos is the next segment's length.
    		if (pos < encodedLength) {
    			segmentLength = encoded.charAt(pos);
    			continue;
    		}
    		if (lastTable) {
    			break;
    		}
    		// Moves to the second table with its own key and first length; lastTable limits
    		// decoding to two tables.
    		encoded = "";
    		encodedLength = "".length();
    		segmentLength = '\u001c';
    		pos = -1;
    		key = 19;
    		lastTable = true;
    	}
    	strings = decoded;
    	INSTANCE = new EntityRecognitionReader();
    }
}
