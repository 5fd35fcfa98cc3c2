/*
 * ThreadFactory decorator: it takes each thread from the delegate, passes it to
 * ThreadUtil.setBlocking with true, and then returns it.
 */
package com.quarelia.util;

import java.util.concurrent.ThreadFactory;

class DaemonThreadFactory2 implements ThreadFactory {

  final ThreadFactory delegate;

  DaemonThreadFactory2(ThreadFactory delegate) {
    this.delegate = delegate;
  }

  @Override
  public Thread newThread(Runnable r) {
    Thread t = delegate.newThread(r);
    ThreadUtil.setBlocking(t, true);
    return t;
  }
}
