/*
 * Runs a library block by handing the work to an execution that ExecutionFactory builds from the
 * same context. Before the run, it shows a notice when the options say the block is unlinked.
 * After the run, it clears a static label when no bean registry instance exists. The label is a
 * single static field, so every instance and thread reads and writes the same value. A static
 * initialiser fills the message table used for the notice, through decode.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;
import com.quarelia.util.MessageDialogs;
import com.quarelia.util.TaskNode;
import java.util.Map;

public class LabelledExecution extends AbstractExecution<LibraryBlockOptions, ExecutionState> {

    /**
     * Static, so one value is shared by all instances; both run and the static initialiser write
     * it.
     */
    private static String label;

    public LabelledExecution(final ExecutionContext2<LibraryBlockOptions> context) {
        super(context);
    }

    @Override
    protected DisplayValue run(Map<String, Output2> resultSinks, Grid precision, TaskNode node) throws Exception {
        String label = LabelledExecution.getLabel();
        ExecutionFactory factory = ExecutionFactory.create(context);
        LibraryBlockOptions options = context.getOptions2();

        if (options.unlinked) {
            // The notice text wraps the block's name and the options path between entries of the
            // decoded message table.
            String text = strings[3] + context.getName() + strings[1] + options.path + strings[0];
            MessageDialogs.showNotice(strings[2], text);
        }

        // The real work happens here; this class only adds the notice before and the label reset
        // after, and the reset is skipped if this call throws.
        DisplayValue run = factory.run(resultSinks, precision, node);
        // Clearing happens only when no registry instance exists at the end of a run; otherwise
        // the label keeps whatever value it had.
        if (Bean.getRegistryInstance() == null) {
            LabelledExecution.setLabel("");
        }
        return run;
    }

    @Override
    public ExecutionState createContext() {
        return new ExecutionState();
    }

    public static void setLabel(String label) {
        LabelledExecution.label = label;
    }

    public static String getLabel() {
        return label;
    }

    private static final String[] strings;

    // Decodes the length-prefixed, XOR-encoded string table in two passes.
    static {
        String[] decoded = new String[4];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        // The shared label is cleared while the class loads, before any instance exists.
        setLabel("");
        // The first chunk length is a literal; each later length is the character just after the
        // previous chunk, e.g. with length 3 the chunk is characters 0 to 2, character 3 holds the
        // next length and the next chunk starts at 4.
        int chunkLength = 'X';
        int position = -1;
        if (data.length() > 0) while (true) {
            position++;
            decoded[count++] = decode(data.substring(position, position + chunkLength), 124);
            position += chunkLength;
            if (position >= dataLength) {
                break;
            }
            chunkLength = data.charAt(position);
        }
        data = "";
        dataLength = data.length();
        chunkLength = '\u0019';
        position = -1;
        if (data.length() > 0) while (true) {
            position++;
            decoded[count++] = decode(data.substring(position, position + chunkLength), 89);
            position += chunkLength;
            if (position >= dataLength) {
                break;
            }
            chunkLength = data.charAt(position);
        }
        // Both passes write into the same four-slot array through one running count, so the second
        // pass continues where the first stopped.
        strings = decoded;
    }

    /**
     * Each character is XORed with the seed XORed with one of seven keys, picked by index mod 7;
     * the do-while touches index 0 before any length check, so a chunk must not be empty.
     */
    private static String decode(String chunk, int seed) {
        char[] chars = chunk.toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 7) {
                case 0:
                    key = 87;
                    break;
                case 1:
                    key = 31;
                    break;
                case 2:
                    key = 9;
                    break;
                case 3:
                    key = 19;
                    break;
                case 4:
                    key = 123;
                    break;
                case 5:
                    key = 120;
                    break;
                default:
                    key = 49;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (seed ^ key));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

}
