package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(value = "AiApiServerChatMessage", group = "AiApi")

public class ServerChatMessage extends ReflectiveBean {

	public ChatAction message;

	@FieldTagThree
	public Integer chunkId;

	private static final String[] TO_STRING_PARTS;

	// Decodes the text parts used by toString()
	static {
		String[] parts = new String[3];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		char chunkLength = '\u000b';
		int offset = -1;
		if (encoded.length() != 0) while (true) {
			offset++;
			char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
			int pos = 0;
			do {
				int key;
				switch (pos % 7) {
					case 0:
						key = 105;
						break;
					case 1:
						key = 22;
						break;
					case 2:
						key = 44;
						break;
					case 3:
						key = 34;
						break;
					case 4:
						key = 40;
						break;
					case 5:
						key = 24;
						break;
					default:
						key = 119;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ (106 ^ key));
				pos++;
			} while (pos < chars.length);
			parts[count++] = new String(chars).intern();
			if ((offset += chunkLength) < encodedLength) {
				chunkLength = encoded.charAt(offset);
				continue;
			}
			break;
		}
		TO_STRING_PARTS = parts;
	}

	public static ServerChatMessage create(int chunkId, ChatAction message) {
		ServerChatMessage r = new ServerChatMessage();
		r.chunkId = chunkId;
		r.message = message;
		return r;
	}

	public ServerChatMessage() {
		chunkId = 0;
	}

	@Override
	public String toString() {
		int id = message.id;
		return TO_STRING_PARTS[2] + id + TO_STRING_PARTS[0] + chunkId + TO_STRING_PARTS[1] + message;
	}

	@Override
	@MethodAnnotation
	public boolean equalsWithFilter(Bean obj, NullResultPolicy filterForNested) {
		ServerChatMessage other = (ServerChatMessage) obj;
		if (message != other.message && (message == null || other.message == null
				|| message.getClass() != other.message.getClass()
				|| !BeanUtils3.beansEqual(message, other.message, filterForNested))) {
			return false;
		}
		if (chunkId != other.chunkId && (chunkId == null || other.chunkId == null || !chunkId.equals(other.chunkId))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsBean(Bean obj) {
		ServerChatMessage other = (ServerChatMessage) obj;
		if (message != other.message && (message == null || other.message == null
				|| message.getClass() != other.message.getClass() || !message.equalsBean(other.message))) {
			return false;
		}
		if (chunkId != other.chunkId && (chunkId == null || other.chunkId == null || !chunkId.equals(other.chunkId))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		int[] flags = StateFlags.getFlags();
		int result = (1 * 31 + (message == null ? 0 : message.hashCode())) * 31 + (chunkId == null ? 0 : chunkId.hashCode());
		if (flags == null) {
			Bean.setKeys(new String[3]);
		}
		return result;
	}

	public ServerChatMessage(ServerChatMessage copyFrom, ArgumentHolder marker) {
		super();
		message = (ChatAction) (copyFrom.message == null ? null : copyFrom.message.deepCopy());
		chunkId = copyFrom.chunkId;
		if (Bean.getKeys() == null) {
			StateFlags.setFlags(new int[5]);
		}
	}

	@MethodAnnotation
	protected void copyFields(ServerChatMessage copyFrom) {
		message = (ChatAction) (copyFrom.message == null ? null : copyFrom.message.deepCopy());
		chunkId = copyFrom.chunkId;
	}

	@Override
	@MethodAnnotation
	public Bean deepCopy() {
		return new ServerChatMessage(this, null);
	}

}
