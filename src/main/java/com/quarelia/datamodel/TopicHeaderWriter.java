package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.List;

public class TopicHeaderWriter extends AbstractProcessTask {
	
	private final boolean includeHeader;

	public TopicHeaderWriter(Loader3 loader, PackageFolder trp, boolean includeHeader) {
		super(loader, trp);
		this.includeHeader = includeHeader;
	}

	@Override
	protected List<String> buildArguments() {
		List<String> args = new ArrayList<String>();
		args.add(labels[2]);
		if (includeHeader) args.add(labels[0]);
		args.add(labels[1]);
		return args;
	}

	@Override
	protected DisplayRange createResult(String stdout, String stderr, int exitcode, boolean timedOut) {
		if (exitcode == 0) {
			return new ConnectionRef(stdout, stderr);
		} else {
			return new ErrorResult2(stdout, stderr);
		}
	}	
	
	private static final String[] labels;

	static {
		String[] decoded = new String[3];
		int count = 0;
		String encoded = "";
		int encodedLength = ""
				.length();
		char segmentLength = '\u0006';
		int position = -1;
		if (encoded.length() == 0) labels = decoded; else while (true) {
			position++;
			char[] chars = encoded.substring(position, position + segmentLength).toCharArray();
			int index = 0;
			do {
				int key;
				switch (index % 7) {
				case 0:
					key = 23;
					break;
				case 1:
					key = 4;
					break;
				case 2:
					key = 33;
					break;
				case 3:
					key = 19;
					break;
				case 4:
					key = 21;
					break;
				case 5:
					key = 68;
					break;
				default:
					key = 23;
					break;
				}
				chars[index] = (char) (chars[index] ^ (56 ^ key));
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
