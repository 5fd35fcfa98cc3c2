/*
 * Describes a block type for hierarchical topic modelling, used through the single INSTANCE
 * created in the static initializer. It supplies the options entity, the column lists for topics
 * and terms, a data reader, a column store, validation and the job that reads a block's inputs.
 * The static initializer decodes a string table first, then creates INSTANCE, then the connector
 * parameters, then the handler list; the getters and parameters read that table by fixed index, so
 * they depend on this order. createJob turns the positions of parameters in the two attribute
 * lists into source, filter and connector indices, and it can advance the shared LevelConfig
 * level.
 */
package com.quarelia.dm;

import com.quarelia.datamodel.TermLimit;
import com.quarelia.datamodel.TaskBuilder;
import com.quarelia.datamodel.Validator;
import com.quarelia.bean.BeanRegistry;
import com.quarelia.util.ValidationException;

import java.util.ArrayList;
import java.util.List;
import com.quarelia.datamodel.AbstractQueryRunner;
import com.quarelia.datamodel.Block;
import com.quarelia.datamodel.ConnectorParameter;
import com.quarelia.datamodel.EntityRegistry;
import com.quarelia.datamodel.EventRouter;
import com.quarelia.datamodel.ExecutionContext2;
import com.quarelia.datamodel.HierarchicalTopicModellingOptions;
import com.quarelia.datamodel.PartitioningOptions;
import com.quarelia.datamodel.ValueResolver2;
import com.quarelia.datamodel.ChartType;
import com.quarelia.datamodel.DetailsViewDefinition;
import com.quarelia.datamodel.LinkedNetworkOption;
import com.quarelia.datamodel.LinkedNetworkSource;
import com.quarelia.datamodel.UniqueValuesTemplate;

