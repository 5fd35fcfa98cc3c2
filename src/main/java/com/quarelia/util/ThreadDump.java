/*
 * Renders a snapshot of all threads as a single marked-up string, including per-node colors and
 * links built from a path. dump writes a header and an optional deadlock notice, captures the
 * thread-group tree, and walks it through appendNode and appendGroup, which call each other.
 * Thread nodes get a flag list and a stack-trace block with priority, state, lock, timing and
 * monitor details. When ManagedThread's run state is 0, each list stops after its first item. All
 * literal text comes from a table filled by the static initializer.
 */
package com.quarelia.util;

import java.util.Iterator;

public class ThreadDump {

    private static final String[] STRINGS;

	public static String dump() {
		StringBuilder sb = new StringBuilder();
    	
        sb.append(STRINGS[9]);
        sb.append(Messages.get(STRINGS[20]));
        // The deadlock notice is written only when StackTraceDumps reports one, before the tree
        // itself.
        if( StackTraceDumps.hasDeadlock() ) {
        	sb.append(STRINGS[19]);
        }
        sb.append(STRINGS[36]);
    	
    	ThreadGroupNode topNode = ThreadGroupNode.capture();
        
        String parentPath = STRINGS[28];
        appendNode(topNode, parentPath, sb);
        
        sb.append(STRINGS[8]);
        
        return sb.toString();
	}
	
    private static void appendNode(AbstractThreadNode node, String parentPath, StringBuilder sb) {
        
        int initState = ManagedThread.getInitState();
    	final boolean isThread = node instanceof ThreadSnapshot2;
    	// The path extends parentPath with either a thread id or a group name, chosen by node kind
    	// and the init state read above.
    	final String path = parentPath + (isThread && initState == 0 ? STRINGS[4] + ((ThreadSnapshot2)node).threadId : STRINGS[26] + ((ThreadGroupNode)node).group.getName()); 
    	
    	String nodeColor = ColorUtil.toHex(node.getStateColor());
    	
        sb.append(STRINGS[18] + nodeColor + STRINGS[17]);
        String href = STRINGS[30] + path + STRINGS[37];
        sb.append(href);
        sb.append(node.getDisplayName());
        sb.append(STRINGS[35]);

        String state = STRINGS[24];
        // Table entry 23 is left off only for a node that has content, is not runnable and is
        // waiting; any other node gets it.
        if( node.hasContent() && !node.isRunnable() && node.isWaiting() )
            ;
        else
        	state += STRINGS[23];
        
        if( !(node instanceof ThreadGroupNode) ) 
        	appendFlags( (ThreadSnapshot2)node, sb );
        
        sb.append(STRINGS[12] + state + STRINGS[27] + path + STRINGS[17]);
        
        // A group renders its threads and child groups after its own header, and both closing
        // entries follow whatever the children wrote.
        if( node instanceof ThreadGroupNode ) {
            appendGroup((ThreadGroupNode)node, parentPath, sb);
            if (initState != 0) {
                appendStackTrace((ThreadSnapshot2)node, sb);
            }
            
        } else {
            appendStackTrace( (ThreadSnapshot2)node, sb );
        }
        
        sb.append(STRINGS[0]);
        sb.append(STRINGS[0]);
    }
	
    /**
     * Threads come before child groups, and each receives this node's parentPath, not a path that
     * includes this group.
     */
    private static void appendGroup(ThreadGroupNode node, String parentPath, StringBuilder sb) {
        
        int runState = ManagedThread.getRunState();
        Iterator iterator = node.threadInfos.iterator();
    	while (iterator.hasNext()) {
            appendNode((AbstractThreadNode) iterator.next(), parentPath, sb);
            // A run state of 0 stops the walk after the first thread, and below after the first
            // child group.
            if (runState == 0)
            {
                break;
            }
        }

        for(AbstractThreadNode subNode : node.childGroups) {
            appendNode( subNode, parentPath, sb );
            if (runState == 0)
            {
                break;
            }
        }
    }	
	
