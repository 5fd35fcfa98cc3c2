/*
 * Tree panel with a filter header that holds expand and collapse buttons. When the filter text
 * changes, it rebuilds a FilterPattern, reloads the tree through the subclass's load() and queues
 * a refresh to run later on the event thread. Subclasses call matchesFilter while loading: it
 * gathers candidate strings for a node with collectFilterKeys and tests them with matchesKey. A
 * static flag shared by every instance changes which strings are collected and how many of them
 * are tested. The flag starts set.
 */
package com.quarelia;

import java.awt.Dimension;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JPanel;
import javax.swing.JTree;

import com.quarelia.bean.Bean;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.Messages;
import com.quarelia.util.ValueUtils;

public abstract class FilterableTreePanel<T extends JTree> extends TreePanelBase<T> implements SearchOptions
{
    /**
     * Created in the constructor before any button, so onOpen, requestTreeFocus and
     * getPreferredSize can use it.
     */
    protected final FilterHeader header;
    private StyledButton primaryButton;
    private StyledButton secondaryButton;
    /**
     * Normalized filter text, where null means no filter. matches() updates it together with
     * filterPattern.
     */
    private String filterText = null;
    /**
     * Null exactly when filterText is null; isRegex reports whether it is present.
     */
    private FilterPattern filterPattern;
    /**
     * Shared by all instances. The static initializer sets it to true, and the constructor,
     * matchesFilter and collectFilterKeys read it when they run.
     */
    private static boolean flag;
    private static final String[] strings;

    public FilterableTreePanel( Owner2 doubleClickCallback )
    {
        super( doubleClickCallback );

        this.header = new FilterHeader( this, headerMode );

        boolean flag = getFlag();

        this.header.setResetVisible( true );
        // getExpandButton and getCollapseButton return these two buttons to the base class.
        this.primaryButton = FilterHeader.createButton( Messages.getString( strings[3] ), this );
        JPanel p = new JPanel( new RowLayout() );
        p.setOpaque( false );
        p.add( this.primaryButton );

        this.secondaryButton = FilterHeader.createButton( Messages.getString( strings[1] ), this );
        this.secondaryButton.setOpaque( false );
        p.add( this.secondaryButton );
        this.header.addItem( p );
        if( !flag )
            Bean.setValues( new String[1] );
    }

    @Override
    protected StyledButton getExpandButton()
    {
        return this.primaryButton;
    }

    @Override
    protected StyledButton getCollapseButton()
    {
        return this.secondaryButton;
    }

    @Override
    public void onOpen()
    {
        super.onOpen();
        // Every opening starts with the header's search cleared.
        this.header.clearSearch();
    }

    @Override
    public void requestTreeFocus()
    {
        super.requestTreeFocus();
        // After the tree gets focus, focus is passed on to the header's search field.
        this.header.focusSearch( true );
    }

    @Override
    protected boolean canFocus()
    {
        return false;
    }

    @Override
    public Dimension getPreferredSize()
    {
        Dimension size = super.getPreferredSize();
        // Width is at least the header width plus 20. For example, a tree 150 wide under a header
        // 200 wide gets 220.
        size.width = Math.max( size.width, this.header.getPreferredSize().width + 20 );
        return size;
    }

    @Override
    public TextLabelDisplay getContent()
    {
        // The header is reset and a refresh queued only while the base-class popup field is null.
        if( this.popup == null )
        {
            this.header.setResetVisible( true );
            this.scheduleRefresh();
        }

        return super.getContent();
    }

    protected void refreshTree()
    {
        // A null tree means there is nothing to refresh, so none of the steps below run.
        T tree = this.getTree();
        if( tree == null )
            return;

        this.refreshPopupText();
        this.scheduleRefresh();
        this.updateState();
        this.onRefresh();
    }

    public void onRefresh()
    {
    }

    protected void scheduleRefresh()
    {
        // The refresh is not done inline: a RefreshTask10 is queued through EdtUtil.invokeLater2,
        // and each call queues its own task.
        EdtUtil.invokeLater2( new RefreshTask10( this ) );
    }

    public final void reload()
    {
        // load() runs first, so the popup text and the queued refresh see the newly loaded data.
        this.load();
        this.refreshPopupText();
        this.scheduleRefresh();
    }

    protected abstract void load();

    protected abstract int getRowCount2();

    protected abstract int getDepthLimit();

    protected abstract int getNodeCount();

    public abstract int getSelectionMode();

    @Override
    public boolean isCaseSensitive()
    {
        return false;
    }

    @Override
    public boolean matches( String s )
    {
        // An empty string is treated as null, so an empty field and no filter are the same state.
        if( s != null && s.length() == 0 )
            s = null;

        // Returns false without reloading when the normalized text is unchanged, for example going
        // from "" to null. A true result means a reload ran.
        if( ValueUtils.equalObjects( this.filterText, s ) )
            return false;

        this.filterText = s;
        this.filterPattern = this.filterText == null ? null : new FilterPattern( this.filterText, true );
        this.reload();
        return true;
    }

    @Override
    public boolean isRegex()
    {
        return this.filterPattern != null;
    }

