/*
 * Holds one thread's sampled StackTrace for a StackSampler and prints it to standard error. Copies
 * and resets of the trace synchronize on the sampler object. Registering and unregistering report
 * failures instead of throwing them; printTrace and dumpAndUnregister unregister before printing.
 */
package com.quarelia.util;

public class ThreadDump2
{
	ThreadDump2(StackSampler registry,Thread thread)
	{
		this.registry=registry;
		this.thread=thread;
		// The trace is created once per dump and kept for its whole lifetime.
		this.trace=new StackTrace(this.thread);
	}

	/**
	 * Registers this dump with its sampler; any error is reported, not thrown.
	 */
	public ThreadDump2 register()
	{
		try
		{
			this.registry.register(this);
		}
		catch (Throwable e)
		{
			ErrorReporter3.printAndReport(e);
		}
		// Returning this lets registration be chained onto construction.
		return this;
	}

	public void unregister()
	{
		try
		{
			this.registry.unregister(this);
		}
		catch (Throwable e)
		{
			ErrorReporter3.printAndReport(e);
		}
	}

	public StackTrace getTrace()
	{
		// Only a live thread's trace is copied; once the thread has ended, callers get the shared
		// trace object itself.
		if (this.thread.isAlive())
		{
			// Thread still running;
			// copy the trace while holding the sampler's lock.
			synchronized (this.registry)
			{
				return StackTrace.copyTree(this.trace);
			}
		}
		else
		{
			// Thread dead, or dying;
			// return the existing latest picked-up trace.
			return this.trace;
		}
	}

	public void clearTrace()
    {
        synchronized (this.registry)
        {
            this.trace.reset();
        }
    }

	public void dumpAndUnregister()
	{
		unregister();
		print();
	}

	public void print()
	{
		String s=toText();
		System.err.println(s);
	}

	public String toText()
	{
		StringBuilder sb=new StringBuilder();
		this.getTrace().appendTree(sb,false);
		return sb.toString();
	}

	public void printIfChanged()
	{
		// Drops one table string from the text and skips printing when the trimmed result ends
		// with another.
		String s=toText().replace(strings[2],"");
		if (s.trim().endsWith(strings[0]))
		{
			return;
		}
		System.err.println(s);
	}

	public String toStringSafe()
	{
		try
		{
			StackTrace trace=getTrace();
			return trace.toTreeString();
		}
		catch (Throwable e)
		{
			ErrorReporter3.reportWithCaller(e);
			// Any failure is reported and turned into a message string instead of propagating.
			return strings[1]+e;
		}
	}

	public void printTrace()
	{
		unregister();
		StackTrace tree=getTrace();
		// Traces with at most one sample are not printed, though the dump is unregistered either
		// way.
		if (tree.getSampleCount()<=1)
			return;
		StringBuilder sb=new StringBuilder();
		tree.appendTree(sb,true);
		System.err.println(sb);
	}

	final Thread thread;

	final StackSampler registry;

	/**
	 * Trace collected for {@link #thread}.
	 */
	final StackTrace trace;

	private static final int[] DECODE_KEYS={10,110,102,76,10,126,71};

	private static final String strings[];

	// Decodes the length-prefixed string table.
	static
	{
		// Uses the same length-prefixed scheme as elsewhere: the first string has length 6, and
		// each later one is preceded by its length char.
		String data="";
		String[] decoded=new String[3];
		int count=0;
		int length=6;
		int pos=0;
		while (!data.isEmpty())
		{
			char[] chars=data.substring(pos,pos+length).toCharArray();
			int j=0;
			do
			{
				chars[j]=(char)(chars[j]^(34^DECODE_KEYS[j%7]));
				j++;
			}
			while (j<chars.length);
			decoded[count++]=new String(chars).intern();
			pos+=length;
			if (pos>=data.length())
				break;
			length=data.charAt(pos);
			pos++;
		}
		strings=decoded;
	}
}
