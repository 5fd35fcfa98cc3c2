/*
 * Decides whether the embedded browser may start a download. It asks the user for a destination
 * through a DownloadFileChooser run via EdtUtil. When a resource is chosen, the download is
 * pointed at that resource's file and a completion listener is attached. An I/O failure is
 * reported against the owning frame and refuses the download, as does a null result.
 */
package com.quarelia;

import com.teamdev.jxbrowser.chromium.DownloadHandler;
import com.teamdev.jxbrowser.chromium.DownloadItem;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.res.Resource;

import java.io.File;
import java.io.IOException;

class BrowserDownloadHandler extends BrowserHost implements DownloadHandler
{
	BrowserDownloadHandler(BrowserFrame owner)
	{
		super(owner);
	}

	@Override
	public boolean allowDownload(DownloadItem downloadItem)
	{
		final DownloadCompletionListener listener = new DownloadCompletionListener(this);

		final Resource resource;
		try {
			// The chooser's result, null when the user cancels, decides whether the download goes
			// ahead.
			resource = EdtUtil.invokeAndGet(new DownloadFileChooser(this, downloadItem));
		} catch (IOException e) {
			ErrorInfo.report(this.owner.getFrame(), e);
			return false;
		}

		// cancelled?
		if (resource == null) return false;

		// save to the file system
		final File file = resource.getFile();				
		downloadItem.setDestinationFile(file);						
		downloadItem.addDownloadListener(listener);
		
		return true;
	}
}
