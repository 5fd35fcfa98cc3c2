package com.quarelia.ent;

import com.quarelia.entity.ProjectLocator;
import com.quarelia.entity.ResourceHandle;
import com.quarelia.entity.ResourceResolver3;
import com.quarelia.BrandingResources;
import com.quarelia.bean.BeanContext;
import com.quarelia.ent.omniserver.ServerContext;
import com.quarelia.util.StringListUtil;
import com.quarelia.util.res.Resource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Omniserver resource file reader
 */
public class ServerResourceReader extends BrandingResources {
	
	public ServerResourceReader() {
	}

    @Override
    public List<Resource> readResource(Resource resource) throws IOException {
    	boolean devMode = !ProjectLocator.isReleaseMode();

    	// get list of the resources found for the specified resource
    	List<Resource> allResources = new ArrayList<>();
    	
    	// override the output directory that we will be searching for files. if not in a omni-server context, behave as usual
    	ServerContext serverContext = ServerContext.current();
    	final Resource outputDirectory = serverContext == null ? resource : serverContext.getRootResource();
    	
    	for (String thisFileName : StringListUtil.toIterable(FileResolver.exists(null, outputDirectory, resource))) {
    		ResourceHandle filehandle = ResourceResolver3.resolve(outputDirectory, resource, thisFileName, true, true);
    		if (filehandle!=null) {
    			allResources.add(filehandle.getResource());
    		}
    		// if in release mode, break after first file found
    		if (!devMode) {
    			break;
    		}    		
    	}
    	
    	if (BeanContext.current() == null) {
    		ProjectLocator.setDebugMode(devMode);
    	}

		return allResources;
	}

}
