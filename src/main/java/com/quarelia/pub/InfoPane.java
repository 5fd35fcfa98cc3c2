/*
 * Builds an HTML summary of a workspace's session and shows it in a read-only text pane inside a
 * choice dialog, whose extra buttons can lock the workspace or suspend its app. showMenu calls
 * buildHtml first. buildHtml reads the session's file info, metadata, access flags, display
 * settings and cached rectangle into one StringBuilder, then sets the pane's text. showMenu then
 * builds the button list, shows the dialog and acts on the chosen button. Every markup fragment
 * and message key is an index into the static strings table, which is filled once when the class
 * loads.
 */
package com.quarelia.pub;

import com.quarelia.BaseAction2;
import com.quarelia.BindingHelper;
import com.quarelia.FontSettings;
import com.quarelia.BeanCachePane;
import com.quarelia.ArrayFactory;
import com.quarelia.DialogConstants;
import com.quarelia.DialogSupport;
import com.quarelia.Dialogs;
import com.quarelia.bean.RectBean;
import com.quarelia.util.ContextStack;
import com.quarelia.util.DateFormatCache;
import com.quarelia.util.LinkHandler;
import com.quarelia.util.Locales;
import com.quarelia.util.Messages;
import com.quarelia.util.SizeAndTimeFormatter;
import com.quarelia.util.StreamCodec2;

import java.awt.Color;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JTextPane;

public class InfoPane {
	
	/**
	 * The pane is created once per InfoPane and overwritten by each buildHtml call, so repeated
	 * showMenu calls reuse it.
	 */
	private final JTextPane textPane = new BeanCachePane();
	
	public InfoPane() {
		// The content type must be set before setText so the built text is parsed with the
		// matching editor kit rather than shown as plain text.
		textPane.setContentType(strings[54]);
		textPane.setEditable(false);
		textPane.setBackground(Color.white);
		textPane.setForeground(Color.black);
		textPane.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		textPane.addHyperlinkListener(LinkHandler.hyperlinkListener);
	}
	
	/**
	 * Lock and suspend are offered only when applicable; the always-present last button triggers
	 * no action in this method.
	 */
	public void showMenu(final WorkspacePanel workspace) {

		final EditorFactory context = workspace.getSession();

		buildHtml(workspace, context);

		java.util.List<BaseAction2> list = new ArrayList<BaseAction2>();

		// Both stay null unless their button is added, so the identity checks after the dialog can
		// only match a button that was actually shown.
		BaseAction2 lockAction = null;
		BaseAction2 suspendAction = null;

		if (ColorUtil.lockAction.forWorkspace(workspace).isApplicable(context)) {
			list.add(lockAction = new BaseAction2(Messages.get(strings[48]), DialogConstants.ICON_DEFAULT, false, false));
		}

		// If we're App-controlled and the app allows suspending, allow
		// this as an option
		if ((workspace.getContentView() instanceof AppContext2) && ColorUtil.suspendAction.forWorkspace(workspace).isApplicable(context)) {
			list.add(suspendAction = new BaseAction2(Messages.get(strings[49]), DialogConstants.ICON_DEFAULT, false, false));
		}

		list.add(new BaseAction2(Messages.get(strings[33]), DialogConstants.ICON_INFO, true, true));

		final BaseAction2 action = Dialogs.showChoice(workspace, Messages.get(strings[37]), textPane, list.toArray(new BaseAction2[list.size()]));

		if (action != null && action == lockAction) {
			ColorUtil.lockAction.forWorkspace(workspace).apply(workspace, context, false);
		}

		if (action != null && action == suspendAction) {
			// suspendAction is created only when the content view was an AppContext2, and this
			// cast relies on that.
			final AppContext2 appContext = (AppContext2)workspace.getContentView();
			appContext.suspend();
		}
	}
	

