/*
 * Runs one flush of an Archive on its executor, and also rotates the archive when it asks for it,
 * while holding the archive's lock. The task does nothing once the executor is shut down or the
 * archive is paused. It clears taskScheduled on every exit, so a new task can be queued. Errors
 * are logged with the file name and then rethrown.
 */
package com.quarelia;

import java.util.concurrent.Callable;

class ArchiveTask implements Callable<Void> {

	final Archive o;
			
	ArchiveTask(Archive o) {
		this.o = o;
	}

	@Override
    public Void call() throws Exception {
        assert !o.disposed;

        try {
	    	// This unlocked check skips taking the lock when shutdown has already happened.
	    	if (o.executor.isShutdown()) {
	    		return null;
	    	}

	        synchronized (o) {
	        	// Checked again under the lock, since shutdown can happen between the first check
	        	// and acquiring the lock.
	        	if (o.executor.isShutdown()) {
	        		return null;
	        	}

	        	if (o.isPaused()) {
	        		return null;
	        	}

	            o.flush();

	            if (o.shouldRotate()) {
	            	o.rotate();
	            	// The change count restarts only after a rotation.
	            	o.changeCount = 0;
	            }
	        }
	        return null;
        }catch (Exception x) {
        	Archive.logger.error(logPrefix + o.file, x);
        	throw x;
        } finally {
            // This also runs on the early returns and on rethrown errors.
            o.taskScheduled = false;
        }
    }
	
	private final static String logPrefix = decode("".toCharArray());

	private static String decode(char[] chars) {
		int i = 0;
		if (chars.length > 0) do {
			int mask;
			switch (i % 7) {
				case 0: mask = 34; break;
				case 1: mask = 34; break;
				case 2: mask = 30; break;
				case 3: mask = 1; break;
				case 4: mask = 90; break;
				case 5: mask = 13; break;
				default: mask = 5; break;
			}
			chars[i] = (char) (chars[i] ^ (113 ^ mask));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
}
