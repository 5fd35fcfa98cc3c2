package com.quarelia;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JList;
import javax.swing.ListSelectionModel;

import com.quarelia.bean.Bean;
import com.quarelia.util.Messages;

public class ItemPickerButton extends StyledButton implements Observable {
    
    Property<String> store;
    DataTable2 key4;
    Key2 scope;
    private final ChangeNotifier2 holder = new ChangeNotifier2();
    
    private static final int labelCnt = 4;
    private static final String labels[];

    // Decodes the packed label table, stored in two parts
    static {
        String strings[] = new String[labelCnt];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char partLength = '\u000b';
        int pos = -1;
        int gamma = 83;
        boolean lastPart = false;
        if (packed.length() != 0) for(;;) {
            pos++;
            char[] melodies = packed.substring(pos, pos + partLength).toCharArray();
            int av = 0;
            do {
                int mask;
                switch(av % 7) {
                case 0 : mask = 0x34; break;
                case 1 : mask = 0x47; break;
                case 2 : mask = 0x5D; break;
                case 3 : mask = 0x0A; break;
                case 4 : mask = 0x48; break;
                case 5 : mask = 0x0F; break;
                default: mask = 0x49; break;
                }
                melodies[av] = (char) (melodies[av] ^ (gamma ^ mask));
                av++;
            } while(av < melodies.length);
            strings[count++] = new String(melodies).intern();
            pos += partLength;
            if(pos < packedLength) {
                partLength = packed.charAt(pos);
                continue;
            }
            if(lastPart) {
                break;
            }
            packed = "";
            packedLength = packed.length();
            partLength = '\u0002';
            pos = -1;
            gamma = 10;
            lastPart = true;
        }

        labels = strings;
    }

    public ItemPickerButton(Property store,DataTable2 key4,Key2 scope) {
        super(Messages.get (labels[ 3 ]));
        
        this.store = store;
        this.key4 = key4;
        this.scope = scope;
        new WeakTargetFilter(this, key4, scope, store);
        refreshIcon();
        
        addActionListener(new RunnableActionListener(this));
    }
    
    final void pickValue() {
        // Store current value so we can change it back if they cancel
        final String originalAttr = store.resolve(key4, scope);
        
        final JList list = new JList(ConnectorArrows.getArrowHeads().toArray());
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.setCellRenderer(new ItemCellRenderer());
        list.addListSelectionListener(new SelectionHandler(this,list));
        
        // Select the current value
        list.setSelectedValue(store.resolve(key4, scope), true);
        
        // Show the dialog; restore the original value unless it is confirmed
        String labels[] = ItemPickerButton.labels;
        boolean ans = Dialogs.showConfirm( this, Messages.get (labels[ 0 ]), list, Messages.get (labels[ 2 ]), Messages.get (labels[ 1 ]));
        if (ans==false) {
            store.setValue(key4, scope, (Object) originalAttr);
        }
    }

    @Override
    public ChangeNotifier2 getListeners() {
        return getHolder();
    }

    @Override
    public void refresh6() {
        refreshIcon();
    }

    public ChangeNotifier2 getHolder() {
        return holder;
    }

    public void refreshIcon() {
        final String key4 = store.resolve(this.key4, this.scope);

        final BufferedImage arrowIcon = new BufferedImage(22, 22, BufferedImage.TYPE_INT_ARGB);
        final String[] sharedStrings = ItemCellRenderer.getSharedStrings();
        final Graphics2D g = arrowIcon.createGraphics();
        Color arrowColor = Color.blue;
        if (!isEnabled()) {
            arrowColor = Color.lightGray;
        }
        ConnectorArrows.drawConnector(g, new Point2D.Double(2.0D, 11.0), new Point2D.Double(18.0D, 11.0), arrowColor,
                ConnectorArrows.CURVED_LINE.getName(), 1, 

                // head
                key4, Color.WHITE, 8, .7d,
                true);

        setIcon(new ImageIcon(arrowIcon));
        revalidate();
        if (Bean.getRegistryInstance() == null) ItemCellRenderer.setSharedStrings(new String[3]);
    }
}
