/*
 * Identifies one output of a workflow block by block name and output GUID. The constructor checks
 * the GUID against the block's definition, then resolves the output meta, display title, display
 * name and sample name once. The schema is produced lazily through a supplier chosen in the
 * constructor: a query-based supplier when the definition is a GuidBlockFactory that supports the
 * block, otherwise one built from the meta's fields. Equality and hashing use only name and guid.
 * Static helpers turn a workflow's blocks into lists of data-file keys, two per input, for
 * filtered subsets of blocks.
 */
package com.quarelia.datamodel;

import com.quarelia.DataFiles;
import com.quarelia.ReportInputMetadata;
import com.quarelia.queryapi.SchemaBuilder;
import com.quarelia.queryapi.SchemaFieldsQueryOutput;
import com.quarelia.util.HashUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Holds enough information to fully specify a block output data set.
 */
public class DataSetRef<OPTIONS extends BlockOptions> {

		/**
		 * Values for the flag constructor argument; ENABLED makes loadMeta ask the block for its
		 * output meta first.
		 */
		public static final boolean ENABLED = true;
		public static final boolean DISABLED = false;
	
    // name of the block
    public final String name;

    // GUID of the data input, resolved from the block when null is passed
    public final String guid;

    /**
     * When true, loadMeta consults block.findOutputMeta before falling back to block.meta.
     */
    public final boolean flag;

    // resolved output meta
    private final OutputMeta meta;

    // display title of the data input
    public final String tableName;


    /**
     * Chosen in the constructor and read only by getSchema, which caches a non-null result in
     * schema.
     */
    private Supplier<SchemaFieldsQueryOutput> schemaSupplier;
    private SchemaFieldsQueryOutput schema;


    // definition name of the block
    public final String definitionName;


		private final String displayName;
		private final String sampleName;
		/**
		 * True exactly when the block's definition is a GuidBlockFactory that supports the block,
		 * the same case in which the query-based supplier is installed.
		 */
		private final boolean sampled;
		
		/**
		 * Passed unchanged to createView; it is null when the three-argument constructor is used.
		 */
		final Boolean fullData;

		private static final String[] strings;

		static {
			// Six slots are filled by two decode calls, and the second call starts at the index
			// returned by the first.
			String[] decoded = new String[6];
			int count = decode("", '\u0010', 108, decoded, 0);
			decode("", '\u001f', 43, decoded, count);
			strings = decoded;
		}


		// each chunk is XOR-masked; the char before a chunk holds the chunk's length
		private static int decode(String data, int firstLength, int key, String[] target, int next) {
			int[] mask = {5, 115, 42, 10, 87, 66, 19};
			int length = firstLength;
			int pos = 0;
			if (data.isEmpty()) return next;
			while (true) {
				char[] chars = data.substring(pos, pos + length).toCharArray();
				for (int k = 0; k < chars.length; k++) {
					chars[k] ^= key ^ mask[k % 7];
				}
				target[next++] = new String(chars).intern();
				pos += length;
				if (pos >= data.length()) {
					// Returns the index after the last written slot, which lets a later call
					// append behind it.
					return next;
				}
				length = data.charAt(pos++);
			}
		}
		

    public DataSetRef(Block<OPTIONS> block, String guid, boolean flag) {
    	this(block, guid, flag, null);
    }
    
    public DataSetRef(Block<OPTIONS> block, String guid, boolean flag, Boolean fullData) {
    	
			// Fails with NullPointerException when the block has no name; the assignment happens
			// inside the check.
			Objects.requireNonNull(name = block.name);
			
			OPTIONS options = block.getOptions();
			
			BlockDefinition factory = DefinitionRegistry.getDefinition(block);
			
			// A supplied guid is accepted when it equals the definition's key for these options or
			// names one of its parameters; otherwise construction fails.
			if(guid != null) {
				if(!guid.equals(factory.keyFor(options))) {
					if(DefinitionRegistry.getDefinition(block).findParameter(options, guid)==null) {
		        throw new IllegalStateException(strings[4]);
		      }
				}
			} else {
				// With no guid given, the definition's key for the options is used, and a missing
				// key fails construction.
				guid = factory.keyFor(options);
				if(guid==null) {
		      throw new IllegalStateException(strings[2]);
				}
			}
			
			this.guid = guid;
			
			// The resolved guid must map to a parameter, whose display title becomes tableName.
			ConnectorParameter parameter = factory.findParameter(options, guid);
			if(parameter == null) {
        throw new IllegalStateException(strings[1] + guid);
			}
			
      this.flag = flag;
			this.tableName = parameter.getDisplayTitle();
			this.definitionName = block.definitionName;
			// meta must be set before the name helpers below run, since both of them read it.
			this.meta = loadMeta(block, guid, flag);


      // Same test as isGuidBlock; it decides both sampled and which schema supplier is installed.
      if(factory instanceof GuidBlockFactory && ((GuidBlockFactory)factory).supportsGuid(block)) {
      	this.sampled = true;
      	this.schemaSupplier = new QueryResultSupplier(this, factory, block);
      } else {
      	this.sampled = false;
        this.schemaSupplier = () -> {
	        // Yields null when there is no meta or the meta has no fields.
	        if(meta!=null && meta.fields!=null) {
	          return SchemaBuilder.fromFields(meta.fields, false).toDefinition();
	        } else {
	          return null;
	        }
	      };
      }
      
      this.displayName = getDisplayNameFor(block);
      // Reads displayName, so it must run after the line above.
      this.sampleName = getSampleNameFor(block, this.displayName);
      
			this.fullData = fullData;
			
    }

    
    @Override
    public int hashCode() {
      // Only name and guid take part, matching equals; flag, meta and fullData are ignored.
      final int prime = 31;
      int result = 1;
      result = prime * result + ((name == null) ? 0 : name.hashCode());
      result = prime * result + ((guid == null) ? 0 : guid.hashCode());
      return result;
    }