public class HierarchicalTopicModellingType extends AbstractBlockType<HierarchicalTopicModellingOptions, LevelConfig> implements EventRouter<LevelConfig>,
        HandlerProvider<LevelConfig> {

    /**
     * Assigned in the static block after the string table is decoded but before the
     * ConnectorParameter fields; this is harmless only because the private constructor is empty.
     */
    public static final HierarchicalTopicModellingType INSTANCE;

    @Override
    public EntityRegistry<LevelConfig> getItems() {
        // Each call builds a new TopicModelCache, so no registry is kept or shared between
        // callers.
        return new TopicModelCache();
    }

    private HierarchicalTopicModellingType() {}

    // ================

    @Override
    public PartitioningOptions getPartitioning(final HierarchicalTopicModellingOptions options) {
        // Returns the same partitioning object that validate may have emptied in place when topic
        // hierarchies are enabled.
        return options.partitioning;
    }

    // ================

    @Override
    public String getName() {
        // Name, description, singular and plural names and title all come from the decoded table
        // at fixed indices, so they are only filled once the static initializer has run.
        return strings[14];
    }

    @Override
    public String getDescription() {
        return strings[28];
    }

    //  ================

    @Override
    public int getMaxTier() {
        // The maximum tier is fixed at 3 and does not depend on any options.
        return 3;
    }

    // Topic Hierarchy Attributes
	public static final ConnectorParameter topicId;
	/**
	 * These four parameters are final and assigned only in the static block; their column
	 * positions come from the order in getTopicAttributes, not from declaration order.
	 */
	public static final ConnectorParameter tier;
    public static final ConnectorParameter topicParent;
    public static final ConnectorParameter topicLevel;

    //  ================

    @Override
    public List<ConnectorParameter> getTopicAttributes(HierarchicalTopicModellingOptions options) {
        // The insertion order sets the indices that createJob derives with indexOf: topicId 0,
        // tier 1, topicLevel 2, topicParent 3. The options argument is not read, and a new list is
        // returned on each call.
        List<ConnectorParameter> topicAttributes = new ArrayList<>();
        topicAttributes.add(topicId);
        topicAttributes.add(tier);
        topicAttributes.add(topicLevel);
        topicAttributes.add(topicParent);
        return topicAttributes;
    }

    // Topic Term Attributes
    public static final String topicName = "Topic";
    public static final String topicDescription = "Three words which describe the topic";
    public static final ConnectorParameter topicTerm;
    public static final ConnectorParameter topicWeight;
    public static final ConnectorParameter topicDocuments;

    @Override
    public List<ConnectorParameter> getTermAttributes() {
        // The order gives term index 0, documents 1 and weight 2, and createJob matches these to
        // block input positions.
        List<ConnectorParameter> termAttributes = new ArrayList<>();
        termAttributes.add(topicTerm);
        termAttributes.add(topicDocuments);
        termAttributes.add(topicWeight);
        return termAttributes;
    }

    // Topic Term Attributes
    public static final String parentTopic = "Parent topic";
    public static final String parentTopicDescription = "The broader subject this topic belongs to";

    // Term Attributes
    public static final String termName = "Term";
    public static final String termDescription = "A term found in the documents";

    public static final String termColumnName = "Term";
    public static final String termColumnDescription = "A term found in the documents";

    // Link Attributes
    public static final String linkedTermName = "Linked term";
    public static final String linkedTermDescription = "Another term which co-occurres with the term found in the documents";
    public static final String linkWeight = "Link weight";
    public static final String linkWeightDescription = "Number of times the co-occurrence was observed";

    public static final String termWeight = "Term weight";
    public static final String termWeightDescription = "The importance of the term";

    public static final String linkType = "Link type";
    public static final String linkTypeDescription = "Whether the co-occurrence is between top-terms, secondary-terms, or a mix of both";

    public static final String topicLinkType = "Topic Link type";
    public static final String topicLinkTypeDescription = "Whether the co-occurrence is within a topic, or between topics";    

    public static final String termType = "Term type";
    public static final String termTypeDescription = "Whether the term is a top-term or a secondary-term";
    public static final String topTerms = "Top terms";
    public static final String topTermsDescription = "Top terms of the topic";
    public static final String topTermConnection = "Top term connection";
    public static final String mixedConnection = "Mixed connection";
    public static final String secondaryTermConnection = "Secondary term connection";
    public static final String secondaryTerms = "Secondary terms";
    public static final String secondaryTermsDescription = "These terms were used in the modelling, but are not used for categorisation";

	// quality
    public static final String termWeightWithinTopic = "Term weight within topic";
    public static final String termWeightWithinTopicDescription = "The importance of a term within the topic. All values add-up to 1. Can be used to compare terms within a topic.";
    public static final String termWeightAbsolute = "Term weight absolute";
    public static final String termWeightAbsoluteDescription = "The absolute importance of a term. Can be used to compare terms of different topics.";
    public static final String topicDocumentPurity = "Topic document purity";
    public static final String topicDocumentPurityDescription = "Gives insight of how many topics fit to this document. If the number is close to 1 then the document consists only of 1 topic. Lower numbers mean more topics";
    public static final String topicDocumentFit = "Topic document fit";
    public static final String topicDocumentFitDescription = "Indicates how well this document was categorised. Low numbers suggest spurious fits, high numbers give higher confidence in a correct categorisation";
    public static final String topicQuality = "Topic quality";
    public static final String topicQualityDescription = "Indicates how well the terms in this topic fit together and how well this topic is separated from other topics";
    public static final String termDocumentCount = "Term document count";
    public static final String termDocumentCountDescription = "The number of documents this term was observed in";
    public static final String topicDocumentCount = "Topic document count";
    public static final String topicDocumentCountDescription = "The number of documents this topic was assigned to";

    // Link Partitions
    public static final String tierName = "Tier";
    public static final String tierDescription = "Position of this topic within the hierarchy. \"Tier 1\" is a very broad topic while \"Leaf\" is a very specific topic";
    public static final String bestCategorisation = "Best categorisation";
    public static final String bestCategorisationDescription = "The document which fits best into this topic";
    public static final String bestCategorisationQuality = "Quality best categorisation";
    public static final String bestCategorisationQualityDescription = "The quality of the categorisation of the document which fits best into this topic";
    public static final String leaf = "Leaf";
    public static final String topTerm = "Top term";
    public static final String secondaryTerm = "Secondary term";

    @Override
	public String getSingularName() {
		return strings[8];
	}

    @Override
	public String getPluralName() {
		return strings[4];
	}

    @Override
	public String getTitle() {
		return strings[21];
	}

    @Override
    public int getPrimaryInputIndex() {
        return 0;
    }

    @Override
    public int[] getKeyColumnIndices(List<ConnectorParameter> parameters) {
        // Returns {1, 2} for any parameters list; the argument is never read.
        return new int[]{1, 2};
    }

    @Override
	public Class getEntityClass() {
		return HierarchicalTopicModellingOptions.class;
	}

    @Override
	public HierarchicalTopicModellingOptions newEntity() {
		return new HierarchicalTopicModellingOptions();
	}

    @Override
    public boolean isSingleton(final HierarchicalTopicModellingOptions options) {
        // Never a singleton, whatever the options.
        return false;
    }

    @Override
	public ValueResolver2<HierarchicalTopicModellingOptions> createDataReader(final HierarchicalTopicModellingOptions options) {
		// A new TaskBuilder is made for each call and receives only this type; the options
		// argument is not passed on.
		return new TaskBuilder(this);
	}

    @Override
	public AbstractQueryRunner createColumnStore(ExecutionContext2 executionContext) {
		// One TopicQueryRunner is created for each execution context passed in.
		return new TopicQueryRunner(executionContext);
	}

    @Override
    protected void validate(final Block<HierarchicalTopicModellingOptions> block) throws ValidationException {
    	// Checks run in order and the first failure throws, so later checks and the partitioning
    	// change below are not reached for an invalid block.
    	final HierarchicalTopicModellingOptions options = block.getOptions();
        
    	// A minimum term length of 0 or less is rejected; 1 is the smallest value allowed.
    	if (options.minTermLength < 1) {
            throw new ValidationException(strings[23]);
        }
    	
		if (options.termLimit == TermLimit.CUSTOM) {
			// Null is tested before the less-than comparison because that comparison unboxes the
			// value and would throw on null. When the term limit is not CUSTOM, customTermLimit is
			// not checked at all.
			if (options.customTermLimit == null) {
                throw new ValidationException(strings[24]);
            }
			if (options.customTermLimit < 1) {
                throw new ValidationException(strings[9]);
            }
		}

        // The topic specificity must lie in the closed range 0 to 1, so both 0 and 1 pass. The
        // null test comes first so the range tests never unbox null.
        if (options.topicSpecificity == null || options.topicSpecificity < 0 || options.topicSpecificity > 1) {
            throw new ValidationException(strings[31]);
        }

        // Validation also changes the options: when hierarchies are requested, every partitioning
        // field is removed in place, and getPartitioning then returns the emptied object.
        if (options.includeTopicHierarchies && options.partitioning.fields.size() > 0) {
            options.partitioning.fields.clear();
        }

    }

    @Override
    protected Filter2 createJob(final Block<HierarchicalTopicModellingOptions> block) {

        // columns - must exist in the list returned by getTermAttributes
        List<ConnectorParameter> headerColumns = getTermAttributes();
        // With the order of getTermAttributes these are term 0, weight 2 and documents 1.
        // Reordering that list changes which block inputs are tested below.
        int indexOfTerm = headerColumns.indexOf(topicTerm);
        int indexOfWeight = headerColumns.indexOf(topicWeight);
        int indexOfDocuments = headerColumns.indexOf(topicDocuments);

        List<ConnectorParameter> topicHierarchyColumns = getTopicAttributes(block.getOptions());
        int indexOfTopicId = topicHierarchyColumns.indexOf(topicId);
        // The shared level is read before the job is built and is used only to compute the new
        // level set at the end.
        int maxIndexOfTopicHierarchy = LevelConfig.getLevel();
        int indexOfTier = topicHierarchyColumns.indexOf(tier);
        int indexOfTopicParent = topicHierarchyColumns.indexOf(topicParent);
        int indexOfTopicLevel = topicHierarchyColumns.indexOf(topicLevel);

        // build up a list of sources
        List<JobSource> sources = new ArrayList<>();
        // The size check keeps get from going out of range. For example, a block with one input,
        // or with two inputs whose second is null, gets no document source, so only the term
        // source follows.
        if (indexOfDocuments < block.inputs.size() && block.inputs.get(indexOfDocuments) != null) {
            sources.add(JobSource.field(indexOfDocuments).asSource());
        }
        // The term source is always added and comes after the optional document source.
        sources.add(JobSource.forColumn(indexOfTerm).withFields(new JobField[]{JobSource.field(indexOfTerm)}));

        // build up a list of filters
        List<JobFilter> filters = new ArrayList<>();
        final ApplyMode NONE = ApplyMode.NONE;
        // A weight filter is added only when the block has a non-null input at index 2. It is
        // built as between(2, 3), with 3 taken from the position of topicParent in the topic list.
        if (indexOfWeight < block.inputs.size() && block.inputs.get(indexOfWeight) != null) {
            filters.add(JobFilter.between(indexOfWeight, indexOfTopicParent).withModes(NONE, NONE));
        }

        // build up a list of connectors
        List<JobConnector> connectors = new ArrayList<>();


        // The three connectors use topic indices 0, 1 and 2; topicParent has no connector.
        connectors.add(JobConnector.of(indexOfTopicId, NONE)); // 0
        connectors.add(JobConnector.of(indexOfTier, NONE)); // 1
        connectors.add(JobConnector.of(indexOfTopicLevel, NONE)); // 2

        // The lists become arrays in insertion order, so the array positions match the order in
        // which items were added above.
        TopicJob task = TopicJob.create(
            sources.stream().toArray(JobSource[]::new),
            filters.stream().toArray(JobFilter[]::new),
            connectors.stream().toArray(JobConnector[]::new)
        );

        // When no registry instance exists, the static level is raised by one after the task is
        // built. Each such call raises it again, for example from 2 to 3 and then to 4.
        if (BeanRegistry.getRegistryInstance() == null) {
            LevelConfig.setLevel(maxIndexOfTopicHierarchy + 1);
        }

        return task;
    }

    // ================

    private static final String[] strings;

    /**
     * This initializer runs before the static block because static initializers run in textual
     * order, so the list already exists when the block adds to it.
     */
    private static final List<Validator<LevelConfig>> processors = new ArrayList<Validator<LevelConfig>>();

    public static final int partitionDepth = 4;
    public static final int hierarchyDepth = 2;

    // decodes the string table, then builds the shared instances
    static {
        // 35 slots, filled in increasing index order as chunks are decoded.
        String[] decoded = new String[35];
        int index = 0;

        String data = "";
        int dataLength = data.length();
        // Each chunk's length is a char: the initial value is used for the first chunk, and each
        // later length is read from the data just before its chunk.
        char chunkLength = '!';
        int position = -1;
        int key = 100;
        boolean lastPart = false;

        // The loop runs only when data is non-empty. position starts at -1 so that the increment
        // at the top skips each length char and lands on the chunk's first character.
        if (data.length() > 0) while (true) {
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int j = 0;
            do {
                int mask;
                // The mask cycles through seven values by character position within the chunk, and
                // each char is XORed with key XOR mask.
                switch (j % 7) {
                case 0:
                    mask = 67;
                    break;
                case 1:
                    mask = 17;
                    break;
                case 2:
                    mask = 41;
                    break;
                case 3:
                    mask = 46;
                    break;
                case 4:
                    mask = 37;
                    break;
                case 5:
                    mask = 42;
                    break;
                default:
                    mask = 8;
                    break;
                }
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                j++;
            } while (j < chars.length);
            // Each decoded chunk becomes one interned table entry.
            decoded[index++] = new String(chars).intern();

            // If data remains, the char at the new position gives the next chunk's length.
            // Otherwise the loop either moves to the second segment or stops.
            if ((position += chunkLength) < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            if (lastPart) {
                break;
            }
            // The second segment has its own key and initial chunk length. lastPart makes the loop
            // end once that segment is used up.
            data = "";
            dataLength = data.length();
            chunkLength = '\t';
            position = -1;
            key = 53;
            lastPart = true;
        }

        // Stored only after decoding finishes, so every later table read sees the filled array.
        strings = decoded;

        INSTANCE = new HierarchicalTopicModellingType();

        // Each parameter takes four table entries. topicTerm and topicDocuments reuse the same
        // entry for their second and third arguments.
        topicId = new ConnectorParameter(strings[2], strings[32],
        strings[1],strings[30]);
        tier = new ConnectorParameter(strings[3], strings[27],
        strings[11],strings[5]);
        topicParent = new ConnectorParameter(strings[19], strings[34],
        strings[10], strings[7]);

        topicLevel = new ConnectorParameter(strings[25], strings[6], strings[29], strings[22]);

        topicTerm = new ConnectorParameter(strings[20], strings[16],
        strings[16],strings[0]);
        topicWeight = new ConnectorParameter(strings[13], strings[15],
        strings[18],strings[26]);
        topicDocuments = new ConnectorParameter(strings[33], strings[12],
        strings[12],strings[17]);

        // Seven handlers are registered in a fixed order, and handlers() returns them in that
        // order.
        processors.add(new LinkedNetworkSource());
        processors.add(new ChartType());
        processors.add(new UniqueValuesTemplate());
        processors.add(new TopicTabPopulator());
        processors.add(new LinkedNetworkOption());
        processors.add(new TermTabPopulator());
        processors.add(new DetailsViewDefinition());

    }

    @Override
    public List<Validator<LevelConfig>> handlers() {
        // Returns the shared static list itself rather than a copy, so any change a caller makes
        // is seen by every later caller.
        return processors;
    }

}
