/*
 * A button that shows the current theme name of an AlertsPanelView delegate and offers a popup
 * menu of radio items for choosing a theme. The constructor attaches a ThemeMenuAdapter and a
 * WeakTargetFilter for the owner's table and layout info, then sets the initial text through
 * refresh6. createMenu builds a missing-value item followed by one item per name from
 * ItemUtils.listNames, selecting whichever equals the current theme name, and hands this button to
 * each item's listener. The public listeners notifier is what getListeners exposes for Observable.
 */
package com.quarelia.standardviews;

import com.quarelia.ChangeNotifier2;
import com.quarelia.Constants;
import com.quarelia.ItemUtils;
import com.quarelia.Observable;
import com.quarelia.PageRadioMenuItem;
import com.quarelia.SafePopupMenu;
import com.quarelia.StyledButton;
import com.quarelia.WeakTargetFilter;
import com.quarelia.standardviews.common.LayoutMode;
import com.quarelia.util.ValueUtils;

import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;

@SuppressWarnings("serial")
public class ThemeMenuButton extends StyledButton implements Observable {

    final AlertsPanelView owner;
    @Override public ChangeNotifier2 getListeners() { return listeners; }
    public final ChangeNotifier2 listeners = new ChangeNotifier2();


    public ThemeMenuButton(AlertsPanelView owner) {
        this.owner = owner;

        new ThemeMenuAdapter(this, this);

        new WeakTargetFilter(this, owner.getTable(), owner.getLayoutInfo(), LayoutMode.DEFAULT);

        // Initialise the button text
        refresh6();
    }

    public JPopupMenu createMenu() {
        JPopupMenu menu = new SafePopupMenu();

        JRadioButtonMenuItem radio7=new PageRadioMenuItem(Constants.MissingValue.display());
        String title=AbstractColumnValueDialog.getCurrentKey();
        // themeName.get() must be non-null here, since equals is called on it.
        radio7.setSelected(owner.getDelegate().themeName.get().equals(Constants.MissingValue.getText()));
        radio7.addActionListener(new ForwardingActionListener7(this));

        menu.add(radio7);

        List<String> titles=ItemUtils.listNames(owner.getTable());

        for (String item : titles) {
            JRadioButtonMenuItem radio=new PageRadioMenuItem(item);
            radio.setSelected(owner.getDelegate().themeName.get().equals(item));
            radio.addActionListener(new NamedActionListener(this, item));
            menu.add(radio);
            // When AbstractColumnValueDialog.getCurrentKey() is null, the loop stops after adding
            // the first listed name.
            if(title==null)
                break;
        }

        return menu;
    }

    @Override
    public void refresh6() {
        String title=AbstractColumnValueDialog.getCurrentKey();
        applyWhiteStyle();

        final String text=owner.getDelegate().themeName.get();
        // A missing-value theme is shown in its display form. The early return keeps that text
        // only when getCurrentKey() is non-null; otherwise setText(text) below replaces it with
        // the raw text.
        if(ValueUtils.areEqual(text, Constants.MissingValue.getText())) {
            setText(Constants.MissingValue.display());
            if(title!=null)
                return;
        }
        setText(text);
    }

}
