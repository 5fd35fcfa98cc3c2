/*
 * Holds the options of a custom script block as a bean that extends BlockData and adds two boolean
 * flags to the superclass state. The class annotations group its paths into three REST sections:
 * Options, Design and Hidden. Copying, comparison and hashing each delegate to BlockData first and
 * then handle the two flags. copy() builds a new instance through the copy constructor, while
 * copyFieldsFrom refreshes an existing instance in place.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanMethod;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiDescriptors;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;

/**
 * The Design spec groups its paths under Language, Options, Outputs, Script and Advanced. Icon,
 * description and introductoryText are flagged readOnly there, and the Advanced and Partitioning
 * paths are marked hidden.
 */
@TypeInfo(group = "DataManagerApi", value = "AiCustomBlockOptions")
@ApiDescriptors({ @RestApiSpec(tag="Options", includeInDocs=true, value = {
						@ApiInfo(@RestApiTypeDoc(since="introductoryText")),
						@ApiInfo(@RestApiTypeDoc(summary="customOptions/values")),
						@ApiInfo(path="Partitioning", value=@RestApiTypeDoc(path="partitioning"), hidden=true)
					}),
					@RestApiSpec(tag="Design", internal=false, includeInDocs=false, value = {
						@ApiInfo(path="Language", value = {
							@RestApiTypeDoc(params = @RestMethodOptions("languageOptions")),
							@RestApiTypeDoc(params = @RestMethodOptions("languageOptions/executable")),
							@RestApiTypeDoc(params = @RestMethodOptions(value="languageOptions/dependencies", cardinality=Cardinality.TWO)),
							@RestApiTypeDoc(params = @RestMethodOptions(value="languageOptions/minInterpreterVersion", cardinality=Cardinality.ONE))}),
						@ApiInfo(path="Options", title = "These options will be displayed on the first tab, and accessible in the script", value = @RestApiTypeDoc(summary = "customOptions/metaItems")),
						@ApiInfo(path="Outputs", value = @RestApiTypeDoc(params = @RestMethodOptions("outputConnectors"))),
						@ApiInfo(path="Script", value = @RestApiTypeDoc(params = @RestMethodOptions("languageOptions/scriptBody"))),
						@ApiInfo(path="Advanced", hidden=true, value = {
							@RestApiTypeDoc(params = {@RestMethodOptions("languageOptions/dockerOptions/useCustomBaseImage"),@RestMethodOptions("languageOptions/dockerOptions/customBaseImage")}),
							@RestApiTypeDoc(params = @RestMethodOptions("languageOptions/dockerOptions/installQuareliaRepLibraries")),
							@RestApiTypeDoc(params = @RestMethodOptions("languageOptions/dockerOptions/customSystemLibraries")),
							@RestApiTypeDoc(params = @RestMethodOptions("showPartitioning")),
							@RestApiTypeDoc(params = @RestMethodOptions("apiMode")),
							@RestApiTypeDoc(params = @RestMethodOptions("isResourceIntensiveScript")),
							@RestApiTypeDoc(params = @RestMethodOptions(value="icon", readOnly=true)),
							@RestApiTypeDoc(params = @RestMethodOptions(value="description", readOnly=true)),
							@RestApiTypeDoc(params = @RestMethodOptions("category")),
							@RestApiTypeDoc(params = @RestMethodOptions("subcategory")),
							@RestApiTypeDoc(params = @RestMethodOptions("tags")),
							@RestApiTypeDoc(params = @RestMethodOptions(value="introductoryText", readOnly=true))
						})
					}),
					@RestApiSpec(tag="Hidden", includeInDocs=false, internal=true, value = {
						@ApiInfo(path="Hidden", value = @RestApiTypeDoc(summary = "."))
					})
})
public class AiCustomBlockOptions
		extends
			BlockData
{
	
	// Excluded from column metadata by ignored=true, yet still copied, compared and hashed below,
	// so two instances that differ only in this flag are not equal.
	@ColumnSpec(ignored=true)
	public boolean isPopulated;
	
	@ColumnSpec(ignored=true)
	public boolean chatIsInitialised;
	
	// Both flags start false, and the superclass state comes from its implicit no-argument
	// constructor.
	public AiCustomBlockOptions()
	{
		this.isPopulated = false;
		this.chatIsInitialised = false;
	}
	
	
	// Copy constructor
	public AiCustomBlockOptions(AiCustomBlockOptions copyFrom, CopyMarker marker)
	{
		// Superclass state is copied first, leaving the two flags as the only state this level
		// adds.
		super(copyFrom, null);
		this.isPopulated = copyFrom.isPopulated;
		this.chatIsInitialised = copyFrom.chatIsInitialised;
	}
	
	// Overwrites the receiver's state from copyFrom, superclass fields first, and keeps the
	// receiver's identity, whereas copy() returns a new object.
	@BeanMethod
	protected void copyFieldsFrom(AiCustomBlockOptions copyFrom) {
		super.copyFieldsFrom(copyFrom);
		this.isPopulated = copyFrom.isPopulated;
		this.chatIsInitialised = copyFrom.chatIsInitialised;
	}

	@Override
	@BeanMethod
	public Bean copy() {
		return new AiCustomBlockOptions(this, null);
	}
	
	@Override
	@BeanMethod
	public boolean matchesNested(Bean obj, NullResultPolicy filterForNested) {
		if (!super.matchesNested(obj, filterForNested)) return false;
		// The cast throws ClassCastException if obj is another type and the superclass check
		// accepted it.
		AiCustomBlockOptions other = (AiCustomBlockOptions)obj;
		if (this.isPopulated != other.isPopulated) return false;
		if (this.chatIsInitialised != other.chatIsInitialised) return false;
		return true;
	}
	
	@Override
	@BeanMethod
	public boolean equalsContent(Bean obj) {
		// Uses the same order as matchesNested: inherited content first, then the flags by value,
		// with no policy argument involved.
		if (!super.equalsContent(obj)) return false;
		AiCustomBlockOptions other = (AiCustomBlockOptions)obj;
		if (this.isPopulated != other.isPopulated) return false;
		if (this.chatIsInitialised != other.chatIsInitialised) return false;
		return true;
	}
	
	@Override
	@BeanMethod
	public int hashCode() {
		// Starts from the superclass hash so inherited state still counts, then each flag adds
		// 1231 for true or 1237 for false, the same values Boolean.hashCode uses. With a
		// superclass hash of 0, isPopulated true and chatIsInitialised false give
		// 31*(31*0+1231)+1237 = 38161+1237 = 39398.
		int hash = super.hashCode();
		final int prime = 31;
		hash = prime * hash + (this.isPopulated ? 1231 : 1237);
		hash = prime * hash + (this.chatIsInitialised ? 1231 : 1237);
		return hash;
	}
}
