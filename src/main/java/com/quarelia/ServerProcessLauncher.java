package com.quarelia;

import java.io.IOException;
import java.net.InetAddress;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.apache.logging.log4j.Logger;

import com.quarelia.util.NetworkUtils;

public class ServerProcessLauncher {
	private static final Logger logger;

	public final static int basePort = 26171;
	public final static int secondaryPort = 26185;

	private static final int TOKEN_BYTES = 24;

	private final ProcessSpec launchSpec;
	private final PathResolver options;

	public ServerProcessLauncher(ProcessSpec launchSpec, PathResolver options) {
		this.launchSpec = Objects.requireNonNull(launchSpec);
		this.options = Objects.requireNonNull(options);
	}

	public void stop() throws AppException {
		launchSpec.prepare();
	}

	public ProcessControl start() throws AppException {
		int port = findFreePort();
		if (port < 0) {
			throw new AppException(strings[6]);
		}

		String authToken = generateToken();
		VersionedName2 options = new VersionedName2(this.options.executable, port, authToken);

		ProcessBuilder builder = launchSpec.buildProcess(buildCommand(options));
		builder.redirectErrorStream(true);
		builder.redirectOutput(ProcessBuilder.Redirect.to(this.options.outputFile.toFile()));

		ManagedProcess process;
		try {
			process = ManagedProcess.of(builder.start(), options, this.options.outputFile);
			logger.info(strings[7] + process.getPid() + strings[3] + process.getPort());
		} catch (IOException e) {
			throw new AppException(strings[2], e);
		}

		return process;
	}

	private List<String> buildCommand(VersionedName2 options) {
		List<String> stringList = new ArrayList<>();

		stringList.add(strings[1]);
		stringList.add(options.name);

		stringList.add(strings[11]);
		stringList.add(Integer.toString(options.version));

		stringList.add(strings[0]);
		stringList.add(options.path);

		stringList.add(strings[10]);
		stringList.add(this.options.serviceDir);

		if (this.options.verbose)
			stringList.add(strings[13]);

		stringList.add(strings[4]);
		stringList.add(strings[5]);
		stringList.add(strings[8]);
		stringList.add("");

		if (this.options.extraArg != null) {
			stringList.add(strings[9]);
			stringList.add(this.options.extraArg);
		}

		return Collections.unmodifiableList(stringList);
	}

	public static int findFreePort() {
		return NetworkUtils.tryFindAvailablePort(basePort, secondaryPort, InetAddress.getLoopbackAddress(), null);
	}

	private static String generateToken() {
		SecureRandom rand = new SecureRandom();
		byte[] bytes = new byte[TOKEN_BYTES];
		rand.nextBytes(bytes);
		return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
	}

	private static final String[] strings;

	static {
		// decodes the string table from two encoded blocks, each split into length-prefixed chunks
		String[] ss = new String[14];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		char chunkLength = '\t';
		int pos = -1;
		int key = 2;
		boolean lastBlock = false;

		if (encoded.length() != 0) for (;;) {
			pos++;
			char[] cA = encoded.substring(pos, pos + chunkLength).toCharArray();

			int j = 0;
			do {
				int mask;
				switch (j % 7) {
				case 0 :
					mask = 55;
					break;
				case 1 :
					mask = 23;
					break;
				case 2 :
					mask = 30;
					break;
				case 3 :
					mask = 95;
					break;
				case 4 :
					mask = 64;
					break;
				case 5 :
					mask = 56;
					break;
				default :
					mask = 83;
					break;
				}
				cA[j] = (char) (cA[j] ^ (key ^ mask));
				j++;
			} while (j < cA.length);

			ss[count++] = new String(cA).intern();

			pos += chunkLength;
			if (pos < encodedLength) {
				chunkLength = encoded.charAt(pos);
				continue;
			}

			if (lastBlock) {
				break;
			}

			encoded = "";
			encodedLength = "".length();
			chunkLength = '\u000f';
			pos = -1;
			key = 120;
			lastBlock = true;
		}

		strings = ss;
		logger = LoggingSetup.getLogger(strings[12]);
	}
}
