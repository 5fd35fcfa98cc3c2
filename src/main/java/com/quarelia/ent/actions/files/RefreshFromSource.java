/*
 * Defines a file sub-action that refreshes an editor factory's data from its source and reports
 * the result, with three boolean options that editors can show. execute checks that the factory is
 * ready and optionally commits pending StoredModelValue changes before and after. It calls refresh
 * and lets failOnError decide whether localized failures abort. On success it reattaches the
 * factory and prints its data to out. equivalentTo, matchesNested and hashCode all add the three
 * options to the superclass state.
 */
package com.quarelia.ent.actions.files;

import com.quarelia.FieldValue;
import com.quarelia.Settings3;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldBinding;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.dm._legacy.StoredModelValue;
import com.quarelia.ent.actions.FileAction;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.LocalizedException;
import com.quarelia.util.LocalizedException2;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;

import java.awt.Component;
import java.io.PrintWriter;

public class RefreshFromSource extends FileSubAction {
	public static final String BEAN_OBJECT_CLASS_DESCRIPTION;
	
	/**
	 * Filled once by the static block, which takes characters in chunks whose length is the
	 * character following each chunk. Each char is XORed with key ^ a mask that cycles over seven
	 * values by position, and the result is interned; a second text with its own key and first
	 * chunk length continues filling the same array.
	 */
	private static final String[] lookupStrings;
	static {
		String[] lookupStringa = new String[14];
		int lookupStringai = 0;
		String text = "";
		int text_length = text.length();
		char text_chunk_size = '\r';
		int text_pos = -1;
		int key = 28;
		boolean secondText = false;
		if (text.length() != 0) while (true) {
			text_pos++;
			char[] cca = text.substring(text_pos, text_pos + text_chunk_size).toCharArray();
			int ccai = 0;
			do {
				int mask;
				switch (ccai%7) {
				case 0: mask = 114; break;
				case 1: mask = 5; break;
				case 2: mask = 26; break;
				case 3: mask = 28; break;
				case 4: mask = 101; break;
				case 5: mask = 19; break;
				default: mask = 121; break;
				}
				// For example, at position 0 of the first text the mask is 28 ^ 114 = 110.
				cca[ccai] = (char)(cca[ccai] ^ (key ^ mask));
				ccai++;
			} while (ccai < cca.length);
			lookupStringa[lookupStringai++] = new String(cca).intern();
			text_pos += text_chunk_size;
			if (text_pos < text_length) {
				text_chunk_size = text.charAt(text_pos);
			} else if (!secondText) {
				// the second text is decoded with another key
				text = "";
				text_length = text.length();
				text_chunk_size = '\u0011';
				text_pos = -1;
				key = 37;
				secondText = true;
			} else {
				break;
			}
		}
		lookupStrings = lookupStringa;
		BEAN_OBJECT_CLASS_DESCRIPTION = Messages.getDescription(lookupStrings[4]);
	}
	
	/**
	 * true to clear any cache before refreshing
	 */
	public boolean clearCacheBefore=true;
	/**
	 * The tooltip is a fixed prefix followed by two messages joined by a newline, and the field
	 * counts as always valid only while the current settings are not locked.
	 */
	public FieldBinding createEditorAccessory_clearCacheBefore() {
		FieldBinding a=FieldBinding.createOptional();
		a.title=Messages.getMessage(lookupStrings[10]);
		String s1 = Messages.getMessage(lookupStrings[8]);
		String s2 = Messages.getMessage(lookupStrings[11]);
		a.tooltip=lookupStrings[5] + s1 + "\n" + s2;
		a.alwaysValid = !Settings3.current.isLocked();
		return a;
	}
	
	/**
	 * true to clear any cache after refreshing
	 */
	public boolean clearCacheAfter=true;
	public FieldBinding createEditorAccessory_clearCacheAfter() {
		FieldBinding a=FieldBinding.createOptional();
		a.title=Messages.getMessage(lookupStrings[12]);
		String s1 = Messages.getMessage(lookupStrings[3]);
		String s2 = Messages.getMessage(lookupStrings[1]);
		a.tooltip=lookupStrings[2] + s1 + "\n" + s2;
		a.alwaysValid = !Settings3.current.isLocked();
		return a;
	}
	
