/*
 * Holds one SearchQuery3 as the options for a search task and checks and displays it through the
 * AbstractViewTask contract. execute rejects a result limit above 1000, createView hands all
 * rendering to the options object, and getHeaderNames adds a column name when domains are present.
 * Equality, hashing and copying all work on the single action field, and a copy gets its own
 * SearchQuery3. Message keys come from lookupStrings, which the static initializer fills once when
 * the class loads.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.FormatSettings;
import com.quarelia.AbstractViewTask;
import com.quarelia.DataTable;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanGenerated;
import com.quarelia.bean.BeanSupport;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.NestedFilter;
import com.quarelia.util.ContextualException;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;

import java.awt.Component;
import java.util.List;

public class ActionSettings extends AbstractViewTask<ShardingApi,ActionSettings,DomainSearchPanel> {

	/**
	 * The options used for the search
	 */
	public SearchQuery3 action;

	/**
	 * Creating the options object here lets execute, createView and getHeaderNames read action's
	 * members without first checking action itself.
	 */
	public ActionSettings() {
		action = new SearchQuery3();
	}
	
	@Override
	public void execute() throws ContextualException {
		// The limit is inclusive, so 1000 passes and 1001 throws, and the same 1000 is passed to
		// Messages.format to fill the message.
		if (action.maxResults > 1000) {
			throw new ContextualException(Messages.format(lookupStrings[1], 1000));
		}
	}

	@Override
	public DataTable createView(TaskNode tasknode, Component parent, String[] tabFieldNames, FormatSettings context) throws Exception {
		return action.createView(tasknode, parent, tabFieldNames, context);
	}

	/**
	 * Adds an extra header name when domains are set
	 */
	@Override
	protected List<String> getHeaderNames() {
		// Adds to the parent's list in place, so super.getHeaderNames must return a mutable list.
		List<String> nameTable = super.getHeaderNames();
		// A null or zero-length domains array leaves the parent's list unchanged.
		if (action.domains != null && action.domains.length>0) {
			nameTable.add(Messages.get(lookupStrings[0]));
		}
		return nameTable;
	}

	@Override
	@BeanGenerated
	public boolean equalsFiltered(Bean obj, NestedFilter filterForNested) {
		ActionSettings other = (ActionSettings) obj;
		// The same reference, including both being null, counts as equal, and a single null side
		// counts as different. Otherwise the result comes from BeanSupport with the nested filter.
		if (action != other.action && (action == null || other.action == null
				|| !BeanSupport.equalsFiltered(action, other.action, filterForNested))) {
			return false;
		}
		return true;
	}

	@Override
	@BeanGenerated
	public boolean deepEquals(Bean obj) {
		ActionSettings other = (ActionSettings) obj;
		if (action != other.action
				&& (action == null || other.action == null || !action.deepEquals((Bean) other.action))) {
			return false;
		}
		return true;
	}

	@Override
	@BeanGenerated
	public int hashCode() {
		// Gives 31 when action is null, otherwise 31 plus action's hash.
		return 1 * 31 + (action == null ? 0 : action.hashCode());
	}

	public ActionSettings(ActionSettings copyFrom, CopyMarker marker) {
		super(copyFrom, null);
		// The copy gets its own SearchQuery3, so editing its options does not change the source
		// task.
		action = copyFrom.action == null ? null : new SearchQuery3(copyFrom.action, null);
	}

	@BeanGenerated
	protected void copyFieldsFrom(ActionSettings copyFrom) {
		super.copyFieldsFrom(copyFrom);
		action = copyFrom.action == null ? null : new SearchQuery3(copyFrom.action, null);
	}

	@Override
	@BeanGenerated
	public Bean copy() {
		return new ActionSettings(this, null);
	}

    private static final String[] lookupStrings;
	static {
		// Decodes the packed segments; each segment's length is read from the char before it
		String[] decoded = new String[2];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char partLength = '&';
		int position = -1;
		// Each pass steps past the length char, takes partLength chars, XORs each one with a key
		// that cycles every 7 chars, and stores the interned result. The char right after the
		// segment gives the next segment's length.
		if (packed.length() > 0) while (true) {
			position++;
			char[] chars = packed.substring(position, position + partLength).toCharArray();
			int index = 0;
			do {
				int key;
				switch (index % 7) {
				case 0:
					key = 103;
					break;
				case 1:
					key = 121;
					break;
				case 2:
					key = 16;
					break;
				case 3:
					key = 121;
					break;
				case 4:
					key = 15;
					break;
				case 5:
					key = 69;
					break;
				default:
					key = 18;
					break;
				}
				chars[index] = (char) (chars[index] ^ (14 ^ key));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			position += partLength;
			if (position >= packedLength) {
				break;
			}
			partLength = packed.charAt(position);
		}
		lookupStrings = decoded;
	}
}
