/*
 * Decides what happens when the embedded browser asks for a popup. When the external-links setting
 * is on and the requested URL does not start with the prefix built in the static block, it shows a
 * message with the resolved URL and creates no popup. Otherwise it returns a PopupWindowContainer
 * tied to this handler.
 */
package com.quarelia;

import com.teamdev.jxbrowser.chromium.PopupContainer;
import com.teamdev.jxbrowser.chromium.PopupParams;
import com.quarelia.util.res.ResourceLoader2;

class ExternalLinkPopupHandler extends ActivityOwner {

    /**
     * Built once in the static block by XOR-ing every character with a mask that repeats every
     * seven positions, then interned.
     */
    private static final String urlPrefix;

    static {
        // Decodes the URL prefix
        char[] chars = "".toCharArray();
        int index = 0;
        if (chars.length != 0) do {
            int mask;
            switch (index % 7) {
                case 0: mask = 120; break;
                case 1: mask = 66; break;
                case 2: mask = 90; break;
                case 3: mask = 103; break;
                case 4: mask = 23; break;
                case 5: mask = 32; break;
                default: mask = 74; break;
            }
            chars[index] ^= (108 ^ mask);
            index++;
        } while (index < chars.length);
        urlPrefix = new String(chars).intern();
    }
    
    ExternalLinkPopupHandler(BrowserFrame owner) {
        super(owner);
    }

    @Override
    public PopupContainer handlePopup(PopupParams params) {
        String url = params.getURL();
        // A null URL never counts as inside the prefix, so with the setting on it is dropped
        // without any message.
        boolean insidePopup = url!=null && url.startsWith(urlPrefix);
        if (Settings3.openLinksExternally.isEnabled() && !insidePopup) {
            if (url!=null) DialogHelper.showMessage(owner.getDialogParent(), ResourceLoader2.resolve(url));
            // Returning null gives the browser no container for this popup.
            return null;
        } else {
            return new PopupWindowContainer(this);
        }
    }

}
