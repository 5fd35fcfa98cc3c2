/*
 * A text editor that implements the editor host interfaces over a Swing text pane. Its constructor
 * builds each helper through an overridable factory method: the callback peer, the settings
 * object, the undo-tracking display, the action owner, the renderer and the HTML formatter. Text
 * enters through setText, which converts it with the formatter while the formatter is suspended.
 * insertText rebuilds the editor kit and content type, loads the text and reattaches undo
 * tracking. A static shared text, null at class load, chooses between alternative scroll wrappers
 * and content types.
 */
package com.quarelia;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ItemEvent;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextPane;
import javax.swing.border.Border;
import javax.swing.text.Document;
import javax.swing.text.EditorKit;
import javax.swing.text.JTextComponent;
import javax.swing.text.StyledEditorKit;

import com.quarelia.bean.Bean;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.ErrorReporter2;

public class TextEditorPane extends FontAwareComponent implements ResourceHost, ReworkableHost, Refreshable3, EditorHost {

    public static final Border lineBorder = BorderFactory.createLineBorder(Color.GRAY);
    private static String sharedText;
    /**
     * These helpers are filled by the factory methods in the constructor and are final, so
     * overriding a factory is the only way to replace one.
     */
    private final BuildInfo undoManager;
    private final TextUndoSupport editHistory;
    private final EditorBase actions;
    private final HtmlEditorHelper formatter;
    private final Renderer style;
    private Callbacks peer;
    private ProjectAccess host;
    private JComponent scrollPane;

    /**
     * Order matters here. Each factory receives this while later fields are still null, the
     * display must exist before reset() and the action owner before initialize(). When the shared
     * text is non-null, Bean's names become a two-slot null array.
     */
    public TextEditorPane(ProjectAccess host) {
        this.host = host;
        peer = createPeer();
        undoManager = createUndoManager();
        editHistory = createEditHistory();
        actions = createActions();
        style = getDefaultStyle();
        formatter = createFormatter();

        peer.setSource("");
        String shared = getSharedText();
        getDisplay().reset();
        actions.initialize();

        setBorder(BorderFactory.createEmptyBorder());

        if (shared != null) {
            Bean.setNames(new String[2]);
        }
    }

    /**
     * An EditableTextComponent gets a BorderedTextPane, which is returned only while the shared
     * text is null. Once shared text is set, that wrapper is dropped and a TextPaneBorder is built
     * instead. Either wrapper and its viewport are made non-opaque.
     */
    public static ScrollableContainer createScrollWrapper(JTextPane reworkTextComponent, Border border) {

        String shared = getSharedText();
        ScrollableContainer sc;

        if (reworkTextComponent instanceof EditableTextComponent) {
            sc = new BorderedTextPane((EditableTextComponent) reworkTextComponent, reworkTextComponent, border);
            if (shared == null) {
                sc.setOpaque(false);
                sc.getViewport().setOpaque(false);
                return sc;
            }
        }

        sc = new TextPaneBorder(reworkTextComponent, reworkTextComponent, border);

        sc.setOpaque(false);
        sc.getViewport().setOpaque(false);

        return sc;
    }

    protected Callbacks createPeer() {
        return new EditorHandler(this);
    }

    @Override
    public EditorFactory getDetails() {
        return host.getPublication();
    }

    @Override
    public void refresh7() {
        // DialogConstants are applied only when the window holding this pane is itself a
        // DialogConstants.
        if (WindowPositioner.getWindowOf(this) instanceof DialogConstants) {
            DialogConstants.apply(this);
        }
    }

    protected BuildInfo createUndoManager() {
        return new BuildInfo<>(this);
    }

    @Override
    public BuildInfo getSettings() {
        return undoManager;
    }

    protected TextUndoSupport createEditHistory() {
        return new TextUndoSupport<>(this);
    }

    protected Renderer getDefaultStyle() {
        return Renderer.DEFAULT;
    }

    protected HtmlEditorHelper createFormatter() {
        return new HtmlEditorHelper<>(this);
    }

    protected EditorBase createActions() {
        return new EditorBase<>(this);
    }

    @Override
    public EditorBase getOwner() {
        return actions;
    }

    @Override
    public Renderer getIndex() {
        return style;
    }

    @Override
    public HtmlEditorHelper getHelp() {
        return formatter;
    }

    @Override
    public void replaceSelection(String content) {
        // Inserted content first passes through the action owner's prepare step.
        super.replaceSelection(getOwner().prepare(content));
    }

    @Override
    public DataTable2 getDataSource() {
        return host.getConfiguration();
    }

    @Override
    public SelectionHandler getModel() {
        return null;
    }

    @Override
    public TextUndoSupport getDisplay() {
        return editHistory;
    }

    public void setWrapEnabled(boolean option) {
        // do nothing
    }

    @Override
    public String getText2() {
        return getText();
    }

    @Override
    public void setText2(String content) {
        setText(content);
        getDisplay().reset();
    }