	public boolean failOnError=false;
	/**
	 * Unlike the two cache bindings, this one leaves alwaysValid at its default and its tooltip
	 * carries one message.
	 */
	public FieldBinding createEditorAccessory_failOnError() {
		FieldBinding a=FieldBinding.createOptional();
		a.title=Messages.getMessage(lookupStrings[0]);
		String meth = Messages.getMessage(lookupStrings[6]);
		a.tooltip=lookupStrings[2]+meth;
		return a;
	}
	
	public RefreshFromSource() {}
	
	@Override
	public void execute(PrintWriter out, PrintWriter yprintln, EditorFactory factory) throws Exception {
		int rethrow = Flags.getFlag();
		
		// check the context is ready
		if (!factory.isReady()) {
			throw new LocalizedException2(lookupStrings[7]);
		}
		
		// clear the cache before refreshing if required
		if (clearCacheBefore) {
			// Commits pending changes only when the factory's data is a StoredModelValue; other
			// data is left untouched.
			if (factory.getData() instanceof StoredModelValue) {
				((StoredModelValue)factory.getData()).commitChanges();
			}
		}
		
		// refresh specified option
		boolean refreshOk=false;
		
		// Only the two localized exception types are caught; any other exception from refresh
		// propagates at once, skipping the later steps whatever failOnError says.
		try {
			
			// refresh from source
			factory.refresh();
			
			// note that the refresh succeeded
			refreshOk = true;
			
		} catch (LocalizedException e) {
			e.printDetailed(System.err);
			if (failOnError) {
				throw e;
			}
		} catch (LocalizedException2 e) {
			e.printTo(System.err);
			if (failOnError) {
				throw e;
			}
		}
		
		// after refreshing, update the factory to reflect the current option
		if (refreshOk) {
			
			// Reattaches with no component or task node so the data read next reflects the
			// refreshed source.
			factory.attach((Component)null,(TaskNode)null,false,true);

			// print the refreshed option
			FieldValue fieldValue = factory.getData();
			out.println(lookupStrings[13]+fieldValue+"");
		}
		
		// The status line is written when the refresh failed, and also on success when the flag
		// read at entry was zero.
		if (!refreshOk || rethrow == 0) {
			yprintln.println(lookupStrings[9]);
		}
		
		// after refreshing, clear the cache again if required
		if (clearCacheAfter) {
			if (factory.getData() instanceof StoredModelValue) {
				((StoredModelValue)factory.getData()).commitChanges();
			}
		}
	}
	
	@Override
	public void addDefaultAction(FileAction fileAction) {
		// Appends a fresh preset instance rather than this one: empty name, both commits off,
		// failures rethrown.
		RefreshFromSource a=new RefreshFromSource();
		a.actionName="";
		a.clearCacheAfter=false;
		a.clearCacheBefore=false;
		a.failOnError=true;
		fileAction.subActions.add(a);
	}
	
	@Override
	@MethodAnnotation
	public boolean equivalentTo(Bean obj) {
		if (!super.equivalentTo(obj)) return false;
		// The cast assumes obj is a RefreshFromSource; after the superclass check all three
		// options must match exactly.
		RefreshFromSource a=(RefreshFromSource)obj;
		if (this.clearCacheBefore!=a.clearCacheBefore) return false;
		if (this.clearCacheAfter!=a.clearCacheAfter) return false;
		if (this.failOnError!=a.failOnError) return false;
		return true;
	}
	
	@Override
	@MethodAnnotation
	public boolean matchesNested(Bean obj, NullResultPolicy filterForNested) {
		if (!super.matchesNested(obj,filterForNested)) return false;
		RefreshFromSource a=(RefreshFromSource)obj;
		if (this.clearCacheBefore!=a.clearCacheBefore) return false;
		if (this.clearCacheAfter!=a.clearCacheAfter) return false;
		if (this.failOnError!=a.failOnError) return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		int result = super.hashCode();
		// Each flag adds 1231 for true or 1237 for false, as Boolean.hashCode does; with super 0
		// and all flags true this gives 1231, then 39392, then 1222383.
		result = 31 * result + (this.clearCacheBefore? 1231:1237);
		result = 31 * result + (this.clearCacheAfter? 1231:1237);
		result = 31 * result + (this.failOnError? 1231:1237);
		return result;
	}
	
}
