/*
 * Represents one piece of a link URL: either fixed text held in value or a field name held in
 * field, with type choosing between them. Equality, hashing and copying treat all three fields the
 * same way, so value and field both take part even when type makes one of them irrelevant.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(value="LinkDefinitionElement", group="CustomViewApi")
@ApiNameAnnotation("A URL element within a LinkDefinition. Used to build up the link.")
public class LinkElement extends ReflectiveBean {


	@FieldTagThree @ApiNameAnnotation(value = "Whether this is static (TEXT) or data-driven by field value (FIELD)")
	public LinkElementType type;

	@ApiNameAnnotation("Relevant for TEXT; the static URL part.")
	public String value;

	@ApiNameAnnotation("Relevant for FIELD; the field name whose value will be injected into the URL.")
	public String field;

	
	public LinkElement() {
		// New elements default to TEXT, so value is the part that applies until type is changed.
		this.type = LinkElementType.TEXT;	  
	}

	@Override
	@MethodAnnotation
	public boolean equalsDeep(Bean obj, NullResultPolicy filterForNested) {
		LinkElement other = (LinkElement) obj;
		// Enum constants are single instances, so comparing references is enough here.
		if (this.type != other.type) { return false; }
		if ((this.value != other.value) && ((this.value == null) || (other.value == null) || !this.value.equals(other.value))) { return false; }
		if ((this.field != other.field) && ((this.field == null) || (other.field == null) || !this.field.equals(other.field))) { return false; }
		
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsContent(Bean obj) {
		LinkElement other = (LinkElement) obj;
		if (this.type != other.type) { return false; }
		if ((this.value != other.value) && ((this.value == null) || (other.value == null) || !this.value.equals(other.value))) { return false; }
		if ((this.field != other.field) && ((this.field == null) || (other.field == null) || !this.field.equals(other.field))) { return false; }		
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Uses the ordinal rather than Enum.hashCode, which is identity-based, so the hash is the
		// same in every run; reordering the LinkElementType constants changes it, and a null type
		// adds 0.
		result = prime * result + ((this.type == null) ? 0 : this.type.ordinal());
		result = prime * result + ((this.value == null) ? 0 : this.value.hashCode());
		result = prime * result + ((this.field == null) ? 0 : this.field.hashCode());
		return result;
	}

	/**
	 * Copy constructor
	 */
	public LinkElement(LinkElement source, @SuppressWarnings("unused") ArgumentHolder dummyArg) {
		super();
		// The copy shares the enum constant and the immutable strings, so no deep copy is needed.
		this.type                  = source.type                 ;
		this.value                 = source.value					 ;
		this.field					   = source.field;
	}

	/**
	 * Copies field values from source to this bean
	 */
	@MethodAnnotation
	protected void copyFieldsFrom(LinkElement source) {
		this.type                  = source.type                 ;
		this.value                 = source.value					 ;
		this.field					   = source.field;
	}

	/**
	 * Creates a copy of the bean
	 */
	@Override
	@MethodAnnotation
	public Bean copy() {
		// Passes null as the ArgumentHolder, which the copy constructor never reads.
		return new LinkElement(this, null);
	}

}
