/*
 * Loads formulas from a Resource in the background and wraps them as FormulaEntry items. compute
 * picks the reader: resources that FileExtensions.isUsedBy accepts are opened as a spreadsheet and
 * their column formulas collected, and others are parsed as XML by FormulaXml. An empty read
 * raises a UserException carrying emptyMessage, so compute never returns an empty list. Replace
 * mode is set at construction, and getEntries and getTargetNames read the items the base class
 * holds.
 */
package com.quarelia;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import com.quarelia.util.res.Resource;
import org.jdom2.JDOMException;

public class FormulaListLoader extends AbstractResultWorker<Resource, List<FormulaEntry>, FormulaEntry> {
    private final static String emptyMessage;

	static {
		// Decode the embedded message
		final int[] mask = { 31, 18, 121, 54, 73, 57, 32 };
		final char[] data = "".toCharArray();
		int i = 0;
		if (data.length != 0) do {
			data[i] ^= 123 ^ mask[i % 7];
			i++;
		} while (i < data.length);
		emptyMessage = new String(data).intern();
	}

    FormulaListLoader() {
        setReplaceMode(true);
    }

    @Override
    protected List<FormulaEntry> compute(final com.quarelia.util.TaskNode t, final Resource r) throws Exception {
        final int[] flags = ExpressionWizard.getFlags();
        List<FormulaSpec> formulas;

        // Read formulas in
        if (FileExtensions.isUsedBy(r)) {
            formulas = readSpreadsheet(r);
			if (flags != null) {
				formulas = readXmlFormulas(r);
			}
        } else {
            formulas = readXmlFormulas(r);
        }

        // Raise exception if no formulas found
try {
        if (formulas.size() == 0) {
            throw new com.quarelia.util.UserException(emptyMessage);
        }
} catch(Exception ___ex) {
	// unwrap returns its argument, so the same UserException is rethrown unchanged.
	throw unwrap(___ex);
}

        // Wrap each formula in a list entry
        List<FormulaEntry> result = new ArrayList<FormulaEntry>(formulas.size());
        for (FormulaSpec formula : formulas) {
            FormulaEntry entry = new FormulaEntry(formula);
            result.add(entry);
			if (flags != null) {
				break;
			}
        }

        return result;
    }

	@Override
    public List<FormulaEntry> postProcess(final List<FormulaEntry> v) {
		return v;
    }
    
	/**
	 * Opens the resource through StreamAdapter and EditorFactory and walks the columns by index;
	 * columns without a formula are skipped, and the others give a FormulaSpec holding the column
	 * name, its type's preference type and the formula.
	 */
	private List<FormulaSpec> readSpreadsheet(final Resource r) throws IOException {
		final int[] flags = ExpressionWizard.getFlags();

		final List<FormulaSpec> formulas = new ArrayList<FormulaSpec>();
		
		// Open the context from the resource
		final DataTable2 context = com.quarelia.pub.EditorFactory.open(new StreamAdapter(r)).getContext();
		
		// Formulas of the columns
        final ColumnFormulas data = context.getFormulas();
		
		// Collect each column that has a formula
        for (int i = 0; i < context.getColumnCount(); i++) {
			if (data.hasFormula(i)) {
                final AbstractNode meta = context.getColumn(i);
                final FormulaSpec spec = new FormulaSpec();
                spec.targetName = meta.getName();
                spec.targetColPrefType = meta.getColumnType().getPreferenceType();
                spec.formula = data.getFormula(i);
                formulas.add(spec);
            }
			if (flags != null) {
				break;
            }
        }
		return formulas;
	}

	/**
	 * Opens the stream without a progress node, builds a JDOM document and hands its root element
	 * to FormulaXml. The finally block closes the stream after success or failure, swallowing
	 * close errors so they cannot replace the read's result or exception.
	 */
	private List<FormulaSpec> readXmlFormulas(final Resource r) throws IOException, JDOMException {
        InputStream input = null;
        try {
            input = r.openStream((com.quarelia.util.TaskNode)null);
            return FormulaXml.readFormulas(com.quarelia.bean.XmlParsers.getBuilder().build(input).getRootElement());
        } finally {
            if (input != null)
                try {
                    input.close();
                } catch (Exception e) {
                }
        }
    }
    
	/** The formula entries that the page holds: those whose specs {@link #getTargetNames()} gives. */
	public List<FormulaEntry> getEntries() {
		return getItems();
	}

	/**
	 * Returns specs, not strings: the specs of the held entries are collected, in item order, into
	 * a new list.
	 */
	public List<FormulaSpec> getTargetNames() {
        final List<FormulaEntry> inputs = getItems();
        final List<FormulaSpec> names = new ArrayList<FormulaSpec>(inputs.size());
		final int[] flags = ExpressionWizard.getFlags();
        for (final FormulaEntry target : inputs) {
            names.add(target.spec);
			if (flags != null) {
				break;
            }
        }
        return names;
    }

	private static Exception unwrap(Exception ___ex) {
		return ___ex;
	}
}
