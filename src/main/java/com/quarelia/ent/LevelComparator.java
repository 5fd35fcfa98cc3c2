package com.quarelia.ent;

import com.quarelia.entity.FileListItem;
import com.quarelia.entity.ListDirectoryAppModel;
import com.quarelia.entity.ServerContext;
import com.quarelia.entity.TemplateFolderPermissionChecker;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.TextUtil;
import com.quarelia.util.res.Resource;

import java.util.List;

/** The HTML page of a folder listing (ListDirectoryResource, where the listing is not asked for as data). */
final class LevelComparator {

	private LevelComparator() {
	}

	/**
	 * The listing page of the context's folder: a link per entry (the title, else the folder's name, at the top), and
	 * a link per extra folder served beside the root.
	 */
	static HttpResponse2 render(final ServerContext context, final String title, final List<Resource> extraFolders) {
		final ListDirectoryAppModel model = TemplateFolderPermissionChecker.listDirectory(context, true);
		final StringBuilder html = new StringBuilder("<html><body><h1>");
		html.append(TextUtil.escapeHtml(title != null ? title : model.currentServingFolder.currentServingFolderDisplayName));
		html.append("</h1><ul>");
		for (final FileListItem item : model.items) {
			html.append("<li><a href=\"").append(TextUtil.escapeHtml(item.pathEncodedForUrl)).append("\">")
					.append(TextUtil.escapeHtml(item.displayName)).append("</a></li>");
		}
		if (extraFolders != null) {
			for (final Resource folder : extraFolders) {
				html.append("<li>").append(TextUtil.escapeHtml(folder.getName())).append("</li>");
			}
		}
		html.append("</ul></body></html>");
		return HttpResponse2.htmlText(html.toString());
	}
}
