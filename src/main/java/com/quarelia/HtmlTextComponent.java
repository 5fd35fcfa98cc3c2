/*
 * A text pane that shows content in two modes. The first mode is read-only HTML markup built by
 * wrapHtml from the current font, colour and alignment, and setTitle switches into it. The second
 * mode is styled plain text with paragraph alignment, and insertText switches into it. insertText
 * saves the foreground in a field, and the next setTitle restores it. A static layout mode decides
 * the top inset, which changes how the constructor and insertText behave. The component is shown
 * through a scroll pane created on first request. Painting applies rendering hints on a graphics
 * copy and skips re-entrant paint calls.
 */
package com.quarelia;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.EditorKit;
import javax.swing.text.JTextComponent;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.text.StyledEditorKit;

import com.quarelia.util.ColorUtil;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.LinkHandler;

public class HtmlTextComponent extends FontAwareComponent implements RichTextView, ComponentHolder5 {

    protected ScrollableContainer scrollPane = null;

    protected final TextStyleBinding style;

    public final TextEditController contentHandler;

    protected Color foreground;

    /**
     * Static, so one value is shared by every instance; it is read by getTopInset.
     */
    private static int layoutMode = 0;

    public static void setLayoutMode(int mode) {
        layoutMode = mode;
    }

    public static int getLayoutMode()
    {
    	return layoutMode;
    }

    private static int TOP_INSET = 52;

    public static int getTopInset()
    {
    	// Layout mode 0 gives 52, and any other mode gives 0.
    	return (HtmlTextComponent.getLayoutMode() == 0) ? TOP_INSET : 0;
    }

    public HtmlTextComponent(String text, TextStyleBinding style, ParameterSpec spec) {
        this(style, spec);
        setContent(text);
    }

    protected HtmlTextComponent(TextStyleBinding style, ParameterSpec spec) {
        this.style = style;

        // The inset is read once here. When a style is present and the inset is non-zero, the
        // constructor returns before setFont. For example, mode 0 with a style gives 52, the
        // return is taken, and the font comes from the helper's default-font setting instead.
        final int topInset = getTopInset();
        getFontSettings().setUseDefaultFont(true);
        setBorder(BorderFactory.createEmptyBorder());
        // contentHandler is final and must be assigned before the early return. createHelper runs
        // before subclass field initializers, so overrides must not rely on subclass fields.
        this.contentHandler = this.createHelper(spec);
        if (this.style != null) {
            this.setForeground(this.style.getColor());
            // Calls the superclass directly so the colour is set without the rewrap done by the
            // overridden setForeground.
            applyBaseForeground(this.style.getColor());
            if (topInset != 0)
            {
                return;
            }
        }
        this.setFont(createDefaultFont());
    }

    @Override
    public JTextComponent getTextComponent() {
        return this;
    }

    protected Font createDefaultFont() {
        return FontManager.getDefaultFont();
    }

    protected TextEditController createHelper(ParameterSpec spec) {
        return new TextEditController(this, spec);
    }

    @Override
    public void setForeground(Color color) {
        super.setForeground(color);
        // Read-only text is wrapped again with wrapHtml, so the colour embedded in the markup
        // follows the new foreground.
        if (!this.isEditable() && (this.getDocument() != null)) {
            this.setText(this.wrapHtml(this.getText()));
        }
    }

    protected void applyBaseForeground(Color color) {
        super.setForeground(color);
    }

    public void setContent(String text) {
        this.contentHandler.setText(text);
    }

    @Override
    public boolean isContentActive() {
        return contentHandler.isActive();
    }

    @Override
    public void setReadOnly(boolean value) {
        this.contentHandler.setActive(value);
    }

    @Override
    public TextEditController getCommands() {
        return contentHandler;
    }

    @Override
    public JComponent getComponent() {
        // The scroll pane and its viewport are made transparent so the parent background shows
        // through.
        if (this.scrollPane == null) {
            this.scrollPane = new ConditionalFramedScrollPane(this, this);
            this.scrollPane.setOpaque(false);
            this.scrollPane.getViewport().setOpaque(false);
        }
        return this.scrollPane;
    }

    protected boolean isScrollBarEnabled() {
        return true;
    }

    /** Whether the scroll pane around this text paints its frame (border and shadow); subclasses may hide it. */
    protected boolean isFrameVisible() {
        return true;
    }

    @Override
    public List<JComponent> getComponentList() {
        List<JComponent> list = new ArrayList<JComponent>();
        // Creates the scroll pane if needed; the list always holds exactly that one component.
        list.add(this.getComponent());
        return list;
    }

    protected int getDefaultWidth() {
        return 100;
    }

