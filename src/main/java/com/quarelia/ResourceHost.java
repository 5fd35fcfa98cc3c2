package com.quarelia;

import java.awt.Font;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.net.URL;
import java.util.Map;

import javax.swing.Action;
import javax.swing.text.Element;
import javax.swing.text.View;

public interface ResourceHost extends Refreshable, ActionItem2 {

    Action getAction();

    void setText(String str);

    TextUndoSupport getDisplay();

    Font getFont();

    URL getUrl();

    String getText();

    @Override
    void refresh();

    HtmlEditorHelper getHelp();

    Renderer getIndex();

    /** The pane's renderer is the one {@link #getIndex()} gives. */
    @Override
    default Renderer getRenderer() {
        return getIndex();
    }

    /**
     * The publication whose details are applied to the text the pane encodes
     * ({@link HtmlEditorHelper#encodeText(String)}); null for a pane that shows
     * no publication.
     */
    default com.quarelia.pub.EditorFactory getDetails() {
        return null;
    }

    /** How the pane's html factory ({@link HtmlViewFactory2}) wraps the views it builds. */
    default ViewDecorator getViewDecorator() {
        return ViewDecorator.DESKTOP;
    }

    /** Wraps the views of a pane's html text, and says whether its inline text is drawn antialiased. */
    interface ViewDecorator {

        /** Views as the factory builds them; inline text antialiased where the desktop asks for it. */
        ViewDecorator DESKTOP = new ViewDecorator() {

            @Override
            public View decorate(final Element element, final View view) {
                return view;
            }

            @Override
            public boolean isAntialiasing() {
                final Object hints = Toolkit.getDefaultToolkit().getDesktopProperty("awt.font.desktophints");
                if (!(hints instanceof Map)) {
                    return false;
                }
                final Object text = ((Map<?, ?>) hints).get(RenderingHints.KEY_TEXT_ANTIALIASING);
                return text != null && text != RenderingHints.VALUE_TEXT_ANTIALIAS_OFF
                        && text != RenderingHints.VALUE_TEXT_ANTIALIAS_DEFAULT;
            }
        };

        View decorate(Element element, View view);

        boolean isAntialiasing();
    }
}
