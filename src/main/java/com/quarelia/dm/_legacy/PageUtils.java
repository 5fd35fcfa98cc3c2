/*
 * Reads the page lists of documents held by a ComApplication session and writes images onto their
 * pages. listNames, both loadPages overloads and replacePage first check whether they run on
 * ThreadChecker.uiThread; if not, they hand a task object to uiThread.invoke and return its
 * outcome, so the session work below them runs on that thread. Those methods get an application
 * instance themselves and end it in a finally block, either with release() or through
 * releaseSession, which picks close() or release(). The writePages, findDocument and closeDocument
 * methods work on an app passed in and leave ending it to the caller.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.ContextualException;
import com.quarelia.util.CodedException;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;
import com.quarelia.util.ValueUtils;
import com.quarelia.util.res.Resource;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

/**
 * Utilities for reading and writing the pages of open documents.
 */
public class PageUtils {

    /**
     * Read by every method through getState; the static initializer sets it to null, and while a
     * non-null array is stored each document or page loop below stops after its first element.
     */
    private static int[] state;

    /**
     * Text table filled by the static initializer; entries serve as the labels passed to
     * uiThread.invoke, as the format for Messages.format in findDocument and as the CodedException
     * argument in replacePage.
     */
    private static final String[] strings;

    // Decodes the packed string table
    static {
        // Six slots; count advances once per decoded chunk, so both packed parts together must
        // yield at most six chunks.
        String[] decoded = new String[6];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // Length of the first chunk only; every later chunk's length is read from the character
        // just after the previous chunk.
        char chunkLength = '\u001e';
        // Leaves the shared state null, so the loops in this class handle every element until
        // setState is called with an array.
        setState((int[]) null);
        int key = 18;
        boolean lastPart = false;
        int pos = -1;
        if (packed.length() > 0) while (true) {
            pos++;
            // pos was just moved past the length character, so the chunk starts right after it.
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int j = 0;
            do {
                int mask;
                // The mask cycles with period seven over the position in the chunk, and each
                // character is XORed with key ^ mask, so the result depends on both the position
                // and the part being decoded.
                switch (j % 7) {
                    case 0:
                        mask = 105;
                        break;
                    case 1:
                        mask = 111;
                        break;
                    case 2:
                        mask = 110;
                        break;
                    case 3:
                        mask = 37;
                        break;
                    case 4:
                        mask = 94;
                        break;
                    case 5:
                        mask = 39;
                        break;
                    default:
                        mask = 64;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                j++;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            // Characters remain, so the one at pos gives the length of the next chunk.
            if (pos < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            // Both parts are done once the second part runs out.
            if (lastPart) {
                break;
            }
            // First part exhausted: switch to the second packed string with its own first chunk
            // length and key, and flag it so reaching its end leaves the loop.
            packed = "";
            packedLength = packed.length();
            chunkLength = '\u0018';
            pos = -1;
            key = 30;
            lastPart = true;
        }
        strings = decoded;
    }

    /**
     * Returns the names of the open documents.
     *
     * @return list of document names
     */
	public static List<String> listNames() throws Exception {
		int[] currentState = getState();
        try {
            Thread currentThread = Thread.currentThread();
            // Off the UI thread the call is handed to uiThread as a PageNamesTask and that result
            // is returned; the code below runs only on uiThread.
            if (currentThread!=ThreadChecker.uiThread) {
                return ThreadChecker.uiThread.invoke(new PageNamesTask(), strings[5]);
            }
		} catch (Exception ex) {
            throw asChecked(ex);
        }

        final List<String> wbs = new ArrayList<String>();
        ComApplication app = null;
        try {
            // app stays null if getInstance throws, so the finally block releases only an instance
            // actually obtained.
            app = ComApplication.getInstance();
            Document2[] children = app.getChildren();
            int length = children.length;
            for (int i = 0; i < length; ++i) {
                wbs.add(children[i].getName());
                if (currentState!=null) {
                    break;
                }
            }

        } finally {
            // Errors from release are swallowed so they cannot replace the returned list or an
            // exception already in flight.
            if (app!=null) {
                try {
                    app.release();

                } catch (Exception e) {
                    // Ignore
                }
            }
        }

        return wbs;
    }

    /**
     * Scans the children in array order and returns the first whose name equals title, so with
     * duplicate names the earliest wins.
     */
    public static Document2 findDocument(ComApplication app, String title) throws Exception, ContextualException {
        Document2[] documents = app.getChildren();
        int[] currentState = getState();
        int length = documents.length;
        int i = 0;
        while (i<length) {
            Document2 document = documents[i];
            try {
                if (ValueUtils.equalObjects(document.getName(), title)) {
                    return document;
                }
            } catch (Exception ex) {
                throw asChecked(ex);
            }
            ++i;
            if (currentState!=null) {
                break;
            }
        }

        // Reached when no child matches, including an application with no children; the title is
        // inserted into the message by Messages.format.
        throw new ContextualException(Messages.format(strings[2], new Object[]{title}));
    }

    /**
     * Both countPages overloads load the full page list, thread hop included, and return only its
     * size.
     */
    public static int countPages(String wbName) throws Exception {
        return loadPages(wbName).size();
    }

    public static int countPages(Resource res) throws Exception {
        return loadPages(res).size();
    }

    /**
     * Gets pages of a document.
     *
     * @param res to load pages from
     */
    public static List<PageItem> loadPages(Resource res) throws Exception {
        try {
            Thread currentThread = Thread.currentThread();

            // Same thread hop as listNames, here through a ReportListLoadTask.
            if (currentThread!=ThreadChecker.uiThread) {
                return ThreadChecker.uiThread.invoke(new ReportListLoadTask(res), strings[1]);
            }

        } catch (Exception ex) {
            throw asChecked(ex);
        }

        List<PageItem> pages = null;
        ComApplication app = ComApplication.getInstance();
        // Inverse of the flag as found: if the flag was false the session is closed afterwards,
        // otherwise only released.
        boolean closeOnComplete = !app.getFlag();

        try {
            Document2 child = app.getChildByIndex(res);
            pages = toPageInfos(child);

        } finally {
            releaseSession(app, closeOnComplete);
        }

        return pages;
    }

    public static List<PageItem> loadPages(final String wbName) throws Exception {
        try {
            Thread currentThread = Thread.currentThread();

            if (currentThread!=ThreadChecker.uiThread) {
                // Same thread hop, through a NamedPagesLoadTask.
                return ThreadChecker.uiThread.invoke(new NamedPagesLoadTask(wbName), strings[0]);
            }

        } catch (Exception ex) {
            throw asChecked(ex);
        }

        List<PageItem> items;
        ComApplication app = null;
        try {
            app = ComApplication.getInstance();
            // Throws ContextualException if no document has this name; the finally block still
            // releases the app.
            Document2 document = findDocument(app, wbName);
            items = toPageInfos(document);

        } finally {
            if (app!=null) {

                try {
                    app.release();

                } catch (Exception e) {
                    // Ignore
                }
            }
        }

        return items;
    }

    /**
     * Maps each page, in array order, to a PageItem of its index and title; the raw list is handed
     * back as List<PageItem>.
     */
    private static List<PageItem> toPageInfos(Document2 document) throws Exception {
        int[] currentState = getState();
		Page[] pages = document.getPages();
        List items = new ArrayList();
        Page[] pageArray = pages;
        int length = pageArray.length;
        int i = 0;
        while (i<length) {
            Page page = pageArray[i];
            items.add(new PageItem(page.getIndex(), page.getTitle()));
            i++;
            if (currentState!=null) {
                break;
            }
        }

        return items;
    }

    //// Image Pasting /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Writes each image to a new page of the default document, then sets the document's path to the resource.
     *
     * @param res path to give the document
     * @param charts images to write, one per page
     */
    public static void writePages(TaskNode monitor, ComApplication app, List<BufferedImage> charts, float scale, Resource res) throws Exception {
        int[] currentState = getState();
        // Every image goes into the app's default child document, one new page each from nextPage.
        Document2 defaultChild = app.getDefaultChild();
        int i = 0;

        while (i<charts.size()) {
            try {
                // Progress is reported before each image as (i, size), so three images give 0/3,
                // 1/3 and 2/3; a null monitor is skipped.
                if (monitor!=null) {
                    monitor.setProgressRatio(i, charts.size());
                }
            } catch (Exception e) {
                throw asChecked(e);
            }
            BufferedImage chart = charts.get(i);
            Page child = defaultChild.nextPage();
            writePage(defaultChild.getOptions(), child, chart, scale);
			++i;
            if (currentState!=null) {
                break;
            }
        }

        // The path is set only after all images are written, and quit is called last.
        defaultChild.setPath(res);
        defaultChild.quit();
    }


    //// Image Pasting /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Writes the images to the pages following the given index in the document of the resource.
     *
     * @param res document to update
     * @param charts images to write, one per page
     */
    public static void writePages(TaskNode monitor, ComApplication app, List<BufferedImage> charts, float scale, int tabIndex, Resource res) throws Exception {
        // Sets the application flag to true and its value to 2 before looking the document up by
        // res.
        app.setFlag(true);
        app.setValue(2);
        Document2 b = app.getChildByName(res);
        writePages(monitor, charts, scale, tabIndex, b);
        // After the images are written the document gets res as its path and quit is called,
        // matching the default-document overload.
        b.setPath(res);
        b.quit();
    }

    public static void writePages(TaskNode monitor, ComApplication app, List<BufferedImage> charts, float scale, int offset, String title) throws Exception {
        // A missing title raises ContextualException before any page is written; unlike the
        // resource overload this one neither sets a path nor quits.
        Document2 document = findDocument(app, title);
        writePages(monitor, charts, scale, offset, document);
    }

    public static void writePages(TaskNode monitor, List<BufferedImage> charts, float scale, int offset, Document2 child) throws Exception {
        int[] currentState = getState();
        int i = 0;

        while (i<charts.size()) {
            try {
                if (monitor!=null) {
                    monitor.setProgressRatio(i, charts.size());
                }
            } catch (Exception e) {
                throw asChecked(e);
            }

            // Image i goes to page i+offset+1, so with offset 2 the first image lands on page 3
            // and the second on page 4; pages are fetched, not created.
            Page page = child.getPage(i+offset+1);
            writePage(child.getOptions(), page, charts.get(i), scale);
			++i;

			if (currentState!=null) {
                break;
            }
        }
    }

    /**
     * Exports the first page with the given index of the document to the replacement resource.
     *
     * @param resource document holding the page
     * @param pageTarget index of the page to export
     * @param replacement resource to export to
     * @param format export format
     * @param renderW rendering width
     * @param renderH rendering height
     */
    public static void replacePage(
        Resource resource,
        int pageTarget,
        Resource replacement,
        String format,
        int renderW,
        int renderH
    ) throws Exception {

        int[] currentState = getState();
        try {
            Thread currentThread = Thread.currentThread();

            if (currentThread!=ThreadChecker.uiThread) {
                // Hands the export to uiThread as an AttachmentCopyTask; there is no result to
                // return.
                ThreadChecker.uiThread.invoke(new AttachmentCopyTask(resource, pageTarget, replacement, format, renderW, renderH), strings[4]);
                return;
            }

        } catch (Exception ex) {
            throw asChecked(ex);
        }

        ComApplication app = ComApplication.getInstance();
        // Captured before any work so the finally block can close the session when the flag was
        // false and only release it otherwise.
        boolean flag = app.getFlag();

        try {
            Document2 document = app.getChildByIndex(resource);
            Page[] pages = document.getPages();
            boolean found = false;
            Page[] pages2 = pages;
			int pages2Length = pages2.length;
			int n = 0;

            while (n<pages2Length) {
                Page page = pages2[n];

                try {
                    // With state null the loop breaks right after the first page whose index
                    // equals pageTarget, so a later page with the same index is not exported.
                    if (page.getIndex()==pageTarget) {
                        found = true;
                        page.exportAs(replacement, format, renderW, renderH);

                        if (currentState==null) {
                            break;
                        }
                    }

                } catch (Exception e) {
                    throw asChecked(e);
                }

                ++n;

                if (currentState!=null) {
                    break;
                }
            }

            // No page had the index, or the document had no pages; the finally block still ends
            // the session.
            if (!found) {
                throw new CodedException(strings[3]);
            }

        } finally {
            releaseSession(app, !flag);
        }

    }

    public static void closeDocument(ComApplication app, String title) throws Exception {
        // Throws ContextualException if the title is absent; the app itself is left open.
        Document2 document = findDocument(app, title);
        document.closePages();
    }

    //// Session Release /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Closes or releases the application session.
     *
     * @param app session to end, may be null
     * @param close if true, calls close(), otherwise calls release()
     */
    public static final void releaseSession(ComApplication app, boolean close) {
        int[] currentState = getState();
        try {
            // A null app makes the call a no-op.
            if (app==null) {
                return;
            }
		} catch (Exception e) {
            throw (RuntimeException) asChecked(e);
        }
        // A successful close() returns at once; if close() throws, the method returns when state
        // is null and otherwise falls through to release().
        if (close) {
            try {
                app.close();
                return;

            } catch (Exception e) {
                if (currentState==null) {
                    return;
                }
            }
        }
        try {
            // Reached when close is false or after a failed close with state set; its errors are
            // ignored.
            app.release();

        } catch (Exception e) {
            // Ignore
        }
    }

    //// Image Pasting /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Pastes an image onto a page, fitted to the page size given by the options.
     *
     * @param key options giving the page size
     * @param page page to write image to
     * @param chart image to write
     * @param scale scaling to apply
     */
    public static void writePage(Options key, Page page, BufferedImage chart, float scale) throws Exception {
        // The paste area comes from ExporterBase.fitToPage, given the page width and height from
        // the options, the scale and the image's own pixel width and height.
        page.pasteImage(chart, ExporterBase.fitToPage(key.getWidth(), key.getHeight(), scale, chart.getWidth(), chart.getHeight()));
    }

    /**
     * Replaces the state seen by every method of this class; passing null restores full-length
     * loops.
     */
    public static void setState(int[] state) {
        PageUtils.state = state;
    }

    /**
     * Getter for state.
     */
    public static int[] getState() {
        return state;
    }

    /**
     * Returns e unchanged, so callers rethrow the original exception.
     */
    private static Exception asChecked(Exception e) {
        return e;
    }
}