    @Override
    public void setTitle(String text) {
        // The hyperlink listener is removed here and added back at the end, so repeated calls
        // register it only once.
        this.removeHyperlinkListener(LinkHandler.hyperlinkListener);
        this.setCaretPosition(0);
        // A new highlighter drops any highlights left over from earlier content.
        final DefaultHighlighter highlighter = new DefaultHighlighter();
        this.setHighlighter(highlighter);
        if (this.scrollPane != null) {
            this.scrollPane.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        }
        // setEditorKit installs a fresh document from the kit, so the text has to be set after it.
        // insertText does the same with the styled kit.
        this.setEditorKit(this.createEditorKit());
        // Returns false in this class, so text always goes through DialogConstants.fallbackText
        // unless a subclass overrides the check.
        if (!isAlreadyFormatted(text)) {
            text = DialogConstants.fallbackText(text);
        }
        // Restore the foreground saved by insertText
        if (foreground != null) {
            // Restored before wrapHtml below, so the markup carries the colour saved by
            // insertText, not the contrast colour insertText applied.
            this.setForeground(foreground);
            foreground = null;
        }
        this.setText(this.wrapHtml(text));

        // Revalidate the enclosing container once pending events are processed
        if (SwingUtilities.isEventDispatchThread()) {
            EdtUtil.invokeLater(new Runnable() {

                @Override
                public void run() {
                    if (scrollPane == null) {
                        return;
                    }
                    Component parent = scrollPane.getParent();
                    if (parent == null) {
                        return;
                    }
                    scrollPane.setOpaque(true);
                    parent.invalidate();
                    parent.revalidate();
                }
            });
        }

        this.addHyperlinkListener(LinkHandler.hyperlinkListener);


    }

    @Override
    public void refresh() {
    }

    @Override
    public void setEditMode(boolean value) {

    }

    public String wrapHtml(String html) {
        // Wraps the text in markup carrying the current font, colour and alignment
        String fontNameString = this.getFont().getName();
        int fontSize = this.getFont().getSize();

        String fontStyle = htmlTemplates[6] + fontNameString
                + htmlTemplates[1] + fontSize
                + htmlTemplates[5];
        if (this.getFont().isBold()) {
            fontStyle = fontStyle + htmlTemplates[8];
        }
        if (this.getFont().isItalic()) {
            fontStyle = fontStyle + htmlTemplates[0];
        }
        String colorHex = ColorUtil.toHex(this.getForeground());
        String bodyStyle = fontStyle + htmlTemplates[2] + colorHex;
        if (style != null) {
            String alignmentName = style.getAlignmentName();
            bodyStyle = bodyStyle + htmlTemplates[10] + alignmentName + htmlTemplates[9];
        }
        html = htmlTemplates[3] + bodyStyle + htmlTemplates[4] + html + htmlTemplates[7];
        return html;
    }

    protected EditorKit createEditorKit() {
        return new BaseEditorKit();
    }

    protected EditorKit createStyledEditorKit() {
        return new StyledEditorKit();
    }

    @Override
    public void insertText(String title, boolean isTemp) {
        final int topInset = getTopInset();

        // An empty or null title clears the text before the styled kit replaces the document.
        if ((title == null) || title.equals("")) {
            this.setText("");
            if (topInset == 0) {
                this.setText(this.getText());
            }
        } else {
            this.setText(this.getText());
        }
        this.removeHyperlinkListener(LinkHandler.hyperlinkListener);

        if (this.scrollPane != null) {
            this.scrollPane.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        }
        // A styled kit is needed because the cast below to StyledDocument depends on the document
        // the kit creates.
        this.setEditorKit(this.createStyledEditorKit());
        this.setText(title);


        // The attribute range covers the title length plus one so the final paragraph is included.
        // For example, "abc" covers offsets 0 to 4, and a null title covers length 1.
        SimpleAttributeSet attributes = new SimpleAttributeSet();
        if (style != null) {
            StyleConstants.setAlignment(attributes, style.getAlignment());
        }
        ((StyledDocument) this.getDocument()).setParagraphAttributes(0, (title == null ? 0 : title.length()) + 1, attributes, false);
        final DefaultHighlighter highlighter = new DefaultHighlighter();
        this.setHighlighter(highlighter);

        // Grows the component by one pixel in each direction, so 200x50 becomes 201x51.
        this.setSize(this.getWidth() + 1, this.getHeight() + 1);

        this.contentHandler.revalidateParents();

        ComponentTweaks.apply(this);

        this.setBackground(Color.WHITE);

        // Saved before the colour change below so setTitle can restore the original foreground
        // later.
        foreground = this.getForeground();

        // The text colour is adjusted for contrast against the white background set just above.
        this.setForeground(ColorUtil.contrastWithWhite(this.getForeground()));
    }

