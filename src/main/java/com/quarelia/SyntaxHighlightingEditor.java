/*
 * Swing editor pane that, when the syntax-highlighting setting is on, installs a jsyntaxpane
 * DefaultSyntaxKit driven by nested SplitLexer instances and a block of configuration entries, and
 * otherwise keeps its plain document with a Swing UndoManager. Lookup strings, token tables and
 * configuration keys all come from the decodedStrings table filled at class load. The undo path
 * chosen in the constructor is shared by start, stop and reset, which act on either the
 * UndoManager or the SyntaxDocument. Callers embed the editor through getComponent, which returns
 * its scroll pane.
 */
package com.quarelia;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;
import javax.swing.undo.UndoManager;

import jsyntaxpane.DefaultSyntaxKit;
import jsyntaxpane.SyntaxDocument;
import jsyntaxpane.TokenType;
import jsyntaxpane.components.PairsMarker;
import jsyntaxpane.lexers.JavaScriptLexer;
import jsyntaxpane.lexers.XHTMLLexer;
import jsyntaxpane.util.Configuration;

import com.quarelia.util.ErrorLogger;

/**
 * Code editor with optional syntax highlighting.
 * 
 */
@SuppressWarnings("serial")
public class SyntaxHighlightingEditor extends StyledEditorPane implements HtmlEditorView {

	private static final String[] decodedStrings;

	static {
		// currentKey is declared later with no initializer, so this assignment is not overwritten
		// when class initialization reaches that declaration.
		setCurrentKey("");
		String[] decoded = new String[60];
		// The first call returns the next free slot, and the second call appends its strings from
		// there into the same 60-entry array.
		int count = decode("", 22, 110, decoded, 0);
		decode("", 22, 71, decoded, count);
		decodedStrings = decoded;
	}

	/**
	 * These tables read decodedStrings, so they must stay below the static block; moved above it,
	 * they would read a null array and class initialization would fail.
	 */
	private static final String[] lineCommentTokens = new String[] { decodedStrings[43] };

	private static final String[] blockCommentTokens = new String[] { decodedStrings[32] };

	private static final String[] stringTokens = new String[] { decodedStrings[49], decodedStrings[31] };

	private static final String[] keywordTokens = new String[] { decodedStrings[22] };

	/**
	 * Patterns are compiled once at class load with case-insensitive matching, and a malformed
	 * pattern would fail class initialization.
	 */
	private static final Pattern[] numberPattern = new Pattern[] { Pattern.compile(decodedStrings[57], Pattern.CASE_INSENSITIVE) };

	private static final Pattern[] identifierPattern = new Pattern[] { Pattern.compile(decodedStrings[44], Pattern.CASE_INSENSITIVE) };

	private static final Pattern[] operatorPattern = new Pattern[] { Pattern.compile(decodedStrings[59], Pattern.CASE_INSENSITIVE) };

	private static final Pattern[] commentPattern = new Pattern[] { Pattern.compile(decodedStrings[24], Pattern.CASE_INSENSITIVE) };

	static final TokenType errorToken = TokenType.ERROR;

	static final TokenType warningToken = TokenType.WARNING;

	static final TokenType typeToken = TokenType.TYPE;

	static final TokenType type2Token = TokenType.TYPE2;

	static final TokenType type3Token = TokenType.TYPE3;

	/**
	 * Shares the same TokenType as type3Token.
	 */
	private static final TokenType defaultToken = TokenType.TYPE3;

	private static final TokenType keywordToken = TokenType.KEYWORD;

	private final JScrollPane scrollPane;

	private final boolean highlightEnabled;

	private UndoManager undoManager;

	private final EditorOptions editorOptions = new EditorOptions();

	private List<ChangeListener> changeListeners;

