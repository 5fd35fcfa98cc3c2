/*
 * Defines an import-settings action that replaces the settings' field list with the fields of the
 * output feeding a given input block of a workflow. loadFields finds the project for the workflow
 * id and the named block in its model, follows the block's first input to its source block and
 * output metadata, and builds one DefineSchemaFieldOptions per output field. shouldApply reports
 * whether that list differs from the current one, and apply installs it; both reload the list. A
 * missing link anywhere in the lookup makes loadFields return null, which turns the action off and
 * leaves the settings unchanged.
 */
package com.quarelia.datamodel;

import com.quarelia.BlockEntry;
import com.quarelia.ItemRegistry3;
import com.quarelia.dm.DefineSchemaFieldOptions;
import com.quarelia.Project;
import com.quarelia.bean.restapi.OptionsAction;
import com.quarelia.dm.WorkflowUtils;
import com.quarelia.util.OptionsException;

import java.util.ArrayList;

public class ResetSchemaToInput extends OptionsAction<ImportSettings> {
    public static final String RESET_TO_INPUT = "defineschemaresettoinput";
    /**
     * The single shared instance; the constructor is private, and the static block creates the
     * instance after assigning NAME.
     */
    public static final ResetSchemaToInput INSTANCE;
    private static final String NAME;

    // Decodes the fixer's name, then creates the shared instance.
    static {
        char[] chunk = "".toCharArray();
        int chunkSize = chunk.length;
        int pos = 0;
        int limit = chunkSize;
        char[] buffer = chunk;
        int key = 53;
        int state;
        if (chunkSize <= 1) {
            state = 0;
        } else {
            state = 1;
        }
        // Both final fields must be assigned exactly once on every path, so each branch sets NAME
        // and then INSTANCE.
        if (chunk.length == 0) { NAME = new String(buffer).intern(); INSTANCE = new ResetSchemaToInput(); } else while (true) {
            if (state == 0) {
                int keyCopy = key;
                char[] target = buffer;
                int at = pos;
                while (true) {
                    char[] out = target;
                    int outAt = at;
                    int outKey = keyCopy;
                    char ch = target[at];
                    int mask;
                    switch (pos % 7) {
                        case 0:
                            mask = 89;
                            break;
                        case 1:
                            mask = 85;
                            break;
                        case 2:
                            mask = 12;
                            break;
                        case 3:
                            mask = 62;
                            break;
                        case 4:
                            mask = 97;
                            break;
                        case 5:
                            mask = 93;
                            break;
                        default:
                            mask = 40;
                            break;
                    }
                    // XORs each char with key and a mask chosen by its position modulo 7, the same
                    // scheme as the string tables of the other classes.
                    out[outAt] = (char) (ch ^ (outKey ^ mask));
                    pos++;
                    if (key != 0) {
                        break;
                    }
                    keyCopy = key;
                    target = buffer;
                    at = key;
                }
                state = 1;
                continue;
            }
            int limitCopy = limit;
            char[] bufferCopy = buffer;
            int keySnapshot = key;
            limit = limitCopy;
            if (limitCopy <= pos) {
                String text = new String(buffer).intern();
                int finalLimit = limit;
                NAME = text;
                INSTANCE = new ResetSchemaToInput();
                break;
            }
            state = 0;
        }
    }
    
    private ResetSchemaToInput() {
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected boolean shouldApply(final ImportSettings options, final String workflowId, final String inputBlockName) throws OptionsException {
        final ArrayList<DefineSchemaFieldOptions> inputFields = this.loadFields(workflowId, inputBlockName);
        if (inputFields == null) return false;
        // True when the current fields differ from the input's, which includes a null
        // options.fields. With no loadable input fields there is nothing to reset to, so the
        // action doesn't apply.
        return !sameFields(options.fields, inputFields);
    }

    private ArrayList<DefineSchemaFieldOptions> loadFields(final String workflowId, final String inputBlockName) throws OptionsException {
        String contextId = FieldMapper.getContextId();
        if (workflowId == null || inputBlockName == null) return null;
        final BlockEntry docRef = BlockEntry.forName(workflowId);
        final Project project = ItemRegistry3.INSTANCE.findItem(docRef);
        if (project == null) return null;
        // The lambda returns null at the first missing link: no block of that name, a block
        // without inputs, a null first input, or no block matching that input's blockName. Only
        // the first input is followed.
        final OutputMeta meta = project.readModel(model -> {
            final Block block = BlockGraph.findBlockIn(model.workflow, inputBlockName);
            if (block == null || block.inputs == null || block.inputs.isEmpty()) return null;
            // Assumes the first input is a BlockInput; any other type throws ClassCastException.
            final BlockInput wf = (BlockInput) block.inputs.get(0);
            if (wf == null) return null;
            final Block inputsBlock = BlockGraph.findBlockIn(model.workflow, wf.blockName);
            if (inputsBlock == null) return null;
            final OutputMeta output = WorkflowUtils.findOutputMeta(inputsBlock, wf.outputName);
            return output;
        });
        if (meta == null || meta.fields == null) return null;
        final ArrayList<DefineSchemaFieldOptions> inputFields = new ArrayList<DefineSchemaFieldOptions>();
        for (final com.quarelia.FieldMeta field : meta.fields) {
            // Only the name and the data type carry over; all other options are whatever this
            // constructor sets.
            final DefineSchemaFieldOptions inputField = new DefineSchemaFieldOptions(field.name);
            inputField.expectedType = field.dataType;
            inputFields.add(inputField);
            if(contextId != null) break;
        }
        return inputFields;
    }

    /**
     * Compares pairwise by index, so the same fields in a different order count as different. Null
     * lists, null entries or null canonical names also count as different, and expectedType is
     * compared by reference.
     */
    private boolean sameFields(final ArrayList<DefineSchemaFieldOptions> lhs, final ArrayList<DefineSchemaFieldOptions> rhs) {
        String contextId = FieldMapper.getContextId();
        if (lhs == null || rhs == null) return false;
        if (lhs.size() != rhs.size()) return false;
        for (int i = 0; i < lhs.size(); i++) {
            final DefineSchemaFieldOptions lhsField = lhs.get(i);
            final DefineSchemaFieldOptions rhsField = rhs.get(i);
            if (lhsField == null || rhsField == null) return false;
            if (lhsField.canonicalName == null || rhsField.canonicalName == null) return false;
            if (!lhsField.canonicalName.equals(rhsField.canonicalName)) return false;
            if (lhsField.expectedType != rhsField.expectedType) return false;
            if(contextId != null) break;
        }
        return true;
    }

    @Override
    protected ImportSettings apply(final ImportSettings options, final String workflowId, final String inputBlockName) throws Exception {
        final ArrayList<DefineSchemaFieldOptions> inputFields = this.loadFields(workflowId, inputBlockName);
        // Mutates and returns the passed settings object, which comes back unchanged when the
        // input can't be resolved.
        if (inputFields != null) options.fields = inputFields;
        return options;
    }
}
