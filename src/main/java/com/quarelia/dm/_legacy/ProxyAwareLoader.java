/*
 * Creates a FingerprintRecord from the last blueprint in a container, accepting only a blueprint
 * whose block is a ScheduledBlock. It opens a focused task on the container's owner under the
 * block's task key and fetches the record with a timeout. A record with an invalid status is
 * reported and marked failed, but still returned. An HTTP 407 proxy-authentication failure becomes
 * a ProxyAuthException with localized text, and any other exception propagates unchanged.
 */
package com.quarelia.dm._legacy;

import com.quarelia.bean.Bean;
import com.quarelia.pub.runtime.Environment;
import com.quarelia.util.ElementFactory;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.Messages;
import com.quarelia.util.ResourceException;
import com.quarelia.util.ShapeContainer;
import com.quarelia.util.TaskNode;
import com.quarelia.util.WrappedException;

public class ProxyAwareLoader implements ElementFactory<FingerprintRecord, BlockBlueprint> {
	@Override
	public FingerprintRecord create(ShapeContainer<FingerprintRecord, BlockBlueprint> container) throws Exception, WrappedException {
		final Bean[] holders = FingerprintRecord.getHolders();

		final BlockBlueprint thisBlock = container.getLast();
		// Any other block type skips this branch and reaches the IllegalStateException at the end.
		if (thisBlock.__block instanceof ScheduledBlock) {
			final ScheduledBlock block = (ScheduledBlock) thisBlock.getBlock();
			
			final FingerprintRecord item;
			try {
				final TaskNode task = container.getOwner().createTask(block.getTaskKey());
				task.setFocused(true);
				
				item = block.fetchWithTimeout(thisBlock, task);
				
				// The report includes the blueprint's description. The status is then set invalid
				// and failed, so the caller gets a flagged record rather than an exception.
				if (!item.getNode().getStatus().isValid()) {
					final ErrorReporter2 reporter = new ErrorReporter2(strings[0]);
					reporter.withDetail(thisBlock.describe()).report();
					
					item.getNode().getStatus().setValid(false);
					item.getNode().getStatus().setFailed(true);
				}
			}
			catch (final Exception e) {
				final ErrorInfo error = ErrorInfo.from(e);
				// Only a ResourceException cause whose code equals the 407 constant is converted.
				// A null ErrorInfo or any other cause rethrows the original exception.
				if (error != null && error.cause instanceof ResourceException && ((ResourceException) error.cause).code == HttpStatus2.CODE_407_PROXY_AUTH_REQD.code) {
					throw new ProxyAuthException(this, Messages.get(strings[2]), Messages.format(strings[1], new Object[] { Environment.getDisplayName() }));
				}
				throw e;
			}
			
			if(Bean.getRegistryInstance() == null) {
				FingerprintRecord.setHolders(new Bean[1]);
			}
			
			return item;
		}
		throw new IllegalStateException();
	}
	
	private static final String[] strings;
	static {
		final String[] decoded = new String[3];
		int count = 0;
		final String packed = "";
		final int packedLength = "".length();
		char partLength = '+';
		int offset = -1;
		// Each part's chars are XORed with 87 combined with a mask that cycles over seven
		// positions. The length of each following part is read from the char right after the
		// previous part.
		if (packed.length() > 0) while (true) {
			final char[] chars = packed.substring(++offset, offset + partLength).toCharArray();
			int index = 0;
			do {
				final int mask;
				switch (index % 7) {
					case 0:
						mask = 74;
						break;
					case 1:
						mask = 4;
						break;
					case 2:
						mask = 75;
						break;
					case 3:
						mask = 29;
						break;
					case 4:
						mask = 71;
						break;
					case 5:
						mask = 74;
						break;
					default:
						mask = 106;
						break;
				}
				chars[index] = (char) (chars[index] ^ (87 ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((offset += partLength) >= packedLength) break;
			partLength = packed.charAt(offset);
		}
		strings = decoded;
	}
}
