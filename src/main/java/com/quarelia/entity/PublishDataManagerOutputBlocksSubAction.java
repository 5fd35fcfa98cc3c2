package com.quarelia.entity;

import com.quarelia.bean.BeanObject;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.FieldFilter;
import com.quarelia.bean.GeneratedMember;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.ent.actions.files.PublishDataManagerOutputBlocks;
import com.quarelia.util.Localization;
import com.quarelia.util.MessageContext;

/**
 * Publishes one or more Data Manager output blocks.
 */
@RestApiSpec({
	@ApiInfo({
		@RestApiTypeDoc(params={ @RestMethodOptions("actionName") }),
		@RestApiTypeDoc(params={ @RestMethodOptions(value="blockNames", readOnly=true) }),
		@RestApiTypeDoc(params={ @RestMethodOptions("clearCacheBefore") }),
		@RestApiTypeDoc(params={ @RestMethodOptions("clearCacheAfter") }),
		@RestApiTypeDoc(params={ @RestMethodOptions("failOnError") }), }) })
@TypeInfo(value = "SchedulerFileSubAction_IOK_PublishDataManagerOutputBlocks",
		group = "WelcomeApp"
)
public class PublishDataManagerOutputBlocksSubAction extends NamedActionBase<PublishDataManagerOutputBlocks> {
	@ColumnSpec(
			label = "Block names",
			type = FieldType2.TEXT,
			requirement = @RestRequirementOptions(
					requirement = Requirement.OPTIONAL
			),
			hint = "Enter the block names to publish, comma separated. Leave blank to publish all output blocks"
	)
	public String blockNames;
	@ColumnSpec(
			label = "Clear cache before",
			type = FieldType2.BOOLEAN,
			description = "Untick to allow cached data from the previous action to be reused in this action.  Only modify for diagnostic / experimental purposes."
	)
	public boolean clearCacheBefore = true;
	@ColumnSpec(
			label = "Clear cache after",
			type = FieldType2.BOOLEAN,
			description = "Untick to allow cached data from this action to be reused in future actions.  Leave ticked to promote memory release. Only modify for diagnostic / experimental purposes."
	)
	public boolean clearCacheAfter = true;
	@ColumnSpec(
			label = "Fail on error",
			type = FieldType2.BOOLEAN,
			description = "If ticked, ALL output blocks must be correctly configured and must succeed, otherwise the workflow will fail. If unticked, the workflow will continue, and errors will only appear in the log."
	)
	public boolean failOnError = true;
	private static final String[] STRINGS;

	// Decodes the class's string table.
	static {
		String[] decoded = new String[4];
		int count = 0;
		String encoded = "";
		int encodedLength = ""
				.length();
		char chunkLength = '#';
		int offset = -1;
		if (encodedLength == 0) { STRINGS = decoded; } else outer: while (true) {
			int key = 86;
			offset++;
			String chunk = encoded.substring(offset, offset + chunkLength);
			int pass = -1;
			while (true) {
				int currentPass = pass;
				int unusedPass = pass;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int index = 0;
				int limit = charCount;
				char[] buffer = chars;
				int xorKey = key;
				int state;
				if (charCount <= 1) {
					state = 0;
				} else {
					state = 1;
				}
				while (true) {
					if (state != 0) {
						int limitCopy = limit;
						char[] bufferCopy = buffer;
						int keyCopy = xorKey;
						limit = limitCopy;
						if (limitCopy <= index) {
							String value = new String(buffer).intern();
							int limitSnapshot = limit;
							switch (currentPass) {
								case 0:
									decoded[count++] = value;
									if ((offset += chunkLength) < encodedLength) {
										chunkLength = encoded.charAt(offset);
										break;
									}
									STRINGS = decoded;
									break outer;
								default:
									decoded[count++] = value;
									if ((offset += chunkLength) < encodedLength) {
										chunkLength = encoded.charAt(offset);
										continue outer;
									}
									encoded = "";
									encodedLength = ""
											.length();
									chunkLength = '\u0003';
									offset = -1;
									break;
							}
							key = 68;
							offset++;
							chunk = encoded.substring(offset, offset + chunkLength);
							pass = 0;
							break;
						}
						state = 0;
						continue;
					}
					int keyValue = xorKey;
					char[] target = buffer;
					int position = index;
					while (true) {
						char[] targetChars = target;
						int targetIndex = position;
						int keyBits = keyValue;
						char original = target[position];
						int mask;
						switch (index % 7) {
							case 0:
								mask = 110;
								break;
							case 1:
								mask = 11;
								break;
							case 2:
								mask = 115;
								break;
							case 3:
								mask = 24;
								break;
							case 4:
								mask = 100;
								break;
							case 5:
								mask = 55;
								break;
							default:
								mask = 111;
								break;
						}
						targetChars[targetIndex] = (char) (original ^ (keyBits ^ mask));
						index++;
						if (xorKey != 0) {
							state = 1;
							break;
						}
						keyValue = xorKey;
						target = buffer;
						position = xorKey;
					}
				}
			}
		}
	}

