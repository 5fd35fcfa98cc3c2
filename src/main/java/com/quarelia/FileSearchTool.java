/*
 * Bean for a file-search tool entry that holds its item type, set to FILE_SEARCH by the no-arg
 * constructor, and a list of vector store ids. copy() builds a new instance through the copy
 * constructor, which shares the type and copies the list with ListCopier. copyFields applies the
 * same steps to an existing instance after super.assignFrom. Both equality methods reject a type
 * mismatch first and then compare the lists, and hashCode combines the two fields in that order.
 */
package com.quarelia;

import java.util.ArrayList;

public class FileSearchTool extends com.quarelia.bean.restapi.AbstractEmptyBean {
	@com.quarelia.bean.Enumerated
	@com.quarelia.bean.FieldTagThree
	public ItemType type;
	@com.quarelia.bean.FieldTagThree
	@com.quarelia.bean.FieldMarkerF
	public ArrayList<java.lang.String> vector_store_ids;

	public FileSearchTool() {
		this.type = ItemType.FILE_SEARCH;
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public com.quarelia.bean.Bean copy() {
		return new FileSearchTool(this, null);
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean equalsDeep(com.quarelia.bean.Bean obj, com.quarelia.bean.NullResultPolicy filterForNested) {
		FileSearchTool other = (FileSearchTool) obj;
		// A differing type returns false without touching the lists. The lists match when they are
		// the same reference, or when both are non-null, of the same runtime class and accepted by
		// BeanUtils3.getField under the nested policy.
		return this.type != other.type?false:(this.vector_store_ids == other.vector_store_ids || this.vector_store_ids != null && other.vector_store_ids != null && this.vector_store_ids.getClass() == other.vector_store_ids.getClass() && com.quarelia.bean.BeanUtils3.getField(this.vector_store_ids, other.vector_store_ids, filterForNested));
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean equalsContent(com.quarelia.bean.Bean obj) {
		FileSearchTool other = (FileSearchTool) obj;
		return this.type != other.type?false:(this.vector_store_ids == other.vector_store_ids || this.vector_store_ids != null && other.vector_store_ids != null && this.vector_store_ids.getClass() == other.vector_store_ids.getClass() && com.quarelia.bean.BeanUtils3.getField(this.vector_store_ids, other.vector_store_ids));
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public int hashCode() {
		byte seed = 1;
		int result = 31 * seed + (this.type == null?0:this.type.ordinal());
		// For example, type null and ids null gives 31*(31*1+0)+0 = 961; a non-null ArrayList
		// contributes a hash built from its elements.
		return 31 * result + (this.vector_store_ids == null?0:this.vector_store_ids.hashCode());
	}

	public FileSearchTool(FileSearchTool copyFrom, com.quarelia.bean.ArgumentHolder marker) {
		super(copyFrom, null);
		this.type = copyFrom.type;
		// A null list stays null rather than being passed to ListCopier.
		this.vector_store_ids = copyFrom.vector_store_ids == null?null:com.quarelia.bean.ListCopier.copy(copyFrom.vector_store_ids);
	}

	@com.quarelia.bean.MethodAnnotation
	protected void copyFields(FileSearchTool copyFrom) {
		super.assignFrom(copyFrom);
		this.type = copyFrom.type;
		this.vector_store_ids = copyFrom.vector_store_ids == null?null:com.quarelia.bean.ListCopier.copy(copyFrom.vector_store_ids);
	}

}
