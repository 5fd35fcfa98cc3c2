package com.quarelia;

import com.google.gson.JsonElement;
import com.quarelia.bean.JsonUtil;
import com.quarelia.bean.restapi.RestApiException;
import com.quarelia.util.ProcessingException;

public final class StreamingResponseHandler extends AbstractConvertingStream<ResponsesApiRequest,ResponseResult,ResponseBody> {

		private boolean newlinePending = false;

		private static final String[] strings;

		// decodes the obfuscated string table
		static {
			String[] decoded = new String[4];
			int count = 0;
			String encoded = "";
			int encodedLength = ""
					.length();
			char chunkLength = '\u001b';
			int position = -1;
			if (encoded.length() == 0) strings = decoded; else outer: while (true) {
				int seed = 1;
				position++;
				String chunk = encoded.substring(position, position + chunkLength);
				int pass = -1;
				while (true) {
					int currentPass = pass;
					int previousPass = pass;
					char[] chars = chunk.toCharArray();
					int charCount = chars.length;
					int index = 0;
					int limit = charCount;
					char[] buffer = chars;
					int key = seed;
					int pending;
					if (charCount <= 1) {
						pending = 0;
					} else {
						pending = 1;
					}
					while (true) {
						if (pending != 0) {
							int limitCopy = limit;
							char[] bufferCopy = buffer;
							int keyCopy = key;
							limit = limitCopy;
							if (limitCopy <= index) {
								String value = new String(buffer).intern();
								int limitSnapshot = limit;
								switch (currentPass) {
									case 0:
										decoded[count++] = value;
										if ((position += chunkLength) < encodedLength) {
											chunkLength = encoded.charAt(position);
											break;
										}
										strings = decoded;
										break outer;
									default:
										decoded[count++] = value;
										if ((position += chunkLength) < encodedLength) {
											chunkLength = encoded.charAt(position);
											continue outer;
										}
										encoded = "";
										encodedLength = "".length();
										chunkLength = '\u0006';
										position = -1;
										break;
								}
								seed = 23;
								position++;
								chunk = encoded.substring(position, position + chunkLength);
								pass = 0;
								break;
							}
							pending = 0;
							continue;
						}
						int mask = key;
						char[] target = buffer;
						int targetIndex = index;
						while (true) {
							char[] current = target;
							int currentIndex = targetIndex;
							int currentMask = mask;
							char original = target[targetIndex];
							int salt;
							switch (index % 7) {
								case 0:
									salt = 126;
									break;
								case 1:
									salt = 13;
									break;
								case 2:
									salt = 1;
									break;
								case 3:
									salt = 1;
									break;
								case 4:
									salt = 32;
									break;
								case 5:
									salt = 118;
									break;
								default:
									salt = 31;
									break;
							}
							current[currentIndex] = (char) (original ^ (currentMask ^ salt));
							index++;
							if (key != 0) {
								pending = 1;
								break;
							}
							mask = key;
							target = buffer;
							targetIndex = key;
						}
					}
				}
			}
		}

		StreamingResponseHandler(boolean stream, ResponsesApiRequest request, String prefix,
				ResponseSink downstream, DefaultBean containingAction) {
			super(stream, request, prefix, new ResponseBody(), downstream, containingAction);
		}

		@Override
		public void handleValue(String eventType, String data) throws ProcessingException, StreamingException, ApiException3, com.quarelia.util.ResponseException {
			if (strings[2].equals(data)) {
				return;
			}
			StreamEvent2 event;
			try {
				JsonElement eventElem = JsonUtil.parseString(data);
				if (this.event != null) {
					this.event.data = data;
					this.event.dataNonJson = null;
				}
				event = StreamEvent2.fromJson(eventType, data, eventElem, false);
				if (event==null) return; // nothing to handle
				if (this.event != null) this.event.bean = event;

				// prettyPrint
				if (DebugOptions.printStreamEvents) {
					if (!event.isValid()) {
						if (newlinePending) {
							newlinePending = false;
							System.out.println();
						}
					} else if (event.isValid()) {
						event.print();
						if (event.isValid()) {
							newlinePending = true;
						}
					}
				}
			} catch (RestApiException e) {
				StreamingLoader.logRawEvent(eventType, data);
				throw new ExceptionFactory(true).create(strings[0], e);
			}

			if (   event.type==ActionSupport.RESPONSE__COMPLETED
			    || event.type==ActionSupport.RESPONSE__INCOMPLETE
			    || event.type==ActionSupport.RESPONSE__FAILED) {
				ResponseCreatedEvent r = (ResponseCreatedEvent)event;
				this.response.copyFrom(r.response);
				passDownstream(StreamMode.STREAMING_FINAL);
			} else {
				try {
						StreamEvents.applyEvent(event, this.response);
				} catch (ProcessingException x) {
					StreamingLoader.logRawEvent(eventType, data);
					if (!RuntimeFlags.isQuiet())
						JsonValidator.addRestNode(response, strings[3], true); // add into rest response
					throw x;
				}
				passDownstream(StreamMode.STREAMING_PARTIAL);
			}
		}


		/**
		 * Runs the request as a stream through the client's provider: each event of the answer (its data line, under
		 * the event line before it) is handled ({@link #handleValue}) until the stream is finished or ends. A failure
		 * comes wrapped.
		 */
		void process(IntegrationContext<?> client) throws WrappedException {
			final InputRequestBody body = request.getRequest();
			final String model = body == null ? null : body.model;
			String eventType = null;
			try (java.util.stream.Stream<String> lines = DebugConfig.openStream(client.settings, client.settings.getApiKey(model), model, body)) {
				for (java.util.Iterator<String> iterator = lines.iterator(); iterator.hasNext() && !isFinished();) {
					final String line = iterator.next();
					if (line.startsWith("event:")) {
						eventType = line.substring("event:".length()).trim();
					} else if (line.startsWith("data:")) {
						handleValue(eventType, line.substring("data:".length()).trim());
						eventType = null;
					}
				}
			} catch (RequestException | ProcessingException | StreamingException | ApiException3
					| com.quarelia.util.ResponseException e) {
				throw WrappedException.wrap(e);
			}
		}

		@Override
		protected String describe() {
			return strings[1];
		}

		@Override
		protected ResponseResult convert(StreamMode mode, ResponseBody body) throws ApiException2, ProcessingException {
			return new ResponseResult(mode, request, endpoint, debugLogRaw, body);
		}


}
