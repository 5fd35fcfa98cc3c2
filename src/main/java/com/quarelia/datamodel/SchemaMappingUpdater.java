/*
 * Fills a schema-validation config with name/type mappings taken from the fields of the output
 * that feeds a named block. buildMappings looks up the project in the registry and reads its
 * workflow model. It then takes the named block's first input, finds the block that input comes
 * from, and reads the field list of the named output. shouldApply reports whether that list
 * differs from the stored mappings, and apply writes the list into the config. A missing project,
 * block, input, feeder or field list yields null, which makes shouldApply false and leaves apply's
 * config untouched.
 */
package com.quarelia.datamodel;

import com.quarelia.BlockEntry;
import com.quarelia.FieldMeta;
import com.quarelia.ItemRegistry3;
import com.quarelia.Project;
import com.quarelia.dm.WorkflowUtils;
import com.quarelia.bean.restapi.OptionsAction;
import com.quarelia.util.ContextException;

import java.util.ArrayList;

public class SchemaMappingUpdater extends OptionsAction<SchemaValidateDataOptions> {

    public static final SchemaMappingUpdater INSTANCE;
    public static final String AUTO_SCHEMA_KEY = "validatedataautoschema";
    private static final String kindName;

    private SchemaMappingUpdater() {
    }

    @Override
    public String getName() {
        return kindName;
    }

    @Override
    protected boolean shouldApply(SchemaValidateDataOptions config, String projectName, String blockName) throws ContextException {
        ArrayList<FieldSchemaMappingOptions> mappings;
        // Compared with ArrayList.equals, so both order and element equality decide whether an
        // update is needed.
        return (mappings = this.buildMappings(projectName, blockName)) != null && !mappings.equals(config.mappings);
    }

    private ArrayList<FieldSchemaMappingOptions> buildMappings(String projectName, String blockName) throws ContextException {
        OutputMeta fs;
        int mode = FlowState.current();
        if (projectName == null || blockName == null) {
            return null;
        }
        BlockEntry entry = BlockEntry.forName(projectName);
        Project project = ItemRegistry3.INSTANCE.findItem(entry);
        if (project == null) {
            return null;
        }
        if ((fs = project.readModel(snapshot -> {
            Block block;
            BlockInput input;
            Block feeder;
            // Only the first input is consulted. The chained conditions stop at the first null, so
            // a block without inputs or with an unknown feeder makes the lambda return null.
            if ((block = BlockGraph.findBlockIn(snapshot.workflow, blockName)) != null && block.inputs != null && !block.inputs.isEmpty() && (input = (BlockInput)block.inputs.get(0)) != null && (feeder = BlockGraph.findBlockIn(snapshot.workflow, input.blockName)) != null) {
                return WorkflowUtils.findOutputMeta(feeder, input.outputName);
            }
            return null;
        })) == null || fs.fields == null) {
            return null;
        }
        ArrayList<FieldSchemaMappingOptions> mappings = new ArrayList<FieldSchemaMappingOptions>();
        for (FieldMeta f : fs.fields) {
            mappings.add(new FieldSchemaMappingOptions(f.name, f.dataType));
            if (mode == 0) {
                break;
            }
        }
        return mappings;
    }

    @Override
    protected SchemaValidateDataOptions apply(SchemaValidateDataOptions config, String projectName, String blockName) throws Exception {
        ArrayList<FieldSchemaMappingOptions> mappings;
        // The config is changed in place and returned; when no mappings can be built, it comes
        // back unchanged.
        if ((mappings = this.buildMappings(projectName, blockName)) != null) {
            config.mappings = mappings;
        }
        return config;
    }

    // Decodes the XOR-masked kind name.
    static {
        char[] chars = "".toCharArray();
        int pos = 0;
        if (chars.length > 0) do {
            int key;
            // Each character is XORed with a constant combined with a key chosen by its position
            // modulo seven, so the mask repeats every seven characters.
            switch (pos % 7) {
                case 0:
                    key = 41;
                    break;
                case 1:
                    key = 87;
                    break;
                case 2:
                    key = 40;
                    break;
                case 3:
                    key = 102;
                    break;
                case 4:
                    key = 77;
                    break;
                case 5:
                    key = 23;
                    break;
                default:
                    key = 43;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ (15 ^ key));
            pos++;
        } while (pos < chars.length);
        kindName = new String(chars).intern();
        // Created in the same initializer only after kindName is set, so getName has its value
        // once INSTANCE is visible.
        INSTANCE = new SchemaMappingUpdater();
    }
}
