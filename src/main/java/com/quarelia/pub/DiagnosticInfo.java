/*
 * Holds a named snapshot of diagnostic strings: a value, used heap memory, and two editor counts.
 * The static create fills them from a context; the constructor alone leaves everything but the
 * name null.
 */
package com.quarelia.pub;

public class DiagnosticInfo {
    public final String name;
    private String value;
    private String usedMemory;
    private String tag;
    private String version;

    public DiagnosticInfo(final String title) {
        this.name = title;
    }

    public void setNumericValue(final long newtag) {
        setValue("" + newtag); //$NON-NLS-1$
    }

    public void setValue(final String v) {
        value = v;
    }

    public String getValue() {
        return value;
    }
    
    public String getUsedMemory() {
        return usedMemory;
    }
    
    public String getTag() {
    	return tag;
    }
    
    public String getVersion() {
    	return version;
    }

    public static DiagnosticInfo create(final ActionContext ctx, final String title, final long newtag) {
        final DiagnosticInfo info = new DiagnosticInfo(title);
        info.setNumericValue(newtag);
        final Runtime runtime = Runtime.getRuntime();
        // Total minus free heap bytes: for example, 64 MB total with 16 MB free stores "50331648".
        info.usedMemory = ""+(runtime.totalMemory()-runtime.freeMemory());
        final EditorFactory editor = ctx.getEditor();
        // Without an editor, tag and version stay null; otherwise they hold the editor's count and
        // maximum count.
        if (editor!=null) {
            info.tag = ""+editor.getStats().getCount();
            info.version = ""+editor.getStats().getMaxCount();
        }
        return info;
    }
}