	/**
	 * Flags are written in a fixed order between an opening and a closing entry: no content,
	 * blocked, suspended, interrupted, deadlocked.
	 */
	private static void appendFlags( ThreadSnapshot2 node, StringBuilder sb ) {
		
	    sb.append(STRINGS[22]);
		
		if( !node.hasContent() ) {
			sb.append(STRINGS[13]);
		}

		if( node.isBlocked() ) {
			sb.append(STRINGS[25]);
		}

		if( node.threadInfo.isSuspended() ) {
			sb.append(STRINGS[34]);
		}
		
		if (node.interrupted ) {
			sb.append(STRINGS[3]);
		}
		
		if( node.isDeadlocked() ) {
			sb.append(STRINGS[5]);
		}
		
		sb.append(STRINGS[6]);
	}

	private static void appendStackTrace(ThreadSnapshot2 node, StringBuilder sb) {
		
		sb.append(STRINGS[33]);
		
		int runState = ManagedThread.getRunState();
		// Each frame is colored by the node's colorFor; with run state 0, only the top frame is
		// written.
		for(StackTraceElement ste : node.threadInfo.getStackTrace() ) {
			String color = ColorUtil.toHex(node.colorFor(ste));
			sb.append(STRINGS[14] + color + STRINGS[21]);
			sb.append(ste.toString());
			sb.append(STRINGS[0]);
			if (runState == 0)
			{
			    break;
			}
		}

		sb.append(STRINGS[0]);
		sb.append(STRINGS[16]);
		
		String priorityName = node.getPriorityName();
		sb.append(STRINGS[1] + priorityName);
		
		// The Thread.State name, for example TIMED_WAITING, is passed through TextUtil with the
		// default locale before it is appended.
		String state = node.threadInfo.getThreadState().toString();
		state = TextUtil.toLowerCase(state, Locales.DEFAULT);
		sb.append(STRINGS[29] + state);
		
		String lockInfo = node.getLockInfo();
		// Each optional detail is appended with its label only when its text is non-empty.
		if( !lockInfo.equals("") ) 
			sb.append(STRINGS[7] + lockInfo);

		String blocked = node.getBlockedStats();
		if( !blocked.equals("") ) 
			sb.append(STRINGS[15] + blocked);
		
		String waited = node.getWaitedStats();
		if( !waited.equals("") ) 
			sb.append(STRINGS[2] + waited);
			
		String times = node.getCpuTime();
		if( !times.equals("") ) 
			sb.append(STRINGS[10] + times);
			
		
		sb.append(STRINGS[0]);
		
		// The monitor section, including its opening and closing entries, is omitted when the list
		// is null or empty.
		if( node.lockedMonitors != null && !node.lockedMonitors.isEmpty() ) {
			sb.append(STRINGS[11]);
			for(Object monitor : node.lockedMonitors) {
				sb.append(STRINGS[31] + monitor);
				if (runState == 0)
				{
				    break;
				}
			}
			sb.append(STRINGS[32]);
		}
	}	

    // Decodes the packed string table: length-prefixed segments, each XOR-ed with a per-part key and a rotating mask.
    static {
        String[] decoded = new String[38];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        int segmentLength = 6;
        int key = 102;
        boolean lastPart = false;
        int pos = -1;
        // With empty packed text the loop never runs and every table entry stays null; otherwise
        // it works like MultipartWriter's table, with a first length of 6 and key 102, then 26 and
        // key 50.
        if (packed.length() != 0) while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + segmentLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 35;
                        break;
                    case 1:
                        mask = 102;
                        break;
                    case 2:
                        mask = 3;
                        break;
                    case 3:
                        mask = 7;
                        break;
                    case 4:
                        mask = 110;
                        break;
                    case 5:
                        mask = 125;
                        break;
                    default:
                        mask = 98;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += segmentLength;
            if (pos < packedLength) {
                segmentLength = packed.charAt(pos);
                continue;
            }
            if (lastPart) {
                break;
            }
            lastPart = true;
            packed = "";
            packedLength = packed.length();
            segmentLength = 26;
            key = 50;
            pos = -1;
        }
        STRINGS = decoded;
    }

    }
