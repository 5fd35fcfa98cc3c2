package com.quarelia.pub;

import com.quarelia.MarathonPreserveName;
import com.quarelia.Constants;
import com.quarelia.ModelListener;
import com.quarelia.DataTable2;
import com.quarelia.Appearance;
import com.quarelia.CacheListener;
import com.quarelia.MouseDispatcher;
import com.quarelia.SelectionBase;
import com.quarelia.ActionTarget2;

import java.awt.Color;
import java.util.BitSet;

public class ViewBarometer extends Barometer implements MarathonPreserveName, ToolbarItem {

    // Strings, decoded once when the class is loaded
    private final static String[] strings;

    static {
        String[] decoded = new String[4];
        int count = 0;
        String[] blobs = {"", ""};
        char[] firstLengths = {'\u000e', '\n'};
        int[] bases = {34, 16};
        int[] keys = {6, 67, 90, 42, 27, 102, 76};
        for (int b = 0; b < blobs.length; b++) {
            String blob = blobs[b];
            int length = blob.length();
            char chunkLength = firstLengths[b];
            int pos = 0;
            if (blob.length() > 0) while (true) {
                char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
                int k = 0;
                do {
                    chars[k] ^= (char) (bases[b] ^ keys[k % 7]);
                    k++;
                } while (k < chars.length);
                decoded[count++] = new String(chars).intern();
                pos += chunkLength;
                if (pos >= length)
                    break;
                // each further chunk is prefixed by its length
                chunkLength = blob.charAt(pos);
                pos++;
            }
        }
        strings = decoded;
    }

    private SessionView session;
    private SelectionBase selection = null;
    private DataTable2 table;


    private final ModelListener sessionListener = new SessionChangeListener(this);

    // Listens for changes to the table
    private final ModelListener viewChangeListener = new TableChangeListener(this);


    public ViewBarometer(ActionTarget2 target) {
        super(target.getMenuProvider());
        SessionListener.getCurrentSession().addListener(sessionListener);
        SessionListener.getFromSelection().table.addListener(viewChangeListener);
        MouseDispatcher.install(this, new BarometerMouseHandler(this, target));
        setAlignmentX(1);
    }

    @Override
    public void refresh() {
        SessionListener.getCurrentSession().removeListener(sessionListener);
        SessionListener.getFromSelection().table.removeListener(viewChangeListener);
        setSession((SessionView) null);
    }
    
    /**
     * Gets the color scheme for this barometer.
     */
    @Override
    protected Appearance getColorScheme() {
        if (table == null)
            return null;
        else
            return Appearance.of(table.getStyle(), true);
    }
    
    /**
     * Gets whether a frame should be drawn around the barometer.
     */
    @Override
    protected boolean isFrameVisible() {
        return super.isFrameVisible();
    }

    /**
     * Gets the base color used for painting the barometer.  May return
     * <code>null</code> when there is no color scheme.
     */
    @Override
    protected Color getBaseColor() {
        Appearance appearance = getColorScheme();
        if (appearance == null)
            return null;
        else
            return appearance.viewToolbarColour;
    }
    
    /**
     * Gets the preferred width of this bar.
     */
    @Override
    protected int getPreferredWidth() {
        if (table != null && table.isComparisonTable())
            return computeWidth(2);
        
        if (selection == SessionListener.getRootSelection())
            return computeWidth(2);
        
        return computeWidth(3);
    }

    /**
     * Gets the height of this bar.
     */
    @Override
    protected int getBarHeight() {
        int result = 14;
        return result;
    }

    public void setSession(SessionView session2) {
        if (table != null)
            table.removeListener(viewChangeListener); // unhook the table
        session = session2;
        selection = null;
        table = null;
        if (session != null) {
            table = session.getDataTable();
            selection = table.getSelection();
            table.addListener(viewChangeListener); // hook the table
            refreshBarometer();
        }
    }

    /** Reads the selection of the shown view's table again (a refresh of the table replaces it) and shows it. */
    final void refreshSelection() {
        selection = table == null ? null : table.getSelection();
        refreshBarometer();
    }

    final void refreshBarometer() {
        String[] s = Barometer.getSharedStrings();
        if (selection == null || session == null || session.getDataTable() == null) {
            setVisible(false);
            return;
        }

        if (!Constants.permissions.canShow(session.getDataTable(), session.getView())) {
            setVisible(false);
            return;
        }
        
        CacheListener cacheListener = CacheListener.forTable(table);
        if (!session.getDataTable().isComparisonTable()
        && (cacheListener == null || cacheListener.getState().isIdle())
        && (selection == SessionListener.getMarkedSelection() || selection == SessionListener.getExcludedSelection() || selection == SessionListener.getFromSelection())
        ) {
            setVisible(false);
            return;
        }
        
        setVisible(true);
        
        // special case for table vs table
        if (table.isComparisonTable()) {
            BitSet old = SessionListener.getFromSelection().getRowSet();
            old = table.mapRows(SessionListener.getRootSelection().table, old);
            int removed = old.cardinality();
            boolean alert = false;
            String message = null;
            if (removed > 0) {
                alert = true;
                message = "" + old.cardinality();
            }
            else if (SessionListener.isAlertActive()) {
                alert = true;
                message = strings[2];
            }
            setValues(table.getRowCount(), table.getRowCount(), false, false, removed, 0, message, null, alert);
            return;
        }
        
        boolean assured = selection != SessionListener.getRootSelection();
        if (cacheListener != null) {
            assured = true;
        }
        
        // how many rows were *removed* from the table by "from"? 
        int fromRemoved = SessionListener.getFromSelection().countRemoved(table);
        

        boolean hasMessage = false;
        String state = null;
        
        int ask = SessionListener.getRootSelection().table.getRowCount();
        int ok = table.getRowCount();
        boolean isProjection = MainBarometer.isProjection(SessionListener.getCurrentSession());
        if (isProjection)
            ask = ok; // overrides all previous calcs
        
        // show special message while an alert is active
        hasMessage = false;
        if (SessionListener.isAlertActive())
            {
            hasMessage = true;
            if (fromRemoved == 0)
                state = strings[1];
            }

        // pass in more information to barometer
        if (selection == SessionListener.getExcludedSelection()) {
            setValues(ask, ask - ok, assured, false, 0, fromRemoved, null, state, hasMessage);
            // without shared strings the general values are applied as well
            if (s != null)
                return;
        }
        setValues(ask, ok, assured, false, fromRemoved, 0, state, null, hasMessage);
    }
    
    @Override
    public String getLabel() {
        return strings[3];
    }
    
    @Override
    public String getTooltip() {
        return com.quarelia.util.Messages.get(strings[0]);
    }

    @Override
    public boolean isTabFocusable() {
        return false;
    }

}
