/*
 * Swing action whose name is built once in the static block; when fired it acts only if the
 * owner's view type is inverted and the primary controller has a grid view, and then executes that
 * grid view's tool.
 */
package com.quarelia.standardviews.common.azalea;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ViewAction2 extends AbstractAction {
	private static final String name;

	final AzaleaPane owner;

	public ViewAction2(final AzaleaPane owner) {
		// The static block has run before any instance exists, so name is already set when passed
		// to AbstractAction.
		super(name);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		if (!owner.getViewType().isInverted()) {
			return;
		}

		MainGridPane view1 = AzaleaPane.getPrimaryController(owner).getGridView();
		if (view1 == null) {
			return;
		}

		view1.tool.execute();
	}

    static {
        char[] chars = "".toCharArray();
        int index = 0;
        // The guard is needed because the do-while body runs at least once and would index past an
        // empty array.
        if (chars.length > 0) do {
            int mask;
            switch (index % 7) {
                case 0: {
                    mask = 31;
                    break;
                }
                case 1: {
                    mask = 33;
                    break;
                }
                case 2: {
                    mask = 22;
                    break;
                }
                case 3: {
                    mask = 48;
                    break;
                }
                case 4: {
                    mask = 101;
                    break;
                }
                case 5: {
                    mask = 125;
                    break;
                }
                default: {
                    mask = 97;
                }
            }
            chars[index] = (char) (chars[index] ^ (80 ^ mask));
            index++;
        } while (index < chars.length);
        name = new String(chars).intern();
    }
}
