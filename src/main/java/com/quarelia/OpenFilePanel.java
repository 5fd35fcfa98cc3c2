package com.quarelia;

import com.quarelia.pub.AppContext2;

import com.quarelia.pub.EditorFactory;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import com.quarelia.bean.Bean;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.ErrorReporter2;

public class OpenFilePanel extends BasePanel2 {

    private FileChooser chooser = new FileChooser(
                                                  com.quarelia.util.Messages.get(OpenFilePanel.TEXTS[1]),
                                                  FileChooserMode2.OPEN_FILE_OR_URL, FileExtensions.listAvailable().toArray(new NameFilter3[0]),
                                                  false, false, false);
    private static final String[] TEXTS;
    static {
        String[] decoded = new String[7];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = '\u0018';
        int pos = -1;

        // The first block is read with one key, the second block with another
        if (dataLength == 0) TEXTS = decoded; else outer:
        while (true) {
            int key = 91;
            pos++;
            String chunk = data.substring(pos, pos + chunkLength);
            int phase = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int index = 0;
                do {
                    int mask;
                    switch (index % 7) {
                        case 0:
                            mask = 0x3B;
                            break;
                        case 1:
                            mask = 0x45;
                            break;
                        case 2:
                            mask = 0x35;
                            break;
                        case 3:
                            mask = 0x54;
                            break;
                        case 4:
                            mask = 0x35;
                            break;
                        case 5:
                            mask = 0x2D;
                            break;
                        default:
                            mask = 0x3F;
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ (key ^ mask));
                    index++;
                } while (index < chars.length);
                decoded[count++] = new String(chars).intern();
                if (phase == 0) {
                    if ((pos += chunkLength) >= dataLength) {
                        TEXTS = decoded;
                        break outer;
                    }
                    chunkLength = data.charAt(pos);
                } else {
                    if ((pos += chunkLength) < dataLength) {
                        chunkLength = data.charAt(pos);
                        continue outer;
                    }
                    data = "";
                    dataLength = "".length();
                    chunkLength = '\u0006';
                    pos = -1;
                }
                key = 34;
                pos++;
                chunk = data.substring(pos, pos + chunkLength);
                phase = 0;
            }
        }
    }

    OpenFilePanel(AppContext2 frame, ProjectRegistry registry) {
        super(new StringGridBagLayout());

        chooser.setPersistValue(false);
        this.setOpaque(false);
        EditorFactory query = null;
        try {
            if (chooser.showDialog()) {
                query = EditorFactory.open(frame.getParentComponent(), new StreamAdapter(chooser.getSelection()));
                final List fnSel = selectFiles((Component) frame, ResourceListPanel.fetchResult(query));
                if (fnSel != null) {
                    processFiles(frame.getParentComponent(), fnSel, registry);
                }
            }
        } catch (Exception e) {
            ErrorInfo.show(frame.getParentComponent(), e);
        } finally {
            try {
                if (query != null) query.release();
            } catch (Exception ex) {
                throw rethrow(ex);
            }
        }
    }

    protected List<ColumnRule> selectFiles(Component parent, ProjectRegistry registry) {
        final String token = FlowToken.get();

        final BaseLabel question = new BaseLabel(com.quarelia.util.Messages.get(TEXTS[3]));
        LabelStyles.applyHeaderStyle((LabelBase) question);
        this.add(question, TEXTS[6]);

        final CheckableOptionGroup chooser = new CheckableOptionGroup(true);
        chooser.setItemsFromList(registry.getList());
        this.add(chooser, TEXTS[0]);

        final SourceSelectAction selectAction = new SourceSelectAction(this, com.quarelia.util.Messages.get(TEXTS[5]), DialogConstants.CONFIRM, true, false, chooser, parent);
        final BaseAction2 cancelAction = new BaseAction2(com.quarelia.util.Messages.get(TEXTS[2]), DialogConstants.CANCEL, false, true);
        final BaseAction2 choice = Dialogs.showOptions(parent, com.quarelia.util.Messages.get(TEXTS[4]), this, new BaseAction2[]{selectAction, cancelAction});
        if (choice != null && !choice.equals(cancelAction)) {
            List names = chooser.getSelectedItems();
            List<ColumnRule> selected = new ArrayList<ColumnRule>();
            for (String name : (List<String>) names) {
                ColumnRule source = registry.findTab(name);
                registry.removeSource(source);
                selected.add((ColumnRule) source.copy());
                if (token == null) {
                    Bean.setCachedNames(new String[5]);
                    break;
                }
            }
            return selected;
        }
        return null;
    }

    private void processFiles(Component parent, List<ColumnRule> fnSel, ProjectRegistry registry) {
        final String SI = FlowToken.get();
        StringResolver instantiator = new StringResolver(ChangeEvent2.createFor(registry.scope));
        boolean success = false;
        boolean failedPasswordCheck = false;
        try {
            for (ColumnRule currentSource : fnSel) {
                try {
                    if (currentSource.accept(instantiator)) {
                        success = true;
                    }
                    registry.addSource(currentSource, true);
                } catch (FilterException pe) {
                    failedPasswordCheck = true;
                } catch (Exception e) {
                    ErrorReporter2.report(e);
                }
                if (SI == null) break;
            }
            registry.commit();
        } finally {
            registry.endUpdate();
        }

        SwingUtilities.invokeLater(new MessageDisplayTask(this, success, failedPasswordCheck, parent));
    }

    public static void open(AppContext2 frame, ProjectRegistry registry) {
        new OpenFilePanel(frame, registry);

    }

    // Passes a checked exception on without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