	/**
	 * Appends sections in a fixed order, because opening and closing fragments from the table must
	 * pair up: file details or transfer status, access lines, flags, count, label and dimensions,
	 * layout and state, headings, then author, revision and source. It ends with an optional
	 * preview block and the closing fragment.
	 */
	private void buildHtml(WorkspacePanel workspace, EditorFactory context) {
		
		// When getString is true, each labeled block below keeps appending after a matching entry.
		// When false, the first matching entry ends its block through break.
		final boolean getString = ClickDispatcher.isDisabled();
		
		final StringBuilder sb = new StringBuilder(strings[2] + com.quarelia.FontManager.getFontName() + strings[22]);

		// One stamp format is shared by the creation, modification and access dates.
		final DateFormat niceStampFormat = DateFormatCache.forKey(context.getLocaleContext()).getFormat(strings[0]);
		
		StreamCodec2 codec = null;

		sb.append(strings[72] + com.quarelia.FontManager.getFontName() + strings[28] + com.quarelia.FontManager.scaleSize(9 / 11f) + strings[50]);

		sb.append(strings[25] + Messages.get(strings[29]) + strings[8]);
		
		
		if (context.hasRecord()) {
			
			sb.append(context.getFileInfo().getFileType());

			final long length = context.getFileInfo().getFileSize(false);
			
			// Sizes of zero or less are skipped, so no size text appears for them.
			if (length > 0)
				sb.append(strings[67] + SizeAndTimeFormatter.getCurrent().formatBytesShort(length));
			
			if (context.getMeta().isReadOnly())
				sb.append(strings[30] + Messages.get(strings[66]) + "");
			
			// For example, a readable, closable session with getString false gets the single
			// message and no dates; with getString true, the dates follow it.
			dates: {
				if (context.getAccess().isReadable() && workspace.canClose()) {
					sb.append(strings[55] + Messages.get(strings[65]) + strings[17]);
					if (!getString)
						break dates;
				}

				final long creation = context.getMeta().getCreated();
				final long modified = context.getFileInfo().getModified(false);

				// Long.MIN_VALUE marks an absent timestamp, so no line is written for it.
				if (creation!=Long.MIN_VALUE)
					sb.append(strings[12] + Messages.format(strings[59],niceStampFormat.format(new Date(creation))) + strings[70] + Messages.get(strings[13]) + "");

				if (modified!=Long.MIN_VALUE)
					sb.append(strings[12] + Messages.format(strings[26],niceStampFormat.format(new Date(modified))) + strings[70] + Messages.get(strings[38]) + "");
			}
			
			// Get the stream
			codec = context.getStream();
		}
		else if (!context.isNew()) {
			transfer: {
				if (context.isLoading() || context.isPending()) {
					sb.append(Messages.get(strings[39]));
					if (!getString)
						break transfer;
				}
				sb.append(strings[23] + Messages.get(strings[14]) + strings[24]);
			}
		}

		// Remote sessions skip all three of these access lines.
		if (context.getAccess().isEditable() && !context.getAccess().isRemote()) {
			sb.append(strings[6] + Messages.get(strings[34]));
		}
		if (context.getAccess().isHidden() && !context.getAccess().isRemote()) {
			sb.append(strings[46] + Messages.get(strings[56]));
		}
		if (context.getMeta().isLinked() && !context.getAccess().isRemote()) {
			sb.append(strings[46] + Messages.get(strings[41]));
		}

		sb.append(strings[74]);
		sb.append(strings[64] + Messages.get(strings[51]) + strings[40]);
		
		flags: {
			if (context.getMeta().isFlagged()) {
				sb.append(Messages.get(strings[47]));
				
				if (context.getAccess().isSystem()) {
					sb.append(Messages.get(strings[42]));
					if(!context.getAccess().isRemote())
						sb.append(" " + Messages.get(strings[1]));
				}

				if (context.getMeta().hasNote()) 
					sb.append(Messages.format(strings[69],escapeHtml(context.getMeta().getNote())));

				// Without a date value, the block ends here whatever getString is, so the marked
				// and tagged checks are skipped.
				if (!context.getMeta().hasDateValue())
					break flags;

				final DateFormat niceDateFormat = DateFormatCache.forKey(context.getLocaleContext()).getIsoFormat();
				sb.append(Messages.format(strings[35], niceDateFormat.format(new Date(context.getMeta().getDateValue()))));
				if (!getString)
					break flags;
			}
			if (context.getMeta().isMarked()) {
				sb.append(Messages.get(strings[18]));
				if (!getString)
					break flags;
			}
			if (context.getMeta().isTagged()) {
				
				// File info is read only when a record exists; the charset is upper-cased with the
				// UI locale.
				if (context.hasRecord()) {
					final String charset = context.getFileInfo().getCharset();
					if (charset!=null) {
						sb.append(charset.toUpperCase(Locales.getUiLocale()) + " ");
					}
				}
				
				sb.append(Messages.get(strings[20]));
			}
		}
		
		if (codec instanceof ContextStack)
			sb.append(Messages.get(strings[11]));

		// Text taken from metadata passes through escapeHtml before joining the markup, so
		// characters such as < or & cannot break the document.
		if (context.getMeta().getTitle() != null)
			sb.append(Messages.format(strings[76], escapeHtml(context.getMeta().getTitle())));
		
		int count = context.getMeta().getCount();
			
		sb.append(strings[12] + Messages.format(strings[62],count));

		if (context.getMeta().getLabel()!=null) {
			sb.append(strings[12] + Messages.format(strings[71], escapeHtml(context.getMeta().getLabel())));
			if (context.getMeta().getDescription()!=null) {
				sb.append(strings[70] + Messages.get(strings[36]) + strings[57] + escapeHtml(context.getMeta().getDescription()) + "");
			}
		}

		// A dimension line is written only when the cache holds a rectangle for this node.
		final RectBean rect = ColorUtil.rectCache.fetch(new EmptyNode(context.getNode()));
		if (rect!=null)
			sb.append(strings[12] + Messages.get(strings[58]) + " " + SizeFormat.formatDimensions(rect.width, rect.height) + rect.width + "" + rect.height + strings[45]);
		
		sb.append(strings[43]);

		sb.append(strings[64] + Messages.get(strings[44]) + strings[40]);

		sb.append(ArrayFactory.toDisplayString(context.getDisplay().getLayout()) + strings[7] + Messages.format(strings[77], context.getDisplay().getZoom()));

		// Runs only for working or frozen sessions. A deleted session with getString false ends
		// the block before the pin line.
		state: {
			if (context.isWorking() || context.isFrozen()) {

				sb.append(Messages.format(strings[3],context.getPathLabel()));

				final long access = context.getMeta().getAccessed();
				if (access!=Long.MIN_VALUE)
					sb.append(Messages.format(strings[31],niceStampFormat.format(new Date(access))));

				link: {
					if (context.hasLink()) {
						sb.append(strings[10] + Messages.get(strings[21]) + strings[24]);
						if (!getString)
							break link;
					}
					if (context.isChanged(false)) {
						sb.append(strings[10] + Messages.get(strings[68]) + strings[24]);
					}
				}
				
				// Delete status
				if (context.getMeta().isDeleted()) {
					sb.append(Messages.get(strings[4]));
					if (!getString)
						break state;
				}
				// Pin status
				if (context.getMeta().isPinned())
					sb.append(Messages.get(strings[75]));
			}
		}

		sb.append(strings[43]);
		
		final String heading = context.getMeta().getHeading(); 
		final String subheading = context.getMeta().getSubheading(); 
		final String footer = context.getMeta().getFooter();
		
		// A value counts only if it is non-null and not blank after trimming. The section opens
		// only when at least one counts, and the same test gates each line inside it.
		if ((heading!=null && heading.trim().length()>0) || (subheading!=null && subheading.trim().length()>0) || (footer!=null && footer.trim().length()>0)) {

			sb.append(strings[64] + Messages.get(strings[19]) + strings[40]);

			if (heading!=null && heading.trim().length()>0)
				sb.append(strings[32] + escapeHtml(heading) + strings[24]);

			if (subheading!=null && subheading.trim().length()>0)
				sb.append(strings[12] + escapeHtml(subheading));
			
			if (footer!=null && footer.trim().length()>0)
				sb.append(strings[12]).append(DialogSupport.getUrlPath(footer));
	
			sb.append(strings[43]);
		}

			final String author = context.getMeta().getAuthor();
			final String url = context.getMeta().getSource();
			final int revision = context.getMeta().getRevision();

			// Integer.MIN_VALUE is tested as "no revision", but only revisions of zero or more are
			// printed. Example: author A, revision 3 and a url give "A 3", then the separator
			// message, then the formatted link.
			if (author != null || url != null || revision!=Integer.MIN_VALUE) {

				sb.append(strings[64] + Messages.get(strings[9]) + strings[40]);
				
				// Tracks whether anything has been written yet, so spaces and the separator go
				// only between parts that are present.
				boolean preceding = false;
				
				if (author != null) {
					sb.append(escapeHtml(author));
					preceding = true;
				}
				
				if (preceding && revision>=0)
					sb.append(" ");
				
				if (revision>=0) {
					sb.append("" + revision);
					preceding = true;
				}
				
				if (preceding && url != null)
					sb.append(" " + Messages.get(strings[60]) + " ");
				
				if (url != null) {
					// After other parts, the url goes through the link message; when getString is
					// true, the escaped url is also appended after it. Alone, it appears as
					// escaped text only.
					if (preceding) {
						final String link = Messages.format(strings[27], escapeHtml(url));
						sb.append(link);
						if (getString)
							sb.append(escapeHtml(url));
					}
					else {
						sb.append(escapeHtml(url));
					}

					preceding = true;
				}
				
				sb.append(strings[43]);
			}
		
			sb.append(strings[15]);
		
			// The notify block appears only for a preview session that is selectable.
			if (context.isPreview() && context.isSelectable()) {

			sb.append(strings[52] + com.quarelia.FontManager.getFontName() + strings[61] + com.quarelia.FontManager.scaleSize(9 / 11f) + strings[53]);

			sb.append(strings[73]);
				
				if (BindingHelper.getBoolean(new EmptyNode(context.getNode()), ColorUtil.notifyKey, false)) 
					sb.append(strings[78] + Messages.get(strings[5]));

				sb.append(strings[63]);
			}

		sb.append(strings[16]);
		
		textPane.setText(sb.toString());
	}

