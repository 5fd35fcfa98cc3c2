/*
 * Loads a stored report model from a named resource and extracts an output style from it.
 * loadStyle opens the resource and parses it through EditorFactory into a ReportStore. It then
 * picks the first workflow block whose definition has the same display name as MultiSourceReport.
 * It returns the Output2 that ValueUtils.copyBean gives for that block's content, with
 * currentReportStyle cleared. Resource names and error messages come from the constants table
 * filled in the static initializer, which the JVM runs before any of these static methods.
 */
package com.quarelia.entity;

import com.quarelia.Output2;
import com.quarelia.datamodel.Block;
import com.quarelia.datamodel.DefinitionRegistry;
import com.quarelia.datamodel.ReportOptions;
import com.quarelia.datamodel.MultiSourceReport;
import com.quarelia.ReportStore;
import com.quarelia.StreamAdapter;
import com.quarelia.ModelDocument;
import com.quarelia.ApiMetadata;
import com.quarelia.util.LocalizedException2;
import com.quarelia.util.ValueUtils;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;
import com.quarelia.pub.EditorFactory;

import java.awt.Component;
import java.io.IOException;
import java.util.Optional;

@ApiMetadata(description = "null Component arg", value = Component.class, enabled = false)
public class ModelLoader {

    static {
        // Decodes the XOR-encoded string table, read in length-prefixed chunks from two blocks
        String[] decoded = new String[7];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        char chunkLength = ')';
        int offset = -1;
        int key = 11;
        boolean secondBlock = false;
        // Each pass skips the length character, takes the next chunkLength characters, and XORs
        // each one with key combined with a mask that cycles through seven values by position. The
        // character after the chunk gives the next length. When the first block runs out, the loop
        // restarts on the second block with its own key and starting length, and it stops after
        // that block.
        if (data.length() != 0) while (true) {
            offset++;
            char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            do {
                int mask;
                switch (pos % 7) {
                    case 0:
                        mask = 50;
                        break;
                    case 1:
                        mask = 100;
                        break;
                    case 2:
                        mask = 49;
                        break;
                    case 3:
                        mask = 89;
                        break;
                    case 4:
                        mask = 37;
                        break;
                    case 5:
                        mask = 39;
                        break;
                    default:
                        mask = 91;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (key ^ mask));
            } while (++pos < chars.length);
            decoded[count++] = new String(chars).intern();
            offset += chunkLength;
            if (offset < dataLength) {
                chunkLength = data.charAt(offset);
            } else if (!secondBlock) {
                data = "";
                dataLength = ""
                        .length();
                chunkLength = '/';
                offset = -1;
                key = 75;
                secondBlock = true;
            } else {
                break;
            }
        }
        constants = decoded;
        stylesName = decoded[6];
        fallbackName = decoded[1];
    }

    private static final String stylesName;
    private static final String fallbackName;
    private static final String[] constants;

    public static Output2 loadDefaultStyle(){
        return loadStyle(constants[5]);
    }

    public static Output2 loadFallbackStyle() {
        return loadStyle(constants[0]);
    }

    /**
     * A missing resource, a read failure or a missing matching block all surface as
     * LocalizedException2. The clearing of currentReportStyle acts on the object from
     * ValueUtils.copyBean, not on the loaded block's content.
     */
    public static Output2 loadStyle(final String name ){
        final ReportStore w = loadWorkflow(name);
        final Block<ReportOptions> b = findBlock(w);
        final Output2 o = (Output2) b.getContent();
        final Output2 copy = ValueUtils.copyBean(o);
        copy.currentReportStyle = null;
        return copy;
    }

    private static Block<ReportOptions> findBlock(final ReportStore w) {

            final Optional<?> o = w.workflow.blocks.stream()
                    .filter(b -> {
                        // Compares display names, not definition objects. Any block whose
                        // definition reports the same display name as MultiSourceReport qualifies,
                        // and the first one in stream order wins.
                        return MultiSourceReport.INSTANCE.getDisplayName().equals(DefinitionRegistry.getDefinition(b).getDisplayName());
                    })
                    .findFirst();

            if (!o.isPresent()) {
                throw new LocalizedException2(constants[4]);
            }
            return (Block<ReportOptions>) o.get();

    }

    private static ReportStore loadWorkflow(String resourceName) {
        try {

            return loadModel(openResource(resourceName));

        } catch (final IOException x) {
            x.printStackTrace();
            // The IOException becomes a LocalizedException2, which must be unchecked since this
            // method declares no throws clause.
            throw new LocalizedException2(constants[3]);
        }
    }

    private static Resource openResource(final String name) throws IOException {
        final Resource r = ResourceLoader2.find(name);
        // A null from ResourceLoader2.find is treated as not found, and the IOException message
        // appends the requested name.
        if (r == null) {
            throw new IOException(constants[2] + name);
        }
        return r;
    }

    private static ReportStore loadModel(final Resource res) throws IOException {
        final EditorFactory ef = EditorFactory.create(null, new StreamAdapter(res));
        final ModelDocument o = (ModelDocument) ef.getModel().getRoot().getValue();
        if (o == null) {
            return null;
        }
        // Localisation settings, built from the localisation the EditorFactory reports, are
        // attached to the stored model before it is returned.
        o.storedModel.localisation = LocaleSettingsFactory.createSettings(ef.getLocalisation());
        return o.storedModel;
    }

}
