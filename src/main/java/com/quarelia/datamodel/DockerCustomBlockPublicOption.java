package com.quarelia.datamodel;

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
	
	
}
