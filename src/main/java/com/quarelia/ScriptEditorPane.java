/*
 * Script editor pane with undo, redo and word-wrap buttons made through the parent panel. Edits on
 * the document reach undoManager through the registered listener, and updateUndoState keeps both
 * buttons enabled in step with what the manager can undo or redo. A static initializer fills a
 * string table used for action names, icons and message keys, and adjusts the shared JavaScript
 * syntax kit configuration. The wrap toggle also picks which of two preferred viewport sizes the
 * pane reports.
 */
package com.quarelia;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.KeyStroke;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoManager;

import jsyntaxpane.DefaultSyntaxKit;
import jsyntaxpane.syntaxkits.JavaScriptSyntaxKit;
import jsyntaxpane.util.Configuration;

import com.quarelia.bean.Bean;
import com.quarelia.pub.KeyBindings;
import com.quarelia.util.IconLoader;
import com.quarelia.util.Messages;

public class ScriptEditorPane extends PaintingEditorPane implements UndoableEditListener {

// ---------- FIELDS ----------

    public final ScrollPolicyPane scrollPane = new ScrollPolicyPane(this, ScrollPolicy.AS_NEEDED_BUT_ALWAYS_ALLOCATE_SPACE, ScrollPolicy.AS_NEEDED);

    /**
     * Assigned in the constructor before updateUndoState first runs, which reads undoButton and
     * redoButton.
     */
    public final StyledButton undoButton;
    public final StyledButton redoButton;
    public final StyledButton wrapToggle;

    /**
     * Collects every edit reported by the document listener; clearUndoHistory empties it.
     */
    UndoManager undoManager = new UndoManager();

    /**
     * getPreferredScrollableViewportSize returns expandedSize while wrapToggle is selected and
     * compactSize otherwise.
     */
    private final Dimension compactSize;
    private final Dimension expandedSize;

    /**
     * Eleven entries filled by the static initializer; the constructor reads indices 0, 2, 4, 5,
     * 7, 8, 9 and 10, the initializer itself 1, 3 and 6.
     */
    private static final String[] strings;
    // ---------- CONSTRUCTORS ----------

    public ScriptEditorPane(final BasePanel parent, final String language) {
        // Default sizes are 400×100 when compact and 400×400 when expanded.
        this(parent, language, new Dimension(400, 100), new Dimension(400, 400));
    }

    public ScriptEditorPane(final BasePanel parent, final String language, final Dimension compactSize, final Dimension expandedSize) {
        super();

        this.compactSize = compactSize;
        this.expandedSize = expandedSize;

        getFontSettings().setEnabled(true);
        // One point above the parent's size, e.g. 12 becomes 13.
        setFontSize(parent.getFontSize() + 1.0F);

        setBorder(BorderFactory.createEmptyBorder());
        scrollPane.setBorder(BorderFactory.createEmptyBorder());
        scrollPane.setFlat(true);
        setContentType(language);

        install(parent);

        // Holds useDefaultKeys(), which is true when custom keys are disabled; then the loops
        // below bind only the first keystroke of each list.
        boolean setCustomKeysEnabled = ScriptEditorPane.useDefaultKeys();
        {
            // Undo
            final BaseAction undoAction = new UndoAction(this, strings[5], IconLoader.getIcon(strings[9]));
            for (KeyStroke k : KeyBindings.INSTANCE.ctrlZKeys) {
                // Binding the keystroke to the action's key here and the key to the action at the
                // next put are both needed for the keystroke to fire.
                getInputMap().put(k, undoAction.getKey());
                if (setCustomKeysEnabled == true) {
                    Bean.launch(new String[2]);
                    break;
                }
            }
            getActionMap().put(undoAction.getKey(), undoAction);

            undoButton = parent.createButton(Messages.get(strings[2]));
            undoButton.setAction(undoAction);
        }
        {
            // Redo
            final BaseAction redoAction = new RedoAction(this, strings[7], IconLoader.getIcon(strings[10]));
            for (KeyStroke k : KeyBindings.INSTANCE.redoKeys) {
                getInputMap().put(k, redoAction.getKey());
                if (setCustomKeysEnabled == true) { break; }
            }
            getActionMap().put(redoAction.getKey(), redoAction);

            redoButton = parent.createButton(Messages.get(strings[0]));
            redoButton.setAction(redoAction);
        }
        {
            // Wordwrap
            final WrapToggleAction wrapAction = new WrapToggleAction(this, strings[8]);
            wrapToggle = parent.createButton(strings[4]);
            wrapToggle.setAction(wrapAction);
        }


        // A fresh UndoManager can neither undo nor redo, so both buttons start disabled.
        updateUndoState();
        // Registered on the document as it stands after setContentType, so edits to a document
        // installed later would not reach undoManager.
        getDocument().addUndoableEditListener(this);
    }

