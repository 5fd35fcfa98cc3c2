/*
 * Adapts a persisted WorkingCopyDetachAction to a bean that declares no fields of its own, so only
 * base-class state carries over. Reading and writing transfer nothing extra, and copying and
 * duplication go straight to the base class, with the title and description resolved through
 * message keys.
 */
package com.quarelia.entity;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.ent.actions.files.iox.WorkingCopyDetachAction;
import com.quarelia.util.MessageContext;
import com.quarelia.util.Messages;

/**
 * Exposes only the actionName parameter to the REST layer, in a single unnamed section.
 */
@RestApiSpec(@ApiInfo(@RestApiTypeDoc(params = { @RestMethodOptions("actionName") })))
@TypeInfo(value = "SchedulerFileSubAction_IOX_WorkingCopyDetach", group = "WelcomeApp")
public class WorkingCopyDetachActionBean extends NamedActionBase<WorkingCopyDetachAction> {

	// Holds the type name at index 0 and the message keys for the title and description at indexes
	// 1 and 2; the static block fills it.
	private static final String[] STRINGS;

	// Decodes the packed string constants
	static {
		String[] decoded = new String[3];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		// The first segment length is fixed; each later length is read from the character right
		// after the previous segment, and the per-character mask cycles with period 7 and is
		// combined with 107.
		int segmentLength = 23;
		int pos = -1;
		if (packed.length() != 0) while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + segmentLength).toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
				case 0:
					mask = 110;
					break;
				case 1:
					mask = 100;
					break;
				case 2:
					mask = 92;
					break;
				case 3:
					mask = 19;
					break;
				case 4:
					mask = 115;
					break;
				case 5:
					mask = 15;
					break;
				default:
					mask = 2;
					break;
				}
				chars[j] ^= 107 ^ mask;
				j++;
			} while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += segmentLength;
			if (pos >= packedLength) {
				break;
			}
			segmentLength = packed.charAt(pos);
		}
		STRINGS = decoded;
	}

	public WorkingCopyDetachActionBean() {
	}

	@Override
	public Class<WorkingCopyDetachAction> getActionClass() {
		return WorkingCopyDetachAction.class;
	}
	
	@Override
	public String getTitle() {
		// Resolves the title key at STRINGS[1] through Messages in the welcome-app client context,
		// while getTypeName returns STRINGS[0] with no lookup.
		return Messages.get(STRINGS[1], new MessageContext[] { MessageContext.CONTEXT_CLIENT_APP_WELCOME });
	}

	@Override
	public String getTypeName() {
		return STRINGS[0];
	}
	
	@Override
	public String getDescription() {
		return Messages.get(STRINGS[2], new MessageContext[] { MessageContext.CONTEXT_CLIENT_APP_WELCOME });
	}

	@Override
	protected void readFromPersistedBean(WorkingCopyDetachAction x, RefreshOwner refreshOwner) {
		
	}

	@Override
	protected void writeToPersistedBean(WorkingCopyDetachAction x, RefreshOwner refreshOwner) {
		
	}

	public WorkingCopyDetachActionBean(WorkingCopyDetachActionBean copyFrom, CopyMarker marker) {
		// The marker is ignored; with no fields of its own, copying is left entirely to the base
		// constructor.
		super(copyFrom, null);
	}

	@MethodAnnotation
	protected void copyFrom(WorkingCopyDetachActionBean copyFrom) {
		super.copyFrom(copyFrom);
	}

	@Override
	@MethodAnnotation
	public Bean duplicate() {
		return new WorkingCopyDetachActionBean(this, null);
	}

}
