package com.quarelia;

import java.util.ArrayList;
import java.util.List;

/**
 * The lookup popup of a formula editor ({@link LookupPopupHandler}): the names of the registered tokens that start
 * with the editor's source text (all tokens when lenient, else the unary prefixes, as {@link NameLookup} looks them
 * up); picking one writes it into the editor's source field.
 */
class DialogImpl extends BaseSelector2 {

    DialogImpl(final LookupPopupHandler handler, Object selected, String source, boolean lenient) {
        super(selected, names(source, lenient), new Listener() {
            public void selected(Object value) {
                handler.owner.setSource((String) value);
            }
        });
    }

    private static List<String> names(String source, boolean lenient) {
        String prefix = source == null ? "" : source.trim().toLowerCase();
        List<String> names = new ArrayList<String>();
        for (AbstractToken tok : TokenRegistry.getAll()) {
            String[] aliases = tok.getAliases();
            if (aliases == null || !(lenient || tok.isUnaryPrefix())) {
                continue;
            }
            for (String alias : aliases) {
                if (alias.toLowerCase().startsWith(prefix)) {
                    names.add(alias);
                }
            }
        }
        return names;
    }
}
