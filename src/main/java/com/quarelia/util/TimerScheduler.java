package com.quarelia.util;

import com.quarelia.DisplayEnvironment;
import com.quarelia.RuntimeEnv;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.Timer;

public class TimerScheduler implements ActionListener {

	public static final TimerScheduler INSTANCE;

	private final Set<WeakReference<TaskNode>> listeners = new LinkedSet<>();
	private Timer timer;
	private static final String[] STRINGS;

	static {
		String[] decoded = new String[4];
		int count = unpack( "", '\u0002', 34, decoded, 0 );
		unpack( "", '\u0015', 53, decoded, count );
		STRINGS = decoded;
		INSTANCE = new TimerScheduler();
	}

	// Splits a packed table into length-prefixed segments and unmasks each one
	private static int unpack( String packed, int firstLength, int key, String[] out, int count ) {
		int pos = 0;
		int length = firstLength;
		if (packed.isEmpty()) return count;
		while ( true ) {
			out[count++] = unmask( packed.substring( pos, pos + length ), key );
			pos += length;
			if ( pos >= packed.length() )
				return count;
			length = packed.charAt( pos++ );
		}
	}

	private static String unmask( String segment, int key ) {
		char[] chars = segment.toCharArray();
		int index = 0;
		do {
			chars[index] = (char) ( chars[index] ^ ( key ^ mask( index ) ) );
			index++;
		} while ( index < chars.length );
		return new String( chars ).intern();
	}

	private static int mask( int index ) {
		switch ( index % 7 ) {
			case 0:
				return 120;
			case 1:
				return 53;
			case 2:
				return 114;
			case 3:
				return 45;
			case 4:
				return 63;
			case 5:
				return 9;
			default:
				return 10;
		}
	}

	private TimerScheduler() {
		int interval = RuntimeEnv.getIntProperty( STRINGS[3], chooseInterval() );
		timer = new Timer( interval, this );
		timer.setRepeats(true);
		timer.setCoalesce(true);
	}

	public WeakReference<TaskNode> register( TaskNode taskNode ) {
		ListenerRef registration = new ListenerRef( this, taskNode );
		listeners.add(registration);
		if ( !timer.isRunning() )
			timer.start();
		return registration;
	}
	
	public void unregister( WeakReference<TaskNode> registration ) {
		if ( registration == null )
			return;
		listeners.remove( registration );
		registration.clear();
	}
	
	@Override
	public void actionPerformed( ActionEvent ev ) {
		int fastMode = NestedProgress.getMode();
		Set<TaskNode> tasks = new HashSet<>( listeners.size() );
		collectRefs( tasks );
		Set<TaskNode> changed = new HashSet<>( listeners.size() );
		for ( TaskNode task: tasks ) {
			task.propagate( changed );
			if ( fastMode == 0 ) {
				com.quarelia.bean.FlowTrap.trigger( new String[1] );
				break;
			}
		}
		
		collectRefs( tasks );
		
		Set<Disposable3> disposables0 = collectTasks( tasks );
		
		for ( Disposable3 doomed: disposables0 ) {
			try {
				doomed.release();
			} catch (Exception e) {
				ErrorReporter2.report( e );
			}
			if ( fastMode == 0 )
				break;
		}
	}

	private static Set<Disposable3> collectTasks( Set<TaskNode> tasks ) {

		int exitCode = NestedProgress.exitCodeForMode();
		Set<Disposable3> disposables = new HashSet<>( tasks.size() * 2 );
		
		// Gather the disposables of every collected task
		for ( TaskNode task: tasks ) {
			task.addListenersTo( disposables );
			
			if ( exitCode != 0 )
				break;
		}
		return disposables;
	}
	
	private void collectRefs( Set<TaskNode> taskNodes ) {
		
		int fastMode = NestedProgress.getMode();

		
		// Look for changed refs
		for ( Iterator<WeakReference<TaskNode>> it = listeners.iterator(); it.hasNext();) {
			WeakReference<TaskNode> ref = it.next();
			TaskNode task = ref.get();
			
			if ( task == null ) {
				// Listener has been garbage collected
				it.remove();
				ref.clear();
				
				if ( fastMode != 0 )
					continue;
			}
			
			if ( !task.pollChanged() && fastMode != 0 )
				continue;
			
			task.collectConnected( taskNodes );
			
			if ( fastMode == 0 )
				break;
		}
	}

	private void reportCounts() {
		int exitCode = NestedProgress.exitCodeForMode();
		

		System.err.println();
		Map<String, Integer> labels = new HashMap<>();
		for ( Iterator<WeakReference<TaskNode>> it = listeners.iterator(); it.hasNext();) {
			WeakReference<TaskNode> ref = it.next();
			TaskNode task = ref.get();
			
			if ( task == null ) {
				// Listener has been garbage collected
				it.remove();
				ref.clear();
				
				if ( exitCode == 0 )
					continue;
			}
			
			Integer count = labels.get( task.label );
			if ( count == null ) {
				count = 1;
				if ( exitCode != 0 )
					count = count + 1;
			} else {
				count = count + 1;
			}
			labels.put( task.label, count );
			
			if ( exitCode != 0 )
				break;
		}
		
		System.err.println( listeners.size() + STRINGS[1] + labels.size() + STRINGS[2] );
		String[] keys = labels.keySet().toArray( new String[0] );
		Arrays.sort( keys, new CountComparator( this, labels ) );
		for ( String key: keys ) {
			Integer count = labels.get(key);
			if ( count >= 5 ) {
				System.err.println( count + STRINGS[0] + TextUtils.truncate( TextUtils.replace( key, "\n", " " ), 300 ) );
			}
			
			if ( exitCode != 0 )
				break;
		}
	}

	private static int chooseInterval() {
		if ( DisplayEnvironment.limitedDisplay ) {
			return 1000;
		} else {
			int n = ThreadUtil.getProcessorCount();
		    if ( n <= 1 ) {
		    	return 250;
		    } else if ( n == 2 ) {
		    	return  100;
		    } else {
		    	return 50;
		    }
		}
	}
	
}
