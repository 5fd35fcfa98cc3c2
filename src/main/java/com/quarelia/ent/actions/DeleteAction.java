package com.quarelia.ent.actions;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldBinding;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.entity.FileRemover;
import com.quarelia.util.LocalizedException2;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;
import com.quarelia.FileChooser;

import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.DirectoryNotEmptyException;
import java.util.List;

import javax.swing.JFileChooser;

@SuppressWarnings("serial")
public class DeleteAction extends Action
{
    private static final String[] strings;

    public static final String BEAN_OBJECT_CLASS_DESCRIPTION;

    static {
        strings = decodeStrings();
        BEAN_OBJECT_CLASS_DESCRIPTION = com.quarelia.util.Messages.get(strings[1]);
    }

    /**
     * Builds the string table from two encoded parts. Each part is a sequence of chunks;
     * the first chunk length is given, every later chunk is preceded by its length character.
     */
    private static String[] decodeStrings() {
        String[] table = new String[17];
        int count = decodePart(table, 0, "", '\u000e', 15);
        decodePart(table, count, "", 't', 5);
        return table;
    }

    private static int decodePart(String[] table, int count, String data, int firstLength, int key) {
        if (data.isEmpty()) return count;
        int length = data.length();
        int chunkLength = firstLength;
        int pos = -1;
        while (true) {
            pos++;
            String chunk = data.substring(pos, pos + chunkLength);
            table[count++] = unmask(chunk, key);
            pos += chunkLength;
            if (pos >= length) {
                return count;
            }
            chunkLength = data.charAt(pos);
        }
    }

    private static String unmask(String chunk, int key) {
        char[] chars = chunk.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ (key ^ maskAt(i)));
        }
        return new String(chars).intern();
    }

    private static int maskAt(int index) {
        switch (index % 7) {
            case 0:
                return 96;
            case 1:
                return 90;
            case 2:
                return 39;
            case 3:
                return 57;
            case 4:
                return 67;
            case 5:
                return 97;
            default:
                return 72;
        }
    }

    public String path;

    public FieldBinding createEditorAccessory_path() {
        FieldBinding fb = FieldBinding.createOptional();
        fb.title = com.quarelia.util.Messages.getText(strings[5]);
        fb.binder = new FileChooser(com.quarelia.util.Messages.getText(strings[13]));
        ((FileChooser) fb.binder).getChooser().setAcceptAllFileFilterUsed(false);
        ((FileChooser) fb.binder).getChooser().setFileSelectionMode(
            JFileChooser.FILES_AND_DIRECTORIES);
        fb.tooltip =
            strings[7]
            + com.quarelia.util.Messages.getText(strings[6]);
        return fb;
    }

    public boolean allowRecursive;

    public FieldBinding createEditorAccessory_allowRecursive() {
        FieldBinding fb = new FieldBinding();
        fb.title = com.quarelia.util.Messages.getText(strings[3]);
        fb.tooltip =
            strings[14]
            + com.quarelia.util.Messages.getText(strings[2]);
        return fb;
    }

    public boolean ignoreError;

    public FieldBinding createEditorAccessory_ignoreError() {
        FieldBinding fb = new FieldBinding();
        fb.title = com.quarelia.util.Messages.getText(strings[0]);
        fb.tooltip =
            strings[7]
            + com.quarelia.util.Messages.getText(strings[16]);
        return fb;
    }

    public DeleteAction() {
        allowRecursive = false;
        ignoreError = false;
    }

    @Override
    public String getDescription() {
        if (allowRecursive) {
            return com.quarelia.util.Messages.format(strings[8],
                path);
        } else {
            return com.quarelia.util.Messages.format(strings[4], path);
        }
    }

    @Override
    public void execute(final PrintWriter out, final PrintWriter err)
        throws Exception {

        int mode = ActionManager.getMode();

        try {
            Resource f = ResourceLoader2.load(path);

            if (f == null) {
                throw new LocalizedException2(strings[12] + path + "");
            }

            FileRemover.remove(f, allowRecursive);

            out.println(strings[10] + f + "");

        } catch (Exception ex) {
            if (ex.getCause() instanceof DirectoryNotEmptyException) {
                String msg = strings[15];
                if (ignoreError) {
                    err.println(msg);
                } else {
                    throw new LocalizedException2(msg);
                }
            } else {
                if (ignoreError) {
                    err.println(strings[9]);
                    ex.printStackTrace(err);
                    if (mode != 0) {
                        return;
                    }
                }
                throw ex;
            }
        }

    }

    @Override
    public void addDefaultActions(List<Action> actions) throws IOException {
        DeleteAction a = new DeleteAction();
        a.allowRecursive = true;
        a.ignoreError = true;

        a.path = ResourceLoader2.find(strings[11]).getPath();

        actions.add(a);
    }

    @Override
    @MethodAnnotation
    public boolean matches(Bean x0, NullResultPolicy nullPolicy) {
        if (!super.matches(x0, nullPolicy)) return false;
        DeleteAction x = (DeleteAction) x0;
        if (path != x.path) {
            if (path == null) return false;
            if (x.path == null) return false; if (!path.equals(x.path)) return false;
        }
        if (allowRecursive != x.allowRecursive) return false;
        if (ignoreError != x.ignoreError) return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean matches(Bean x0) {
        if (!super.matches(x0)) return false;
        DeleteAction x = (DeleteAction) x0;
        if (path != x.path) {
            if (path == null) return false;
            if (x.path == null) return false; if (!path.equals(x.path)) return false;
        }
        if (allowRecursive != x.allowRecursive) return false;
        if (ignoreError != x.ignoreError) return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        int hash = super.hashCode(); {
            if (path == null) hash *= 31; else hash = hash * 31 + path.hashCode();
            if (allowRecursive) hash = hash * 31 + 1231; else hash = hash * 31 + 1237;
            if (ignoreError) hash = hash * 31 + 1231; else hash = hash * 31 + 1237;
        }
        return hash;
    }

    public DeleteAction(final DeleteAction x, final ArgumentHolder nullForCopyConstructor) {
        super(x, (ArgumentHolder) null);
        path = x.path;
        allowRecursive = x.allowRecursive;
        ignoreError = x.ignoreError;
    }

    @MethodAnnotation
    protected void copyFieldsFrom(DeleteAction x) {
        super.copyFields(x);
        path = x.path;
        allowRecursive = x.allowRecursive;
        ignoreError = x.ignoreError;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new DeleteAction(this, (ArgumentHolder) null);
    }

}
