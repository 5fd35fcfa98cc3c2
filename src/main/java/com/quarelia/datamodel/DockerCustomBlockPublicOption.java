package com.quarelia.datamodel;

import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.restapi.ReflectiveBean;

@ApiNameAnnotation("Stores docker related information")
@TypeInfo(group = "CustomBlockSchema", value = "DockerCustomBlockPublicOption", description = "Docker")
public class DockerCustomBlockPublicOption extends ReflectiveBean {
	
	public String customBaseImage; 
	//if true read and set the above string as the base image
	public Boolean useCustomBaseImage = false;
	
	public String customSystemLibraries;
	
	public Boolean installQuareliaRepLibraries = false;
	
	public DockerCustomBlockPublicOption() {}
	
	/**
	 * All fields are immutable, so assigning references gives an independent copy.
	 */
	public DockerCustomBlockPublicOption(DockerCustomBlockPublicOption copyFrom, CopyMarker marker) {
		customBaseImage = copyFrom.customBaseImage;
		useCustomBaseImage = copyFrom.useCustomBaseImage;
		customSystemLibraries = copyFrom.customSystemLibraries;
		installQuareliaRepLibraries = copyFrom.installQuareliaRepLibraries;
	}
}