    @Override
    public boolean isReady() {
        return getOwner().isReady();
    }

    /**
     * Suspends the formatter for the whole update. It converts the content to document text, sets
     * it, then rebuilds line markers from the converted text. Any exception is reported with
     * strings[2] and this pane instead of propagating, and finally always resumes the formatter.
     * Because the method is final, setText2 and insertText both go through this path.
     */
    @Override
    public final void setText(String content) {
        formatter.setSuspended(true);
        try {
            content = formatter.toDocumentText(content);
            super.setText(content);
            formatter.replaceLineMarkers(content);
        } catch (Exception e) {
            ErrorReporter2.report(strings[2], e, this);
        } finally {
            formatter.setSuspended(false);
        }
    }

    @Override
    public Callbacks getCommands() {
        return peer;
    }

    protected EditorKit createEditorKit(boolean isRichText) {
        // A true flag gives a plain StyledEditorKit; false gives a StyledHtmlEditorKit bound to
        // this pane.
        return (isRichText) ? new StyledEditorKit() : new StyledHtmlEditorKit<>(this);
    }

    @Override
    public void paste() {
        // Pasting is deferred: a PasteTask for this pane goes to the action owner instead of
        // pasting now.
        getOwner().submit(new PasteTask(this));
    }

    @Override
    public void setCaretPosition(int offset) {

        // Clamps the offset to the range 0 through the document length. On a 20-character
        // document, 50 becomes 20 and -3 becomes 0. With no document, the offset passes through
        // unchanged.
        Document doc = getDocument();

        if (doc != null) {

            if (offset > doc.getLength()) {
                offset = doc.getLength();
            }

            if (offset < 0) {
                offset = 0;
            }
        }

        super.setCaretPosition(offset);
    }

    @Override
    public void setSelectionStart(int offset) {

        // Same clamping as setCaretPosition, applied to the selection start.
        Document doc = getDocument();

        if (doc != null) {

            if (offset > doc.getLength()) {
                offset = doc.getLength();
            }

            if (offset < 0) {
                offset = 0;
            }
        }

        super.setSelectionStart(offset);
    }

    @Override
    public void setSelectionEnd(int offset) {

        // Same clamping as setCaretPosition, applied to the selection end.
        Document doc = getDocument();

        if (doc != null) {

            if (offset > doc.getLength()) {
                offset = doc.getLength();
            }

            if (offset < 0) {
                offset = 0;
            }
        }

        super.setSelectionEnd(offset);
    }

    @Override
    public Action getAction() {
        // Each call returns a new InsertNewlineAction.
        return new InsertNewlineAction();
    }

    @Override
    public void openDocument(String documentUrl, boolean refreshOld) {
        // do nothing
    }

    @Override
    public JComponent getComponent() {
        // Wraps the pane lazily, once and with no border. A wrapper given to setScrollPane is used
        // instead, and setting null makes the next call build a new one.
        if (scrollPane == null) {
            scrollPane = createScrollWrapper(this, null);
        }
        return scrollPane;
    }

    public void setScrollPane(JComponent scrollPane) {
        this.scrollPane = scrollPane;
    }

    @Override
    public HtmlViewFactory getSelection() {
        return null;
    }

    @Override
    public boolean isDirty() {
        return false;
    }

    @Override
    public void setReadOnly(boolean readOnly) {
        // do nothing
    }

    @Override
    public ComponentRegistry getState() {
        return null;
    }

    @Override
    public Font getFont2() {
        return FontManager.createFont();
    }

    @Override
    public Callbacks getCallbacks() {
        return peer;
    }

    @Override
    public List<JComponent> getComponentList() {
        // A new list on each call, holding only the scroll wrapper.
        List<JComponent> list = new ArrayList<JComponent>();
        list.add(getComponent());
        return list;
    }

    @Override
    public List<JComponent> getExtraComponents() {
        return null;
    }

    @Override
    public void setTitle(String title) {
        // do nothing
    }

    @Override
    public void insertText(String html, boolean isRichText) {

        // Clears the undo history and the text first. The kit then follows the peer's HTML flag:
        // HTML mode uses content type strings[1], replaced by strings[0] when shared text is set,
        // and otherwise strings[0]. The display is attached as an undoable edit listener only
        // after the text is loaded, then reset, so loading is not recorded as an edit.
        getDisplay().reset();

        setText("");

        String shared = getSharedText();

        EditorKit editorKit = createEditorKit(peer.isHtml());
        setEditorKit(editorKit);

        if (peer.isHtml()) {
            this.setContentType(strings[1]);
            if (shared != null) {
                this.setContentType(strings[0]);
            }
        } else {
            this.setContentType(strings[0]);
        }

        setText(html);

        getDocument().addUndoableEditListener(getDisplay());
        getDisplay().reset();

        // With no Bean registry instance, the shared text becomes non-null, which sends later
        // calls into the other wrapper and content-type branches.
        if (Bean.getRegistryInstance() == null) {
            setSharedText("");
        }
    }

