/*
 * Load task of kind PYTHON that installs a set of artifacts through the connector's source. The
 * constructor hands the connector's executable and the builder to BaseLoadTask and keeps a
 * filtered artifact set. load returns a new ConnectionRef unless the builder is in legacy mode,
 * and only then runs the install.
 */
package com.quarelia.datamodel;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

import org.apache.logging.log4j.Logger;

import com.quarelia.LoggingSetup;
import com.quarelia.resman.ResourceKey;
import com.quarelia.resman.ResourceKind;
import com.quarelia.util.ProcessingException;
import com.quarelia.util.TaskNode;

public class PythonExecutor extends BaseLoadTask {

	protected static final Logger LOGGER;

	private final Set<Artifact> pythonSet;
	private final QueryNode bridge;
	private final ResultBuilder2 config;

	static {
		// decode the logger name
		char[] chars = "".toCharArray();
		int index = 0;
		if (chars.length > 0) do {
			int mask;
			switch (index % 7) {
			case 0:
				mask = 39;
				break;
			case 1:
				mask = 24;
				break;
			case 2:
				mask = 53;
				break;
			case 3:
				mask = 77;
				break;
			case 4:
				mask = 117;
				break;
			case 5:
				mask = 122;
				break;
			default:
				mask = 32;
				break;
			}
			// Each character is XORed with 73 combined with a mask picked by its index modulo 7;
			// the result names the logger.
			chars[index] = (char) (chars[index] ^ (73 ^ mask));
			index++;
		} while (index < chars.length);
		LOGGER = LoggingSetup.getLogger(new String(chars).intern());
	}

	public PythonExecutor(Set<Artifact> artifacts, QueryNode connector, ResultBuilder2 builder, ResourceKey id, boolean enabled, Map<String, String> properties) {
		super(id, ResourceKind.PYTHON, connector.getExecutable(), builder, enabled, properties);

		this.bridge = connector;
		this.config = builder;
		// Artifacts go through ExcludedWords.excludeKnown first, and load installs only the set it
		// returns.
		this.pythonSet = ExcludedWords.instance.excludeKnown(artifacts);
	}

	@Override
	protected DisplayRange load(TaskNode parent) throws ProcessingException, IOException {
		if (!config.legacyMode) {
			return new ConnectionRef();
		}

		return bridge.source.installPackages(pythonSet, parent);
	}

}
