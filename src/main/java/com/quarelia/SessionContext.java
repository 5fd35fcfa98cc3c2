/*
 * Answers permission checks and change notices by passing them to a TimedCache. The first session
 * id given to onSessionEvent becomes the token, and a subject equal to the token is allowed
 * without asking the delegate. When trackTimings is set, each delegate permission check runs
 * inside a timing scope. The getters pass delegate values through unchanged.
 */
package com.quarelia;

import java.util.Optional;

import com.quarelia.util.Cache2;
import com.quarelia.util.TimingScope;
import com.quarelia.util.ValueUtils;

final class SessionContext extends AppContext2
{
	private static final String[] messages = decodeMessages();
	
	/**
	 * Null unless timings were requested, and then permission checks are not timed.
	 */
	final Cache2 scope;

	public static SessionContext createDefault()
	{
		return new SessionContext(AssertionUtil.fromSettings(), false);
	}
	
	private final TimedCache delegate;
	private String token; // not final - arrives later
	
	SessionContext(TimedCache delegate, boolean trackTimings)
	{
		this.scope = trackTimings ? new Cache2(messages[2]) : null;
		this.delegate = delegate;
		LOG.debug(messages[3] + delegate.getNames());
	}
	
	@Override
	public boolean checkPermission(String subject, String action, Identity target, boolean result)
	{
		// A subject that matches the session token is granted before the delegate or the timing
		// scope is involved.
		if (ValueUtils.equalObjects(token, subject))
			return true;
		
		// try-with-resources skips close for a null resource, so this works when scope is null.
		try (TimingScope s = scope == null ? null : scope.begin()) {
			return delegate.request(subject, action, target, result);
		}
	}
	
	@Override
	public void notifyChange(String group, Optional<String> resource)
	{
		final boolean service = ActivationState.isEnabled();
		if (debugMode) {
			System.err.println(messages[4] + group + messages[1] + resource);
		}
		// With a resource named, only that entry is invalidated unless the activation state is
		// enabled, in which case the whole group is also removed; with no resource, the group is
		// removed.
		if (resource.isPresent()) {
			delegate.invalidate(group, resource.get());
			if (!service)
				return;
		}
		delegate.removeGroup(group);
		return;
	}
	
	@Override
	public synchronized void onSessionEvent(String id)
	{
		// The first id wins, and later ones are logged as errors and ignored; synchronization
		// stops two events from both setting the token.
		if (token != null) {
			LOG.error(messages[0] + id);
		} else {
			this.token = id;
		}
	}
	
	@Override
	public boolean isActive()
	{
		return token != null;
	}
	
	/**
	 * Each of these getters returns the delegate's value as is; for example, getStartTime gives
	 * the group count.
	 */
	@Override public long getStartTime() { return delegate.getGroupCount(); }
	@Override public long getCount() { return delegate.getTotalCount(); }
	@Override public String getName() { return delegate.getFormattedList(); }
	@Override public String getLogPrefix() { return delegate.getDetails(); }
	@Override public String getTraceInfo() { return delegate.getSummaries(); }
	
	// Builds the message table from its encoded form
	private static String[] decodeMessages()
	{
		String[] result = new String[5];
		int count = decodeChunks("", '+', 121, result, 0);
		decodeChunks("", '\u001f', 39, result, count);
		return result;
	}
	
	// Each chunk is preceded by a char holding its length, except the first whose length is given
	private static int decodeChunks(String encoded, int firstLength, int key, String[] result, int count)
	{
		// Works like the decoder in QueueInputStream, with this class's own mask table.
		int length = firstLength;
		int pos = 0;
		if (encoded.length() == 0) return count;
		while (true) {
			char[] chars = encoded.substring(pos, pos + length).toCharArray();
			int i = 0;
			do {
				chars[i] = (char) (chars[i] ^ (key ^ mask(i)));
				i++;
			} while (i < chars.length);
			result[count++] = new String(chars).intern();
			pos += length;
			if (pos >= encoded.length())
				return count;
			length = encoded.charAt(pos);
			pos++;
		}
	}
	
	private static int mask(int index)
	{
		switch (index % 7) {
		case 0: return 65;
		case 1: return 82;
		case 2: return 110;
		case 3: return 88;
		case 4: return 104;
		case 5: return 35;
		default: return 32;
		}
	}
}