    @Override
    public void setPopupMenu(JPopupMenu menu) {
        // do nothing
    }

    @Override
    public JTextComponent getTextComponent() {
        return this;
    }

    /** The pane has no type selector, so there is no type choice to hear. */
    @Override
    public void itemStateChanged(ItemEvent e) {
    }

    /** The pane edits its document directly: nothing is held back to commit. */
    @Override
    public void commitChanges() {
    }

    /** The pane's content: its text. */
    public ActionItem2.ContentModel getContentModel() {
        return this::getText;
    }

    /** How the pane shows its content: in edit mode while it is editable. */
    public ActionItem2.PaneSettings getViewSettings() {
        return this::isEditable;
    }

    @Override
    public boolean isCommitAllowed() {
        // Commits are allowed exactly when the pane is editable.
        return isEditable();
    }

    /** A text pane offers no value types: none. */
    @Override
    public Object[] getOptions() {
        return null;
    }

    /** A text pane lays out no rows: none. */
    @Override
    public JPanel getRow(String label) {
        return null;
    }

    @Override
    public JCheckBox createCheckBox(String text) {
        return new JCheckBox(text);
    }

    /** The pane shows its own text: it only repaints. */
    @Override
    public void contentChanged() {
        repaint();
    }

    @Override
    public void save() {
        // do nothing
    }

    @Override
    public void close() {
        // do nothing
    }

    @Override
    public void refresh() {
        // do nothing
    }

    @Override
    public URL getUrl() {
        return getOwner().getDocumentUrl();
    }

    @Override
    public boolean isSourceVisible() {
        return false;
    }

    @Override
    public void setEditingAllowed(boolean editable) {
        // do nothing
    }

    @Override
    public void refresh3() {
        // Applies the current default settings to the renderer.
        getIndex().apply(Settings3.defaults.get());
    }

    @Override
    public void paint(Graphics g) {
        // PaintGuard stops nested painting: while a paint is under way, further paint calls return
        // at once. The earlier flag returned by setPainting is restored in finally, so an
        // exception thrown while painting still releases the guard.
        if (PaintGuard.isPainting()) {
            return;
        }

        boolean hack = PaintGuard.setPainting(true);
        try {
            super.paint(g);
        } finally {
            PaintGuard.setPainting(hack);
        }
    }

    // Lets the deferred paste task reach the inherited paste behaviour.
    static void pasteDirectly(TextEditorPane pane) {
        pane.pasteFromSuper();
    }

    public static void setSharedText(String text) {
        sharedText = text;
    }

    public static String getSharedText() {
        return sharedText;
    }

    /**
     * Reaches the inherited paste, bypassing this class's deferred override.
     */
    private void pasteFromSuper() {
        super.paste();
    }

    /**
     * Entries 0 and 1 are the content types insertText sets; entry 2 is passed to the error report
     * when setText fails.
     */
    private static final String[] strings;

    static {
        String[] decoded = new String[3];
        int count = 0;
        // At class load the shared text is null, so the first uses take the null branches.
        setSharedText((String) null);
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\t';
        int offset = -1;
        // Builds the table chunk by chunk, like DecoratingEditorPane's initializer, but with its
        // own key and position masks, interning each result into the next slot.
        if (packedLength == 0) strings = decoded; else outer: while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int charCount = chars.length;
            int pos = 0;
            int remaining = charCount;
            char[] buffer = chars;
            int key = 114;
            int state;
            if (charCount <= 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    int keyCopy = key;
                    char[] target = buffer;
                    int index = pos;
                    while (true) {
                        char[] dest = target;
                        int destIndex = index;
                        int keyValue = keyCopy;
                        char ch = target[index];
                        int mask;
                        switch (pos % 7) {
                            case 0:
                                mask = 117;
                                break;
                            case 1:
                                mask = 40;
                                break;
                            case 2:
                                mask = 91;
                                break;
                            case 3:
                                mask = 108;
                                break;
                            case 4:
                                mask = 58;
                                break;
                            case 5:
                                mask = 93;
                                break;
                            default:
                                mask = 122;
                                break;
                        }
                        dest[destIndex] = (char) (ch ^ (keyValue ^ mask));
                        pos++;
                        if (key != 0) {
                            break;
                        }
                        keyCopy = key;
                        target = buffer;
                        index = key;
                    }
                    state = 1;
                    continue;
                }
                int limit = remaining;
                char[] bufferRef = buffer;
                int keyRef = key;
                remaining = limit;
                if (limit <= pos) {
                    String value = new String(buffer).intern();
                    int remainingRef = remaining;
                    decoded[count++] = value;
                    if ((offset += chunkLength) < packedLength) {
                        chunkLength = packed.charAt(offset);
                        break;
                    }
                    strings = decoded;
                    break outer;
                }
                state = 0;
            }
        }
    }

}
