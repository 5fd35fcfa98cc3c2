/*
 * A load task whose base class gets the resource key, kind R, the query's executable, the title
 * formatter, the copy flag and the request parameters. When the base class calls load, the task
 * looks up a set through FieldLookup by connector name and source. It then passes that set with
 * the progress node to source.installPackages, and the result is the task's DisplayRange. call
 * runs execute with no progress node.
 */
package com.quarelia.datamodel;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

import org.apache.logging.log4j.Logger;

import com.quarelia.LoggingSetup;
import com.quarelia.resman.ResourceKey;
import com.quarelia.resman.ResourceKind;
import com.quarelia.util.OperationException;

public class LoadTask extends BaseLoadTask {

	/**
	 * decode is a static method, so it can run in this field initializer before any instance
	 * exists.
	 */
	protected static final Logger LOG = LoggingSetup.getLogger(decode(""));
	private final String name;
	private final ResourceSetCache source;

	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int i = 0;
		// The length check keeps a zero-length input from reaching chars[0].
		if (chars.length > 0) do {
			int key;
			switch (i % 7) {
			case 0:
				key = 111;
				break;
			case 1:
				key = 10;
				break;
			case 2:
				key = 30;
				break;
			case 3:
				key = 53;
				break;
			case 4:
				key = 49;
				break;
			case 5:
				key = 42;
				break;
			default:
				key = 89;
				break;
			}
			// XOR with (2 ^ key) is its own inverse, so one routine serves both directions.
			chars[i] = (char) (chars[i] ^ (2 ^ key));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	public LoadTask(String connector, PairNode query, ResourceSetCache source, ExtendedBuilder titleFormatter,
			ResourceKey resourceKey, boolean makePermanentCopy, Map<String, String> requestParameters) {
		super(resourceKey, ResourceKind.R, query.getExecutable(), titleFormatter, makePermanentCopy,
				requestParameters);
		this.name = connector;
		this.source = source;
	}

	@Override
	public DisplayRange call() throws Exception {
		// No progress node is supplied, so load receives whatever execute passes on for null.
		return execute(null);
	}

	@Override
	protected DisplayRange load(com.quarelia.util.TaskNode progressLogger)
			throws OperationException, IOException {
		// The raw Set is passed on unchanged to installPackages.
		Set values = FieldLookup.INSTANCE.find(name, source);
		return source.installPackages(values, progressLogger);
	}
}
