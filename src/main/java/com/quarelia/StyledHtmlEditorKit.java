package com.quarelia;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.ref.WeakReference;

import javax.swing.Action;
import javax.swing.JEditorPane;
import javax.swing.JTextPane;
import javax.swing.border.LineBorder;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.StyledDocument;
import javax.swing.text.ViewFactory;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLWriter;
import javax.swing.text.html.MinimalHTMLWriter;
import javax.swing.text.html.StyleSheet;

import com.quarelia.bean.Bean;
import com.quarelia.util.ErrorReporter2;

public class StyledHtmlEditorKit<T extends JTextPane & ResourceHost> extends BaseEditorKit {

    final T editor;
    protected final StyleSheet styleSheet;
    protected final ViewFactory viewFactory = this.createViewFactory();

    protected static final Color DEFAULT_BACKGROUND = new Color(220, 220, 220);

    /** Marker that keeps the loops of this kit running through all their items */
    private static final Bean[] beans = new Bean[0];

    public static Bean[] getBeans() {
        return StyledHtmlEditorKit.beans;
    }

    private static final String[] s;

    static {
        // Decodes the string table from its packed form.
        String[] strings = new String[15];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char segmentLength = '\u0015';
        int offset = -1;
        int key = 14;
        boolean lastPart = false;
        if (packedLength != 0) while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + segmentLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 41;
                        break;
                    case 1:
                        mask = 50;
                        break;
                    case 2:
                        mask = 52;
                        break;
                    case 3:
                        mask = 13;
                        break;
                    case 4:
                        mask = 113;
                        break;
                    case 5:
                        mask = 115;
                        break;
                    default:
                        mask = 25;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            if ((offset += segmentLength) < packedLength) {
                segmentLength = packed.charAt(offset);
                continue;
            }
            if (lastPart) {
                break;
            }
            packed = "";
            packedLength = "".length();
            segmentLength = '\u0002';
            offset = -1;
            key = 104;
            lastPart = true;
        }
        s = strings;
    }

    public StyledHtmlEditorKit(T editor) {
        this.editor = editor;
        this.styleSheet = this.createStyleSheet();
    }

    public T getEditor() {
        return this.editor;
    }

    @Override
    public Action[] getActions() {
        Action[] actions = super.getActions();

        // Replace selected default actions with the editor's own.
        Bean[] beans = getBeans();
        for (int i = 0; i < actions.length; i++) {
            if (s[7].equals(actions[i].getValue(s[2]))) {
                actions[i] = new NoOpAction();
                if (beans != null) {
                    continue;
                }
            }
            if (s[9].equals(actions[i].getValue(s[10]))) {
                actions[i] = new EditorAction();
                if (beans != null) {
                    continue;
                }
            }
            if (s[4].equals(actions[i].getValue(s[10]))) {
                actions[i] = new InsertNewlineAction();
            }
            if (beans == null) {
                break;
            }
        }

        return actions;
    }

    private StyleSheet createStyleSheet() {
        Bean[] beans = getBeans();
        StyleSheet styleSheet = new StyleSheet();
        String[] strings = this.editor.getDisplay().getStrings();
        for (String css : strings) {
            styleSheet.addRule(css);
            if (beans == null) {
                break;
            }
        }
        return styleSheet;
    }

    private static StyleSheet createWeakStyleSheet(StyledHtmlEditorKit styledHtmlEditorKit) {
        // The stylesheet only holds a weak reference to the kit.
        final WeakReference<StyledHtmlEditorKit> weakReference = new WeakReference<StyledHtmlEditorKit>(styledHtmlEditorKit);
        return new ThemedStyleSheet(weakReference);
    }

    @Override
    public Document createDefaultDocument() {
        StyleSheet parentStyleSheet = createWeakStyleSheet(this);
        parentStyleSheet.addStyleSheet(this.getStyleSheet());
        parentStyleSheet.addStyleSheet(this.styleSheet);

        HTMLDocument doc = new TextPaneHtmlDocument<T>(this.editor, parentStyleSheet);

        doc.setParser(this.getParser());
        doc.setAsynchronousLoadPriority(-1);
        doc.setTokenThreshold(100);
        doc.addDocumentListener(new DocumentChangeListener5(this));
        return doc;
    }

    protected ViewFactory createViewFactory() {
        return new EditorViewFactory(this);
    }

    @Override
    public ViewFactory getViewFactory() {
        return this.viewFactory;
    }

    protected HTMLWriter createHtmlWriter(Writer writer, Document doc, int pos, int len) {
        return new HTMLWriter(writer, (HTMLDocument) doc, pos, len);
    }

    /**
     * Store a section of the document as text starting at the specified position
     * and extending for the length specified.
     *
     * @param writer  The destination writer to write information to. This does <b>not</b> flush the writer.
     * @param doc     The document to fetch text to store from.
     * @param pos     The starting position in the document &gt;= 0.
     * @param len     The number of characters to produce &gt;= 0.
     * @throws IOException            on any I/O error.
     * @throws BadLocationException   if pos is invalid.
     */
    @Override
    public void write(Writer writer, Document doc, int pos, int len) throws IOException, BadLocationException {
        Bean[] bs = getBeans();

        if (doc instanceof HTMLDocument) {
            StringWriter sr = new StringWriter();
            this.createHtmlWriter(sr, doc, pos, len).write();
            String htmlString = sr.toString();
            try {
                if (this.editor instanceof ResourceHost) {
                    if (this.editor.getHelp() != null) {
                        htmlString = ((ResourceHost) this.editor).getHelp().transform(htmlString);
                    }
                }
            } catch (Exception e) {
                ErrorReporter2.report(s[12], e, this.editor);
            }
            writer.write(htmlString);
            if (bs != null) {
                return;
            }
        }

        if (doc instanceof StyledDocument) {
            new MinimalHTMLWriter(writer, (StyledDocument) doc, pos, len).write();
            if (bs != null) {
                return;
            }
        }

        super.write(writer, doc, pos, len);
    }

    /**
     * Reads the whole stream and passes its text on to {@link #readInto}.
     *
     * @param in  The stream to read from
     * @param doc The destination for the insertion.
     * @param pos The location in the document to place the
     *            content.
     * @throws IOException if an I/O error occurs while
     *                     reading the input stream
     */
    @Override
    public final void read(Reader in, Document doc, int pos) throws IOException, BadLocationException {
        Bean[] bs = getBeans();

        BufferedReader r = new BufferedReader(in);
        StringBuilder fbuff = new StringBuilder(1024);
        String newLine = "";
        while ((newLine = r.readLine()) != null) {
            fbuff.append(newLine + "\n");
            if (bs == null) {
                break;
            }
        }
        readInto(doc, pos, fbuff.toString());
    }

    protected String transformHtml(String html) {
        return ((ResourceHost) this.editor).getHelp().transformText(html);
    }

    @Override
    public void insertHTML(HTMLDocument htmlDocument, int insertPosition, String html, int popDepth, int pushDepth, HTML.Tag insertTag) throws BadLocationException, IOException {
        html = this.transformHtml(html);

        try {
            super.insertHTML(htmlDocument, insertPosition, html, popDepth, pushDepth, insertTag);
        } catch (BadLocationException ble) {
            System.err.println(s[5] + insertPosition + s[14] + html + s[8] + popDepth + " " + pushDepth + " " + insertTag);
            throw ble;
        } catch (IOException ioe) {
            System.err.println(s[5] + insertPosition + s[14] + html + s[8] + popDepth + " " + pushDepth + " " + insertTag);
            throw ioe;
        } catch (RuntimeException rte) {
            System.err.println(s[6] + insertPosition + s[13] + html + s[1] + popDepth + " " + pushDepth + " " + insertTag);
            throw rte;
        }
    }

    protected void readInto(Document doc, int pos, String html) throws IOException, BadLocationException {

        Bean[] bs = getBeans();

        if (pos != 0) {

            html = this.transformHtml(((ResourceHost) this.editor).getHelp().prepare(html));

            // Insert into the element starting at pos if there is one, else at the caret.
            Element element = CursorHelper.findElement(this.editor, "");
            try {
                if (element != null && element.getStartOffset() == pos) {
                    try {
                        ((HTMLDocument) this.editor.getDocument()).insertAfterStart(element, html);
                    } catch (Exception ex) {
                        this.insertHTML((HTMLDocument) doc, this.editor.getCaretPosition(), html, 0, 0, HTML.Tag.SPAN);
                        if (bs == null) {
                            this.insertHTML((HTMLDocument) doc, this.editor.getCaretPosition(), html, 0, 0, HTML.Tag.SPAN);
                        }
                    }
                } else {
                    this.insertHTML((HTMLDocument) doc, this.editor.getCaretPosition(), html, 0, 0, HTML.Tag.SPAN);
                }
            } catch (Exception e) {
                System.err.println(s[0]);
                e.printStackTrace();
                CursorHelper.reset((JEditorPane) this.editor);
            }

            if (bs != null) {
                return;
            }
        }

        html = this.transformHtml(html);

        // Do an ordinary read into the document.
        try {
            super.read(new StringReader(html), doc, pos);
        } catch (RuntimeException rte) {
            if (ErrorChecks.isRecursionError(rte)) {
                doc.remove(0, doc.getLength());
                super.read(new StringReader(html), doc, pos);
                if (bs != null) {
                    return;
                }
            }
            throw rte;
        }
    }

    /**
     * Turns a line border into one that draws only the sides that have a CSS border width.
     */
    final Object convertBorderAttributes(AttributeSet as, Object border) {
        if (border instanceof LineBorder) {
            Object topBorderWidth = as.getAttribute(CSS.Attribute.BORDER_TOP_WIDTH);
            Object leftBorderWidth = as.getAttribute(CSS.Attribute.BORDER_LEFT_WIDTH);
            Object bottomBorderWidth = as.getAttribute(CSS.Attribute.BORDER_BOTTOM_WIDTH);
            Object rightBorderWidth = as.getAttribute(CSS.Attribute.BORDER_RIGHT_WIDTH);
            boolean showTop = topBorderWidth != null && topBorderWidth.toString().length() > 0 && !s[3].equals(topBorderWidth.toString().trim()) && !"".equals(topBorderWidth.toString().trim());
            boolean showLeft = leftBorderWidth != null && leftBorderWidth.toString().length() > 0 && !s[11].equals(leftBorderWidth.toString().trim()) && !"".equals(leftBorderWidth.toString().trim());
            boolean showBottom = bottomBorderWidth != null && bottomBorderWidth.toString().length() > 0 && !s[11].equals(bottomBorderWidth.toString().trim()) && !"".equals(bottomBorderWidth.toString().trim());
            boolean showRight = rightBorderWidth != null && rightBorderWidth.toString().length() > 0 && !s[11].equals(rightBorderWidth.toString().trim()) && !"".equals(rightBorderWidth.toString().trim());

            Object borderWidth = as.getAttribute(CSS.Attribute.BORDER_WIDTH);

            if (!(borderWidth == null || borderWidth.toString().length() <= 0 || s[11].equals(borderWidth.toString().trim()) || "".equals(borderWidth.toString().trim()))) {
                showTop = showLeft = showBottom = showRight = true;
            }

            Color lineColor = ((LineBorder) border).getLineColor();

            return new SideLineBorder(lineColor, 1, this.editor.isEditable(), showTop, showLeft, showBottom, showRight);
        } else {
            return border;
        }
    }

}
