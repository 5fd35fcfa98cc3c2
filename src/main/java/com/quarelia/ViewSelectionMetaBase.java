/*
 * Abstract bean base with no state of its own, whose annotations configure serialization,
 * deserialization and type registration. Its copy constructor and copyFieldsFrom do nothing. Both
 * equality checks return true for any instance of this type, and hashCode returns 1 for every
 * instance, which stays consistent with that equality.
 */
package com.quarelia;

@com.quarelia.bean.BeanOptions(naming = com.quarelia.bean.Visibility.EXCLUDE, serialization = com.quarelia.bean.Visibility.INCLUDE, deserialization = com.quarelia.bean.Visibility.INCLUDE)
@com.quarelia.bean.TypeInfo(group = "CustomViewApi", value = "ViewSelectionMetaInternal")
@com.quarelia.bean.restapi.ApiMarker
@com.quarelia.bean.TypeReference(GeoFileLayerSelection.class)
public abstract class ViewSelectionMetaBase extends com.quarelia.bean.restapi.ReflectiveBean {
	
	 public	ViewSelectionMetaBase() {}

@com.quarelia.bean.MethodAnnotation
protected	void copyFieldsFrom(ViewSelectionMetaBase ViewSelectionMetaBaseToCopy) {
		}

	public	ViewSelectionMetaBase(ViewSelectionMetaBase ViewSelectionMetaBaseToCopy, com.quarelia.bean.ArgumentHolder argumentHolder) {
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean isEqualToNested(com.quarelia.bean.Bean contextBean, com.quarelia.bean.NullResultPolicy filterPolicy)
	{
		// The cast is the only check: a bean of another class throws ClassCastException, while
		// null passes the cast and still yields true.
		ViewSelectionMetaBase contextObj = (ViewSelectionMetaBase)contextBean;
		return true;
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean isEqualTo(com.quarelia.bean.Bean contextBean)
	{
		ViewSelectionMetaBase contextObj = (ViewSelectionMetaBase)contextBean;
		return true;
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public int hashCode() {
		int hashCode = 1;
		return hashCode;
	}
}
