/*
 * Builds a reproducible random test workflow from one seed. A root block is drawn from the option
 * tree source. Its options determine how many inputs it may take, and a list of test-data blocks
 * within that range is generated and laid out diagonally. The root is appended last and its inputs
 * are filled with picks from those blocks, some left null according to nullChance. Each random
 * step uses its own offset derived from the same seed.
 */
package com.quarelia.datamodel;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.jena.ext.com.google.common.util.concurrent.AtomicDouble;

import com.quarelia.util.Pair3;
import com.quarelia.util.PairEntry;

/**
 * Generates a workflow in which a root block is fed by a random number of
 * generated input blocks.
 */
public class BlockWorkflowSource<OPTIONS extends BlockOptions> extends BaseValueSource<ContextHolder> {

    /**
     * Threshold compared against Seeds.nextDouble; a draw below it makes that root input null.
     */
    private final double nullChance;
    private final boolean sorted;
    private final OptionTreeSource<OPTIONS> blockFactory;
    private final String namePrefix;
    private final String lastBlockName;
    private final BlockDefinition<OPTIONS> options;
    /**
     * Each variadic input parameter adds this many slots to the maximum input count.
     */
    private static final int VARARG_WEIGHT = 5;

    public BlockWorkflowSource(long seed, long size, final BlockDefinition<OPTIONS> options, final double nullChance, final boolean top,
                final String namePrefix, final String lastBlockName) {
        super(seed, size);
        this.nullChance = nullChance;
        this.sorted = top;
        this.namePrefix = namePrefix;
        this.lastBlockName = lastBlockName;
        this.options = options;
        this.blockFactory = new OptionTreeSource<>(seed, size, options);
    }

    private List<BlockInput> convertBlocks(final List<Block<TestDataBlockOptions>> blocks) {
        return blocks.stream().map(block -> RecordCounts.createSummary(block, null)).collect(Collectors.toList());
    }

    /**
     * For example, with dynamic inputs, one required fixed parameter, one optional fixed parameter
     * and one non-optional vararg, the result is min 1 and max 1 + 1 + 5 = 7.
     */
    private PairEntry<Integer, Integer> computeRange(final OPTIONS options) {
        int min = 0;
        int max = 0;
        if (this.options.hasDynamicInputs()) {
            for (final ConnectorParameter param : this.options.getInputParameters(options)) {
                if (param.isVarArg) {
                    if (param.optional) {
                        ++min;
                    }
                    max += VARARG_WEIGHT;
                }
                else {
                    if (!param.optional) {
                        ++min;
                    }
                    ++max;
                }
            }
        }
        else {
            min = this.options.getMinInputs();
            // Clamped to at least 1 so the assert in createSource holds even when the definition
            // reports zero maximum inputs.
            max = Math.max(1, this.options.getMaxInputs());
        }
        return new Pair3<>(min, max);
    }

    private ValueSource4<Block<TestDataBlockOptions>> createSource(final PairEntry<Integer, Integer> range) {
        final int min = range.firstKey();
        final int max = range.secondKey();
        assert max > 0;
        // The range bounds how many test-data blocks the returned source produces per list.
        return new OptionTreeSource<>(this.seed, this.size, TestDataBlocks.DEFINITION, min, max);
    }

    @Override
    public ContextHolder generate(final long seed) {
        final Workflow workflow = new Workflow();
        // Offsets 0 and 100 keep the root draw and the input-list draw independent of each other
        // for the same seed.
        final Block<OPTIONS> root = this.blockFactory.generate(Seeds.derive(seed, 0L));
        final OPTIONS options = root.getOptions();
        final PairEntry<Integer, Integer> range = this.computeRange(options);
        final int min = range.firstKey();
        final int max = range.secondKey();
        ValueSource4<Block<TestDataBlockOptions>> blocks = this.createSource(range);
        List<Block<TestDataBlockOptions>> inputBlocks = blocks.generateList(Seeds.derive(seed, 100L));
        AtomicDouble x = new AtomicDouble(0);
        AtomicDouble y = new AtomicDouble(0);
        final double spacing = 100;
        int index;
        for (index = 0; index < inputBlocks.size(); ++index) {
            Block<TestDataBlockOptions> block = inputBlocks.get(index);
            block.name = this.namePrefix + " " + index;
            // The shared x and y advance by spacing per block, so inputs land at (0,0), (100,100),
            // (200,200) and so on.
            this.positionBlock(block, x, y, spacing);
            workflow.blocks.add(block);
        }

        // Root block goes last, after its input blocks
        workflow.blocks.add(root);
        root.name = this.lastBlockName;
        // A fresh y of 0 places the root one step to the right of the last input on the top row;
        // with three inputs it sits at (300, 0).
        this.positionBlock(root, x, new AtomicDouble(0), spacing);

        // Select from blocks we created
        final List<BlockInput> inputs = this.convertBlocks(inputBlocks);
        // index now equals the number of input blocks, so later seed offsets shift with the list
        // size.
        ValueSource4<BlockInput> records = new ChoiceSource<>(Seeds.derive(seed, index + 3L), this.size, inputs);
        int num;
        // When min equals max, no random draw is made and the root gets exactly min inputs.
        if (max - min > 0) {
            num = min + Seeds.nextInt(seed, index + 4L, 0, max - min);
        }
        else {
            num = min;
        }
        for (int count = 0; count < num; ++count) {
            if (Seeds.nextDouble(seed, 5L) >= this.nullChance) {
                root.inputs.add(records.generate(Seeds.derive(seed, index + count + 6L)));
            }
            else {
                root.inputs.add(null);
            }
        }
        return new ContextHolder(workflow, root);
    }

    private void positionBlock(Block<?> block, AtomicDouble x, AtomicDouble y, final double spacing) {
        block.x = x.doubleValue();
        block.y = y.doubleValue();
        x.getAndAdd(spacing);
        y.getAndAdd(spacing);
    }

    @Override
    public long getTypeId() {
        // The identifier is the hash of the decoded type name string.
        return typeId.hashCode();
    }

    private static final String typeId;

    static {
        // Decodes the type name by XORing each char with 123 ^ a mask that cycles every seven
        // positions.
        final char[] chars = "".toCharArray();
        for (int index = 0; index < chars.length; index++) {
            final int mask;
            switch (index % 7) {
                case 0:
                    mask = 115;
                    break;
                case 1:
                    mask = 38;
                    break;
                case 2:
                    mask = 127;
                    break;
                case 3:
                    mask = 94;
                    break;
                case 4:
                    mask = 17;
                    break;
                case 5:
                    mask = 23;
                    break;
                default:
                    mask = 99;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (123 ^ mask));
        }
        typeId = new String(chars).intern();
    }

    @Override
    public BlockWorkflowSource<OPTIONS> copy() {
        // Rebuilds an instance from the same seed, size and settings rather than sharing generator
        // state.
        return new BlockWorkflowSource<>(this.seed, this.size, this.blockFactory.source,
                this.nullChance, this.sorted, this.namePrefix, this.lastBlockName);
    }

}