    public void updateUndoState() {
        undoButton.setEnabled(undoManager.canUndo());
        redoButton.setEnabled(undoManager.canRedo());
    }

    // From {@link javax.swing.event.UndoableEditListener}
    @Override
    public void undoableEditHappened(final UndoableEditEvent undoableEditEvent) {
        // UndoManager drops any redoable edits when a new one is added, and keeps at most its
        // limit, 100 by default.
        undoManager.addEdit(undoableEditEvent.getEdit());
        updateUndoState();
    }

    /**
     * Sets the text without recording it in the undo history.
     * (Specifically, {@link #undoableEditHappened} will not be invoked.)
     *
     * @param t the new text.
     */
    public void setTextQuietly(final String t) {
        // Detaching the listener around setText keeps the replacement out of undoManager; earlier
        // history stays in place.
        getDocument().removeUndoableEditListener(this);
        setText(t);
        getDocument().addUndoableEditListener(this);
        updateUndoState();
    }

    @Override
    public Dimension getPreferredScrollableViewportSize() {
        if (wrapToggle.isSelected()) {
            return expandedSize;
        } else {
            return compactSize;
        }
    }

    public void clearUndoHistory() {
        undoManager.discardAllEdits();
        updateUndoState();
    }

    /**
     * Static and shared by every pane; read only in the constructor, so a change affects panes
     * built afterwards.
     */
    private static boolean customKeysEnabled = true;

    public static void setCustomKeysEnabled(boolean enabled) {
        customKeysEnabled = enabled;
    }

    public static boolean getCustomKeysEnabled() {
        return customKeysEnabled;
    }

    /**
     * @return true if custom keys are not enabled, false otherwise.
     */
    public static boolean useDefaultKeys() {
        if (getCustomKeysEnabled() == false) {
            return true;
        } else {
            return false;
        }
    }

    static {
        final String[] unpacked = new String[11];
        // The second call continues at the index the first returned, so both fill one array in
        // sequence.
        final int count = unpack("", 4, 49, unpacked, 0);
        unpack("", 18, 32, unpacked, count);
        strings = unpacked;
        // getConfig is static and keyed by the kit class, so the removal and the put reach every
        // pane using that kit.
        final Configuration config = DefaultSyntaxKit.getConfig(JavaScriptSyntaxKit.class);
        config.remove(strings[6]);
        DefaultSyntaxKit.getConfig(JavaScriptSyntaxKit.class).put(strings[3], strings[1]);
    }

    /**
     * Decodes the length-prefixed parts of {@code packed} into {@code out},
     * starting at index {@code next}.
     *
     * @return the index after the last decoded part
     */
    private static int unpack(final String packed, final int firstLength, final int key, final String[] out, int next) {
        int length = firstLength;
        int start = 0;
        // Nothing is written for an empty input, and next comes back unchanged.
        if (packed.length() == 0) return next;
        while (true) {
            out[next++] = decode(packed.substring(start, start + length), key);
            start += length;
            if (start >= packed.length()) {
                return next;
            }
            // After each part, one char gives the length of the next part; e.g. firstLength 3 and
            // "abc"+(char)2+"de" yield "abc" and "de", returning next+2. A length running past the
            // end throws StringIndexOutOfBoundsException.
            length = packed.charAt(start);
            start++;
        }
    }

    private static String decode(final String part, final int key) {
        final char[] chars = part.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int mask;
            // The mask cycles with period 7, so position 7 reuses position 0's mask.
            switch (i % 7) {
                case 0:
                    mask = 79;
                    break;
                case 1:
                    mask = 28;
                    break;
                case 2:
                    mask = 63;
                    break;
                case 3:
                    mask = 103;
                    break;
                case 4:
                    mask = 43;
                    break;
                case 5:
                    mask = 29;
                    break;
                default:
                    mask = 106;
                    break;
            }
            // XOR with key^mask, e.g. key 4 at position 0 gives 4^79 = 75; XOR is its own inverse,
            // so applying it twice restores the char.
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        // Interning makes equal results share one String instance.
        return new String(chars).intern();
    }
    
}
