/*
 * Data bean describing a project: its blocks, the links between them, parameters, shapes, groups,
 * the names of unconnected blocks, a note and whether project notes exist. Its methods follow the
 * same pattern for every field. deepEquals checks the eight fields in order and stops at the first
 * mismatch. hashCode folds them into one int, and the copy constructor and copyFieldsFrom rebuild
 * each list through ListCopier.copy. The one primitive field is compared and copied by value, so
 * unlike the others it can never be null.
 */
package com.quarelia;

import java.util.ArrayList;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ApiNameAnnotation;

@BeanOptions(naming = Visibility.INCLUDE, deserialization = Visibility.EXCLUDE, serialization = Visibility.EXCLUDE)
public class ProjectOverview extends com.quarelia.bean.restapi.AbstractEmptyBean {

	/**
	 * Each list may be null. Equality keeps null distinct from empty, and the copy methods pass
	 * null through unchanged.
	 */
	@FieldMarkerF
	public ArrayList<Block2> blocks;
	@FieldMarkerF
	public ArrayList<BlockLink> connections;
	@FieldMarkerF
	public ArrayList<NameValuePair2> parameters;
	@FieldMarkerF
	public ArrayList<ShapeEntry> shapes;
	@FieldMarkerF
	public ArrayList<BlockGroup> groups;

	@ApiNameAnnotation("Blocks with no connection in either direction. These are dead or unfinished, and are worth mentioning when you describe the workflow - do not silently skip them. Absent when every block is connected.")
	@FieldMarkerF
	public ArrayList<String> orphans;

	/**
	 * Compared with equals when both values are non-null; otherwise two notes match only when both
	 * are null.
	 */
	public String note;

	@ApiNameAnnotation("True if the project has notes written for the people and AI agents working on it. Read them with get_project_notes and follow them.")
	public boolean hasProjectNotes;

	public ProjectOverview() {
	}

	/**
	 * For list fields the runtime classes must match before BeanUtils3 compares them under the
	 * given policy. The cast fails with ClassCastException for any other bean type.
	 */
	@Override
	@com.quarelia.bean.MethodAnnotation()
	public boolean deepEquals(com.quarelia.bean.Bean comTmpTarget, com.quarelia.bean.NullResultPolicy comTmpPolicy) {
		ProjectOverview comTmpTarg = (ProjectOverview)comTmpTarget;
		if(blocks!=comTmpTarg.blocks&&(blocks==null||comTmpTarg.blocks==null||blocks.getClass()!=comTmpTarg.blocks.getClass()||!com.quarelia.bean.BeanUtils3.getField(blocks,comTmpTarg.blocks,comTmpPolicy)))return false;
		if(connections!=comTmpTarg.connections&&(connections==null||comTmpTarg.connections==null||connections.getClass()!=comTmpTarg.connections.getClass()||!com.quarelia.bean.BeanUtils3.getField(connections,comTmpTarg.connections,comTmpPolicy)))return false;
		if(parameters!=comTmpTarg.parameters&&(parameters==null||comTmpTarg.parameters==null||parameters.getClass()!=comTmpTarg.parameters.getClass()||!com.quarelia.bean.BeanUtils3.getField(parameters,comTmpTarg.parameters,comTmpPolicy)))return false;
		if(shapes!=comTmpTarg.shapes&&(shapes==null||comTmpTarg.shapes==null||shapes.getClass()!=comTmpTarg.shapes.getClass()||!com.quarelia.bean.BeanUtils3.getField(shapes,comTmpTarg.shapes,comTmpPolicy)))return false;
		if(groups!=comTmpTarg.groups&&(groups==null||comTmpTarg.groups==null||groups.getClass()!=comTmpTarg.groups.getClass()||!com.quarelia.bean.BeanUtils3.getField(groups,comTmpTarg.groups,comTmpPolicy)))return false;
		if(orphans!=comTmpTarg.orphans&&(orphans==null||comTmpTarg.orphans==null||orphans.getClass()!=comTmpTarg.orphans.getClass()||!com.quarelia.bean.BeanUtils3.getField(orphans,comTmpTarg.orphans,comTmpPolicy)))return false;
		if(note!=comTmpTarg.note&&(note==null||comTmpTarg.note==null||!note.equals(comTmpTarg.note)))return false;
		// Primitive comparison: no null case is possible here.
		if(hasProjectNotes!=comTmpTarg.hasProjectNotes)return false;
		return true;
	}

