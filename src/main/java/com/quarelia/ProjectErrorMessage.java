/*
 * Error message bean that extends CometDErrorMessage and records the InputSettingsBase value it
 * was built from. The two scenario constructors take the message text, auto-reload flag and
 * version from that value and pass them to the parent, with a fixed false flag. The two static
 * factories pick a version string from a table decoded once at class load. Equality and hashing
 * run the parent's checks first and then add the stored projectScenario.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiMarker;

@TypeInfo(group="ProjectModel", value="ProjectErrorMessage")
@ApiMarker
public class ProjectErrorMessage extends CometDErrorMessage {
	
	
	public InputSettingsBase projectScenario;
	
	
	
	public ProjectErrorMessage() {
	}

	
	/**
	 * projectScenario must not be null, because clientMessage() and isAutoReload() are called on
	 * it before the field is assigned.
	 */
	public ProjectErrorMessage (InputSettingsBase projectScenario, String versionValue) {
		super(projectScenario.clientMessage(), false, projectScenario.isAutoReload(), versionValue);
		this.projectScenario = projectScenario;
	}
	
	
	/**
	 * Same as the two-argument constructor, except that the text comes from
	 * clientMessage(projectId, idValue).
	 */
	public ProjectErrorMessage(InputSettingsBase projectScenario, String projectId, boolean idValue, String versionValue) {
		super(projectScenario.clientMessage(projectId, idValue), false, projectScenario.isAutoReload(), versionValue);
		this.projectScenario = projectScenario;
	}
	
	
	public static ProjectErrorMessage projectNotFound() {
		// Reads slot 1 of the decoded table, while sessionExpired reads slot 0; the static
		// initializer builds the table before either factory can run.
		final String versionValue = messages[1];
		return InputSettingsBase.PROJECT_NOT_FOUND.toErrorMessage(versionValue);
	}
	
	
	public static ProjectErrorMessage sessionExpired() {
		final String versionValue = messages[0];
		return InputSettingsBase.SESSION_EXPIRED.toErrorMessage(versionValue);
	}
	
	
	
	
	
	private static final String[] messages;	
	static {
		// Decodes the packed message table chunk by chunk
		final String[] messagesVar = new String[2];
		final String packed = "";
		final int packedLength = packed.length();
		int messageIndex = 0;
		// Chunk lengths are stored as characters. The first chunk's length is this initial value,
		// and each later length is the character right after the previous chunk.
		char chunkLength = ')';
		int offset = -1;
		if (packedLength > 0) while (true) {
			// Starting offset at -1 makes the first pass begin at index 0; on later passes this
			// increment steps over the length character just read.
			offset++;
			final char[] chars = (packed.substring(offset, offset + chunkLength)).toCharArray();
			int charIndex = 0;
			// a chunk of at most one character is decoded before its length is checked
			boolean decodeFirst = chars.length <= 1;
			while (decodeFirst || charIndex < chars.length) {
				decodeFirst = false;
				// Each character is XORed with 120 combined with a key value chosen by its
				// position modulo 7, so the key repeats every seven characters within a chunk.
				chars[charIndex] ^= 120 ^ switch (charIndex % 7) {
					case 0  -> 21;
					case 1  -> 58;
					case 2  -> 48;
					case 3  -> 10;
					case 4  -> 119;
					case 5  -> 75;
					default -> 70;
				};
				charIndex++;
			}
			// Chunks fill messagesVar in order, and it has two slots, so the packed data can hold
			// at most two chunks.
			messagesVar[messageIndex++] = (new String(chars)).intern();
			if ((offset += chunkLength) < packedLength) {
				chunkLength = packed.charAt(offset);
			} else {
				break;
			}
		}
		messages = messagesVar;
	}
	
	
	
	
	public ProjectErrorMessage(final ProjectErrorMessage original, final ArgumentHolder argumentHolder) {
		super(original, null);
		
		this.projectScenario = original.projectScenario;
	}
	
	@MethodAnnotation
	protected void copyInto(final ProjectErrorMessage original) {
		super.copyFields(original);
		
		this.projectScenario = original.projectScenario;
	}
	
	@MethodAnnotation
	@Override
	public boolean equalToNested(final Bean object, final NullResultPolicy nullResultPolicy) {
		if (!super.equalToNested(object, nullResultPolicy)) {
			return false;
		}
		final ProjectErrorMessage other = (ProjectErrorMessage) object;
		// projectScenario is compared by reference, not with equals, and only after the parent
		// fields have matched.
		if (this.projectScenario != other.projectScenario) {
			return false;
		}
		return true;
	}
	
	@MethodAnnotation
	@Override
	public boolean equalTo(final Bean object) {
		if (!super.equalTo(object)) {
			return false;
		}
		final ProjectErrorMessage other = (ProjectErrorMessage) object;
		if (this.projectScenario != other.projectScenario) {
			return false;
		}
		return true;
	}
	
	@MethodAnnotation
	@Override
	public int hashCode() {
		final int result = super.hashCode();
		final int prime = 31;
		// The parent's hash is multiplied by 31 and the scenario's ordinal is added, or 0 when it
		// is null; for example, a parent hash of 10 with ordinal 2 gives 312.
		return prime * result + (this.projectScenario == null ? 0 : this.projectScenario.ordinal());
	}
	
	@MethodAnnotation
	@Override
	public Bean copy() {
		// Goes through the copy constructor, so the copy shares the same projectScenario
		// reference.
		return new ProjectErrorMessage(this, null);
	}
	
}
