/*
 * Builds a ValueField button for a property and pairs it with an Observable, forwarding listener
 * access, refresh and event filtering to that delegate. The create factories fill in a missing
 * panel source, seed the button with the property key, and pass it to the private constructor.
 * That constructor binds the button into the delegate when the delegate is a WrapperPane, and
 * attaches a ComponentPopupMenu2 unless it returns early.
 */
package com.quarelia;

import javax.swing.AbstractButton;

public class ButtonBinder implements Observable, Filter2 {

    public final Observable delegate;
    public final StyledButton button;

    private ButtonBinder(Observable delegate, StyledButton button) {
        int[] flags = ButtonFlags.get();
        this.delegate = delegate;
        this.button = button;
        // A WrapperPane delegate receives the button; the popup menu is skipped only when
        // ButtonFlags.get() returned a non-null array on this path.
        if (delegate instanceof WrapperPane) {
           ((WrapperPane) delegate).bindButton((AbstractButton) button);
           if (flags != null) {
               return;
           }
        }
        // Add popup menu
        new ComponentPopupMenu2(this, button);
    }

    public static ButtonBinder create(Observable request, String itemText, String text, DataTable2 context, PanelSource panelSource, Property desc, Key2 key, Object value, int mode) {
        // Uses itemText as the button text too, with no line breaking.
        return create(request, itemText, itemText, false, text, context, panelSource, desc, key, value, mode);
    }

    public static ButtonBinder create(Observable request, String itemText, String buttonText, boolean breakTextIntoTwoLines, String toolTip, DataTable2 context, PanelSource panelSource, Property desc, Key2 key, Object value, int mode) {
        // A null panel source falls back to the DataTable2 context, which serves as both data and
        // panel source.
        panelSource = (panelSource == null) ? context : panelSource;
        ValueField button = new ValueField(itemText, buttonText, breakTextIntoTwoLines, toolTip, context, panelSource, desc, key, value, mode);
        button.setValue(desc.getKey());
        return new ButtonBinder(request, button);
    }

    @Override
    public ChangeNotifier2 getListeners() {
        return delegate.getListeners();
    }

    @Override
    public void refresh6() {
        delegate.refresh6();
    }

    @Override
    public boolean accepts(ChangeEvent2 e) {
        // A delegate that does not implement Filter2 rejects every event.
        return delegate instanceof Filter2 ? ((Filter2)delegate).accepts(e) : false;
    }

}
