/*
 * Clears cached state: it evicts every stream held by StreamProvider, clears CacheSupport with a
 * true flag, then asks the JVM to collect garbage. Its description constant is built once when the
 * class loads, by XORing a char array and looking the result up in Messages.
 */
package com.quarelia.ent.actions;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.util.CacheSupport;
import com.quarelia.util.Messages;
import com.quarelia.util.StreamProvider;

import java.io.PrintWriter;
import java.util.List;

public class ClearDiskCacheAction extends Action {

	public static final String BEAN_OBJECT_CLASS_DESCRIPTION;

	static {
		char[] letters = "".toCharArray();
		int i = 0;
		// The length check keeps the do-while from touching index 0 of an empty array.
		if (letters.length > 0) do {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 14;
				break;
			case 1:
				mask = 16;
				break;
			case 2:
				mask = 95;
				break;
			case 3:
				mask = 117;
				break;
			case 4:
				mask = 76;
				break;
			case 5:
				mask = 82;
				break;
			default:
				mask = 13;
				break;
			}
			letters[i] = (char) (letters[i] ^ (119 ^ mask));
			i++;
		} while (i < letters.length);
		BEAN_OBJECT_CLASS_DESCRIPTION = Messages.lookup(new String(letters).intern());
	}

	public ClearDiskCacheAction() {
	}

	@Override
	public void execute(PrintWriter out, PrintWriter err) throws Exception {
		StreamProvider.instance.evictAll();
		CacheSupport.instance.clear(true);
		// This only requests collection after the caches are released; the JVM may ignore it.
		System.gc();
	}

	@Override
	protected String getTitle() {
		return null;
	}

	@Override
	public void addDefaultActions(List<Action> list) {
		list.add(new ClearDiskCacheAction());
	}

	@MethodAnnotation
	protected void copyFields(ClearDiskCacheAction src) {
		super.copyFields(src);
	}

	public ClearDiskCacheAction(ClearDiskCacheAction src, ArgumentHolder argumentHolder) {
		// The holder is passed as null, as in copy(); this class has no fields of its own to copy.
		super(src, null);
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new ClearDiskCacheAction(this, null);
	}
}
