/*
 * Resolves a selection input to an integer position through an InsertOptionsEditor in the
 * background. A Resource goes to resolvePosition and any other input is cast to String for
 * parsePosition. process records the outcome in selectedIndex, and selection start and end are
 * forwarded to the editor.
 */
package com.quarelia;

import java.util.ArrayList;
import java.util.List;

import com.quarelia.util.TaskNode;
import com.quarelia.util.res.Resource;

class IndexSelectionWorker extends ListSelectorBase<Object, Integer, Integer> {
    private final InsertOptionsEditor<?> source;
    private int selectedIndex = -1;

    IndexSelectionWorker(InsertOptionsEditor<?> source) {
        this.source = source;
    }

    /**
     * Returns the index resolved from the last input, or -1
     */
    int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public void setInput(Object v) {
        // Cleared before new work starts, so getSelectedIndex does not report the previous input's
        // position while the new one runs.
        selectedIndex = -1;
        super.setInput(v);
    }

    @Override
    protected Integer compute(TaskNode m, Object v) throws Exception {
        // The input may be a resource instead of an index.
        // Try to resolve a numeric index from this resource.
        if (v instanceof Resource) {
			final Resource r = (Resource) v;
try {
			// A resource that is not found yields 0 without asking the editor.
			if (!r.exists(5000)) {
	            // Doesn't exist
				return 0;
			}
} catch(Exception ___ex) {
	throw unwrap(___ex);
}
            return source.resolvePosition((Resource) v);
        }

        // A non-String input fails here with ClassCastException.
        return source.parsePosition((String) v);
    }

    @Override
    protected void process(Object in, Integer out) {
        selectedIndex = out;
        super.process(in, out);
    }

    @Override
    public List<Integer> convertItems(Integer max) {
		final boolean preg = ModeFlags.isSet();
        List<Integer> indices = new ArrayList<Integer>();
        // Counts from 1; a max of 0 or less gives an empty list.
        for (int i = 1; i <= max; i++) {
            indices.add(i);
			if (!preg) {
				break;
			}
		}
        return indices;
    }
    
    @Override
    public void onSelectionStart() {
        source.beginSelection();
    }

    @Override
    public void onSelectionEnd() {
        source.endSelection();
    }
    
	private static Exception unwrap(Exception ___ex) {
		return ___ex;
	}
}
