/*
 * Locates an executable resource and builds a ProcessBuilder that launches it with extra
 * arguments. prepare picks the loader: the sandboxed loader, else the auto-update loader, else it
 * throws. It sets the resource and working directory. buildProcess and getExecutable call prepare
 * on first use, so callers need not call it first.
 */
package com.quarelia;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import com.quarelia.util.StartupCheck;
import com.quarelia.util.res.Resource;
import org.apache.logging.log4j.Logger;

public class ExternalProcessLauncher {
	
	private static final Logger LOG = LoggingSetup.getLogger("");
    
    /**
     * Null until prepare succeeds; the lazy checks in buildProcess and getExecutable test this
     * field.
     */
    private Resource resource = null;

	/**
     * Loads the executable resource and its working directory.
     */
    public void prepare() throws AppException {
    	
	    ResourceHub.refresh();
	    // Launching is refused outright when the startup check is enabled.
	    if (StartupCheck.isEnabled()) {
	        throw new AppException("");
	    }

	    if (FeatureFlags2.isSandboxed()) {
	    	
	    	resource = ResourceLoader3.loadResource();
		    workDir = resource.getWorkingDirectory();
	    	
	    } else if (FeatureFlags2.isAutoUpdate()) {
	
		    resource = ResourceLoader2.load();
			workDir = resource.getWorkingDirectory();
	
		} else {
	
			// Neither mode applies, so no resource is loaded and the user agent goes into the
			// exception message.
			String agent = FeatureFlags2.getUserAgent();
			throw new AppException("" + agent + "");
	    }
    	
    	// These checks run only when assertions are enabled with -ea.
    	assert resource != null;
    	assert resource.exists();
		
	}
    
    /**
     * 
     * @param args  Any extra arguments to command line
     * @return  The ProcessBuilder for the executable
     */
    ProcessBuilder buildProcess(List<String> args) throws AppException {
    	
    	if (resource == null) {
    		prepare();
    	}
    	
		// create the launch command...
		List<String> command = new ArrayList<String>();
		// The executable path comes first, then the caller's arguments in their given order.
		command.add(resource.getPath().toString());
		command.addAll(args);
		
		// log it and build the process...
	    LOG.info("" + resource.getPath() + " " + String.join(" ", args) + "");
		ProcessBuilder pb = new ProcessBuilder(command);
		// Without a working directory the process inherits the current one.
		if (workDir != null) {
			pb.directory(workDir.toFile());
		}

		return pb;
    	
    }
    
	public Path getExecutable() throws AppException {
    	if (resource == null) {
    		prepare();
    	}
    	return resource.toPath();
	}

    /**
     * Working directory of the loaded resource, set alongside resource in prepare.
     */
    private Resource workDir = null;

}
