/*
 * Describes a scheduler action that runs the CloseAllProjects action. It takes its title,
 * description and type name from a three-slot string table that the static initializer fills once.
 * getTitle and getDescription pass their table entries to Messages.get in the welcome-app context,
 * while getTypeName returns its entry unchanged. The action has no settings of its own, so the
 * persisted-bean hooks do nothing and copying is left entirely to the base class.
 */
package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.ent.actions.CloseAllProjects;
import com.quarelia.util.BeanRegistry;
import com.quarelia.util.Messages;

@RestApiSpec( @ApiInfo( @RestApiTypeDoc(params=@RestMethodOptions( value="actionName" ) ) ))
@TypeInfo(value="SchedulerAction_CloseAllProjects", group="WelcomeApp")
public class CloseAllProjectsSchedulerAction extends NamedActionBase<CloseAllProjects> {

	// Filled once when the class loads and never reassigned; slot 0 feeds getDescription, slot 1
	// getTitle and slot 2 getTypeName.
	private static final String[] texts;

	// Decodes the class's string table
	static {
		String[] decoded = new String[3];
		int count = 0;
		String packed = "";
		int packedLength = ""
				.length();
		char chunkLength = 'T';
		int offset = -1;
		// A packed length of zero leaves all three slots unset. Otherwise each pass reads a chunk
		// of chunkLength chars just after offset, decodes it in place and stores it in the next
		// slot.
		if (packedLength == 0) { texts = decoded; } else outer: while (true) {
			offset++;
			char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			int charCount = chars.length;
			int index = 0;
			int limit = charCount;
			char[] buffer = chars;
			int seed = 101;
			int state;
			// Chunks of at most one char go straight to the xor step; longer ones pass through the
			// bounds check first, and both paths then alternate until index reaches the chunk
			// length.
			if (charCount <= 1) {
				state = 0;
			} else {
				state = 1;
			}
			while (true) {
				if (state == 0) {
					int keySeed = seed;
					char[] target = buffer;
					int position = index;
					while (true) {
						char[] out = target;
						int outIndex = position;
						int key = keySeed;
						char current = target[position];
						int mask;
						// The mask depends on the char's position modulo 7, so positions 1 and 8
						// share the same mask; each char is xored with both the seed and this
						// mask.
						switch (index % 7) {
							case 0:
								mask = 42;
								break;
							case 1:
								mask = 112;
								break;
							case 2:
								mask = 25;
								break;
							case 3:
								mask = 4;
								break;
							case 4:
								mask = 100;
								break;
							case 5:
								mask = 58;
								break;
							default:
								mask = 124;
								break;
						}
						out[outIndex] = (char) (current ^ (key ^ mask));
						index++;
						// The seed is a nonzero constant, so this loop exits after a single char
						// and control returns to the bounds check.
						if (seed != 0) {
							break;
						}
						keySeed = seed;
						target = buffer;
						position = seed;
					}
					state = 1;
					continue;
				}
				int remaining = limit;
				char[] sameBuffer = buffer;
				int sameSeed = seed;
				limit = remaining;
				// When the chunk is fully decoded it is interned and stored. The char after the
				// chunk holds the next chunk's length, and decoding stops once the offset reaches
				// the packed length.
				if (remaining <= index) {
					String text = new String(buffer).intern();
					int sameLimit = limit;
					decoded[count++] = text;
					if ((offset += chunkLength) < packedLength) {
						chunkLength = packed.charAt(offset);
						break;
					}
					texts = decoded;
					break outer;
				}
				state = 0;
			}
		}
	}

	public CloseAllProjectsSchedulerAction() {}

	@Override
	public Class<CloseAllProjects> getActionClass() {
		return CloseAllProjects.class;
	}

	@Override
	public String getTitle() {
		return Messages.get(texts[1], new BeanRegistry[]{BeanRegistry.CONTEXT_CLIENT_APP_WELCOME});
	}

	@Override
	public String getTypeName() {
		return texts[2];
	}

	@Override
	public String getDescription() {
		return Messages.get(texts[0], new BeanRegistry[]{BeanRegistry.CONTEXT_CLIENT_APP_WELCOME});
	}

	@Override
	protected void readFromPersistedBean(CloseAllProjects action, RefreshOwner refreshOwner) {
		
	}

	@Override
	protected void writeToPersistedBean(CloseAllProjects action, RefreshOwner refreshOwner) {
		
	}

	// Used by copyBean; the marker argument is ignored and the base copy constructor receives null
	// in its place.
	public CloseAllProjectsSchedulerAction(CloseAllProjectsSchedulerAction copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
	}

	@MethodAnnotation
	protected void copyFieldsFrom(CloseAllProjectsSchedulerAction copyFrom) {
		super.copyFieldsFrom(copyFrom);
	}

	@Override
	@MethodAnnotation
	public Bean copyBean() {
		return new CloseAllProjectsSchedulerAction(this, null);
	}
}
