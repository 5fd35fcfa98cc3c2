/*
 * Bean for a code-interpreter tool entry that holds a container value and an item type, which the
 * no-arg constructor sets to CODE_INTERPRETER. copy() goes through the copy constructor, which
 * copies container with ListCopier and shares the type. copyFields does the same onto an existing
 * instance after super.assignFrom. equalsDeep and equalsContent check container first and then
 * type, and hashCode mixes those same two fields.
 */
package com.quarelia;

public class CodeInterpreterTool extends com.quarelia.bean.restapi.AbstractEmptyBean {
	/**
	 * Typed as Object because the options annotation names String and AutoContainer as the allowed
	 * types.
	 */
	@com.quarelia.bean.restapi.RestFieldOptions({String.class, AutoContainer.class})
	public Object container;
	@com.quarelia.bean.Enumerated
	@com.quarelia.bean.FieldTagThree
	public ItemType type;

	public CodeInterpreterTool() {
		this.type = ItemType.CODE_INTERPRETER;
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public com.quarelia.bean.Bean copy() {
		return new CodeInterpreterTool(this, null);
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean equalsDeep(com.quarelia.bean.Bean obj, com.quarelia.bean.NullResultPolicy filterForNested) {
		CodeInterpreterTool other = (CodeInterpreterTool) obj;
		// The ternary binds loosest, so the type comparison is reached only when the containers
		// are the same reference, or both non-null, of the same class and equal per BeanUtils3;
		// otherwise the result is false.
		return this.container == other.container || this.container != null && other.container != null && this.container.getClass() == other.container.getClass() && com.quarelia.bean.BeanUtils3.deepEquals(this.container, other.container, filterForNested)?this.type == other.type:false;
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean equalsContent(com.quarelia.bean.Bean obj) {
		CodeInterpreterTool other = (CodeInterpreterTool) obj;
		return this.container == other.container || this.container != null && other.container != null && this.container.getClass() == other.container.getClass() && com.quarelia.bean.BeanUtils3.contentEquals(this.container, other.container)?this.type == other.type:false;
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public int hashCode() {
		byte seed = 1;
		int result = 31 * seed + (this.container == null?0:this.container.hashCode());
		// The enum adds its ordinal, so the hash depends on constant declaration order; with both
		// fields null the result is 31*(31*1)=961.
		return 31 * result + (this.type == null?0:this.type.ordinal());
	}

	public CodeInterpreterTool(CodeInterpreterTool copyFrom, com.quarelia.bean.ArgumentHolder marker) {
		super(copyFrom, null);
		this.container = copyFrom.container == null?null:com.quarelia.bean.ListCopier.copy(Object.class, copyFrom.container);
		this.type = copyFrom.type;
	}

	@com.quarelia.bean.MethodAnnotation
	protected void copyFields(CodeInterpreterTool copyFrom) {
		super.assignFrom(copyFrom);
		this.container = copyFrom.container == null?null:com.quarelia.bean.ListCopier.copy(Object.class, copyFrom.container);
		this.type = copyFrom.type;
	}

}
