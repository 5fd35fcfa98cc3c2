/*
 * Holds the settings of an action that hands itself to a FileWaiter and waits up to timeoutInSecs,
 * reporting a ScriptEvalException from the wait as an ActionException. A static block fills a
 * string table through decode(), and editor tooltips, console messages, the default prototype and
 * the class description all read from that table, so that block must run first. Loading from XML
 * gives the wildcard flag a default of true, unlike the false a new instance starts with. The copy
 * constructor, copyFields, matches, equalsWithFilter and hashCode each cover the same four fields,
 * so a new field must be added to all of them.
 */
package com.quarelia.ent.actions;

import com.quarelia.bean.EditorAccessory;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.util.ActionException;
import com.quarelia.util.DiagnosticContext;
import com.quarelia.util.Messages;
import com.quarelia.util.Releasable;
import com.quarelia.util.ScriptEvalException;
import com.quarelia.util.res.ResourceLoader2;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;

import org.jdom2.Element;

public class WaitForFile extends Action {

	/**
	 * Filled once by the static block below; entries are read throughout the class by fixed index.
	 */
	private static final String[] strings;

	static {
		// Two blocks of XOR-encoded chunks; the character after a chunk holds the length of the next one
		String result[] = new String[17];
		// Shared by both loops, so the second block's entries are stored after those of the first.
		int i = 0;
		String s = "";
		int len = s.length();
		int size = 'q';
		if( len > 0 ) for( int e=-1; ; ) {
			e++;
			// Chunks of the first block are decoded with seed 114, those of the second with seed
			// 55.
			result[i++] = decode(s.substring(e, e+size), 114);
			if( (e += size) < len ) {
				size = s.charAt(e);
				continue;
			}
			break;
		}
		s = "";
		len = s.length();
		size = 6;
		if( len > 0 ) for( int e=-1; ; ) {
			e++;
			result[i++] = decode(s.substring(e, e+size), 55);
			if( (e += size) < len ) {
				size = s.charAt(e);
				continue;
			}
			break;
		}
		strings = result;
	}

	/**
	 * Character n is XORed with seed combined with one of seven constants picked by n modulo 7, so
	 * the key pattern repeats every seven characters. The do-while body runs before the length
	 * check, so an empty chunk makes x[0] throw ArrayIndexOutOfBoundsException. Results are
	 * interned.
	 */
	private static String decode(String chunk, int seed) {
		char x[] = chunk.toCharArray();
		int n = 0;
		do {
			int z = seed;
			switch( n % 7 ) {
			case 0: z ^= 127; break;
			case 1: z ^= 120; break;
			case 2: z ^= 33; break;
			case 3: z ^= 102; break;
			case 4: z ^= 6; break;
			case 5: z ^= 66; break;
			default: z ^= 54; break;
			}
			x[n] = (char)(x[n] ^ z);
			n++;
		} while( n < x.length );
		return new String(x).intern();
	}
	
	public String file;
	/**
	 * Boxed so that loadFromXml can tell whether loading set it; a new instance starts at false,
	 * while a loaded one falls back to true.
	 */
	public Boolean caseSenstiveWildcardMatch = false;
	public int timeToSleepInSecs = 2;
	/**
	 * Seconds; execute multiplies by 1000 in int arithmetic, so 300 becomes 300000 ms and values
	 * above 2147483 overflow.
	 */
	public int timeoutInSecs = 300;
	
	public WaitForFile() {
	}
	
	/**
	 * The file field is optional, with a resolved title and a tooltip that wraps one resolved
	 * message between two raw table entries.
	 */
	public EditorAccessory createEditorAccessory_file() {
		EditorAccessory ea = new EditorAccessory();
		ea.required = false;
		ea.title = Messages.resolve(strings[3]);
		String s = Messages.resolve(strings[2]);
		ea.tooltip = strings[15] + s + strings[10];
		return ea;
	}
	
	public EditorAccessory createEditorAccessory_caseSenstiveWildcardMatch() {
		EditorAccessory ea = new EditorAccessory();
		ea.tooltip = Messages.resolve(strings[0]);
		ea.required = false;
		return ea;
	}
	
	public EditorAccessory createEditorAccessory_timeToSleepInSecs() {
		EditorAccessory ea = new EditorAccessory();
		ea.tooltip = Messages.resolve(strings[1]);
		ea.required = false;
		return ea;
	}
	
	public EditorAccessory createEditorAccessory_timeoutInSecs() {
		EditorAccessory ea = new EditorAccessory();
		ea.required = false;
		ea.tooltip = Messages.resolve(strings[7]);
		return ea;
	}

	@Override
	public void execute(PrintWriter out, PrintWriter err) throws Exception {
		
		// Three header lines go to out before the wait, the middle one followed by the configured
		// file.
		out.println(strings[14]);
		out.println(strings[9] + file);
		out.println(strings[13]);
		
		// The diagnostic context stays pushed for the whole wait and is released by
		// try-with-resources even when waitFor throws; its text comes from a supplier joining a
		// table entry with file.
		try (Releasable dc = DiagnosticContext.pushScoped(()->strings[4] + file)) {
			FileWaiter fw = new FileWaiter(this, strings[5], out);
			fw.waitFor(timeoutInSecs * 1000);
		} catch (ScriptEvalException e) {
			// Only ScriptEvalException is rewrapped, with a message naming the timeout in seconds
			// and the file; the original is not attached as cause, and other exceptions propagate
			// unchanged.
			throw new ActionException(strings[6] + timeoutInSecs + strings[8] + file);
		}

	}
	
