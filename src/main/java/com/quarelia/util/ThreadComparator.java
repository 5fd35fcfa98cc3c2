/*
 * Orders thread IDs in this sequence: IDs with no ThreadInfo come first, then IDs with no Thread
 * entry, then the rest by thread group name, then thread name, then the ID itself.
 */
package com.quarelia.util;

import java.lang.management.ThreadInfo;
import java.util.Comparator;
import java.util.Map;

class ThreadComparator implements Comparator<Long> {
	ThreadComparator(Map infoByThreadId, Map threadById) {
		this.infoByThreadId = infoByThreadId;
		this.threadById = threadById;
	}
	
	final Map infoByThreadId, threadById;
	
	@Override
	public int compare(Long threadId1, Long threadId2) {
		ThreadInfo info1 = (ThreadInfo) infoByThreadId.get(threadId1);
		ThreadInfo info2 = (ThreadInfo) infoByThreadId.get(threadId2);
		// If both infos are missing, the comparison falls through to the later keys.
		if(info1==null && info2!=null) return -1;
		if(info1!=null && info2==null) return 1;
		
		Thread t1 = (Thread) threadById.get(threadId1);
		Thread t2 = (Thread) threadById.get(threadId2);
		if(t1==null && t2!=null) return -1;
		if(t1!=null && t2==null) return 1;
		if(t1!=null && t2!=null) {
			ThreadGroup group1 = t1.getThreadGroup();
			ThreadGroup group2 = t2.getThreadGroup();
	    	// A thread whose group is null, such as a terminated thread, is compared using a null
	    	// group name.
	    	int gr = ValueUtils.compareNullSafe(group1==null? null: group1.getName(), group2==null? null: group2.getName());
	    	if(gr!=0) return gr;
		}
		
		if(info1!=null && info2!=null) {
			int cn = ValueUtils.compareNullSafe(info1.getThreadName(), info2.getThreadName());
			if(cn!=0) return cn;
		}
		
		return ValueUtils.compareNullSafe(threadId1, threadId2);
	}
}
