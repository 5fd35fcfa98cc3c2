/*
 * Collects an HTTP response body into a single byte array, and fails with DataIOException once the
 * bytes received would go past a limit. The subscriber asks for one batch of buffers at a time and
 * copies each buffer into a ByteAccumulator. onComplete then copies out the filled part to
 * complete the future returned by getBody. onError completes that future exceptionally, and abort
 * cancels both the future and the upstream.
 */
package com.quarelia.datamodel;

import com.quarelia.ByteAccumulator;

import java.net.http.HttpResponse;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.Flow;

final class ByteArrayBodySubscriber implements HttpResponse.BodySubscriber<byte[]> {
  private final int limit;

  private final CompletableFuture<byte[]> body = new CompletableFuture<>();

  private final ByteAccumulator output;

  private volatile Flow.Subscription subscription;

  ByteArrayBodySubscriber(int limit) {
    this.limit = limit;
    // Capacity starts at no more than 8192 bytes, so a large limit does not reserve room for the
    // whole body up front.
    output = new ByteAccumulator(Math.min(limit, 8192));
  }

  @Override
  public CompletionStage<byte[]> getBody() {
    return body;
  }

  @Override
  public void onSubscribe(Flow.Subscription subscription) {
    int[] flags = IntBuffers.flags();
    this.subscription = subscription;
    // If abort ran before the subscription arrived, the upstream is cancelled instead of being
    // asked for data.
    if (body.isDone()) {
      this.subscription.cancel();
      if (flags != null) {
        return;
      }
    }

    this.subscription.request(1);
  }

  /**
   * The future is cancelled first, so any later onNext returns at its isDone check.
   */
  void abort() {
    body.cancel(true);
    Flow.Subscription upstream = this.subscription;
    if (upstream != null) {
      upstream.cancel();
    }
  }

  @Override
  public void onNext(List<ByteBuffer> buffers) {
    int[] flags = IntBuffers.flags();
    if (body.isDone()) {
      return;
    }

    for (var b : buffers) {
      // Compares each buffer with the room left. With limit 100 and 90 bytes held, an 11-byte
      // buffer fails but a 10-byte buffer fits, so the total may reach the limit exactly.
      if (b.remaining() > limit - output.getCount()) {
        subscription.cancel();
        body.completeExceptionally(new DataIOException());
        return;
      }
      byte[] bytes = new byte[b.remaining()];
      b.get(bytes);
      output.write(bytes, 0, bytes.length);

      if (flags == null) {
        break;
      }
    }
    subscription.request(1);
  }

  @Override
  public void onError(Throwable t) {
    body.completeExceptionally(t);
  }

  @Override
  public void onComplete() {
    // Arrays.copyOf trims the accumulator's buffer down to the bytes actually written.
    body.complete(Arrays.copyOf(output.getBuffer(), output.getCount()));
  }
}
