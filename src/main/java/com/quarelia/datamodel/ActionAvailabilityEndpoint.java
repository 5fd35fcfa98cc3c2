/*
 * REST endpoint, used through one shared instance, that checks whether a named manager's action is
 * allowed for the request's beans and, for a perform request, also runs it. execute looks up the
 * manager and refuses callers without project-editor rights when the manager is required. It then
 * queries or writes through the manager, passing the current project's block entry name. Every
 * exit reports against the activity scope pushed at the start, and errors raised by the checks and
 * actions are placed in the response's error field.
 */
package com.quarelia.datamodel;

import com.quarelia.util.ErrorInfo;
import com.quarelia.RequestContext2;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.bean.restapi.ValueHandler;
import com.quarelia.util.ActivityLog;
import com.quarelia.util.ApiException2;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.MessageDialogs;

import java.util.ArrayList;

public class ActionAvailabilityEndpoint extends RestEndpoint<ActionRequest, ActionResponse> {

	public static final ActionAvailabilityEndpoint INSTANCE = new ActionAvailabilityEndpoint();

	/**
	 * Text for the summary, path prefix, description and error messages, filled once by the static
	 * initializer and then read by index.
	 */
	private static final String[] strings;
	static {
		// Decodes the string table from two encoded pools, each chunk prefixed by its length.
		String[] decoded = new String[9];
		int count = 0;
		String pool = "";
		int poolLength = "".length();
		int chunkLength = 30;
		int index = -1;
		int key = 6;
		boolean secondPool = false;
		// Each pass slices one chunk, decodes it and reads the next chunk's length from the char
		// that follows it.
		if (pool.length() > 0) while (true) {
			String chunk = pool.substring(++index, index + chunkLength);
			char[] chars = chunk.toCharArray();
			int position = 0;
			do {
				int mask;
				switch (position % 7) {
					case 0: {
						mask = 40;
						break;
					}
					case 1: {
						mask = 61;
						break;
					}
					case 2: {
						mask = 97;
						break;
					}
					case 3: {
						mask = 55;
						break;
					}
					case 4: {
						mask = 69;
						break;
					}
					case 5: {
						mask = 24;
						break;
					}
					default: {
						mask = 34;
					}
				}
				// Each char is XORed with the pool key combined with a mask picked by position
				// modulo 7, so the masks repeat every seven chars.
				chars[position] = (char) (chars[position] ^ (key ^ mask));
				position++;
			} while (position < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((index += chunkLength) < poolLength) {
				chunkLength = pool.charAt(index);
				continue;
			}
			if (secondPool) {
				break;
			}
			// When the first pool is used up, the state is reset to the second pool's first chunk
			// length and key, and secondPool makes that pool the last.
			pool = "";
			poolLength = "".length();
			chunkLength = 24;
			index = -1;
			key = 53;
			secondPool = true;
		}
		strings = decoded;
	}

	private ActionAvailabilityEndpoint() {}

	@Override
	public WorkflowType getResource() {
		return WorkflowType.BLOCK;
	}

	@Override
	public String getSummary() {
		return strings[3];
	}

	@Override
	public String getDescription() {
		String token = Tokens.current();
		StringBuilder stringBuilder = new StringBuilder();
		// strings[5] heads the text and strings[6] precedes each manager name from
		// Campaign2.getManagers().
		stringBuilder.append(strings[5]);
		for (ValueHandler manager : Campaign2.getManagers()) {
			stringBuilder.append(strings[6]);
			stringBuilder.append(manager.getName());
			// When Tokens.current() is non-null, the loop stops after the first manager, so only
			// one name is appended.
			if (token != null) break;
		}
		return stringBuilder.toString();
	}

	@Override
	public String getPathPrefix() {
		return strings[4];
	}

	@Override
	public Class<ActionRequest> getRequestType() {
		return ActionRequest.class;
	}

	@Override
	public Class<ActionResponse> getResponseType() {
		return ActionResponse.class;
	}

	@Override
	protected ActionResponse execute(RequestContext2 context, ActionRequest request) {
		try {
			String token = Tokens.current();
			ValueHandler valueHandler = Campaign2.findManager(request.managerName);
			try {
				// An unknown manager name throws here, before the reporting block below, so the
				// outer catch passes it on to the caller.
				if (valueHandler == null) {
					String string = request.managerName;
					throw new IllegalArgumentException(strings[0] + string);
				}
			} catch (Exception exception) {
				throw ActionAvailabilityEndpoint.unwrap(exception);
			}
			ActionResponse response = new ActionResponse();
			// Every exit path reads this scope back through getCurrentScope to tag the message it
			// reports.
			ActivityLog activityLog = MessageDialogs.pushScope();
			failed : {
				completed : {
					try {
						try {
							try {
								// Callers without project-editor rights get a 403 ApiException2
								// when the manager reports isRequired.
								if (!context.factory.projectEditor) {
									try {
										if (valueHandler.isRequired()) {
											throw new ApiException2(HttpResponse2.textWithFlag(HttpStatus2.CODE_403_FORBIDDEN, strings[8], false));
										}
									} catch (Exception exception) {
										throw ActionAvailabilityEndpoint.unwrap(exception);
									}
								}
							} catch (Exception exception) {
								throw ActionAvailabilityEndpoint.unwrap(exception);
							}
							ArrayList beans = request.beans;
							// The manager receives the request beans, the current project's block
							// entry name and the optional block name.
							String optionsRef = context.project.getCurrent().getBlockEntry().getName();
							String blockName = request.blockNameOrNull;
							try {
								try {
									// For AVAILABLE only the check runs, and with no current token
									// the method leaves through the completed exit.
									if (request.requestType == RequestType.AVAILABLE) {
										response.available = valueHandler.isAllowed(beans, optionsRef, blockName);
										if (token == null) break completed;
									}
								} catch (Exception exception) {
									throw ActionAvailabilityEndpoint.unwrap(exception);
								}
								try {
									// PERFORM checks first and returns with available false and no
									// beans when the action is not allowed. Otherwise it writes,
									// returns the beans it wrote with, and checks availability
									// again after the write.
									if (request.requestType == RequestType.PERFORM) {
										response.available = valueHandler.isAllowed(beans, optionsRef, blockName);
										if (!response.available) break completed;
										valueHandler.write(beans, optionsRef, blockName);
										response.beans = beans;
										response.available = valueHandler.isAllowed(beans, optionsRef, blockName);
										if (token == null) break completed;
									}
								} catch (Exception exception) {
									throw ActionAvailabilityEndpoint.unwrap(exception);
								}
								// Reached for any other request type, and also after either branch
								// when Tokens.current() is non-null, so the exception ends up as
								// the response error.
								RequestType requestType = request.requestType;
								throw new IllegalArgumentException(strings[1] + requestType);
							} catch (Exception exception) {
								throw ActionAvailabilityEndpoint.unwrap(exception);
							}
						} catch (Exception exception) {
							ErrorReporter3.reportWarning(exception);
							response.error = ErrorInfo.of(exception).message;
							break failed;
						}
					} catch (Throwable throwable) {
						String string = activityLog.getCurrentScope();
						try {
							if (string != null) {
								ErrorReporter2.reportInfo(strings[7] + string);
							}
						} catch (Exception exception) {
							throw ActionAvailabilityEndpoint.unwrap(exception);
						}
						throw throwable;
					}
				}
				// Success exit: reports strings[2] with the scope name, then returns the response.
				String string = activityLog.getCurrentScope();
				try {
					if (string != null) {
						ErrorReporter2.reportInfo(strings[2] + string);
					}
					return response;
				} catch (Exception exception) {
					throw ActionAvailabilityEndpoint.unwrap(exception);
				}
			}
			// Exit taken after an error was recorded; it uses the same strings[7] prefix as the
			// throwable path.
			String string = activityLog.getCurrentScope();
			try {
				if (string != null) {
					ErrorReporter2.reportInfo(strings[7] + string);
				}
				return response;
			} catch (Exception exception) {
				throw ActionAvailabilityEndpoint.unwrap(exception);
			}
		} catch (Throwable thrown) {
			// sneakyThrow lets checked throwables leave execute without execute declaring them.
			throw ActionAvailabilityEndpoint.sneakyThrow(thrown);
		}
	}

	@Override
	public JsonBinder getVisibility() {
		return JsonBinder.compact;
	}

	/**
	 * Returns its argument unchanged, so each catch that calls it rethrows the same exception.
	 */
	private static Exception unwrap(Exception exception) {
		return exception;
	}

	// Rethrows any throwable without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased at runtime, so the original throwable is thrown unchanged and
		// unchecked.
		throw (T) thrown;
	}
}
