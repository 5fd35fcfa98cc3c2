/*
 * Holds tuning numbers as public mutable fields with preset defaults, plus a static debug switch
 * that starts off disabled.
 */
package com.quarelia.standardviews;

public class ViewTuning {

	/**
	 * Shared instance, so a change to its fields is seen by every reader of DEFAULT.
	 */
	public static final ViewTuning DEFAULT = new ViewTuning();

	public int passes                = 9;

	public float springStrength      = 0.4f;

	public float dampingFactor       = 0.3f;

	public int maxIterations         = 80; 

	public int minLabelGap           = 10;

	public int fontSize              = 14;

	public float epsilon             = 0.0001f;

	public float coolingRate         = 0.8f;

	public float overlapWeight     = 1.2f;

	public float repulsion           = 2.0f;

	public float stepSize            = 0.1f;

	public float leaderLength		 = 3.0f;

	public float jitter				 = 0.02f;
	
	public float gravity			 = 0.5f;	

	public float friction            = 0.5f;

	public float threshold           = 0.5f;

	public int minGroup              = 3;
	
	private static boolean debugEnabled;

	static {
		// Set explicitly at class load, so the switch reads false until setDebugEnabled is called.
		setDebugEnabled(false);
	}


	
	public static void setDebugEnabled(boolean debugEnabled) {
		ViewTuning.debugEnabled = debugEnabled;
	}

	public static boolean isDebugEnabled() {
		return debugEnabled;
	}

	public static boolean isDebugDisabled() {
		return !isDebugEnabled();
	}

}
