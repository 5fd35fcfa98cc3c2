/*
 * Describes the single output table of a prompt block. It derives the output fields from the
 * configured options and, when prompts are configured, from the block's first input table. It
 * returns them as an empty table under one fixed entry name, so only the field layout is produced
 * here and no rows.
 */
package com.quarelia.datamodel;

import com.quarelia.ItemInfo;
import com.quarelia.util.TextUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PromptStepFactory implements ValueResolver2<AiCompletionBlockOptions> {

    final com.quarelia.dm.AiCompletionReader reader;
    final AiCompletionBlockOptions config;
    /**
     * Name given to the single TableSpec that collect3 returns.
     */
    private static final String entryName;

    static {
        char[] chars = "".toCharArray();
        int pos = 0;
        // each character is xor-ed with 104 and a key cycling over seven values
        if (chars.length > 0) do {
            int key;
            switch (pos % 7) {
                case 0:
                    key = 94;
                    break;
                case 1:
                    key = 127;
                    break;
                case 2:
                    key = 121;
                    break;
                case 3:
                    key = 13;
                    break;
                case 4:
                    key = 5;
                    break;
                case 5:
                    key = 47;
                    break;
                default:
                    key = 7;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ (104 ^ key));
            pos++;
        } while (pos < chars.length);
        entryName = new String(chars).intern();
    }

    public PromptStepFactory(com.quarelia.dm.AiCompletionReader reader, AiCompletionBlockOptions config) {
        this.reader = reader;
        this.config=config;
    }

    /**
     * Returns null when prompts are configured but the block has no usable first input, or when
     * running that input yields no table, so callers must handle null as well as the one-element
     * list.
     */
    @Override
    public List<TableSpec> collect3(Block<AiCompletionBlockOptions> block, PagedQueryHandler environment, Cache2 monitor, ItemInfo environment2, ExecutionContext2 settings) throws Exception {
        DataTable rowSet = null;
        // input rows are only needed when a prompt is configured
        if (!(TextUtil.isBlank(this.config.systemPromptField) && this.config.userPromptFields.size() == 0)) {
            // Only the first input is read, and its block and output names select the table,
            // fetched from the default position.
            if (block.inputs.size() != 0 && block.inputs.get(0) != null) {
                rowSet = environment.run(block.inputs.get(0).blockName, block.inputs.get(0).outputName, Position2.defaultOrigin());
                if (rowSet == null) {
                    return null;
                }
            }else {
                return null;
            }
        }
        // When neither a system prompt field nor any user prompt field is set, rowSet is still
        // null here and OutputFieldBuilder receives null.
        List<com.quarelia.FieldMeta> inputFields = OutputFieldBuilder.build(rowSet, this.config);
        // The new table carries only the field layout, with an empty row list.
        DataTable inputRowSet = new DataTable(inputFields, new ArrayList());
        return Collections.singletonList(new TableSpec(entryName, inputRowSet, monitor));
    }
}
