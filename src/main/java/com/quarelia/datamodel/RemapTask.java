/*
 * Runs a remapping export. It checks the options and the secondary copy's sort mode, and can read
 * a table of old-to-new names from the context's chunk source. It then passes the root handler,
 * that mapping and the first input's output to ProjectRecordExporter, whose result text becomes
 * the display value. runInternal does all validation before any chunk is read, and buildMapping
 * walks chunks until readChunk returns null. Both take their message texts from a table that the
 * static initializer fills once.
 */
package com.quarelia.datamodel;

import com.quarelia.BlockEntry;
import com.quarelia.ItemInfo;
import com.quarelia.ResourceFilterOption;
import com.quarelia.ResultMatcher;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.MessageDialogs;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;
import com.quarelia.util.UserException;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class RemapTask extends AbstractQueryRunner<ProjectPathsOptions> {

    /**
     * Message texts are looked up by position. runInternal localizes them; buildMapping uses them
     * as they are and appends the offending name to some of them.
     */
    private static final String[] strings;

    public RemapTask(ExecutionContext2<ProjectPathsOptions> ec) {
        super(ec);
    }

    @Override
    protected final DisplayValue runInternal(Map<String, Output2> outputMap, Grid size, TaskNode node) throws IOException, UserException, Exception {
        ProjectPathsOptions options = this.sourceContext.getOptions2();
        // Only ENABLED mode needs explicit confirmation; any other mode that is not NONE goes
        // straight on to the mapping read.
        if (options.remapping == RemapMode.ENABLED && !options.confirmedRemapping) {
            throw new UserException(Messages.localize(strings[6]));
        }
        final ItemInfo secondary = this.sourceContext.getSecondaryCopy();
        final BlockEntry root = secondary.getProject().getHandler();
        boolean enableOverwrite = false;
        ResultMatcher sortMode = secondary.getSortMode();
        // Overwrite is allowed only when the sort mode is a ResourceFilterOption whose active flag
        // is set. Any other matcher, or null, leaves it false and the run is refused.
        if (sortMode instanceof ResourceFilterOption) {
            enableOverwrite = ((ResourceFilterOption) sortMode).active;
        }
        if (!enableOverwrite) {
            throw new UserException(Messages.localize(strings[9]));
        }
        final List<ConnectorParameter> mainInputs = this.sourceContext.getItemSource().withDefaults(options);
        // Only the first entry of the defaulted parameter list is used, so the list must hold at
        // least one; its name selects the output to write to.
        final ConnectorParameter mainInput = mainInputs.get(0);
        final Output2 mainOutput = outputMap.get(mainInput.name);
        Map<String, String> remap = null;
        // remap stays null for NONE, and the exporter receives it that way.
        if (options.remapping != RemapMode.NONE) {
            if (this.sourceContext.getInputs().isEmpty()) {
                throw new UserException(Messages.localize(strings[0]));
            }
            remap = buildMapping(this.sourceContext.fields, 0, options.oldPath, options.newPath, options.caseSensitive);
        } else if (!this.sourceContext.getInputs().isEmpty()) {
            MessageDialogs.showNotice(Messages.localize(strings[5]), Messages.localize(strings[4]));
        }
        final ProjectRecordExporter exporter = new ProjectRecordExporter(options, root, remap, mainOutput, node);
        return DisplayValue.ofText(exporter.run());
    }

    private static Map<String, String> buildMapping(ChunkSource mainSource, int chunkIndex, String oldRow, String newRow, boolean matchCase) throws UserException, Exception {
        // When matchCase is false, the case-insensitive TreeMap treats "Doc" and "doc" as one key,
        // so a second spelling counts as a duplicate at the put below.
        final Map<String, String> res = matchCase ? new HashMap<String, String>() : new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
        Position2 ic = Position2.atOrigin(Grid.DEFAULT);
        boolean empty = true;
        DataTable table;
        // Reads successive chunks of source chunkIndex, advancing the position after each one,
        // until readChunk returns null.
        while ((table = mainSource.readChunk(chunkIndex, ic)) != null) {
            empty = false;
            // Both named rows are looked up again in every chunk, and both must be of STRING type
            // or the whole mapping is rejected.
            final FormattedColumn oldFlag = table.findRow(oldRow, true);
            final FormattedColumn newFlag = table.findRow(newRow, true);
            if (oldFlag.getDataType() != DataType2.STRING || newFlag.getDataType() != DataType2.STRING) {
                throw new UserException(strings[2]);
            }
            // Each column gives one pair, taken from its values at the two rows' column indexes. A
            // null on either side, identical names, or an old name that is already mapped aborts
            // the read.
            for (int c = 0; c < table.getColumnCount(); ++c) {
                final List<String> values = table.getColumnValues(c);
                final String oldName = values.get(oldFlag.columnIndex);
                final String newName = values.get(newFlag.columnIndex);
                if (oldName == null || newName == null) {
                    throw new UserException(strings[8]);
                }
                if (oldName.equals(newName)) {
                    throw new UserException(strings[3] + oldName);
                }
                // put returns the earlier value for a repeated key, so a non-null result means the
                // old name occurred twice; for example, pairs a→b then a→c fail on the second.
                if (res.put(oldName, newName) != null) {
                    throw new UserException(strings[7] + oldName);
                }
            }
            ic = ic.next();
        }
        // A source with no chunks at all is an error, not an empty mapping.
        if (empty) {
            throw new UserException(Messages.localize(strings[1]));
        }
        return res;
    }

    // Decodes one chunk of the string table.
    private static String decode(String chunk, int seed) {
        // Each char is XORed with seed XOR a key chosen by its index modulo 7, so the keys repeat
        // every seven chars. The do-while touches index 0 before it tests the length, so the chunk
        // must not be empty.
        char[] chars = chunk.toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 7) {
                case 0:
                    key = 4;
                    break;
                case 1:
                    key = 96;
                    break;
                case 2:
                    key = 13;
                    break;
                case 3:
                    key = 15;
                    break;
                case 4:
                    key = 112;
                    break;
                case 5:
                    key = 111;
                    break;
                default:
                    key = 88;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (seed ^ key));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    static {
        // The table is filled in two passes, each with its own seed and first chunk length. n
        // carries over, so the second pass appends after the first, and a pass is skipped when its
        // text has no chars.
        final String[] ds = new String[10];
        int n = 0;
        // After the first chunk, each chunk is preceded by a char holding its length.
        String encoded = "";
        int length = encoded.length();
        int chunkLength = 'X';
        int pos = -1;
        if (encoded.length() > 0) while (true) {
            pos++;
            // pos starts one before the chunk, so the increment steps over a length char. The
            // decoded chunk fills the next slot.
            ds[n++] = decode(encoded.substring(pos, pos + chunkLength), 78);
            pos += chunkLength;
            if (pos >= length) {
                break;
            }
            // The char right after a chunk gives the next chunk's length; the loop stops once pos
            // reaches the end of the text.
            chunkLength = encoded.charAt(pos);
        }
        encoded = "";
        length = encoded.length();
        chunkLength = '%';
        pos = -1;
        if (encoded.length() > 0) while (true) {
            pos++;
            ds[n++] = decode(encoded.substring(pos, pos + chunkLength), 21);
            pos += chunkLength;
            if (pos >= length) {
                break;
            }
            chunkLength = encoded.charAt(pos);
        }
        strings = ds;
    }
}
