/*
 * Exposes the RecalcFormulas scheduler sub-action as a bean with no settings beyond the
 * named-action state held by NamedActionBase. getActionClass binds it to RecalcFormulas. Both
 * persisted-bean hooks are empty, so only the base class moves data. copy goes through the copy
 * constructor, which leaves all copying to the base class.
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
import com.quarelia.ent.actions.files.RecalcFormulas;
import com.quarelia.util.MessageContext;
import com.quarelia.util.Messages;

@RestApiSpec( { 
	@ApiInfo( { 
		@RestApiTypeDoc( params=@RestMethodOptions("actionName") )
	} )
} )
@TypeInfo(value = "SchedulerFileSubAction_IOK_RecalcFormulas", group = "WelcomeApp")
public class RecalcFormulasAction extends NamedActionBase<RecalcFormulas> {

	// Filled once by the static block and read by getTitle, getTypeName and getDescription at
	// indexes 0, 1 and 2; it holds three entries, so a fourth chunk would throw
	// ArrayIndexOutOfBoundsException.
	private static final String[] strings;

	// Decodes the string constants used by this class.
	static {
		String[] decoded = new String[3];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		char chunkLength = '%';
		int offset = -1;
		// A chunk starts one past offset and runs chunkLength chars, the char right after it gives
		// the next chunk's length, and the loop ends once offset reaches dataLength.
		if (data.length() != 0) while (true) {
			offset++;
			char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
			int pos = 0;
			do {
				int key;
				switch (pos % 7) {
					case 0: key = 35; break;
					case 1: key = 106; break;
					case 2: key = 37; break;
					case 3: key = 60; break;
					case 4: key = 46; break;
					case 5: key = 68; break;
					default: key = 54; break;
				}
				chars[pos] = (char) (chars[pos] ^ (33 ^ key));
				pos++;
			} while (pos < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((offset += chunkLength) < dataLength) {
				chunkLength = data.charAt(offset);
			} else {
				break;
			}
		}
		strings = decoded;
	}

	public RecalcFormulasAction() {
	}

	@Override
	public Class<RecalcFormulas> getActionClass() {return RecalcFormulas.class;}
	
	// Title and description go through Messages in the welcome client-app context, while
	// getTypeName returns its table entry as it is.
	@Override public String getDescription() {return Messages.getString(strings[2], new MessageContext[]{MessageContext.CONTEXT_CLIENT_APP_WELCOME});}
	@Override public String getTypeName() {return strings[1];}
	@Override public String getTitle() {return Messages.getString(strings[0], new MessageContext[]{MessageContext.CONTEXT_CLIENT_APP_WELCOME});}
	
	@Override
	protected void readFromPersistedBean(RecalcFormulas action, RefreshOwner owner) {
	}
	@Override
	protected void writeToPersistedBean(RecalcFormulas action, RefreshOwner owner) {
	}

	public RecalcFormulasAction(RecalcFormulasAction copyFrom, CopyMarker marker) {
		super(copyFrom, null);
	}

	@MethodAnnotation
	protected void copyFrom(RecalcFormulasAction copyFrom) {
		super.copyFieldsFrom(copyFrom);
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new RecalcFormulasAction(this, null);
	}

}
