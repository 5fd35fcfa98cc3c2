/*
 * Builds a Permissions value for a design. newPermissions grants every right except viewer mode.
 * applyLicence narrows those rights from the viewer-only flag, any loaded licence and the design's
 * LicenceGuard, and applyProjectSharing adjusts them for read-only projects and sharing controls.
 * The methods write fields directly on the Permissions object passed in, so the result depends on
 * the order in which callers apply them.
 */
package com.quarelia.entity;

import com.quarelia.Output2;
import com.quarelia.FeatureFlags;
import com.quarelia.ItemInfo;
import com.quarelia.Permissions;
import com.quarelia.Project;
import com.quarelia.bean.BeanFlags;
import com.quarelia.datamodel.ClientWrapper;
import com.quarelia.pub.LicenceGuard;
import com.quarelia.util.Licensing;

import java.util.List;
import java.util.stream.Collectors;

class ViewerPermissions {

    private static final String[] messages;

    // decodes the message table: each chunk is prefixed by its length, chars are xor-ed with a rotating key
    static {
        String[] encodedStrings = new String[2];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        int chunkLength = 31;
        int pos = -1;
        if (data.length() != 0) while (true) {
            pos++;
            char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            int j = 0;
            do {
                int mask;
                switch (j % 7) {
                    case 0: mask = 45; break;
                    case 1: mask = 38; break;
                    case 2: mask = 64; break;
                    case 3: mask = 95; break;
                    case 4: mask = 63; break;
                    case 5: mask = 106; break;
                    default: mask = 124; break;
                }
                chars[j] = (char) (chars[j] ^ (25 ^ mask));
                j++;
            } while (j < chars.length);
            encodedStrings[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos >= dataLength) {
                break;
            }
            chunkLength = data.charAt(pos);
        }
        messages = encodedStrings;
    }

    static Permissions newPermissions() {
        var permissions = new Permissions();
        int[] flags = ControlFlags.get();
        permissions.viewerMode = false;
        permissions.exportData = true;
        permissions.designViews = true;
        permissions.saveCurrent = true;
        permissions.saveCopy = true;
        permissions.projectEditor = true;
        permissions.projectViewerOrEditor = true;
        if (flags != null) {
            BeanFlags.set(new String[3]);
        }
        return permissions;
    }
    
    static void applyLicence(Permissions permissions, ItemInfo design) {
        ControlFlags.get();
    	// In viewer-only mode every right except exportData is cleared, and the early return also
    	// skips the editing-allowed check further down.
    	if (FeatureFlags.isViewerOnly()) {
    		permissions.projectEditor = false;
    		permissions.viewerMode = true;
            permissions.projectEditor = false;
            permissions.projectViewerOrEditor = false;
            permissions.designViews = false;
            permissions.saveCurrent = false;
            permissions.saveCopy = false;
            return;
    	}
    	else {
	    	LicenceGuard helpPage = design.getHelpPage();
	    	
	        // Every path through this branch returns, so a loaded licence decides the result
	        // alone. A missing guard, a required upgrade or an expired licence leave the other
	        // fields as passed in, and any other guard switches to full viewer mode.
	        if (Licensing.isLicenceLoaded()) {
	    		var overrides = Licensing.getLicence();
	        	permissions.exportData = !overrides.licenceUpgradeReqToExportReportData;
	        	if (helpPage == null || helpPage.isUpgradeRequired()) 
	        		return;
	        	if (helpPage.isExpiredLicence()) 
	        		return;
	            
	            permissions.viewerMode = true;
	            permissions.projectEditor = false;
	            permissions.projectViewerOrEditor = false;
	            permissions.designViews = false;
	            permissions.exportData = false;
	            permissions.saveCurrent = false;
	            permissions.saveCopy = false;
	            return;        
	        }
	        
	        // Can DataExport
	        if (!(helpPage == null || helpPage.canExport())) {
	        	permissions.exportData = false;
	        }
	        
	        // Can SaveCurrent
	        if (!(helpPage == null || helpPage.canShare())) {
	        	permissions.saveCurrent = false;
	        }
	        
	        // Can Save
	        if (!(helpPage == null || helpPage.canSave())) {
	        	permissions.saveCopy = false;
	        }	
	        
	        // Can Edit
	        if (!(helpPage == null || helpPage.isValidLicence())) {
	        	permissions.projectEditor = false;
	        }
	        
	        // SetAllRights to False = viewerOnly
	        if (!FeatureFlags.hasEditorLicence() || (helpPage != null && helpPage.isBlocked())) {
	            permissions.viewerMode = true;
	            permissions.projectEditor = false;
	            permissions.projectViewerOrEditor = false;
	            permissions.designViews = false;
	            permissions.exportData = false;
	            permissions.saveCurrent = false;
	            permissions.saveCopy = false;
	        }
    	}
        
        // Reached only when not in viewer-only mode and no licence is loaded.
        if (!FeatureFlags.isEditingAllowed()) {
        	permissions.projectEditor = false;
        }
        
        if (BeanFlags.get() == null) {
        	ControlFlags.set(new int[2]);
        }
    }
    
    static void applyProjectSharing(Permissions permissions, Project project) {
        // Project Viewer
        if (project.isReadOnly()) {
            // A read-only project keeps its exportData and projectViewerOrEditor values, and only
            // the editing and saving rights are cleared here.
            permissions.viewerMode = true;
            permissions.saveCurrent = false;
            permissions.saveCopy = false;
            permissions.designViews = false;
            permissions.projectEditor = false;
        }

        // Project.Sharing.Controls Override
        if (project.getSharing().hasControls()) {
            // Pages are gathered across all models of the project, and sharing controls are
            // accepted only when exactly one page exists; otherwise an exception carrying
            // messages[0] is thrown.
            List<Output2> allGraphs = project.collectFromModels(model -> model.getPages().collect(Collectors.toList()));
            if (allGraphs.size() != 1) throw new IllegalStateException(messages[0]);

            var sharingControl = allGraphs.get(0).sharingSettings;
            // The page's sharing setting replaces the earlier value, so this can turn export back
            // on even after the licence checks cleared it.
            permissions.exportData = sharingControl.allowDataExportInIor;
            permissions.projectViewerOrEditor = false;
        }
    }

    static ClientWrapper asDesignView(ItemInfo project) {
        // Returns the same object cast, and throws for any other ItemInfo type, including null,
        // since instanceof is false for null.
        if (project instanceof ClientWrapper) {
            return (ClientWrapper) project;
        }
        throw new IllegalStateException(messages[1]);
    }
}
