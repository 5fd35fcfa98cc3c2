package com.quarelia;

import java.io.IOException;
import java.net.URL;

import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.html.StyleSheet;

public class TextPaneHtmlDocument<T extends JTextPane & ResourceHost> extends StyledHtmlDocument {
    private final T pane;

    public TextPaneHtmlDocument(T pane) {
        super();
        this.pane = pane;
    }

    public TextPaneHtmlDocument(T pane, Content c, StyleSheet styles) {
        super(c, styles);
        this.pane = pane;
    }

    public TextPaneHtmlDocument(T pane, StyleSheet styles) {
        super(styles);
        this.pane = pane;
    }

    @Override
    public void insertAfterEnd(Element e, String htmlText) throws BadLocationException, IOException {
        // The conversion happens before the superclass parses the HTML, so these four entry points
        // hand the document only converted text.
        super.insertAfterEnd(e, pane.getHelp().toDocumentText(htmlText));
    }

    @Override
    public void insertAfterStart(Element e, String htmlText) throws BadLocationException, IOException {
        super.insertAfterStart(e, pane.getHelp().toDocumentText(htmlText));
    }

    @Override
    public void insertBeforeEnd(Element e, String htmlText) throws BadLocationException, IOException {
        super.insertBeforeEnd(e, pane.getHelp().toDocumentText(htmlText));
    }

    @Override
    public void insertBeforeStart(Element e, String htmlText) throws BadLocationException, IOException {
        super.insertBeforeStart(e, pane.getHelp().toDocumentText(htmlText));
    }

    // Falls back to the pane's URL when the document has no base of its own
    @Override
    public URL getBase() {
        // The document's own base wins; the pane's URL is consulted only when that base is null.
        URL b = super.getBase();
        return (b != null ? b : pane.getUrl());
    }

}