    @Override
    public boolean equals(Object obj) {
      if (this == obj)
        return true;
      if (obj == null)
        return false;
      // Exact class comparison, so a subclass instance never equals a DataSetRef.
      if (getClass() != obj.getClass())
        return false;
      DataSetRef<?> other = (DataSetRef<?>) obj;
      if (name == null) {
        if (other.name != null)
          return false;
      } else if (!name.equals(other.name))
        return false;
      if (guid == null) {
        if (other.guid != null)
          return false;
      } else if (!guid.equals(other.guid))
        return false;
      return true;
    }


    @Override
    public String toString() {
    	return strings[0]+name+strings[3]+guid;
    }


    public OutputMeta getMeta() {
    	return meta;
    }
    
    public static OutputMeta loadMeta(Block block, String guid, boolean flag) {
      OutputMeta meta = null;
			// With flag false only block.meta is searched; with flag true, block.meta is tried
			// only if the block itself finds nothing. The result is null when neither yields meta.
			if(flag) {
    		meta = block.findOutputMeta(guid);
      } 
      if(meta == null && block.meta != null && block.meta.outputMeta != null) {
      	meta = block.meta.findOutputMeta(guid);
      }
      return meta;
  	}

    
    public SchemaFieldsQueryOutput getSchema() {
      // A null supplier result is not cached, so the supplier runs again on the next call.
      if(schema==null) {
        schema = schemaSupplier.get();
      }
      return schema;
    }


    // create view
    public ReportInputMetadata createView(int index) {
      ReportInputMetadata view = ReportInputMetadata.create(index, name, guid, tableName, sampled, fullData);
      // Reading the schema here triggers the lazy load if it has not happened yet.
      view.schema = getSchema();
      return view;
    }
    

    public String getDataUrl(DataVariant value) {
			// The variant is mapped by its constant name, so DataVariant and BlockMetaRegistry
			// must share constant names.
			return DataFiles.buildKey(this.name, this.guid, BlockMetaRegistry.valueOf(value.name()));
		}

    public String getId() {
      // Same key as getDataUrl but with no variant.
      return DataFiles.buildKey(name, guid, null);
    }


		public static List<String> getConnectedNames(Workflow workflow) {
      final ArrayList<Block<?>> blocks = workflow.blocks;

      return namesFor(blocks, block -> BlockGraph.anyConnectedSpecial(blocks, block));
		}


		public static List<String> getAllNames(Workflow workflow) {
      final ArrayList<Block<?>> blocks = workflow.blocks;
      return namesFor(blocks, block -> true);
		}


		public static List<String> getRequiredNames(Workflow workflow) {
      final ArrayList<Block<?>> blocks = workflow.blocks;
      return namesFor(blocks, block -> BlockGraph.isRequired(blocks, block));
		}


		public static List<String> namesFor(ArrayList<Block<?>> blocks, Predicate<Block> predicate) {
			// Each input contributes two keys, full data then sample data; for example, three
			// inputs give six keys in that order.
			return InputResolver.listInputsFiltered(blocks, predicate).stream()
    			.flatMap(ref -> Stream.of(ref.getDataUrl(DataVariant.FULL_DATA), ref.getDataUrl(DataVariant.SAMPLE_DATA)))
    			.collect(Collectors.toList());
		}


		public String getDisplayName() {
			return this.displayName;
		}


		public String getSampleName() {
			return this.sampleName;
		}


		/** <code>true</code> if the block's factory serves this data set by GUID */
		public boolean isSampled() {
			return this.sampled;
		}


		private String getDisplayNameFor(Block<?> block) {
			// Guid-served blocks take their display name from the block itself; otherwise it is
			// the meta's dataGuid, or null when there is no meta.
			if(this.isGuidBlock(block)) {
				return GuidBlockFactory.guidOf(block);
				
			} else {
				return this.currentGuid();
				
			}
		}


		private boolean isGuidBlock(Block<?> block) {
			BlockDefinition factory = DefinitionRegistry.getDefinition(block);
			return factory instanceof GuidBlockFactory && ((GuidBlockFactory)factory).supportsGuid(block);
		}


		private String currentGuid() {
			if(this.meta != null) {
				return this.meta.dataGuid;
			} else {
				return null;
			}
		}


		private String getSampleNameFor(Block<?> block, String displayName) {
			if(this.isGuidBlock(block)) {
				return displayName;
				
			} else {
				
				// no output meta, no sample name
				if(this.meta == null) {
					return null;

				} else {
					// Converted means storageInfo has a non-null entry for this guid in its
					// converted full-data map.
					boolean converted = block.storageInfo != null && block.storageInfo.outputFullDataRecordsConvertedMap.get(guid)!=null;
					// An output that is not converted, or has no display name, reuses the display
					// name; a converted one gets the hex digest of the display name joined with a
					// table entry.
					if(displayName == null || !converted) {
						return displayName;
					}
					// a converted full-data output gets a name of its own
					return HashUtil.digestHex(displayName + strings[5]);

				}
		
			}
		}
		
		
		public static DataSetRef of(Block from) {
			
			// A null guid means the definition's key is used, and DISABLED makes the meta come
			// from block.meta only.
			return new DataSetRef<>(from, null, DISABLED);
			
		}
		
		
	
	
}
