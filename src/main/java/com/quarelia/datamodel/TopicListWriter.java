/*
 * Runs an external process task over a set of topics. The argument list is a fixed label, every
 * topic, then a second fixed label. The exit state is turned into a success, timeout-error or
 * failure result. The labels come from the static initializer below.
 */
package com.quarelia.datamodel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class TopicListWriter extends AbstractProcessTask {
	
	private final Set<String> topics;

	public TopicListWriter(Loader3 loader, PackageFolder trp, Set<String> topics) throws IOException {
		super(loader, trp);
		this.topics = topics;
	}

	@Override
	protected List<String> buildArguments() {
		// The topics follow the set's own iteration order and sit between the two labels.
		List<String> args = new ArrayList<String>();
		args.add(labels[0]);
		for (String topic: topics) args.add(topic);
		args.add(labels[1]);
		return args;
	}

	@Override
	protected DisplayRange createResult(String stdout, String stderr, int exitcode, boolean timedOut) {
		if (exitcode == 0) {
			return new ConnectionRef();
		} else {
			// A timeout becomes a plain error result. Any other non-zero exit becomes a
			// `FailureResult`, which also carries the requested topics.
			if (timedOut) {
				return new ErrorResult2(stdout, stderr);
			} else {
				return new FailureResult(stdout, stderr, topics);
			}
		}
	}	
	
	private static final String[] labels;

	static {
		String[] decoded = new String[2];
		int count = 0;
		String encoded = "";
		int encodedLength = "".length();
		char segmentLength = '\t';
		int position = -1;
		if (encoded.length() == 0) labels = decoded; else while (true) {
			position++;
			char[] chars = encoded.substring(position, position + segmentLength).toCharArray();
			int index = 0;
			do {
				int key;
				switch (index % 7) {
				case 0:
					key = 73;
					break;
				case 1:
					key = 82;
					break;
				case 2:
					key = 103;
					break;
				case 3:
					key = 83;
					break;
				case 4:
					key = 6;
					break;
				case 5:
					key = 29;
					break;
				default:
					key = 57;
					break;
				}
				chars[index] = (char) (chars[index] ^ (110 ^ key));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((position += segmentLength) < encodedLength) {
				segmentLength = encoded.charAt(position);
				continue;
			}
			labels = decoded;
			break;
		}
	}

}
