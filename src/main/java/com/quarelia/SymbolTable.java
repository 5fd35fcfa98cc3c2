package com.quarelia;

import java.util.HashMap;
import java.util.SortedSet;
import java.util.TreeSet;

import com.quarelia.util.SortableName;

public class SymbolTable {

    /** The option under which a document's table keeps the handler of its views (ViewHandler.ensureLoaded). */
    public static final NodeProperty<ViewHandler> handlerKey = new NodeProperty<ViewHandler>("viewHandler", null, 0);

    public final String name;
    private final HashMap<String, SortableName> forward = new HashMap<>();
    private final HashMap<SortableName, String> reverse = new HashMap<>();


    public SymbolTable(String name) {
        this.name = name;
    }

    public void put(String key, String value) {
        SortableName sn = new SortableName(value);
        forward.put(key, sn);
        reverse.put(sn, key);
    }

    public SortableName get(String key) {
        return forward.get(key);
    }

    public String lookupName(SortableName sn) {
        return reverse.get(sn);
    }

    public String lookupKey(String name) {
        return reverse.get(new SortableName(name));
    }

    public SortedSet<SortableName> keys() {
        return new TreeSet<>(reverse.keySet());
    }

    /** The names of the entries (of the icons, in a table of icons), sorted. */
    public java.util.List<String> getIconNames() {
        java.util.List<String> names = new java.util.ArrayList<>();
        for (SortableName sn : keys()) {
            names.add(sn.getText());
        }
        return names;
    }

    /** The name of the entry with the given key, or null. */
    public String getIconName(String key) {
        SortableName sn = get(key);
        return sn == null ? null : sn.getText();
    }

    /** The key of the entry with the given name, or null. */
    public String getIcon(String name) {
        return name == null ? null : lookupKey(name);
    }

}
