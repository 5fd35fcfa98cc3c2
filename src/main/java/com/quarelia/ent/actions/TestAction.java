/*
 * Defines an action that writes one table message to the output writer and another to the error
 * writer, and registers a fresh instance as its only default prototype. The text comes from a
 * string table that a static block fills before the class description is resolved from it. Copying
 * goes through a constructor that takes the source instance, and no fields of its own are carried
 * over.
 */
package com.quarelia.ent.actions;

import com.quarelia.util.Messages;

import java.io.PrintWriter;
import java.util.List;

public class TestAction extends Action {

	public static final String BEAN_OBJECT_CLASS_DESCRIPTION;

	public TestAction() {
	}

	@Override
	public void execute(PrintWriter out, PrintWriter err) throws Exception {
		// The first table entry goes to out, then the second to err.
		out.println(strings[0]);
		err.println(strings[1]);
	}

	@Override
	public void addDefaultActions(List<Action> prototypes) {
		prototypes.add(new TestAction());
	}

	private static final String[] strings;

	static {
		// Each chunk is XOR-encoded; the character after a chunk holds the length of the next one
		String result[] = new String[3];
		String s = "";
		int len = s.length();
		int size = 24;
		if (len > 0) for( int i=0, e=-1; ; ) {
			e++;
			char x[] = s.substring(e, e+size).toCharArray();
			int n = 0;
			do {
				// Each character's key is 'S' XORed with one of seven characters chosen by its
				// position modulo 7, so positions 0 and 7 get the same key.
				int z = 'S';
				switch( n % 7 ) {
				case 0: z ^= 'm'; break;
				case 1: z ^= '$'; break;
				case 2: z ^= 'T'; break;
				case 3: z ^= '3'; break;
				case 4: z ^= 'm'; break;
				case 5: z ^= 'm'; break;
				default: z ^= 'f'; break;
				}
				x[n] = (char)(x[n] ^ z);
				n++;
			} while( n < x.length );
			result[i++] = new String(x).intern();
			if( (e += size) < len ) {
				size = s.charAt(e);
				continue;
			}
			break;
		}
		strings = result;
		// Must follow the assignment to strings, because the description is resolved from the
		// third table entry and strings would still be null before it.
		BEAN_OBJECT_CLASS_DESCRIPTION = Messages.message(strings[2]);
	}

	@Override
	protected String getTitle() {
		return null;
	}

	/**
	 * Copy constructor used by copy(); the holder argument is ignored, null goes to the base
	 * class, and there are no own fields to copy.
	 */
	public TestAction(com.quarelia.ent.actions.TestAction orig, com.quarelia.bean.ArgumentHolder h) {
		super(orig, null);
	}

	
		@com.quarelia.bean.MethodAnnotation
		protected void copyFields(com.quarelia.ent.actions.TestAction orig) {
			super.copyFields(orig);
		}

		@Override
		@com.quarelia.bean.MethodAnnotation
		public com.quarelia.bean.Bean copy() {
			return new TestAction(this, null);
		}
		
	
}
