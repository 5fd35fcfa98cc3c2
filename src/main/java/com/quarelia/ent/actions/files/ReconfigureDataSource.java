/*
 * Swaps the data source behind an editor: execute optionally clears the table's view-state
 * history, hands the new source to the factory and prints a status line, picking its wording by
 * whether the source is null. Display and editor text comes from the string table s, which is
 * filled once when the class loads. The editor hooks named after each field supply the element
 * classes offered for the source and the field bindings with their tooltips. Bean comparison and
 * hashing cover both fields on top of the superclass state.
 */
package com.quarelia.ent.actions.files;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanComponent;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldBinding;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.dm._legacy.LegacyReportDocument;
import com.quarelia.ent.actions.FileAction;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.Messages;
import com.quarelia.FieldValue;
import com.quarelia.DataTable;
import com.quarelia.SourceRegistry;
import com.quarelia.ElementType2;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;

public class ReconfigureDataSource extends FileSubAction {
	
	public FieldValue newSource;
	public boolean clearHistory = true;

	private static final String[] s;

	static {
		String[] decoded = new String[7];
		int count = unpack("", (char) 31, 74, decoded, 0);
		unpack("", ' ', 25, decoded, count);
		s = decoded;
	}

	// Splits a packed string into length-prefixed segments and decodes each one
	private static int unpack(String packed, char firstLength, int key, String[] out, int count) {
		// Each char is XORed with key combined with mask[j % 7], so the mask repeats every seven
		// characters.
		int[] mask = {9, 45, 77, 16, 54, 15, 7};
		int length = packed.length();
		int segmentLength = firstLength;
		int pos = -1;
		// The returned count is where the next call resumes, which lets the second static call
		// append after the first.
		if (packed.isEmpty()) return count;
		while (true) {
			pos++;
			// A segment's length is stored in the char just before it; pos starts at -1 so the
			// first pos++ lands on 0, and each later pos++ skips that length char. Example: with
			// firstLength 3 the chars at 0..2 form a segment, and charAt(3) gives the next length,
			// read from 4.
			char[] chars = packed.substring(pos, pos + segmentLength).toCharArray();
			for (int j = 0; j < chars.length; j++) {
				chars[j] = (char) (chars[j] ^ (key ^ mask[j % 7]));
			}
			out[count++] = new String(chars).intern();
			pos += segmentLength;
			if (pos >= length) {
				return count;
			}
			segmentLength = packed.charAt(pos);
		}
	}

	@Override
	public String toString() {
		String result = super.toString();
		if (newSource != null) {
			String filename = newSource.getFieldName();
			result += s[2] + filename;
		}
		return result;
	}
	
	@Override
	public void execute(PrintWriter stdout, PrintWriter stderr, EditorFactory f) throws Exception {
		// The field defaults to true; the instance built by addDefaultAction turns it off.
		if(clearHistory) {
			// Clear the viewstate history
			((DataTable) f.getTable()).getViewState().clearHistory();
		}
		
		// A null source is still passed to the factory; only the printed message changes.
		f.setDataSource(this.newSource);
		if (this.newSource == null) {
			stdout.println(s[5]);
		} else {
			String filename = this.newSource.toString();
			stdout.println(s[3] + filename + "");
		}
		
	}

	@Override
	public void addDefaultAction(FileAction a) {
		ReconfigureDataSource x = new ReconfigureDataSource();
		x.actionName = "";
		x.clearHistory = false;
		// The default sub-action targets a LegacyReportDocument and keeps the history.
		x.newSource = new LegacyReportDocument();
		a.subActions.add(x);
	}

	// EDITOR - newSource
	
	public static Class[] getElementTypes_newSource() {
		ArrayList result = new ArrayList();
		// Classes are gathered from every registered source in registry order, and duplicates are
		// kept.
		for(ElementType2 et: SourceRegistry.getSources()) {
			result.addAll(Arrays.asList(et.getClasses()));
		}
		return (Class[]) result.toArray(new Class[result.size()]);
	}
	
	public FieldBinding createEditorAccessory_newSource() {
        FieldBinding binding = new FieldBinding();
        binding.required = true;
        binding.binder = new BeanComponent(false, Messages.getText(s[0]), true);
        binding.tooltip = Messages.getText(s[6]);
        return binding;
    }

	// EDITOR - clearHistory
	
	public FieldBinding createEditorAccessory_clearHistory() {
        FieldBinding binding = new FieldBinding();
        binding.tooltip = Messages.getText(s[1]);
        return binding;
    }
	
	public static final String BEAN_OBJECT_CLASS_DESCRIPTION = Messages.getDescription(s[4]);

    // BEAN GENERAL METHODS
	
	@Override
	@MethodAnnotation
    public boolean isSameAsFiltered(Bean other, NullResultPolicy filterForNested) {
        if (!super.isSameAsFiltered(other, filterForNested)) {
            return false;
        }
        ReconfigureDataSource obj = (ReconfigureDataSource)other;
        // Identical references, including both null, count as equal; if exactly one is null they
        // differ.
        if (this.newSource != obj.newSource) {
            if (this.newSource == null || obj.newSource == null || !BeanUtils3.isSameAsFiltered(this.newSource, obj.newSource, filterForNested)) {
                return false;
            }
        }
        if (this.clearHistory != obj.clearHistory) {
            return false;
        }
        return true;
    }
	
	@Override
	@MethodAnnotation
    public boolean isSameAs(Bean other) {
        if (!super.isSameAs(other)) {
            return false;
        }
        ReconfigureDataSource obj = (ReconfigureDataSource)other;
        if (this.newSource != obj.newSource) {
            if (this.newSource == null || obj.newSource == null || !BeanUtils3.isSameAs(this.newSource, obj.newSource)) {
                return false;
            }
        }
        if (this.clearHistory != obj.clearHistory) {
            return false;
        }
        return true;
    }
	
	@Override
	@MethodAnnotation
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (this.newSource == null ? 0 : this.newSource.hashCode());
        // 1231 and 1237 are the same constants Boolean.hashCode uses for true and false.
        result = 31 * result + (this.clearHistory ? 1231 : 1237);
        return result;
    }
}
