package com.quarelia.datamodel;

import com.quarelia.util.res.LoadResult;

import java.util.concurrent.CountDownLatch;

class LoadState2 {
	public LoadSource source = null;
	public LoadResult result = null;
	public Throwable error = null;
	public boolean done = false;
	CountDownLatch latch = new CountDownLatch(1);
	public boolean ready = false;
}
