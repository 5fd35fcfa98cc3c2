package com.quarelia.standardviews.content.nativebrowserapi;

import com.quarelia.standardviews.content.ContentPanel;
import com.quarelia.util.res.Resource;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The browser of a content view, as its host (NativeBrowserHost) drives it: it keeps the page
 * that the browser loads, a local file that shows the address the host gives, and offers the
 * content view to the tasks that answer the page's requests.
 */
public class NativeBrowser implements NativeBrowserApi {

	private final ContentPanel contentPanel;

	private final File page;

	private final Resource resource;

	private String title;

	public NativeBrowser(ContentPanel contentPanel) {
		this.contentPanel = contentPanel;
		try {
			this.page = File.createTempFile("content", ".html");
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		this.page.deleteOnExit();
		this.resource = new Resource(this.page);
		write();
	}

	@Override
	public ContentPanel getContentPanel() {
		return this.contentPanel;
	}

	/** The page that the browser loads. */
	public Resource getResource() {
		return this.resource;
	}

	public String getTitle() {
		return this.title;
	}

	/** Shows the address in the page (the page is written again; the host then reloads it). */
	public void setTitle(String url) {
		this.title = url;
		write();
	}

	/** Removes the page. */
	public void dispose() {
		this.page.delete();
	}

	private void write() {
		StringBuilder html = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"UTF-8\"></head>\n<body style=\"margin:0\">");
		if (this.title != null && !this.title.isEmpty()) {
			html.append("<iframe src=\"").append(escape(this.title)).append("\" style=\"border:0;width:100%;height:100vh\"></iframe>");
		}
		html.append("</body></html>\n");
		try {
			Files.write(this.page.toPath(), html.toString().getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
