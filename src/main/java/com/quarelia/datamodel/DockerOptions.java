package com.quarelia.datamodel;

import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

/**
 * The Docker settings of a custom block as its manifest records them; {@link BlockConverter} and
 * {@link BlockDefinitionMapper} copy them to and from the block's {@link CustomBlockDockerOptions}.
 */
@TypeInfo(group="CustomBlockSchema", value="DockerOptions")
public class DockerOptions extends ReflectiveBean {

	/** The Debian system packages installed in the container. */
	public String customSystemLibraries;

	public boolean useCustomBaseImage;

	/** The image that the container is built from when {@link #useCustomBaseImage} is set. */
	public String customBaseImage;

	public boolean installQuareliaRepLibraries = false;

	public DockerOptions() {
	}

}
