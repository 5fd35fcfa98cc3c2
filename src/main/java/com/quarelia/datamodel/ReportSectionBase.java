/*
 * Base for report output sections. Every constructor passes a null block factory to the base
 * definition and does not store the owner argument. getSourceInfo cannot be overridden and always
 * delegates to createOutput with a null root.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.restapi.ReflectiveBean;

import java.util.ArrayList;

public abstract class ReportSectionBase extends BaseDefinition<ReportOptions> {
	
	
	/**
	 * One static array shared by all sections; the static block gives it five elements, and
	 * setBuffer can replace it afterwards.
	 */
	private static int[] buffer;

	static  {
		if (getBuffer() == null) {
			setBuffer(new int[5]);
		}
	}

	
	public static void setBuffer(int[] buffer) {
		ReportSectionBase.buffer = buffer;
	}
	
	public static int[] getBuffer() {
		return buffer;
	}
	

	public ReportSectionBase(MultiSourceReport owner,  String titleKey, String messageKey) {
		super(null, titleKey, messageKey);
	}
	
	public ReportSectionBase(MultiSourceReport owner,  String titleKey, String messageKey, String iconCode, boolean reference) {
		super(null, titleKey, messageKey, iconCode, reference);
	}

	public ReportSectionBase(MultiSourceReport owner,  String titleKey, String messageKey, String iconCode, boolean reference, ArrayList<String> searchableKeywords) {
		super(null, titleKey, messageKey, iconCode, reference, searchableKeywords);
	}
	
	@Override
	public final Response2 getSourceInfo() {
		return createOutput(null);
	}

	public abstract Response2 createOutput(ReflectiveBean root);

	public boolean isOptional() {
		return false;
	}

	/**
	 * Follows isOptional by default, so a subclass that overrides only isOptional also changes
	 * whether it counts as enabled.
	 */
	public  boolean isEnabled() {
		return isOptional();
	}

	
}
