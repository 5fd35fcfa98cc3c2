package com.quarelia.datamodel;

import com.quarelia.SeeAlso;
import com.quarelia.util.ThreadUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Shared cached thread pool on which scripts are executed.
 */
@SeeAlso("java.util.concurrent.Executors.newCachedThreadPool(java.util.concurrent.ThreadFactory)")
public class CachedExecutor {

	private final ExecutorService executor;

	static {
		// decode the thread factory arguments; each segment after the first is prefixed by its length
		final String[] decoded = new String[2];
		int count = 0;
		final String s = "";
		final int length = s.length();
		int segmentLength = 33;
		int pos = -1;
		if (s.length() > 0) while (true) {
			pos++;
			final char[] chars = s.substring(pos, pos + segmentLength).toCharArray();
			for (int j = 0; j < chars.length; j++) {
				chars[j] = (char) (chars[j] ^ (18 ^ "\u006a\u0040\u004c\u0016\u0063\u0032\u0062".charAt(j % 7)));
			}
			decoded[count++] = new String(chars).intern();
			if ((pos += segmentLength) >= length) {
				break;
			}
			segmentLength = s.charAt(pos);
		}
		instance = new CachedExecutor(Executors.newCachedThreadPool(ThreadUtil.newThreadFactory(decoded[1], decoded[0], null)));
	}
	
	private CachedExecutor(final ExecutorService executor) {
		this.executor = executor;
	}

	/**
	 * Runs the script on the shared pool. The binding's scope is closed whether the script succeeds
	 * or fails; on failure the binding's transaction is marked as errored and the error is rethrown.
	 */
	ScriptFuture execute(final TransactionService transactionService, final ScriptExecutor2 executor, final ScriptBinding binding) {

		final Future<DisplayRange> future = this.executor.submit(() -> {
			try {
				final DisplayRange result = executor.execute(binding);
				if (binding.scope != null) {
					binding.scope.close();
				}
				return result;
			} catch (final Throwable th) {
				if (binding.scope != null) {
					binding.scope.close();
				}
				transactionService.errorTransaction(binding.context.getId(), th.getMessage());
				throw th;
			}
		});
		
		return new ScriptFuture(transactionService, future, binding);
	}

	/* singleton */
	private static CachedExecutor instance;
	static CachedExecutor getInstance() { return instance; }
}
