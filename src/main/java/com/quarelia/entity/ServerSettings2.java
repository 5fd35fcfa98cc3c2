/*
 * Immutable holder of up to twelve string segments. The shorter constructors delegate to the
 * twelve-argument one and fill the segments they lack with null.
 */
package com.quarelia.entity;

public final class ServerSettings2 {

	// Up to 12 is permitted
	
	public final String segment1;
	/**
	 * All twelve fields are public and final; only the twelve-argument constructor assigns them,
	 * so each value is fixed once built.
	 */
	public final String segment2;
	public final String segment3;
	public final String segment4;
	public final String segment5;
	public final String segment6;
	public final String segment7;
	public final String segment8;
	public final String segment9;
	public final String segment10;
	public final String segment11;
	public final String segment12;
	
	/**
	 * No constructor takes fewer than nine values. For example, nine arguments a to i pass through
	 * the ten- and twelve-argument forms, leaving segment10, segment11 and segment12 null.
	 */
	public ServerSettings2(String segment1, String segment2, String segment3, String segment4, String segment5, String segment6, String segment7, String segment8, String segment9) {
		this(segment1, segment2, segment3, segment4, segment5, segment6, segment7, segment8, segment9, null);
	}
	
	/**
	 * Both missing trailing segments are passed as null straight to the full constructor.
	 */
	public ServerSettings2(String segment1, String segment2, String segment3, String segment4, String segment5, String segment6, String segment7, String segment8, String segment9, String segment10) {
		this(segment1, segment2, segment3, segment4, segment5, segment6, segment7, segment8, segment9, segment10, null, null);
	}
	
	/**
	 * Only segment12 is left null here.
	 */
	public ServerSettings2(String segment1, String segment2, String segment3, String segment4, String segment5, String segment6, String segment7, String segment8, String segment9, String segment10, String segment11) {
		this(segment1, segment2, segment3, segment4, segment5, segment6, segment7, segment8, segment9, segment10, segment11, null);
	}
	
	/**
	 * No argument is checked, so any segment, including the first nine, may be stored as null.
	 */
	public ServerSettings2(String segment1, String segment2, String segment3, String segment4, String segment5, String segment6, String segment7, String segment8, String segment9, String segment10, String segment11, String segment12) {
		this.segment1 = segment1;
		this.segment2 = segment2;
		this.segment3 = segment3;
		this.segment4 = segment4;
		this.segment5 = segment5;
		this.segment6 = segment6;
		this.segment7 = segment7;
		this.segment8 = segment8;
		this.segment9 = segment9;
		this.segment10 = segment10;
		this.segment11 = segment11;
		this.segment12 = segment12;
	}
	
}