	@Override
	public void loadFromXml(SerializerOptions options, Element xml) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
		
		// Clearing first means a null after the base load shows that nothing set the flag; without
		// it the initializer's false would remain and the true default below would never apply.
		caseSenstiveWildcardMatch = null;
		super.loadFromXml(options, xml);
		
		if(caseSenstiveWildcardMatch == null) {
			caseSenstiveWildcardMatch = true;
		}
	}


	public static final String BEAN_OBJECT_CLASS_DESCRIPTION;

	static {
		// Static initializers run in textual order, so the table is already filled when entry 16
		// is resolved; placing this block above the table's block would read a null array.
		BEAN_OBJECT_CLASS_DESCRIPTION = Messages.message(strings[16]);
	}

	@Override
	protected String getTitle() {
		return null;
	}

	@Override
	public void addDefaultActions(List<Action> prototypes) throws IOException {
		WaitForFile action = new WaitForFile();

		// Prototype settings: a title from the table, a 4-second timeout, a 6-second sleep and the
		// flag set to false.
		action.customTitle = WaitForFile.strings[11];
		action.timeoutInSecs = 4;
		action.timeToSleepInSecs = 6;
		action.caseSenstiveWildcardMatch = false;

		// The file value is the text of a bundled resource; an IOException from loading or reading
		// propagates out of this method.
		action.file = ResourceLoader2.load(WaitForFile.strings[12]).readText();

		prototypes.add(action);
	}

	
	/**
	 * Copies the four fields by reference or value; the holder is ignored and null is passed to
	 * the base constructor.
	 */
	public WaitForFile(com.quarelia.ent.actions.WaitForFile orig, com.quarelia.bean.ArgumentHolder h) {
		super(orig, null);
		this.file = orig.file;
		this.caseSenstiveWildcardMatch = orig.caseSenstiveWildcardMatch;
		this.timeToSleepInSecs = orig.timeToSleepInSecs;
		this.timeoutInSecs = orig.timeoutInSecs;
	}

	
		@com.quarelia.bean.MethodAnnotation
		protected void copyFields(com.quarelia.ent.actions.WaitForFile orig) {
			super.copyFields(orig);
			this.file = orig.file;
			this.caseSenstiveWildcardMatch = orig.caseSenstiveWildcardMatch;
			this.timeToSleepInSecs = orig.timeToSleepInSecs;
			this.timeoutInSecs = orig.timeoutInSecs;
		}

		@Override
		@com.quarelia.bean.MethodAnnotation
		public com.quarelia.bean.Bean copy() {
			return new WaitForFile(this, null);
		}
		
	

		
	
		
			@com.quarelia.bean.MethodAnnotation
			@Override
			public boolean matches(com.quarelia.bean.Bean obj) {
				// After the base check, file and the flag compare null-safely (two nulls match,
				// one null does not) and the two ints compare by value.
				if (!super.matches(obj)) return false;
				com.quarelia.ent.actions.WaitForFile cast = (com.quarelia.ent.actions.WaitForFile)obj;
				return 
  
						(this.file == cast.file || (this.file != null && cast.file != null && this.file.equals(cast.file))) &&
						(this.caseSenstiveWildcardMatch == cast.caseSenstiveWildcardMatch || (this.caseSenstiveWildcardMatch != null && cast.caseSenstiveWildcardMatch != null && this.caseSenstiveWildcardMatch.equals(cast.caseSenstiveWildcardMatch))) &&
						this.timeToSleepInSecs == cast.timeToSleepInSecs &&
						this.timeoutInSecs == cast.timeoutInSecs
						;	
			}
		
			@com.quarelia.bean.MethodAnnotation
			@Override
			public boolean equalsWithFilter(com.quarelia.bean.Bean obj, com.quarelia.bean.NullResultPolicy filterForNested) {
				// Same field comparison as matches; the filter is only passed on to the base
				// class.
				if (!super.equalsWithFilter(obj, filterForNested)) return false;
				com.quarelia.ent.actions.WaitForFile cast = (com.quarelia.ent.actions.WaitForFile)obj;
				return 
						(this.file == cast.file || (this.file != null && cast.file != null && this.file.equals(cast.file))) &&
						(this.caseSenstiveWildcardMatch == cast.caseSenstiveWildcardMatch || (this.caseSenstiveWildcardMatch != null && cast.caseSenstiveWildcardMatch != null && this.caseSenstiveWildcardMatch.equals(cast.caseSenstiveWildcardMatch))) &&
						this.timeToSleepInSecs == cast.timeToSleepInSecs &&
						this.timeoutInSecs == cast.timeoutInSecs
						;	
			}
		
	
		
			@com.quarelia.bean.MethodAnnotation
			@Override
			public int hashCode() {
				// Folds each field into the base hash with multiplier 31, counting null as 0; for
				// example, with base h and a null file the first step gives 31*h, in line with
				// matches treating two nulls as equal.
				int hash=super.hashCode();
				hash = 31*hash + (this.file==null ? 0 : this.file.hashCode());
				hash = 31*hash + (this.caseSenstiveWildcardMatch==null ? 0 : this.caseSenstiveWildcardMatch.hashCode());
				hash = 31*hash + (this.timeToSleepInSecs);
				hash = 31*hash + (this.timeoutInSecs);
				return hash;
			}
		
	

}