    @Override
    public void close() {
        if (this.scrollPane == null) {
            return;
        }
        this.scrollPane.repaint();
    }

    @Override
    public void openDocument(String title, boolean isTemp) {
    }

    @Override
    public void save() {
        // Clears the text through the controller without the usual notification, then calls
        // openDocument, which does nothing in this class.
        this.contentHandler.setTextSilently(null);
        this.openDocument(null, true);
    }

    @Override
    public void setPopupMenu(JPopupMenu popup) {
        // Menu entries are only added when the component is not editable. The style editor entries
        // also require FeatureFlags to be enabled.
        if (!this.isEditable()) {
            if (this.isContentActive()) {
                popup.add(this.contentHandler.createMenuItem());
            }
            if (this.isContentActive()) {
                this.contentHandler.populateMenu(popup);
            }
            if ((this.style != null) && FeatureFlags.isEnabled()) {
                popup.addSeparator();
                this.style.createEditor().buildMenu(popup);
            }
        }
    }

    @Override
    public boolean isDirty() {
        // Here "dirty" simply means not editable.
        return !this.isEditable();
    }

    @Override
    public void paintComponent(Graphics graphics) {
        // Hints are applied to a copy so they do not leak into the caller's graphics; the copy is
        // disposed after painting.
        final Graphics2D copy = (Graphics2D) graphics.create();
        RenderHints2.apply(copy, true, false, false);

        super.paintComponent(copy);

        copy.dispose();
    }

    @Override
    public Collection<JComponent> getComponents2() {
        return Collections.emptyList();
    }

    @Override
    public int getComponentCount2() {
        // Editable gives 1 and read-only gives 3.
        if (this.isEditable()) {
            return 1;
        } else {
            return 3;
        }
    }

    protected boolean isAlreadyFormatted(String text) {
        return false;
    }

    @Override
    public void paint(Graphics graphics) {
        // Skip nested painting while a paint is already in progress
        if (PaintGuard.isPainting()) {
            return;
        }
        // The previous flag value is restored in finally, so an exception during painting does not
        // leave the guard set.
        boolean previous = PaintGuard.setPainting(true);
        try {
            super.paint(graphics);
        } finally {
            PaintGuard.setPainting(previous);
        }
    }

    /**
     * Eleven markup fragments used by wrapHtml by index.
     */
    private static final String[] htmlTemplates;

    static {
        // Class initialisation fills the fragments in order and sets the layout mode to 0.
        String[] decoded = new String[11];
        int index = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\u0014';
        setLayoutMode(0);
        int offset = -1;
        if (packed.length() == 0) htmlTemplates = decoded; else outer: while (true) {
            int key = 29;
            offset++;
            // Each chunk's length is read from the character just before it. Its characters are
            // combined with a key and a value chosen by position modulo 7, then interned into the
            // next free slot.
            String chunk = packed.substring(offset, offset + chunkLength);
            int stage = -1;
            while (true) {
                int currentStage = stage;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int position = 0;
                int limit = charCount;
                char[] target = chars;
                int mask = key;
                int checkDone;
                if (charCount <= 1) {
                    checkDone = 0;
                } else {
                    checkDone = 1;
                }
                while (true) {
                    if (checkDone != 0) {
                        if (limit <= position) {
                            String value = new String(target).intern();
                            switch (currentStage) {
                                case 0:
                                    decoded[index++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        break;
                                    }
                                    htmlTemplates = decoded;
                                    break outer;
                                default:
                                    decoded[index++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        continue outer;
                                    }
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    chunkLength = '!';
                                    offset = -1;
                                    break;
                            }
                            key = 65;
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            stage = 0;
                            break;
                        }
                        checkDone = 0;
                        continue;
                    }
                    int xorValue = mask;
                    char[] buffer = target;
                    int charIndex = position;
                    while (true) {
                        char[] destination = buffer;
                        int destinationIndex = charIndex;
                        int currentKey = xorValue;
                        char original = buffer[charIndex];
                        int salt;
                        switch (position % 7) {
                            case 0:
                                salt = 32;
                                break;
                            case 1:
                                salt = 14;
                                break;
                            case 2:
                                salt = 32;
                                break;
                            case 3:
                                salt = 116;
                                break;
                            case 4:
                                salt = 101;
                                break;
                            case 5:
                                salt = 51;
                                break;
                            default:
                                salt = 67;
                                break;
                        }
                        destination[destinationIndex] = (char) (original ^ (currentKey ^ salt));
                        position++;
                        if (mask != 0) {
                            checkDone = 1;
                            break;
                        }
                        xorValue = mask;
                        buffer = target;
                        charIndex = mask;
                    }
                }
            }
        }
    }
}
