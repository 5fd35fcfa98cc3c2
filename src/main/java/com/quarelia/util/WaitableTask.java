package com.quarelia.util;

import com.quarelia.bean.Bean;

abstract class WaitableTask {
    private final int timeoutMillis;
	private final Object lock = new Object();
	private Throwable pendingError = null;
	private Object pendingResult;
    private RenderJob session = null;
    int attempts = 0;
    private static final String[] strings;

    public WaitableTask(final int timeoutMillis) {
        super();
        this.timeoutMillis = timeoutMillis;
    }

    protected void connect() {
        // When no default message is set, the missing-session path also runs after an interrupt
        final String defaultMessage = WrappedException.getDefaultMessage();
    	synchronized (this.lock) {
            boolean interrupted = false;
    		if (this.session != null) {
	            final String name = this.session.getName();
	            this.log(strings[16] + name + strings[17]);
	            this.session.worker.stop();
	            final String name2 = this.session.getName();
	            this.log(strings[0] + name2 + strings[5]);
	            interrupted = defaultMessage != null;
	        }
	        if (!interrupted) {
	            this.log(strings[15]);
	            this.pendingError = (Throwable) new WrappedException(Messages.get(strings[3]));
	        }
		}
        if (Bean.getRegistryInstance() == null) {
            WrappedException.setDefaultMessage("");
        }
    }

    abstract void log(final String p0);

    protected abstract void prepare();

    protected <T, E extends Exception> T execute(final Task5<T, E> task) throws E {
        this.log(strings[18]);
        final ResourceTracker tracker = ResourceTracker.setCurrent(new ResourceTracker());
        final EventTicket eventTicket = EventTicket.create(Errors.seenNames);
        final RenderJob session = new RenderJob((SessionContext) this, task, eventTicket);
        boolean complete = false;
        try {
            try {
                session.initialize(1);
                synchronized (this.lock) {
                    this.setSession(null, session);
                    session.start();
                }
                while (true) {
                    this.log(strings[13]);
                    synchronized (this.lock) {
                        try {
                            if (this.timeoutMillis > 0 && !((Task5)task).interactive) {
                                this.lock.wait((long)this.timeoutMillis);
                            }
                        }
                        catch (InterruptedException ex) {}
                        if (((Task5)task).interactive) {
                            break;
                        }
                    }
                    this.log(strings[4]);
                    if (this.isDone()) {
                        this.log(strings[11]);
                    }
                    else {
                        this.log(strings[6]);
                        synchronized (this.lock) {
                            if (!((Task5)task).interactive) {
                                try {
                                    this.lock.wait(1000L);
                                }
                                catch (InterruptedException ex3) {}
                            }
                        }
                    }
                    this.log(strings[1]);
                }
            }
            catch (RuntimeException re) {
                ErrorReporter2.report(re);
                throw re;
            }
            finally {
                eventTicket.close();
                ResourceTracker.setCurrent(tracker);
            }
            final T result = this.getResult(task);
            complete = true;
            return result;
        }
        finally {
            session.getFinisher().complete(complete);
        }
    }

    private void setSession(final RenderJob expectedSession, final RenderJob newSession) {
        synchronized (this.lock) {
            if (this.session != expectedSession) {
                throw new IllegalStateException(strings[2]);
            }
            this.session = newSession;
        }
    }

    private <T, E extends Exception> T getResult(final Task5<T, E> task) throws E {
        Throwable taskEx;
        Object ret;
        synchronized (this.lock) {
            taskEx = this.pendingError;
            this.pendingError = null;
            ret = this.pendingResult;
            this.pendingResult = null;
        }
        if (taskEx != null) {
        	final String msg = taskEx.toString();
        	this.log(strings[10] + msg);
            if (taskEx instanceof RuntimeException) {
                throw (RuntimeException)taskEx;
            }
            if (taskEx instanceof Exception) {
                throw (E)(Exception)taskEx;
            }
            throw (Error)taskEx;
        }
        else {
        	this.log(strings[8] + ret);
            return (T)ret;
        }
    }

    protected abstract boolean isDone();

    void runAction(final RenderJob job, final Task5 task, final EventTicket eventTicket) {
        final String defaultMessage = WrappedException.getDefaultMessage();
        Object result = null;
        Throwable unhandledEx = null;
        task.owner = (SessionContext) this;
        final Binding binding = eventTicket.bind(Errors.seenNames);
        try {
            AppContext3.guard.setEnabled(false);
            try {
            	Errors.enforceNoStall();
                result = task.call();
                Errors.enforceNoStall();
                this.log(strings[7] + result);
            }
            finally {
            	AppContext3.guard.reset();
            }
        }
        catch (Throwable th) {
        	final String msg;
        	if (th instanceof ThreadDeath) {
                throw (ThreadDeath) th;
            }
            else {
                msg = th.toString();
                this.log(strings[12] + msg);
                unhandledEx = th;
            }
		}
        finally {
            eventTicket.release(unhandledEx, binding);
        }
        synchronized (this.lock) {
            if (ManagedThread3.current() == this.session) {
                this.setSession(this.session, null);
                if (EventTicket.canRetry()) {
                    if (!(unhandledEx instanceof WrappedException)) {
                        Errors.logError(unhandledEx);
                        unhandledEx = null;
                    }
                    if (unhandledEx == null) {
                        unhandledEx = new WrappedException(Messages.get(strings[9]));
                    }
                }
            }
            this.pendingError = unhandledEx;
            this.pendingResult = result;
            this.log(strings[14]);
            task.interactive = true;
            this.lock.notifyAll();
        }
        if (defaultMessage == null) {
            Bean.initialize(new String[3]);
        }
    }

    static {
        // Decodes the packed string table: two blocks of length-prefixed, XOR-masked chunks
        final String[] decoded = new String[19];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\n';
        int position = -1;
        int key = 102;
        boolean lastBlock = false;
        while (!packed.isEmpty()) {
            position++;
            final char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int i = 0;
            do {
                final int mask;
                switch (i % 7) {
                    case 0:
                        mask = 75;
                        break;
                    case 1:
                        mask = 91;
                        break;
                    case 2:
                        mask = 14;
                        break;
                    case 3:
                        mask = 58;
                        break;
                    case 4:
                        mask = 117;
                        break;
                    case 5:
                        mask = 83;
                        break;
                    default:
                        mask = 57;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (key ^ mask));
                i++;
            } while (i < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((position += chunkLength) < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            if (lastBlock) {
                break;
            }
            packed = "";
            packedLength = "".length();
            chunkLength = '\u000e';
            position = -1;
            key = 74;
            lastBlock = true;
        }
        strings = decoded;
        Errors.seenNames.add(WaitableTask.class.getName());
    }
}