	/**
	 * Constructor.
	 */
	public SyntaxHighlightingEditor() {
		super();

		// The setting is read once per instance, so changing it later affects only editors built
		// afterward.
		highlightEnabled = AppSettings.SYNTAX_HIGHLIGHTING.isEnabled();

		changeListeners = new ArrayList<ChangeListener>();

		// The scroll pane wraps this editor, and getComponent hands it out, so callers add the
		// scroll pane rather than the editor itself.
		scrollPane = new ScrollPaneWithFont(this);

		if (highlightEnabled) {
			// Built like the defaults lexer below, except that the inner slots use typeToken,
			// type2Token and type3Token where defaults uses defaultToken.
			SplitLexer comments = new SplitLexer(new SplitLexer(//
					new TokenLexer(typeToken),
					new TokenLexer(type2Token),
					new TokenLexer(warningToken),
					lineCommentTokens, blockCommentTokens), //
					new TokenLexer(type3Token),
					new TokenLexer(errorToken),
					stringTokens,
					keywordTokens);

			SplitLexer defaults = new SplitLexer(new SplitLexer(//
					new TokenLexer(defaultToken),
					new TokenLexer(defaultToken),
					new TokenLexer(warningToken),
					lineCommentTokens, blockCommentTokens), //
					new TokenLexer(defaultToken),
					new TokenLexer(errorToken),
					stringTokens,
					keywordTokens);

			// Single-level SplitLexer that places a JavaScriptLexer between a default-token lexer
			// and an error-token lexer.
			SplitLexer strings = new SplitLexer( //
					new TokenLexer(defaultToken),
					new JavaScriptLexer(),
					new TokenLexer(errorToken),
					stringTokens,
					keywordTokens);

			// The inner SplitLexer puts keywordToken in its second slot; otherwise this matches
			// defaults.
			SplitLexer keywords = new SplitLexer(//
					new SplitLexer(new TokenLexer(defaultToken),
							new TokenLexer(keywordToken),
							new TokenLexer(warningToken),
							lineCommentTokens, blockCommentTokens),
					new TokenLexer(defaultToken),
					new TokenLexer(errorToken),
					stringTokens,
					keywordTokens);

			// Combines XHTMLLexer, ContextLexer and JavaScriptLexer, with pattern arrays taking
			// the place of the token-string arrays.
			SplitLexer markup = new SplitLexer(//
					new SplitLexer(new XHTMLLexer(),
							new ContextLexer(),
							new XHTMLLexer(),
							operatorPattern, commentPattern),
					new JavaScriptLexer(),
					new XHTMLLexer(),
					numberPattern, identifierPattern);

			// the markup lexer is wrapped once more with the token lexers
			SplitLexer languageLexer = new SplitLexer(//
					new SplitLexer(markup,
							new TokenLexer(defaultToken),
							new TokenLexer(warningToken),
							lineCommentTokens, blockCommentTokens),
					new TokenLexer(defaultToken),
					new TokenLexer(errorToken),
					stringTokens,
					keywordTokens);

			// Configuration entries are added below before setEditorKit, so the kit finds them
			// when it is installed.
			Configuration newConfiguration = DefaultSyntaxKit.getConfig(DefaultSyntaxKit.class);

			// EditorLexer receives this editor plus the five lexers in this order.
			DefaultSyntaxKit kit = new DefaultSyntaxKit(new EditorLexer(this, //
					defaults,
					comments,
					languageLexer,
					keywords,
					strings));

			addFocusListener(new FocusHandler4(this));

			addCaretListener(new CaretHandler(this));

			// The value joins two class names with a separator taken from the table.
			newConfiguration.put(decodedStrings[9], PairsMarker.class.getName() + decodedStrings[53] + LineNumbersGutter.class.getName());
			newConfiguration.put(decodedStrings[58], decodedStrings[8]);
			newConfiguration.put(decodedStrings[0], decodedStrings[33]);
			newConfiguration.put(decodedStrings[21], decodedStrings[16]);
			newConfiguration.put(decodedStrings[37], "");
			newConfiguration.put(decodedStrings[45], "");
			newConfiguration.put(decodedStrings[55], EmptySyntaxAction.class.getName() + decodedStrings[17]);
			newConfiguration.put(decodedStrings[10], NoOpSyntaxAction.class.getName() + decodedStrings[54]);
			newConfiguration.put(decodedStrings[34], decodedStrings[40]);
			newConfiguration.put(decodedStrings[1], decodedStrings[20]);
			newConfiguration.put(decodedStrings[15], decodedStrings[25]);
			newConfiguration.put(decodedStrings[11], decodedStrings[41]);
			newConfiguration.put(decodedStrings[56], decodedStrings[18]);
			newConfiguration.put(decodedStrings[47], decodedStrings[5]);
			newConfiguration.put(decodedStrings[2], decodedStrings[7]);
			newConfiguration.put(decodedStrings[36], decodedStrings[19]);
			newConfiguration.put(decodedStrings[13], decodedStrings[48]);
			newConfiguration.put(decodedStrings[29], decodedStrings[12]);
			newConfiguration.put(decodedStrings[51], decodedStrings[6]);
			newConfiguration.put(decodedStrings[23], decodedStrings[52]);
			newConfiguration.put(decodedStrings[50], decodedStrings[28]);
			newConfiguration.put(decodedStrings[27], decodedStrings[28]);
			newConfiguration.put(decodedStrings[38], decodedStrings[26]);
			newConfiguration.put(decodedStrings[14], decodedStrings[42]);
			newConfiguration.put(decodedStrings[3], decodedStrings[39]);

			// JEditorPane.setEditorKit replaces the document with one created by the kit, and the
			// SyntaxDocument casts in start, stop and reset depend on that.
			setEditorKit(kit);
		}
		else {
			// without the syntax kit, undo is tracked by a plain UndoManager
			undoManager = new UndoManager();
			// The manager only sees edits to the document present at this point.
			getDocument().addUndoableEditListener(undoManager);
		}

		// Read after the kit is installed, so this is the kit's document when highlighting is on.
		final Document doc = getDocument();
		if (doc instanceof PlainDocument) {
			doc.putProperty(decodedStrings[46], 2);
		}

		// Runs in both branches, so the options are enabled and given a mode whether or not
		// highlighting is on.
		getEditorOptions().setEnabled(true);
		getEditorOptions().setMode(decodedStrings[35]);
		// Get rid of frame
		setBorder(BorderFactory.createEmptyBorder());

	}