	/**
	 * Replaces the five characters that are special in HTML markup and copies all others
	 * unchanged; for example a<b becomes a&lt;b. A null input returns null.
	 */
	private static String escapeHtml(String text) {
		if (text == null)
			return null;
		final StringBuilder out = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			final char c = text.charAt(i);
			switch (c) {
			case '&': out.append("&amp;"); break;
			case '<': out.append("&lt;"); break;
			case '>': out.append("&gt;"); break;
			case '"': out.append("&quot;"); break;
			case '\'': out.append("&#39;"); break;
			default: out.append(c);
			}
		}
		return out.toString();
	}

	/**
	 * Filled once by the static initializer and read only by fixed index; it holds 79 slots.
	 */
	private static final String strings[];

	static {
		// Decodes the packed string table: two packed sources, each a run of
		// length-prefixed segments xor-masked with a per-source salt
		String decoded[] = new String[79];
		// The next free slot. Segments are stored in the order they are read, across both sources,
		// so an index is a position in that sequence.
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		// Holds only the first segment's length; each later length is read from the packed text
		// itself.
		char segmentLength = '\027';
		int offset = -1;
		int salt = 39;
		boolean lastSource = false;
		// The loop runs only when the first packed source has content.
		if (!packed.isEmpty()) while (true) {
			offset++;
			// offset starts at -1 and is incremented here, so each read starts one character past
			// the length character that came before it.
			final char[] chars = packed.substring(offset, offset + segmentLength).toCharArray();
			int index = 0;
			do {
				final int mask;
				switch (index % 7) {
				case 0:
					mask = 108;
					break;
				case 1:
					mask = 73;
					break;
				case 2:
					mask = 5;
					break;
				case 3:
					mask = 48;
					break;
				case 4:
					mask = 72;
					break;
				case 5:
					mask = 69;
					break;
				default:
					mask = 120;
					break;
				}
				chars[index] = (char) (chars[index] ^ (salt ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			// If text remains, the character at offset gives the next segment's length. Otherwise
			// the loop switches once to the second source, with its own salt and first length.
			// Running out of the second source ends the loop.
			if ((offset += segmentLength) < packedLength) {
				segmentLength = packed.charAt(offset);
				continue;
			}
			if (lastSource)
				break;
			lastSource = true;
			packed = "";
			packedLength = "".length();
			segmentLength = '\n';
			offset = -1;
			salt = 117;
		}
		strings = decoded;
	}
}