	public PublishDataManagerOutputBlocksSubAction() {
	}

	@Override
	public Class<PublishDataManagerOutputBlocks> getActionClass() {
		return PublishDataManagerOutputBlocks.class;
	}

	@Override
	public String getTitle() {
		return Localization.translate(STRINGS[0],
				new MessageContext[]{MessageContext.CONTEXT_CLIENT_APP_WELCOME});
	}

	@Override
	public String getTypeName() {
		return STRINGS[1];
	}

	@Override
	public String getDescription() {
		return Localization.translate(STRINGS[3],
				new MessageContext[]{MessageContext.CONTEXT_CLIENT_APP_WELCOME});
	}

	@Override
	protected void readFromPersistedBean(final PublishDataManagerOutputBlocks bean, final RefreshOwner server) {
		this.blockNames = bean.blockNames == null ? null : bean.blockNames.replaceAll(STRINGS[2], "");
		this.clearCacheBefore = bean.clearCacheBefore;
		this.clearCacheAfter = bean.clearCacheAfter;
		this.failOnError = bean.failOnError;
	}

	@Override
	protected void writeToPersistedBean(final PublishDataManagerOutputBlocks bean, final RefreshOwner server) {
		bean.blockNames = this.blockNames == null ? null : this.blockNames.replaceAll("", "\n");
		bean.clearCacheAfter = this.clearCacheAfter;
		bean.clearCacheBefore = this.clearCacheBefore;
		bean.failOnError = this.failOnError;
	}

	@Override
	@GeneratedMember
	public boolean beanEqualsFiltered(BeanObject obj, FieldFilter filterForNested) {
		if (!super.beanEqualsFiltered(obj, filterForNested)) {
			return false;
		}
		PublishDataManagerOutputBlocksSubAction other = (PublishDataManagerOutputBlocksSubAction) obj;
		if (blockNames != other.blockNames
				&& (blockNames == null || other.blockNames == null || !blockNames.equals(other.blockNames))) {
			return false;
		}
		if (clearCacheBefore != other.clearCacheBefore) {
			return false;
		}
		if (clearCacheAfter != other.clearCacheAfter) {
			return false;
		}
		if (failOnError != other.failOnError) {
			return false;
		}
		return true;
	}

	@Override
	@GeneratedMember
	public boolean beanEquals(BeanObject obj) {
		if (!super.beanEquals(obj)) {
			return false;
		}
		PublishDataManagerOutputBlocksSubAction other = (PublishDataManagerOutputBlocksSubAction) obj;
		if (blockNames != other.blockNames
				&& (blockNames == null || other.blockNames == null || !blockNames.equals(other.blockNames))) {
			return false;
		}
		if (clearCacheBefore != other.clearCacheBefore) {
			return false;
		}
		if (clearCacheAfter != other.clearCacheAfter) {
			return false;
		}
		if (failOnError != other.failOnError) {
			return false;
		}
		return true;
	}

	@Override
	@GeneratedMember
	public int hashCode() {
		HashCodeGuard.enter();
		int hash = (((super.hashCode() * 31 + (blockNames == null ? 0 : blockNames.hashCode())) * 31
				+ (clearCacheBefore ? 1231 : 1237)) * 31 + (clearCacheAfter ? 1231 : 1237)) * 31
				+ (failOnError ? 1231 : 1237);
		if (BeanObject.current() == null) {
			HashCodeGuard.exit(new BeanObject[1]);
		}
		return hash;
	}

	public PublishDataManagerOutputBlocksSubAction(PublishDataManagerOutputBlocksSubAction copyFrom, CopyMarker marker) {
		super(copyFrom, null);
		blockNames = copyFrom.blockNames;
		clearCacheBefore = copyFrom.clearCacheBefore;
		clearCacheAfter = copyFrom.clearCacheAfter;
		failOnError = copyFrom.failOnError;
	}

	@GeneratedMember
	protected void copyPublishBlocksFields(PublishDataManagerOutputBlocksSubAction copyFrom) {
		super.copyActionFields(copyFrom);
		blockNames = copyFrom.blockNames;
		clearCacheBefore = copyFrom.clearCacheBefore;
		clearCacheAfter = copyFrom.clearCacheAfter;
		failOnError = copyFrom.failOnError;
	}

	@Override
	@GeneratedMember
	public BeanObject copy() {
		return new PublishDataManagerOutputBlocksSubAction(this, null);
	}
}
