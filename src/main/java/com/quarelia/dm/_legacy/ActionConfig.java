/*
 * Wraps one SearchOptions instance as a view task, and every operation passes through that single
 * action field. execute checks the result limit, createView hands the work to the options, and
 * getHeaderNames adds parent headers based on the options' format and domains. Equality, hashing
 * and copying also look only at action. Copies build a new SearchOptions so the two objects never
 * share one. User-facing text comes from the static messages table, looked up by index.
 */
package com.quarelia.dm._legacy;

import com.quarelia.AbstractViewTask;
import com.quarelia.DataTable;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.ContextException;
import com.quarelia.util.LocalizedException2;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;
import com.quarelia.util.ValueUtils;
import com.quarelia.util.FormatSettings;

import java.awt.Component;
import java.util.List;

public class ActionConfig extends
		AbstractViewTask<LegacyAction2, ActionConfig, SearchOptionsPanel> {

	/**
	 * Holds all the task's settings; the constructors and copyFields replace it with a fresh
	 * instance rather than sharing one.
	 */
	public SearchOptions action;

	private static final String[] messages;

	// Decodes the string table from a packed block of length-prefixed, XOR-masked chunks.
	static {
		String[] strs = new String[3];
		int strsPos = 0;
		String str = "";
		int len = "".length();
		char n = '&';
		int i = -1;
		if (str.length() > 0) while (true) {
			i++;
			char[] array = str.substring(i, i + n).toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
					case 0: mask = 91; break;
					case 1: mask = 125; break;
					case 2: mask = 34; break;
					case 3: mask = 108; break;
					case 4: mask = 105; break;
					case 5: mask = 34; break;
					default: mask = 16; break;
				}
				array[j] = (char) (array[j] ^ (82 ^ mask));
				j++;
			} while (j < array.length);
			strs[strsPos++] = new String(array).intern();
			// Moves past the chunk just decoded; the character there gives the length of the next
			// chunk.
			if ((i += n) >= len) break;
			n = str.charAt(i);
		}
		messages = strs;
	}

	public ActionConfig() {
		action = new SearchOptions();
	}

	@Override
	public void execute() throws ContextException {
		// A limit of exactly 1000 passes; 1001 throws, with 1000 inserted into the formatted
		// message.
		if ( action.maxResults > 1000 ) throw new LocalizedException2(Messages.format(messages[1], new Object[] { Integer.valueOf(1000) }));
	}

	@Override
	public DataTable createView(
			final TaskNode taskNode,
			final Component parentComponentForExceptionDialogs,
			final String[] fileLocks,
			FormatSettings viewSettings) throws Exception {
		return action.createView(taskNode, parentComponentForExceptionDialogs, fileLocks, viewSettings);
	}

	@Override
	protected List<String> getHeaderNames() {
		List<String> headers = super.getHeaderNames();
		// A header is added only when the chosen format differs from the default, and it names the
		// default format's label.
		if ( !ValueUtils.equalObjects(action.formatInternal, SearchOptions.DEFAULT_FORMAT.code) ) headers.add(Messages.format(messages[2], new Object[] { SearchOptions.DEFAULT_FORMAT.label }));
		// Null or empty domains return early, so the domain header appears only when at least one
		// domain is set.
		if ( action.domains == null || action.domains.length <= 0 ) return headers;
		headers.add(Messages.getMessage(messages[0]));
		return headers;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean o, NullResultPolicy filterForNested) {
		ActionConfig r = (ActionConfig)o;
		// The same reference, including both being null, counts as equal before any null checks
		// run.
		if ( action == r.action ) return true;
		if ( action == null ) return false;
		if ( r.action == null ) return false;
		// Passes the policy down to the nested comparison, unlike the one-argument overload below.
		if ( !BeanUtils3.equalsNested(action, r.action, filterForNested) ) return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean o) {
		ActionConfig r = (ActionConfig)o;
		if ( action == r.action ) return true;
		if ( action == null ) return false;
		if ( r.action == null ) return false;
		if ( !action.isEqualTo(r.action) ) return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		int h;
		h = 1;
		// The hash depends only on action, as equality does; with a null action it is 31*1+0 = 31.
		h = 31*h + (action==null?0:action.hashCode());
		return h;
	}

	public ActionConfig(ActionConfig copyFrom, ArgumentHolder marker) {
		// The marker is ignored and the parent receives null.
		super(copyFrom, (ArgumentHolder)null);
		action = copyFrom.action==null?null:new SearchOptions(copyFrom.action, (ArgumentHolder)null);
	}

	@MethodAnnotation
	protected void copyFields(ActionConfig template) {
		super.copyFields(template);
		action = template.action==null?null:new SearchOptions(template.action, (ArgumentHolder)null);
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new ActionConfig(this, (ArgumentHolder)null);
	}
}