	/**
	 * Identical checks to the policy variant, except that BeanUtils3 is called without a policy.
	 */
	@Override
	@com.quarelia.bean.MethodAnnotation()
	public boolean deepEquals(com.quarelia.bean.Bean comTmpTarget) {
		ProjectOverview comTmpTarg = (ProjectOverview)comTmpTarget;
		if(blocks!=comTmpTarg.blocks&&(blocks==null||comTmpTarg.blocks==null||blocks.getClass()!=comTmpTarg.blocks.getClass()||!com.quarelia.bean.BeanUtils3.getField(blocks,comTmpTarg.blocks)))return false;
		if(connections!=comTmpTarg.connections&&(connections==null||comTmpTarg.connections==null||connections.getClass()!=comTmpTarg.connections.getClass()||!com.quarelia.bean.BeanUtils3.getField(connections,comTmpTarg.connections)))return false;
		if(parameters!=comTmpTarg.parameters&&(parameters==null||comTmpTarg.parameters==null||parameters.getClass()!=comTmpTarg.parameters.getClass()||!com.quarelia.bean.BeanUtils3.getField(parameters,comTmpTarg.parameters)))return false;
		if(shapes!=comTmpTarg.shapes&&(shapes==null||comTmpTarg.shapes==null||shapes.getClass()!=comTmpTarg.shapes.getClass()||!com.quarelia.bean.BeanUtils3.getField(shapes,comTmpTarg.shapes)))return false;
		if(groups!=comTmpTarg.groups&&(groups==null||comTmpTarg.groups==null||groups.getClass()!=comTmpTarg.groups.getClass()||!com.quarelia.bean.BeanUtils3.getField(groups,comTmpTarg.groups)))return false;
		if(orphans!=comTmpTarg.orphans&&(orphans==null||comTmpTarg.orphans==null||orphans.getClass()!=comTmpTarg.orphans.getClass()||!com.quarelia.bean.BeanUtils3.getField(orphans,comTmpTarg.orphans)))return false;
		if(note!=comTmpTarg.note&&(note==null||comTmpTarg.note==null||!note.equals(comTmpTarg.note)))return false;
		if(hasProjectNotes!=comTmpTarg.hasProjectNotes)return false;
		return true;
	}

	/**
	 * Same 31-multiplier fold, in the order the fields are declared, using 0 for null lists and
	 * notes.
	 */
	@Override
	@com.quarelia.bean.MethodAnnotation()
	public int hashCode() {
		final int comTmpPrime31 = 31;
		int result = 1;
		result = comTmpPrime31*result+(blocks==null?0:blocks.hashCode());
		result = comTmpPrime31*result+(connections==null?0:connections.hashCode());
		result = comTmpPrime31*result+(parameters==null?0:parameters.hashCode());
		result = comTmpPrime31*result+(shapes==null?0:shapes.hashCode());
		result = comTmpPrime31*result+(groups==null?0:groups.hashCode());
		result = comTmpPrime31*result+(orphans==null?0:orphans.hashCode());
		result = comTmpPrime31*result+(note==null?0:note.hashCode());
		// Uses the same constants as Boolean.hashCode: 1231 for true and 1237 for false.
		result = comTmpPrime31*result+(hasProjectNotes?1231:1237);
		return result;
	}

	/**
	 * The holder is not read; the superclass is given null. Non-null lists go through
	 * ListCopier.copy, and the note and flag are assigned directly.
	 */
	public ProjectOverview(ProjectOverview comTmpSrc, com.quarelia.bean.ArgumentHolder comTmpHolder) {
		super(comTmpSrc, null);
		this.blocks=(comTmpSrc.blocks==null?null:com.quarelia.bean.ListCopier.copy(comTmpSrc.blocks));
		this.connections=(comTmpSrc.connections==null?null:com.quarelia.bean.ListCopier.copy(comTmpSrc.connections));
		this.parameters=(comTmpSrc.parameters==null?null:com.quarelia.bean.ListCopier.copy(comTmpSrc.parameters));
		this.shapes=(comTmpSrc.shapes==null?null:com.quarelia.bean.ListCopier.copy(comTmpSrc.shapes));
		this.groups=(comTmpSrc.groups==null?null:com.quarelia.bean.ListCopier.copy(comTmpSrc.groups));
		this.orphans=(comTmpSrc.orphans==null?null:com.quarelia.bean.ListCopier.copy(comTmpSrc.orphans));
		this.note=comTmpSrc.note;
		this.hasProjectNotes=comTmpSrc.hasProjectNotes;
	}

	/**
	 * super.assignFrom runs first, then each field is overwritten exactly as in the copy
	 * constructor.
	 */
	@com.quarelia.bean.MethodAnnotation()
	protected void copyFieldsFrom(ProjectOverview comTmpSrc) {
		super.assignFrom(comTmpSrc);
		this.blocks=(comTmpSrc.blocks==null?null:com.quarelia.bean.ListCopier.copy(comTmpSrc.blocks));
		this.connections=(comTmpSrc.connections==null?null:com.quarelia.bean.ListCopier.copy(comTmpSrc.connections));
		this.parameters=(comTmpSrc.parameters==null?null:com.quarelia.bean.ListCopier.copy(comTmpSrc.parameters));
		this.shapes=(comTmpSrc.shapes==null?null:com.quarelia.bean.ListCopier.copy(comTmpSrc.shapes));
		this.groups=(comTmpSrc.groups==null?null:com.quarelia.bean.ListCopier.copy(comTmpSrc.groups));
		this.orphans=(comTmpSrc.orphans==null?null:com.quarelia.bean.ListCopier.copy(comTmpSrc.orphans));
		this.note=comTmpSrc.note;
		this.hasProjectNotes=comTmpSrc.hasProjectNotes;
	}

	/**
	 * Returns a new instance built by the copy constructor with a null holder.
	 */
	@Override
	@com.quarelia.bean.MethodAnnotation()
	public Bean copy() {
		return new ProjectOverview(this, null);
	}

	
}
