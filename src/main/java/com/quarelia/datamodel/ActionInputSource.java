/*
 * Serves one block's inputs to a chunk reader. describeInput builds a label for input index from
 * the input recorded in the execution context: the source block's name, optionally followed by the
 * display title of that block's output parameter. readChunk takes the BlockInput at the same index
 * from the action's inputs list and has the BlockRunner run it for the given position. The
 * BlockRunner is also the lookup that maps block names back to Block objects.
 */
package com.quarelia.datamodel;

class ActionInputSource implements ChunkSource {

    /**
     * The context describes inputs, the runner finds and runs upstream blocks by name, and the
     * action's inputs list is indexed by readChunk.
     */
    final ExecutionContext2 source;
    final BlockRunner lookup;
    final Block action;

    ActionInputSource(
            ExecutionContext2 source,
            BlockRunner lookup,
            Block action
    ) {
        this.source = source;
        this.lookup = lookup;
        this.action = action;
    }

    @Override
    public String describeInput(int index, boolean source) {
        final BlockInput srcName = this.source.getInput(index);
        String s = srcName.blockName;
        // The parameter title is looked up only when the caller asks for the source form and the
        // output name differs from strings[0]. Otherwise the bare block name is returned.
        if (source && !com.quarelia.util.ValueUtils.equalObjects(
                srcName.outputName,
                ActionInputSource.strings[0]
        )) {
            final Block srcAction = this.lookup.getBlock(srcName.blockName);
            // A named source block that cannot be found is an error; the message wraps the block
            // name between strings[1] and strings[2].
            if (srcAction == null) {
                throw new IllegalStateException(ActionInputSource.strings[1] + srcName.blockName + ActionInputSource.strings[2]);
            }
            // The parameter is found in the source block's definition by matching the output name
            // against that block's current options.
            final ConnectorParameter param = DefinitionRegistry.getDefinition(srcAction).findParameter(
                    srcAction.getOptions(),
                    srcName.outputName
            );
            // When no parameter matches, the label stays the bare block name.
            if (param != null) {
                s += "" + param.getDisplayTitle();
            }
        }
        return s;
    }

    @Override
    public DataTable readChunk(int index, Position2 plot) throws Exception {
        // An index past the end of the inputs gives null rather than an exception, and so does an
        // empty slot.
        if (index >= this.action.inputs.size()) {
            return null;
        }
        final BlockInput srcName = (BlockInput) this.action.inputs.get(index);
        if (srcName == null) {
            return null;
        }
        // Runs the upstream block referenced by this input and returns its table for the given
        // position.
        return this.lookup.run(
                srcName,
                plot
        );
    }

    /**
     * Holds three entries used by describeInput: index 0 is compared with the output name, and 1
     * and 2 frame the block name in the exception message.
     */
    private static final String[] strings;

    static {
        // Decodes the packed string table; each segment is prefixed by its length.
        final String[] decoded = new String[3];
        int count = 0;
        final String packed = "";
        final int packedLength = "".length();
        int segmentLength = '\r';
        int position = -1;
        if (packed.length() > 0) while (true) {
            position++;
            final char[] chars = packed.substring(position, position + segmentLength).toCharArray();
            int index = 0;
            do {
                final int mask;
                switch (index % 7) {
                    case 0:
                        mask = 6;
                        break;
                    case 1:
                        mask = 17;
                        break;
                    case 2:
                        mask = 106;
                        break;
                    case 3:
                        mask = 119;
                        break;
                    case 4:
                        mask = 85;
                        break;
                    case 5:
                        mask = 3;
                        break;
                    default:
                        mask = 110;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (118 ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            position += segmentLength;
            if (position >= packedLength) {
                break;
            }
            segmentLength = packed.charAt(position);
        }
        strings = decoded;
    }
}
