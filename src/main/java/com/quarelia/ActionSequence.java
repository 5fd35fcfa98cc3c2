/*
 * Runs the actions of a linked ActionList as one non-terminal action. execute walks the list from
 * its last action to its first and applies each one to the input table. describe fills the
 * DESCRIPTION pattern with the list's text. Equality, hashing and copying depend only on the
 * sister field, and copies build a new ActionList from the source's list.
 */
package com.quarelia;

import java.awt.Component;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanClass;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.BeanType;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.util.ContextException;
import com.quarelia.util.Messages;

import com.quarelia.util.TaskNode;

@BeanType
@BeanClass
class ActionSequence extends Action3<ActionSequence> {
	
	public ActionList sister;
	/**
	 * Set once by decode in the static initializer and used as the format pattern in describe.
	 */
	private static final String DESCRIPTION;

	static {
		DESCRIPTION = decode("");
	}

	// XORs each character with a position-dependent mask.
	private static String decode(String encoded) {
		// Empty input is returned before the do-while, which would otherwise read chars[0].
		if (encoded.isEmpty()) return encoded;
		char[] chars = encoded.toCharArray();
		int i = 0;
		do {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 51;
					break;
				case 1:
					mask = 36;
					break;
				case 2:
					mask = 83;
					break;
				case 3:
					mask = 31;
					break;
				case 4:
					mask = 60;
					break;
				case 5:
					mask = 111;
					break;
				default:
					mask = 94;
					break;
			}
			// The mask cycles through seven cases, so index 9 uses case 2 (83), and each mask is
			// XORed with 66 before being applied.
			chars[i] = (char) (chars[i] ^ (66 ^ mask));
			i++;
		} while (i < chars.length);
		// Interning makes equal decoded results share one String instance.
		return new String(chars).intern();
	}
	
	public ActionSequence() {
	}

	@Override
	protected void execute(final DataTable input, final boolean isPreviewButtonExporting, final boolean isRunButtonExporting, final DataTable2 root, final OrderedName path, final TaskNode taskNode, final Component contextRenderer, ItemHolder2 itemHolder)
		throws ContextException {
		
		String[] names = ItemHolder2.getItems();

		// Runs from the last index down to 0, and sister must be non-null. When getItems returned
		// null, the break after the first apply means only the last action runs.
		for (int i = sister.actions.size()-1; i >= 0; i--) {
			Action3 action = sister.actions.get(i);
			action.apply(input, isRunButtonExporting, contextRenderer);
			if (names==null) break;
		}
			
	}

	@Override
	public String describe() {
		return Messages.format(DESCRIPTION, new Object[]{ sister.toString() });
	}

	@Override
	public boolean isTerminal() {
		return false;
	}

	@Override
	@MethodAnnotation
	public boolean contentEquals(Bean obj, BeanFilter filterForNested) {
		ActionSequence other = (ActionSequence) obj;
		// Identical references, including both null, count as equal. Exactly one null fails, and
		// otherwise the nested comparison with the filter decides.
		if (sister != other.sister && (sister == null || other.sister == null
				|| !BeanUtils3.equalsNested(sister, other.sister, filterForNested)))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean contentEquals(Bean obj) {
		ActionSequence other = (ActionSequence) obj;
		if (sister != other.sister
				&& (sister == null || other.sister == null || !sister.contentEquals((Bean) other.sister)))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// A null sister gives 31; otherwise the result is 31 plus the list's hash.
		return 1 * 31 + (sister == null ? 0 : sister.hashCode());
	}

	public ActionSequence(ActionSequence copyFrom, CopyMarker marker) {
		super(copyFrom, null);
		// The list is rebuilt through ActionList's copy constructor, and a null source list stays
		// null.
		sister = copyFrom.sister == null ? null : new ActionList(copyFrom.sister, null);
	}

	@MethodAnnotation
	protected void copyFieldsFrom(ActionSequence copyFrom) {
		// Inherited fields are copied first, then sister is replaced the same way as in the copy
		// constructor.
		super.copyFieldsFrom(copyFrom);
		sister = copyFrom.sister == null ? null : new ActionList(copyFrom.sister, null);
	}

	@Override
	@MethodAnnotation
	public Bean copyBean() {
		return new ActionSequence(this, null);
	}
}