	/** The editor's options. */
	public EditorOptions getEditorOptions() {
		return editorOptions;
	}

	static void clearCache(SyntaxHighlightingEditor editor) {
		clearSyntaxCache(editor);
	}

	/**
	 * Documents that are not SyntaxDocument are left untouched and not repainted.
	 */
	private static void clearSyntaxCache(StyledEditorPane parentEditor) {
		if (parentEditor.getDocument() instanceof SyntaxDocument) {
			final SyntaxDocument sDoc = (SyntaxDocument) parentEditor.getDocument();
			try {
				// The method is found by name on SyntaxDocument and made accessible, so it can be
				// invoked even if it is not public.
				final Method clearCacheMethod = SyntaxDocument.class.getDeclaredMethod(decodedStrings[30]);
				clearCacheMethod.setAccessible(true);
				clearCacheMethod.invoke(sDoc);
			}
			catch (final Exception ex) {
				// Any lookup or invocation failure is logged, and the repaint below still runs.
				ErrorLogger.log(ex, decodedStrings[4]);
			}
			parentEditor.repaint();
		}
	}

	@Override
	public void setContent(String newDiagram) {
		setText(newDiagram);
	}

	@Override
	public String getContent() {
		return getText();
	}

	@Override
	public JComponent getComponent() {
		return scrollPane;
	}

	@Override
	public JEditorPane getEditor() {
		return this;
	}

	/**
	 * Both this and isPaused return true regardless of state.
	 */
	@Override
	public boolean isRunning() {
		return true;
	}

	@Override
	public boolean isPaused() {
		return true;
	}

	/**
	 * Undoes one edit, through the UndoManager when highlighting is off and through the
	 * SyntaxDocument otherwise.
	 */
	@Override
	public void start() {
		if (undoManager != null) {
			undoManager.undo();
		}
		else {
			((SyntaxDocument) getDocument()).doUndo();
		}
	}

	/**
	 * Redoes one edit, using the same branching as start.
	 */
	@Override
	public void stop() {
		if (undoManager != null) {
			undoManager.redo();
		}
		else {
			((SyntaxDocument) getDocument()).doRedo();
		}
	}

	@Override
	public void addChangeListener(ChangeListener listener) {
		changeListeners.add(listener);
	}

	@Override
	public void removeChangeListener(ChangeListener listener) {
		changeListeners.remove(listener);
	}

	/**
	 * A fresh ChangeEvent is created per listener; the list is iterated directly, so listeners
	 * must not add or remove listeners from within stateChanged.
	 */
	protected void fireStateChanged() {
		for (final ChangeListener listener : changeListeners) {
			listener.stateChanged(new ChangeEvent(this));
		}
	}

	@Override
	public void reset() {
		// Clears undo history on whichever undo path the constructor set up.
		if (undoManager != null) {
			undoManager.discardAllEdits();
		}
		else {
			((SyntaxDocument) getDocument()).clearUndos();
		}
	}
	
	public static void setCurrentKey(String key) {
		SyntaxHighlightingEditor.currentKey = key;
	}

	public static String getCurrentKey() {
		return SyntaxHighlightingEditor.currentKey;
	}
	
	/**
	 * Static, so one value is shared by every editor instance.
	 */
	private static String currentKey;

	/**
	 * Decodes length-prefixed, XOR-masked chunks of data into target, starting at offset.
	 * Returns the index after the last decoded string.
	 */
	private static int decode(String data, int firstLength, int key, String[] target, int offset) {
		final int[] mask = { 91, 93, 59, 96, 14, 115, 122 };
		int length = data.length();
		int chunkLength = firstLength;
		int index = -1;
		// Same chunk layout as the decoder in JsonFormatter, but with a different mask; empty data
		// returns offset unchanged without writing anything.
		if (data.length() == 0) return offset;
		while (true) {
			index++;
			char[] cs = data.substring(index, index + chunkLength).toCharArray();
			for (int i = 0; i < cs.length; i++) {
				cs[i] = (char) (cs[i] ^ (key ^ mask[i % 7]));
			}
			target[offset++] = new String(cs).intern();
			index += chunkLength;
			if (index >= length) {
				return offset;
			}
			chunkLength = data.charAt(index);
		}
	}
	
}
