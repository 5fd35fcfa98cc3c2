/*
 * Declares the abstract contract for a Bean whose subclasses return data of type D, load it, and
 * build a DataTable from a task node, a namespace path and format settings. The class has no
 * instance fields, so its equality methods accept any instance and its hash is fixed.
 */
package com.quarelia.dm._legacy;

import com.quarelia.DataTable;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.AppException;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.TaskNode;

public abstract class AbstractFeedBase
<D extends AbstractBase<D,S,C>, S extends AbstractFeedBase<D,S,C>, C extends ContextBase<D,S,C>>
extends Bean
{

	static final protected String label;
	// Decodes the obfuscated label text.
	static {
		int[] mask = {1, 35, 85, 61, 37, 54, 121};
		char[] t = "".toCharArray();
		// Each character is XORed with 35 and the mask entry at its index mod 7. For example,
		// index 8 uses mask[1]=35, so the two values cancel and that character is unchanged.
		for (int i=0,l=t.length;i<l;i++) t[i] ^= 35 ^ mask[i % 7];
		label = new String(t).intern();
	}

	public AbstractFeedBase() {}

	public abstract D getData();
  public abstract void load()
  throws AppException;
	public abstract DataTable fetchResult(TaskNode node, String[] namespacePath, FormatSettings flags)
	throws Exception;

	@Override
	@MethodAnnotation
	public boolean isEqualToNested(Bean theirBean, NullResultPolicy filterForNested){
		final AbstractFeedBase their = (AbstractFeedBase)theirBean;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean theirBean){
		// The cast throws ClassCastException for a Bean that is not an AbstractFeedBase, and any
		// other argument compares equal.
		final AbstractFeedBase their = (AbstractFeedBase)theirBean;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode(){
		// A constant hash stays consistent with equality methods that treat every instance as
		// equal.
		return 1;
	}

	public AbstractFeedBase(AbstractFeedBase original, ArgumentHolder argumentHolder){}

	@MethodAnnotation
	protected void copyFieldsFrom(AbstractFeedBase o){}

}
