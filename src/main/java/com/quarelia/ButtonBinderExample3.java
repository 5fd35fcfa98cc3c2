package com.quarelia;

/**
 * The drop-down form of {@link ButtonBinder}: binds a {@link CheckBoxWidget} to the choices of the request (an option
 * group), which the button opens when pressed; the button shows the option's current choice.
 */
public class ButtonBinderExample3 implements Observable, Filter2 {

    public final Observable delegate;
    public final CheckBoxWidget button;

    private final PanelSource panelSource;
    private final Property desc;
    private final Key2 key;
    private final Object value;
    private final int mode;

    private ButtonBinderExample3(Observable delegate, CheckBoxWidget button, PanelSource panelSource, Property desc, Key2 key, Object value, int mode) {
        this.delegate = delegate;
        this.button = button;
        this.panelSource = panelSource;
        this.desc = desc;
        this.key = key;
        this.value = value;
        this.mode = mode;
        if (delegate instanceof WrapperPane) {
            ((WrapperPane) delegate).bindButton(button);
        }
        showChoice();
    }

    public static ButtonBinderExample3 create(Observable request, String itemText, String text, DataTable2 context, PanelSource panelSource, Property desc, Key2 key, Object value, int mode) {
        panelSource = (panelSource == null) ? context : panelSource;
        CheckBoxWidget button = new CheckBoxWidget(itemText, text, false, null);
        return new ButtonBinderExample3(request, button, panelSource, desc, key, value, mode);
    }

    /** The option's current choice: the group's selection, else the option's value in the view, else the given value. */
    public Object getChoice() {
        if (delegate instanceof ChoiceGroupPanel) {
            return ((ChoiceGroupPanel) delegate).getSelectedValue();
        }
        Object choice = desc != null ? desc.resolve(panelSource, key) : null;
        return choice != null ? choice : value;
    }

    /** Shows the current choice on the button, raised while it is not the given value (always, when locked). */
    private void showChoice() {
        Object choice = getChoice();
        if (delegate instanceof ChoiceGroupPanel) {
            button.setSelectionText(((ChoiceGroupPanel) delegate).describe(choice));
        } else {
            button.setSelectionText(choice != null ? String.valueOf(choice) : null);
        }
        button.setRaised(choice != null && (mode == ValueField.MODE_LOCKED || !choice.equals(value)));
    }

    @Override
    public ChangeNotifier2 getListeners() {
        return delegate.getListeners();
    }

    @Override
    public void refresh6() {
        delegate.refresh6();
        showChoice();
    }

    @Override
    public boolean accepts(ChangeEvent2 e) {
        return delegate instanceof Filter2 ? ((Filter2)delegate).accepts(e) : false;
    }

}
