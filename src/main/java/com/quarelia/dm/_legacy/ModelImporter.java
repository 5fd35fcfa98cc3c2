/*
 * Turns a model source into a data table bound to its fields. createLoader opens the source and
 * builds a DocumentContext with its processing items. load scans the sources through that context
 * and fails if no subtypes were found. It then builds the table, registers and binds each
 * ModelField to its column, and returns the table with the context's index.
 */
package com.quarelia.dm._legacy;

import com.quarelia.ContextBinding;
import com.quarelia.DataTable;
import com.quarelia.DefaultValue;
import com.quarelia.FieldValue;
import com.quarelia.Node3;

import com.quarelia.util.CodedException;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.TaskNode;

import java.awt.Component;

/**
 * Loads a model into a data table.
 */
public final class ModelImporter implements Node3 {

	public static DocumentContext createLoader (FieldValue source, DefaultValue defaults, FormatSettings settings) {
		FileSearch ds = ModelFileReader.open(source, false);
		DocumentContext c = new DocumentContext(ds, defaults, settings);
		// FieldFactory and LegacyModelChecker are added only when the opened source reports media
		// tags; NamingRule is added in every case, after them.
		if (ds.getIncludeMediaTags()) {
			c.addItem(new FieldFactory());
			c.addItem(new LegacyModelChecker());
		}
		c.addItem(new NamingRule());
		return c;
	}

	//
	// Loader
	//

	/**
	 * Loads the model and builds its data table.
	 */
	@Override public ContextBinding load(FieldValue index, TaskNode cancel, Component owner, FormatSettings settings) throws Exception {

		// Scan the sources.
		DocumentContext c = createLoader(index, DefaultValue.create(), settings);
		// The scan runs before the subtypes check and the table build, which both read the same
		// context.
		FileScanner s = new FileScanner(cancel, c);
		s.scan();
		// An empty subtypes collection stops the load with a CodedException keyed by label, before
		// any table is built.
		if (c.subtypes.isEmpty()) {
			throw new CodedException(label);
		}
		
		// Create the table and bind each field to it.
		DataTable b = DataTableBuilder.buildTable(c);
		// Each field is registered under its column index in the shared registry, and only then is
		// its resolved metadata bound to the table by the same field name.
		for (ModelField snap : c.lists) {
			FieldRegistry.registry.register(b.getColumnIndex(snap.fieldName), snap);
			CustomMetadata m = snap.resolveFor(c);
			m.bind(b, snap.fieldName);
		}

		// Reset and the owner link are set only after every field has been bound to the table.
		c.reset();
		c.options.owner = c;
		
		// Return data table and index.
		return new ContextBinding(b, c.index);
	}

	//
	// Node3
	//

	@Override
	public ModelImporter getFactory () {
		// The importer serves as its own factory, so this same instance is returned.
		return this;
	}

	// Decodes the message key.
    private static final String label;

    static {
        char[] chars = "".toCharArray();
        int size = chars.length;
        int pos = 0;
        int seed = 98;
        boolean checkEnd = size > 1;
        if (chars.length == 0) { label = new String(chars).intern(); } else while (true) {
            if (!checkEnd) {
                int index = pos;
                while (true) {
                    char code = chars[index];
                    int mask;
                    // The mask cycles through seven values by position modulo 7, and each char is
                    // XORed with seed ^ mask; with a nonzero seed the inner loop handles one char
                    // per pass.
                    switch (pos % 7) {
                        case 0:
                            mask = 1;
                            break;
                        case 1:
                            mask = 102;
                            break;
                        case 2:
                            mask = 117;
                            break;
                        case 3:
                            mask = 51;
                            break;
                        case 4:
                            mask = 90;
                            break;
                        case 5:
                            mask = 56;
                            break;
                        default:
                            mask = 52;
                            break;
                    }
                    chars[index] = (char) (code ^ (seed ^ mask));
                    pos++;
                    if (seed != 0) {
                        break;
                    }
                    index = seed;
                }
                checkEnd = true;
                continue;
            }
            if (size <= pos) {
                label = new String(chars).intern();
                break;
            }
            checkEnd = false;
        }
    }

}