    /**
     * With no pattern every object passes. While the flag is set, the first matching key returns
     * true. While it is clear, the loop stops after the first key from the HashSet, whose order is
     * not fixed, so that one key decides the result.
     */
    protected boolean matchesFilter( Object o )
    {
        // Read once, so the same flag value applies to the whole loop.
        boolean wasFlagClear = isFlagClear();
        if( !this.isRegex() )
            return true;

        // The set drops duplicates, so a display name equal to toString() is tested only once.
        Set set = new HashSet();
        this.collectFilterKeys( o, set );

        boolean result = false;
        for( Iterator it = set.iterator(); it.hasNext(); )
        {
            String s = (String)it.next();
            if( this.matchesKey( s ) )
            {
                result = true;
                if( !wasFlagClear )
                    return result;
            }

            if( wasFlagClear )
                break;
        }
        return result;
    }

    protected void collectFilterKeys( Object object, Set<String> set )
    {
        boolean flag = getFlag();
        if( object instanceof DisplayItem )
        {
            set.add( ((DisplayItem)object).getDisplayName() );

            if( !flag )
                set.add( object.toString() );
        }
        else
            set.add( object.toString() );

        // Objects that are not NamedItem, or whose names array is null, add only the strings
        // above.
        if( !( object instanceof NamedItem ) )
            return;

        if( ((NamedItem)object).getNames() == null )
            return;

        String[] names = ((NamedItem)object).getNames();
        String[] stringArray = names;
        int n = stringArray.length;
        int n2 = 0;
        // Only the first name is added while the flag is clear.
        while( n2 < n )
        {
            String name = stringArray[n2];
            set.add( name );
            ++n2;
            if( !flag )
                break;
        }
    }

    protected boolean matchesKey( String s )
    {
        // With no pattern every key matches, which agrees with the early return in matchesFilter.
        return !this.isRegex() || this.filterPattern.matches( s );
    }

    @Override
    public String group( int n )
    {
        // Counts 0 and 1 use fixed messages. Any other n is formatted into strings[4], so 5 passes
        // Integer 5 as the argument.
        if( n == 0 )
            return Messages.getString( strings[0] );
        if( n == 1 )
            return Messages.getString( strings[2] );
        return Messages.format( strings[4], new Object[] { Integer.valueOf( n ) } );
    }

    @Override
    public boolean isWholeWord()
    {
        return false;
    }

    @Override
    public boolean isWrap()
    {
        return false;
    }

    @Override
    public void setWrap( boolean b )
    {
    }

    @Override
    public boolean isBackward()
    {
        return false;
    }

    @Override
    public void setHighlight( boolean b )
    {
    }

    @Override
    public boolean isHighlight()
    {
        return false;
    }

    public static void setFlag( boolean b )
    {
        flag = b;
    }

    public static boolean getFlag()
    {
        return flag;
    }

    public static boolean isFlagClear()
    {
        return !getFlag();
    }

    /* static initializer */
    static
    {
        // The flag is set before any instance exists, so constructors see true unless setFlag is
        // called earlier.
        setFlag( true );

        // Decodes the string table: two sources, each a run of length-prefixed chunks.
        String[] do_array = new String[5];
        int do_count = 0;
        String do_src = "";
        int do_length = do_src.length();
        int do_shift = 10;
        int do_offset = -1;
        int do_key = 25;
        boolean do_secondPart = false;

        // Each pass takes do_shift characters after do_offset, transforms them and stores the
        // interned result. The character right after a chunk gives the next chunk's length. When
        // the first source runs out, the loop switches once to the second source, with its own key
        // and first length, and stops when that one ends.
        if (do_src.length() != 0) for( ;; )
        {
            do_offset++;
            char[] do_charArray = do_src.substring( do_offset, do_offset + do_shift ).toCharArray();
            int do_index = 0;
            do
            {
                int do_mask;
                switch( do_index % 7 )
                {
                case 0:
                    do_mask = 21;
                    break;
                case 1:
                    do_mask = 15;
                    break;
                case 2:
                    do_mask = 61;
                    break;
                case 3:
                    do_mask = 31;
                    break;
                case 4:
                    do_mask = 125;
                    break;
                case 5:
                    do_mask = 25;
                    break;
                default:
                    do_mask = 85;
                    break;
                }
                // The mask depends on the index modulo 7. At index 8, 8 % 7 is 1, so the mask is
                // 15 and the character is XORed with 25 ^ 15 = 22.
                do_charArray[do_index] = (char)( do_charArray[do_index] ^ ( do_key ^ do_mask ) );
                do_index++;
            }
            while( do_index < do_charArray.length );

            do_array[do_count++] = new String( do_charArray ).intern();
            if( ( do_offset += do_shift ) < do_length )
            {
                do_shift = do_src.charAt( do_offset );
                continue;
            }
            if( do_secondPart )
                break;

            do_src = "";
            do_length = do_src.length();
            do_shift = 6;
            do_offset = -1;
            do_key = 104;
            do_secondPart = true;
        }
        strings = do_array;
    }
}
