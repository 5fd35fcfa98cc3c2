package com.quarelia;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.quarelia.util.Charsets;
import com.quarelia.util.PipedFeedInputStream;
import com.quarelia.util.StringUtil;

import java.io.IOException;
import java.io.PipedOutputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.concurrent.atomic.AtomicBoolean;

class RemoteUploader extends PipedFeedInputStream {

	final String deviceId;
	final String apiKey;

	private static final String[] strings;

	static {
		// builds the string table
		String[] decoded = new String[12];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		int chunkLength = '\u0010';
		int pos = -1;
		int seed = 85;
		boolean lastPart = false;
		if (dataLength > 0) while (true) {
			pos++;
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 25;
						break;
					case 1:
						mask = 101;
						break;
					case 2:
						mask = 110;
						break;
					case 3:
						mask = 51;
						break;
					case 4:
						mask = 100;
						break;
					case 5:
						mask = 50;
						break;
					default:
						mask = 28;
						break;
				}
				chars[index] = (char) (chars[index] ^ (seed ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();

			pos += chunkLength;
			if (pos < dataLength) {
				chunkLength = data.charAt(pos);
				continue;
			}
			if (lastPart)
				break;

			// second part of the table
			data = "";
			dataLength = data.length();
			chunkLength = '\u0005';
			pos = -1;
			seed = 47;
			lastPart = true;
		}
		strings = decoded;
	}

	RemoteUploader(String content, String deviceId, String apiKey) {
		super(content);

		this.deviceId = deviceId;
		this.apiKey = apiKey;
	}

	@Override
	protected void writeTo(PipedOutputStream to) throws IOException {

		final AtomicBoolean launchLocally = new AtomicBoolean(false);

		String uploadId = StringUtil.toText((Object) this.deviceId);

		ObjectMapper mapper = new ObjectMapper();
		ObjectNode nodeRoot = mapper.createObjectNode();
		
		nodeRoot.put(strings[10], strings[7]);
		nodeRoot.put(strings[5], uploadId);
		nodeRoot.put(strings[2], strings[4]);

		HttpRequest req = HttpRequest.newBuilder()
				.uri(URI.create(strings[3]))
				.header(strings[6], strings[9] + apiKey)
				.header(strings[1], strings[0])
				.POST(HttpRequest.BodyPublishers.ofString(nodeRoot.toString(), Charsets.UTF8)).build();

		HttpClient.newHttpClient().sendAsync(req, HttpResponse.BodyHandlers.ofByteArray()).thenAccept(response -> {

			try {
				if (response.statusCode() == 200) {

					byte[] file = response.body();
					to.write(file);
					to.flush();

				} else {

					ChatFileApi.LOG.error(response.statusCode() + strings[11]);

					launchLocally.set(true);

				}
			} catch (IOException e) {
				e.printStackTrace();
				launchLocally.set(true);
			}
		}).join();

		if (launchLocally.get()) {
			ChatFileApi.LOG.error(strings[8]);
		}

	}
}
