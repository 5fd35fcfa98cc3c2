/*
 * Collects an HTTP response body as a UTF-8 String through the JDK's ofString subscriber while
 * counting the bytes received, and stops once the total passes MAX_BODY_SIZE. On overflow it
 * cancels the upstream subscription, fails the delegate with an IOException carrying
 * overflowMessage, and sets cancelled so that later onNext, onError and onComplete signals are
 * dropped. getBody returns the delegate's stage, so callers get either the text or that exception.
 */
package com.quarelia.datamodel;

import com.quarelia.util.RuntimeFlags;
import java.io.IOException;
import java.net.http.HttpResponse;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.Flow;

final class SizeLimitedBodySubscriber implements HttpResponse.BodySubscriber<String> {

	
	/**
	 * Limit in bytes, compared with a strict greater-than: a body of 4,000,000 bytes passes and
	 * one of 4,000,001 fails.
	 */
	private static final int MAX_BODY_SIZE = 4000000;

	
	private final HttpResponse.BodySubscriber<String> delegate = HttpResponse.BodySubscribers.ofString(StandardCharsets.UTF_8);

	private volatile long receivedBytes;
	private boolean cancelled;
	private Flow.Subscription subscription;

	@Override
	public CompletionStage<String> getBody() {
		return this.delegate.getBody();
	}

	@Override
	public void onSubscribe(Flow.Subscription subscription) {
		this.subscription = subscription;
		// The subscription is kept so that onNext can cancel it on overflow.
		this.delegate.onSubscribe(subscription);
	}

	@Override
	public void onNext(List<ByteBuffer> item) {
		int[] flags = RuntimeFlags.getFlags();
		if (this.cancelled) {
			return;
		}

		for (ByteBuffer buffer : item) {
			// remaining() is read before the list is handed to the delegate.
			receivedBytes += (long) buffer.remaining();
			if (flags == null) {
				break;
			}
		}

		if (this.receivedBytes > MAX_BODY_SIZE) {
			this.cancelled = true;
			// The upstream is cancelled first so no more data arrives, then the delegate is failed
			// so that getBody completes exceptionally.
			this.subscription.cancel();
			this.delegate
					.onError(new IOException(overflowMessage));
			if (flags != null) {
				return;
			}
		}
		this.delegate.onNext(item);
	}

	@Override
	public void onError(Throwable throwable) {
		// After an overflow the delegate has already received an error, so a second terminal
		// signal is suppressed.
		if (this.cancelled) {
			return;
		}

		this.delegate.onError(throwable);
	}

	@Override
	public void onComplete() {
		if (this.cancelled) {
			return;
		}

		this.delegate.onComplete();
	}
	
	/**
	 * Message of the IOException raised on overflow, fixed once when the class loads.
	 */
	private static final String overflowMessage;
	// Decodes the error message when the class is loaded
	static {
		char[] x = "".toCharArray();
		int n = x.length;
		// Each char is XORed with 55 combined with one of seven values picked by position modulo
		// 7, so the key pattern repeats every seven characters; an empty array is left unchanged.
		if (n > 0) for (int q = 0; q < n || n <= 1 && q == 0; q++) {
			int k;
			switch (q % 7) {
			case 0: k = 30; break;
			case 1: k = 54; break;
			case 2: k = 59; break;
			case 3: k = 83; break;
			case 4: k = 44; break;
			case 5: k = 109; break;
			default: k = 12; break;
			}
			x[q] = (char) (x[q] ^ (55 ^ k));
		}
		overflowMessage = new String(x).intern();
	}

}
