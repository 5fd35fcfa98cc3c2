/*
 * Bean holding a workflow block's configuration: its definition, preset, name, inputs, options,
 * data options and a bookmark to add. It can be built empty, filled from a Block, or duplicated
 * through the copy constructor, copyFields or copy(). It supplies two field-by-field equality
 * checks, one plain and one that passes a NullResultPolicy down into nested comparisons, plus a
 * hashCode built from the same seven fields. Each equality check stops at the first field that
 * differs.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiMarker;
import com.quarelia.bean.restapi.ReflectiveBean;

import java.util.ArrayList;

@TypeInfo(value="WorkflowBlockConfigFragmentValue", group="DataManagerApi")
@ApiMarker
public class WorkflowBlockConfigFragmentValue extends ReflectiveBean {
	@FieldTagThree
	public String definitionName;
	public String preset;
	@FieldTagThree
	public String name;
	@FieldTagThree
	public ArrayList<BlockInput> inputs;
	public BlockOptions options;
	@FieldTagThree
	public DataOptions dataOptions;
	public BlockBookmarkToAdd bookmarkToAdd;
	public WorkflowBlockConfigFragmentValue() {
		inputs = new ArrayList<>();
	}
	/**
	 * Fields are assigned directly from the block, so this value and the block share the same
	 * inputs list and nested option objects; changing one changes what the other sees.
	 */
	public WorkflowBlockConfigFragmentValue(final Block block) {
		inputs = new ArrayList<>();
		this.definitionName = block.definitionName;
		this.preset = block.preset;
		this.name = block.name;
		this.inputs = block.inputs;
		this.options = block.options;
		this.dataOptions = block.dataOptions;
		this.bookmarkToAdd = block.bookmarkToAdd;
	}
	@MethodAnnotation
	@Override
	public boolean isEqualToNested(final Bean obj, final NullResultPolicy filterForNested) {
		WorkflowBlockConfigFragmentValue that = (WorkflowBlockConfigFragmentValue)obj;
		if (this.definitionName != that.definitionName && (this.definitionName == null || that.definitionName == null || !this.definitionName.equals(that.definitionName))) {
			return false;
		}
		if (this.preset != that.preset && (this.preset == null || that.preset == null || !this.preset.equals(that.preset))) {
			return false;
		}
		if (this.name != that.name && (this.name == null || that.name == null || !this.name.equals(that.name))) {
			return false;
		}
		// Lists must be of the same concrete class before their elements are compared with the
		// policy, so an ArrayList never equals another List implementation with the same elements.
		if (this.inputs != that.inputs && (this.inputs == null || that.inputs == null || this.inputs.getClass() != that.inputs.getClass() || !BeanUtils3.equalsFiltered(this.inputs, that.inputs, filterForNested))) {
			return false;
		}
		// Options also require the same runtime class; dataOptions and bookmarkToAdd below are
		// compared without that class check.
		if (this.options != that.options && (this.options == null || that.options == null || this.options.getClass() != that.options.getClass() || !BeanUtils3.deepEquals(this.options, that.options, filterForNested))) {
			return false;
		}
		if (this.dataOptions != that.dataOptions && (this.dataOptions == null || that.dataOptions == null || !BeanUtils3.deepEquals(this.dataOptions, that.dataOptions, filterForNested))) {
			return false;
		}
		if (this.bookmarkToAdd != that.bookmarkToAdd && (this.bookmarkToAdd == null || that.bookmarkToAdd == null || !BeanUtils3.deepEquals(this.bookmarkToAdd, that.bookmarkToAdd, filterForNested))) {
			return false;
		}
		return true;
	}
	@MethodAnnotation
	@Override
	public boolean isEqualTo(final Bean obj) {
		WorkflowBlockConfigFragmentValue that = (WorkflowBlockConfigFragmentValue)obj;
		if (this.definitionName != that.definitionName && (this.definitionName == null || that.definitionName == null || !this.definitionName.equals(that.definitionName))) {
			return false;
		}
		if (this.preset != that.preset && (this.preset == null || that.preset == null || !this.preset.equals(that.preset))) {
			return false;
		}
		if (this.name != that.name && (this.name == null || that.name == null || !this.name.equals(that.name))) {
			return false;
		}
		if (this.inputs != that.inputs && (this.inputs == null || that.inputs == null || this.inputs.getClass() != that.inputs.getClass() || !BeanUtils3.listsEqual(this.inputs, that.inputs))) {
			return false;
		}
		if (this.options != that.options && (this.options == null || that.options == null || this.options.getClass() != that.options.getClass() || !this.options.isEqualTo((Bean)that.options))) {
			return false;
		}
		if (this.dataOptions != that.dataOptions && (this.dataOptions == null || that.dataOptions == null || !this.dataOptions.isEqualTo((Bean)that.dataOptions))) {
			return false;
		}
		if (this.bookmarkToAdd != that.bookmarkToAdd && (this.bookmarkToAdd == null || that.bookmarkToAdd == null || !this.bookmarkToAdd.isEqualTo((Bean)that.bookmarkToAdd))) {
			return false;
		}
		return true;
	}
	@MethodAnnotation
	@Override
	public int hashCode() {
		int[] rs = ProjectFragmentSync.getState();
		int result = 1;
		result = 31 * result + ((this.definitionName == null) ? 0 : this.definitionName.hashCode());
		result = 31 * result + ((this.preset == null) ? 0 : this.preset.hashCode());
		result = 31 * result + ((this.name == null) ? 0 : this.name.hashCode());
		result = 31 * result + ((this.inputs == null) ? 0 : this.inputs.hashCode());
		result = 31 * result + ((this.options == null) ? 0 : this.options.hashCode());
		result = 31 * result + ((this.dataOptions == null) ? 0 : this.dataOptions.hashCode());
		result = 31 * result + ((this.bookmarkToAdd == null) ? 0 : this.bookmarkToAdd.hashCode());
		if (rs != null) {
			Bean.validateNames(new String[5]);
		}
		return result;
	}
	/**
	 * Makes a copy independent of the source's nested objects: strings are shared because they are
	 * immutable, the inputs list goes through ListCopier, options through its own copy(), and the
	 * other two beans through their copy constructors. Null source fields stay null.
	 */
	public WorkflowBlockConfigFragmentValue(final WorkflowBlockConfigFragmentValue source, final ArgumentHolder _holder) {
		this.definitionName = source.definitionName;
		this.preset = source.preset;
		this.name = source.name;
		this.inputs = ((source.inputs == null) ? null : ListCopier.copy(source.inputs));
		this.options = ((source.options == null) ? null : (BlockOptions)source.options.copy());
		this.dataOptions = ((source.dataOptions == null) ? null : new DataOptions(source.dataOptions, null));
		this.bookmarkToAdd = ((source.bookmarkToAdd == null) ? null : new BlockBookmarkToAdd(source.bookmarkToAdd, null));
	}
	@MethodAnnotation
	protected void copyFields(final WorkflowBlockConfigFragmentValue source) {
		this.definitionName = source.definitionName;
		this.preset = source.preset;
		this.name = source.name;
		this.inputs = ((source.inputs == null) ? null : ListCopier.copy(source.inputs));
		this.options = ((source.options == null) ? null : (BlockOptions)source.options.copy());
		this.dataOptions = ((source.dataOptions == null) ? null : new DataOptions(source.dataOptions, null));
		this.bookmarkToAdd = ((source.bookmarkToAdd == null) ? null : new BlockBookmarkToAdd(source.bookmarkToAdd, null));
	}
	@MethodAnnotation
	@Override
	public Bean copy() {
		return new WorkflowBlockConfigFragmentValue(this, null);
	}
}
