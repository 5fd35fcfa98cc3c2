package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.pub.MinorWindow;
import com.quarelia.util.ColorUtil;
import com.quarelia.util.ObjectDescriber;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JLayeredPane;
import javax.swing.SwingUtilities;

public class IDockContainer extends JLayeredPane implements MarathonPreserveName {

    public static final int HORIZONTAL = 0;

    public static final int VERTICAL = 1;

    public static final String TOP = "top";

    public static final String BOTTOM = "bottom";

    public static final String LEFT = "left";

    public static final String RIGHT = "right";

    public static final String DEFAULT_CONSTRAINT = "Default";

    protected static final String DIVIDER_CONSTRAINT;

    protected static final String DRAG_CONSTRAINT;

    private static int instanceCount;

    private static final int DEFAULT_GAP = 6;

    private int minSize;

    private boolean collapsed;

    private double[] ratios;

    private IDockContainer parent;

    private final int id;

    private int position;

    protected Component handle;

    private ComponentIndex listener;

    private List pendingContainers;

    private int preferredSize;

    private boolean proportional;

    private static final double MIN_SPACE = 20.0;

    private IDockContainer previousContainer;

    private IDockContainer nextContainer;

    private double savedRatio = -1.0;

    private boolean maximizedView;

    private static Bean[] registry;

    private static final String[] strings;

    // Decodes the string table.
    static {

        String[] table = new String[ 23 ];

        setRegistry ( new Bean[ 2 ] );

        int count = 0;

        String encoded = "";

        int length = "".length ();

        char segmentLength = '\u000b';

        int offset = -1;

        int key = 105;

        boolean lastPart = false;

        while ( !encoded.isEmpty () ){

            offset++;

            char[] chars = encoded.substring ( offset, offset + segmentLength ).toCharArray ();

            int index = 0;

            do{

                int mask;

                switch ( index % 7 ){

                    case 0:
                        mask = 79;
                        break;

                    case 1:
                        mask = 93;
                        break;

                    case 2:
                        mask = 79;
                        break;

                    case 3:
                        mask = 76;
                        break;

                    case 4:
                        mask = 14;
                        break;

                    case 5:
                        mask = 86;
                        break;

                    default:
                        mask = 58;
                        break;

                }

                chars[ index ] = (char) ( chars[ index ] ^ ( key ^ mask ) );

                index++;

            }while ( index < chars.length );

            table[ count++ ] = new String ( chars ).intern ();

            if ( ( offset += segmentLength ) < length ){

                segmentLength = encoded.charAt ( offset );

                continue;

            }

            if ( lastPart ){

                break;

            }

            encoded = "";

            length = "".length ();

            segmentLength = '\u0007';

            offset = -1;

            key = 2;

            lastPart = true;

        }

        strings = table;

        DIVIDER_CONSTRAINT = strings[ 3 ];

        DRAG_CONSTRAINT = strings[ 11 ];

        instanceCount = 0;

    }

    public static int getMinSize (){

        return UiScale.scaleDimension ( DEFAULT_GAP );

    }

    public IDockContainer (){

        this ( null );

    }

    public IDockContainer ( Component component ){

        this.minSize = getMinSize ();

        this.collapsed = false;

        this.ratios = new double[ 10 ];

        this.position = HORIZONTAL;

        this.pendingContainers = new ArrayList ();

        this.preferredSize = -1;

        this.proportional = false;

        this.id = instanceCount++;

        if ( component != null ){

            add ( component, strings[ 21 ] );

        }

    }

    private void initHandle (){

        setHandle ( createHandle () );

    }

    public void setListener ( ComponentIndex listener ){

        this.listener = listener;

    }

    public int getOrientation (){

        if ( this.parent != null ){

            int j = this.parent.getOrientation ();

            return j == HORIZONTAL ? VERTICAL : HORIZONTAL;

        }

        return this.position;

    }

    public int getPaneCount (){

        return ( getComponentCount () + 1 ) / 2;

    }

    public void setPosition ( int position ){

        this.position = position;

        refreshLayout ();

    }

    public IDockContainer getParentContainer (){

        return this.parent;

    }

    public void setParentContainer ( IDockContainer parent ){

        this.parent = parent;

        propagateChange ( this );

        refreshLayout ();

    }

    private void refreshLayout (){

        for ( int i = 0; i < getComponentCount (); i++ ){

            Component component = getComponent ( i );

            if ( component instanceof IDockDivider ){

                ( (IDockDivider) component ).updateOrientation ();

            }else if ( component instanceof IDockContainer ){

                ( (IDockContainer) component ).refreshLayout ();

            }

        }

    }

    protected double[] getRatios (){

        double[] ad = new double[ getPaneCount () ];

        System.arraycopy ( this.ratios, 0, ad, 0, ad.length );

        return ad;

    }

    protected void setRatios ( double[] ad ){

        if ( this.ratios == null || this.ratios.length < ad.length ){

            this.ratios = new double[ ad.length * 2 ];

        }

        System.arraycopy ( ad, 0, this.ratios, 0, ad.length );

        double d = 0.0;

        for ( int i = 0; i < getPaneCount (); i++ ){

            d += this.ratios[ i ];

        }

        if ( d != 1.0 ){

            for ( int j = 0; j < getPaneCount (); j++ ){

                this.ratios[ j ] /= d;

            }

        }

    }

    protected double getRatio ( Component target ){

        for ( int i = 0; i < getComponentCount (); i++ ){

            Component component = getComponent ( i );

            if ( component.equals ( target ) ){

                return this.ratios[ i / 2 ];

            }

        }

        throw new IllegalArgumentException ( strings[ 5 ] );

    }

    protected double getRatioAt ( int index ){

        return this.ratios[ index / 2 ];

    }

    public void adjustRatioAt ( int index, double ratio, boolean rebalance ){

        int j = index / 2;

        this.ratios[ j ] = ratio;

        if ( rebalance ){

            double d = 1.0 - ratio;

            double[] ad = getRatios ();

            double d1 = 0.0;

            for ( int i = 0; i < ad.length; i++ ){

                if ( i != j ){

                    d1 += ad[ i ];

                }

            }

            if ( d1 != d ){

                for ( int k = 0; k < ad.length; k++ ){

                    if ( k != j ){

                        this.ratios[ k ] = ( d * ad[ k ] ) / d1;

                    }

                }

            }

        }

    }

    public boolean containsComponent ( Component target ){

        boolean flag = false;

        for ( int i = 0; i < getComponentCount () && flag == false; i++ ){

            Component component = getComponent ( i );

            if ( component.equals ( target ) ){

                flag = true;

            }else if ( component instanceof IDockContainer ){

                flag = ( (IDockContainer) component ).containsComponent ( target );

            }

        }

        return flag;

    }

    public IDockContainer findContainer ( Component target ){

        IDockContainer found = null;

        for ( int i = 0; i < getComponentCount () && found == null; i++ ){

            Component component = getComponent ( i );

            if ( component.equals ( target ) ){

                found = this;

            }else if ( component instanceof IDockContainer ){

                found = ( (IDockContainer) component ).findContainer ( target );

            }

        }

        return found;

    }

    public boolean isCollapsed (){

        return this.collapsed;

    }

    public void setCollapsed ( boolean collapsed ){

        this.collapsed = collapsed;

    }

    public int getEffectiveSize (){

        if ( this.collapsed ){

            return 0;

        }

        if ( this.parent == null ){

            return this.minSize;

        }

        return getRoot ().getEffectiveSize ();

    }

    public void setMinSize ( int size ){

        getRoot ().minSize = Math.max ( getMinSize (), size );

    }

    public void buildContainerTree (){

        pruneEmptyContainers ();

        List list = new ArrayList ();

        List list1 = new ArrayList ();

        IDockContainer root = getRoot ();

        IDockContainer current = root;

        do{

            Component[] components = current.getComponents ();

            for ( int i = 0; i < components.length; i++ ){

                Component component = components[ i ];

                if ( component instanceof IDockContainer ){

                    IDockContainer child = (IDockContainer) component;

                    if ( child.getPaneCount () == 1 ){

                        list1.add ( child );

                    }else{

                        list.add ( child );

                    }

                }

            }

            if ( list.size () == 0 ){

                break;

            }

            current = (IDockContainer) list.remove ( 0 );

        }while ( true );

        root.pendingContainers = list1;

    }

    private void pruneEmptyContainers (){

        Component[] components = getComponents ();

        for ( int i = 0; i < components.length; i++ ){

            Component component = components[ i ];

            if ( component instanceof IDockContainer ){

                ( (IDockContainer) component ).pruneEmptyContainers ();

            }

        }

        if ( getPaneCount () == 0 && this.parent != null ){

            this.parent.remove ( this );

        }else{

            normalizeRatios ();

        }

    }

    private void normalizeRatios (){

        double[] ad = getRatios ();

        double d = 0.0;

        boolean flag = false;

        for ( int i = 0; i < ad.length && flag == false; i++ ){

            if ( Double.isNaN ( ad[ i ] ) ){

                flag = true;

            }else{

                d += ad[ i ];

            }

        }

        if ( flag ){

            double[] ad1 = new double[ ad.length ];

            Arrays.fill ( ad1, 1.0 / ad.length );

            setRatios ( ad1 );

        }else if ( d != 1.0 ){

            double[] ad1 = new double[ ad.length ];

            if ( ad.length == 1 ){

                ad1[ 0 ] = 1.0;

            }else{

                for ( int j = 0; j < ad.length; j++ ){

                    ad1[ j ] = ad[ j ] / d;

                }

            }

            setRatios ( ad1 );

        }

    }

    @Override
    public void addImpl ( Component component, Object constraints, int index ){

        Integer integer = JLayeredPane.DEFAULT_LAYER;

        if ( getComponentCount () == 1 && !DRAG_CONSTRAINT.equals ( constraints ) ){

            Component first = getComponent ( 0 );

            if ( !( first instanceof IDockContainer ) ){

                IDockContainer wrapper = new IDockContainer ();

                remove ( first );

                wrapper.add ( first, strings[ 17 ] );

                add ( wrapper, strings[ 17 ] );

            }

        }

        if ( component instanceof IDockContainer || getComponentCount () > 0 && !strings[ 8 ].equals ( constraints ) && !DRAG_CONSTRAINT.equals ( constraints ) ){

            IDockContainer child;

            if ( component instanceof IDockContainer ){

                child = (IDockContainer) component;

            }else{

                child = new IDockContainer ( component );

            }

            child.setParentContainer ( this );

            component = child;

        }

        if ( constraints == null ){

            constraints = strings[ 17 ];

        }

        boolean flag = false;

        if ( strings[ 17 ].equals ( constraints ) || DIVIDER_CONSTRAINT.equals ( constraints ) || DRAG_CONSTRAINT.equals ( constraints ) ){

            flag = true;

        }else if ( getOrientation () == VERTICAL ){

            flag = strings[ 10 ].equals ( constraints ) || strings[ 19 ].equals ( constraints );

            if ( strings[ 20 ].equals ( constraints ) ){

                index = 0;

            }

        }else if ( getOrientation () == HORIZONTAL ){

            flag = strings[ 12 ].equals ( constraints ) || strings[ 13 ].equals ( constraints );

            if ( strings[ 22 ].equals ( constraints ) ){

                index = 0;

            }

        }

        if ( DRAG_CONSTRAINT.equals ( constraints ) ){

            integer = JLayeredPane.DRAG_LAYER;

        }

        if ( flag ){

            if ( !DIVIDER_CONSTRAINT.equals ( constraints ) && !DRAG_CONSTRAINT.equals ( constraints ) ){

                if ( getComponentCount () > 0 ){

                    add ( createDivider (), DIVIDER_CONSTRAINT, index );

                }

                int k = getPaneCount ();

                double d = k == 0 ? 1.0 : 1.0 / k;

                double d2 = 1.0 / ( k + 1 );

                for ( int i = 0; i < k; i++ ){

                    this.ratios[ i ] = ( d2 * this.ratios[ i ] ) / d;

                }

                if ( this.ratios.length < k + 1 ){

                    double[] ad = new double[ this.ratios.length * 2 ];

                    System.arraycopy ( this.ratios, 0, ad, 0, this.ratios.length );

                    this.ratios = ad;

                }

                this.ratios[ k ] = d2;

            }

            super.addImpl ( component, integer, index );

            return;

        }

        if ( this.parent != null ){

            this.parent.add ( component, constraints, index );

            return;

        }

        Component[] components = getComponents ();

        if ( components.length > 0 ){

            IDockContainer wrapper = new IDockContainer ();

            wrapper.setParentContainer ( this );

            for ( int i = 0; i < components.length; i++ ){

                Component child = components[ i ];

                remove ( child );

                if ( !( child instanceof IDockDivider ) ){

                    wrapper.add ( child, strings[ 17 ] );

                }

            }

            add ( wrapper, strings[ 17 ] );

        }

        int l = getOrientation () == VERTICAL ? HORIZONTAL : VERTICAL;

        setPosition ( l );

        add ( component, strings[ 17 ] );

    }

    @Override
    public void remove ( int index ){

        redistributeOnRemove ( index );

        super.remove ( index );

    }

    @Override
    public void remove ( Component component ){

        Component divider = null;

        if ( component instanceof IDockContainer && getComponentCount () > 1 ){

            int i = indexOfComponent ( component );

            divider = getComponent ( i > 0 ? i - 1 : i + 1 );

        }

        super.remove ( component );

        if ( divider != null ){

            remove ( divider );

        }

    }

    private void redistributeOnRemove ( int index ){

        Component component = getComponent ( index );

        if ( !( component instanceof IDockDivider ) && !component.equals ( this.handle ) ){

            int j = getPaneCount ();

            double d = 1.0 / j;

            double d2 = j > 1 ? 1.0 / ( j - 1 ) : 1.0;

            for ( int i = 0; i < j; i++ ){

                this.ratios[ i ] = ( d2 * this.ratios[ i ] ) / d;

            }

        }

    }

    @Override
    public void doLayout (){

        if ( this.previousContainer != null ){

            return;

        }

        Rectangle rectangle = getBounds ();

        Component[] components = getComponents ();

        if ( components.length == 0 ){

            return;

        }

        int k = ( components.length + 1 ) / 2;

        int l = components.length - k;

        int i1 = getEffectiveSize () * l;

        int m = getOrientation () == VERTICAL ? rectangle.width - i1 : rectangle.width;

        int n = getOrientation () == HORIZONTAL ? rectangle.height - i1 : rectangle.height;

        double[] ad = new double[ this.ratios.length ];

        double[] ad1 = new double[ this.ratios.length ];

        if ( this.proportional ){

            ad1 = this.ratios;

        }else if ( k == 1 ){

            ad[ 0 ] = 0.0;

            ad1[ 0 ] = 1.0;

        }else if ( getOrientation () == VERTICAL ){

            m = distribute ( m, components, m, n, ad, ad1, k );

        }else if ( getOrientation () == HORIZONTAL ){

            n = distribute ( n, components, m, n, ad, ad1, k );

        }

        int i = 0;

        int j = 0;

        for ( int i2 = 0; i2 < components.length; i2++ ){

            Component container = components[ i2 ];

            int i4;

            int j4;

            if ( container instanceof IDockDivider ){

                i4 = getOrientation () == VERTICAL ? getEffectiveSize () : rectangle.width;

                j4 = getOrientation () == HORIZONTAL ? getEffectiveSize () : rectangle.height;

            }else if ( ad[ i2 / 2 ] > 0.0 ){

                i4 = getOrientation () == VERTICAL ? (int) ad[ i2 / 2 ] : rectangle.width;

                j4 = getOrientation () == HORIZONTAL ? (int) ad[ i2 / 2 ] : rectangle.height;

            }else{

                i4 = getOrientation () == VERTICAL ? (int) ( m * ad1[ i2 / 2 ] ) : rectangle.width;

                j4 = getOrientation () == HORIZONTAL ? (int) ( n * ad1[ i2 / 2 ] ) : rectangle.height;

            }

            container.setBounds ( i, j, i4, j4 );

            if ( getOrientation () == VERTICAL ){

                i += i4;

            }else if ( getOrientation () == HORIZONTAL ){

                j += j4;

            }

        }

    }

    public boolean isProportional (){

        return this.proportional;

    }

    public void setProportional ( boolean proportional ){

        this.proportional = proportional;

    }

    public void setSizeScaled ( int size ){

        this.preferredSize = size;

    }

    public int getScaledSize (){

        return this.preferredSize;

    }

    // Stores the size with the current display scale percentage removed.
    public void setDisplaySize ( int size ){

        Integer percent = Settings3.scaleSetting.getStoredValue ();

        int scale = percent != null ? percent.intValue () : 100;

        if ( scale == 100 ){

            setSizeScaled ( size );

        }else{

            setSizeScaled ( (int) ( size * 100.0 / scale ) );

        }

    }

    public int getDisplaySize (){

        Integer percent = Settings3.scaleSetting.getStoredValue ();

        int scale = percent != null ? percent.intValue () : 100;

        if ( scale == 100 ){

            return this.preferredSize;

        }

        return (int) ( this.preferredSize / 100.0 * scale );

    }

    protected boolean hasFixedSize ( IDockContainer container ){

        return container != null && container.getScaledSize () >= 0;

    }

    protected double[] getActualRatios (){

        if ( this.proportional || SwingUtilities.getWindowAncestor ( this ) == null || !SwingUtilities.isEventDispatchThread () ){

            return getRatios ();

        }

        boolean anyFixed = false;

        Component[] components = getComponents ();

        int paneCount = ( components.length + 1 ) / 2;

        for ( int i = 0; i < components.length; i++ ){

            Component component = components[ i ];

            if ( component instanceof IDockDivider ){

                continue;

            }

            IDockContainer container = component instanceof IDockContainer ? (IDockContainer) component : null;

            if ( hasFixedSize ( container ) ){

                anyFixed = true;

            }

        }

        if ( paneCount == 1 || !anyFixed ){

            return getRatios ();

        }

        Rectangle rectangle = getBounds ();

        int dividerCount = components.length - paneCount;

        int dividerSpace = getEffectiveSize () * dividerCount;

        int m = getOrientation () == VERTICAL ? rectangle.width - dividerSpace : rectangle.width;

        int n = getOrientation () == HORIZONTAL ? rectangle.height - dividerSpace : rectangle.height;

        double[] ad = new double[ this.ratios.length ];

        double[] ad1 = new double[ this.ratios.length ];

        double[] result = new double[ paneCount ];

        if ( this.proportional ){

            ad1 = this.ratios;

        }else if ( paneCount == 1 ){

            ad[ 0 ] = 0.0;

            ad1[ 0 ] = 1.0;

        }else if ( getOrientation () == VERTICAL ){

            m = distribute ( m, components, m, n, ad, ad1, paneCount );

        }else if ( getOrientation () == HORIZONTAL ){

            n = distribute ( n, components, m, n, ad, ad1, paneCount );

        }

        for ( int i = 0; i < components.length; i++ ){

            if ( components[ i ] instanceof IDockDivider ){

                continue;

            }

            if ( ad[ i / 2 ] > 0.0 ){

                result[ i / 2 ] = (int) ad[ i / 2 ];

            }else if ( getOrientation () == VERTICAL ){

                result[ i / 2 ] = (int) ( m * ad1[ i / 2 ] );

            }else{

                result[ i / 2 ] = n * ad1[ i / 2 ];

            }

        }

        double total = 0.0;

        for ( int i = 0; i < result.length; i++ ){

            total += result[ i ];

        }

        for ( int i = 0; i < result.length; i++ ){

            result[ i ] /= total;

        }

        return result;

    }

    // Fills fixed pixel sizes and relative weights per pane and returns the space left for the weighted panes.
    private int distribute ( int space, Component[] components, int width, int height, double[] fixedSizes, double[] weights, int paneCount ){

        int panes = 0;

        int fixedPanes = 0;

        for ( int i = 0; i < components.length; i++ ){

            Component component = components[ i ];

            if ( component instanceof IDockDivider ){

                continue;

            }

            panes++;

            IDockContainer container = component instanceof IDockContainer ? (IDockContainer) component : null;

            if ( hasFixedSize ( container ) ){

                fixedPanes++;

                fixedSizes[ i / 2 ] = container.getDisplaySize ();

                weights[ i / 2 ] = 0.0;

            }else{

                weights[ i / 2 ] = this.ratios[ i / 2 ];

                fixedSizes[ i / 2 ] = -1.0;

            }

        }

        double fixedTotal = 0.0;

        for ( int i = 0; i < fixedSizes.length; i++ ){

            if ( fixedSizes[ i ] > 0.0 ){

                fixedTotal += fixedSizes[ i ];

            }

        }

        double reserved = MIN_SPACE * ( panes - fixedPanes );

        double available = space - reserved;

        if ( available < reserved ){

            available = space / 2;

        }

        if ( fixedTotal > available ){

            for ( int i = 0; i < paneCount; i++ ){

                if ( fixedSizes[ i ] > 0.0 ){

                    fixedSizes[ i ] = fixedSizes[ i ] / fixedTotal * available;

                }

            }

        }

        double weightTotal = 0.0;

        for ( int i = 0; i < weights.length; i++ ){

            weightTotal += weights[ i ];

        }

        for ( int i = 0; i < paneCount; i++ ){

            weights[ i ] /= weightTotal;

        }

        for ( int i = 0; i < paneCount; i++ ){

            if ( fixedSizes[ i ] > 0.0 ){

                space = (int) ( space - fixedSizes[ i ] );

            }

        }

        return space;

    }

    // When every pane has a fixed size, frees the last one so the remaining space has somewhere to go.
    public void releaseFixedSize (){

        Component[] components = getComponents ();

        int panes = 0;

        int fixedPanes = 0;

        for ( int i = 0; i < components.length; i++ ){

            Component component = components[ i ];

            if ( component instanceof IDockDivider ){

                continue;

            }

            panes++;

            IDockContainer container = component instanceof IDockContainer ? (IDockContainer) component : null;

            if ( hasFixedSize ( container ) ){

                fixedPanes++;

            }

        }

        if ( panes == fixedPanes ){

            for ( int i = components.length - 1; i >= 0; i-- ){

                Component component = components[ i ];

                if ( component instanceof IDockDivider ){

                    continue;

                }

                IDockContainer container = component instanceof IDockContainer ? (IDockContainer) component : null;

                if ( hasFixedSize ( container ) ){

                    container.setSizeScaled ( -1 );

                    return;

                }

            }

        }

    }

    public IDockContainer findLargestPane (){

        Component[] components = getComponents ();

        if ( components.length == 0 ){

            return null;

        }

        if ( components.length == 1 ){

            return this;

        }

        IDockContainer largest = null;

        for ( int i = 0; i < components.length; i++ ){

            Component component = components[ i ];

            if ( component instanceof IDockContainer ){

                IDockContainer candidate = ( (IDockContainer) component ).findLargestPane ();

                if ( largest == null || candidate != null && candidate.isAtLeastAsLargeAs ( largest ) ){

                    largest = candidate;

                }

            }

        }

        return largest;

    }

    private boolean isAtLeastAsLargeAs ( IDockContainer other ){

        Rectangle bounds = getBounds ();

        Rectangle otherBounds = other.getBounds ();

        return bounds.width * bounds.height >= otherBounds.width * otherBounds.height;

    }

    @Override
    public String toString (){

        String orientation = getOrientation () == HORIZONTAL ? strings[ 7 ] : strings[ 2 ];

        return strings[ 9 ] + this.id + strings[ 1 ] + getComponentCount () + strings[ 16 ] + getPath () + strings[ 4 ] + orientation + strings[ 15 ] + ObjectDescriber.describe ( getRatios () );

    }

    protected String getPath (){

        if ( this.parent != null ){

            int index = -1;

            Component[] components = this.parent.getComponents ();

            for ( int i = 0; i < components.length && index < 0; i++ ){

                if ( components[ i ].equals ( this ) ){

                    index = i;

                }

            }

            return this.parent.getPath () + index;

        }

        return strings[ 14 ];

    }

    protected Component createDivider (){

        return new IDockDivider ( this );

    }

    public void beginDividerDrag ( IDockDivider divider ){

        initHandle ();

        this.previousContainer = getContainerBefore ( divider );

        this.nextContainer = getContainerAfter ( divider );

        if ( getOrientation () == VERTICAL ){

            this.handle.setBounds ( divider.getX (), 0, getEffectiveSize (), getHeight () );

        }else{

            this.handle.setBounds ( 0, divider.getY (), getWidth (), getEffectiveSize () );

        }

        showHandle ();

    }

    public void dragDivider ( IDockDivider divider, int location ){

        if ( this.handle == null ){

            initHandle ();

        }

        if ( this.previousContainer == null || this.nextContainer == null ){

            return;

        }

        this.savedRatio = -1.0;

        Rectangle previousBounds = this.previousContainer.getBounds ();

        Rectangle nextBounds = this.nextContainer.getBounds ();

        if ( getOrientation () == VERTICAL ){

            int span = previousBounds.width + nextBounds.width;

            if ( previousBounds.x > location ){

                this.handle.setLocation ( previousBounds.x, 0 );

            }else if ( location > previousBounds.x + span ){

                this.handle.setLocation ( previousBounds.x + span, 0 );

            }else{

                this.handle.setLocation ( location, 0 );

            }

            return;

        }

        int span = previousBounds.height + nextBounds.height;

        if ( previousBounds.y > location ){

            this.handle.setLocation ( 0, previousBounds.y );

        }else if ( location > previousBounds.y + span ){

            this.handle.setLocation ( 0, previousBounds.y + span );

        }else{

            this.handle.setLocation ( 0, location );

        }

    }

    public void endDividerDrag ( IDockDivider divider, int location ){

        if ( this.handle == null ){

            initHandle ();

        }

        Rectangle previousBounds = this.previousContainer.getBounds ();

        Rectangle nextBounds = this.nextContainer.getBounds ();

        if ( getOrientation () == VERTICAL ){

            int span = previousBounds.width + nextBounds.width;

            if ( previousBounds.x > location ){

                location = previousBounds.x;

            }else if ( location > previousBounds.x + span ){

                location = previousBounds.x + span;

            }

        }else{

            int span = previousBounds.height + nextBounds.height;

            if ( previousBounds.y > location ){

                location = previousBounds.y;

            }else if ( location > previousBounds.y + span ){

                location = previousBounds.y + span;

            }

        }

        int previousIndex = indexOfComponent ( this.previousContainer );

        int nextIndex = indexOfComponent ( this.nextContainer );

        double total = getRatioAt ( previousIndex ) + getRatioAt ( nextIndex );

        int start = getOrientation () == VERTICAL ? previousBounds.x : previousBounds.y;

        int totalSpan = getOrientation () == VERTICAL ? previousBounds.width + nextBounds.width : previousBounds.height + nextBounds.height;

        if ( totalSpan == 0 ){

            remove ( this.handle );

            return;

        }

        double first = (double) ( location - start ) / totalSpan * total;

        double second = total - first;

        adjustRatioAt ( previousIndex, first, false );

        adjustRatioAt ( nextIndex, second, false );

        if ( hasFixedSize ( this.nextContainer ) ){

            this.nextContainer.setDisplaySize ( totalSpan - ( location - start ) );

        }

        if ( hasFixedSize ( this.previousContainer ) ){

            this.previousContainer.setDisplaySize ( location - start );

        }

        remove ( this.handle );

        this.previousContainer = null;

        this.nextContainer = null;

        revalidate ();

        fireChange ();

    }

    // Collapses one side of the divider, or restores the ratio saved by the previous toggle.
    public void toggleCollapse ( IDockDivider divider, boolean collapseFirst ){

        IDockContainer before = getContainerBefore ( divider );

        IDockContainer after = getContainerAfter ( divider );

        int beforeIndex = indexOfComponent ( before );

        int afterIndex = indexOfComponent ( after );

        double beforeRatio = getRatioAt ( beforeIndex );

        double total = beforeRatio + getRatioAt ( afterIndex );

        if ( collapseFirst && beforeRatio == 0.0 || !collapseFirst && total == beforeRatio ){

            return;

        }

        if ( this.savedRatio == -1.0 ){

            double first = collapseFirst ? 0.0 : total;

            double second = collapseFirst ? total : 0.0;

            adjustRatioAt ( beforeIndex, first, false );

            adjustRatioAt ( afterIndex, second, false );

        }else{

            adjustRatioAt ( beforeIndex, this.savedRatio, false );

            adjustRatioAt ( afterIndex, total - this.savedRatio, false );

        }

        this.savedRatio = beforeRatio;

        if ( this.savedRatio == total || this.savedRatio == 0.0 ){

            this.savedRatio = -1.0;

        }

        revalidate ();

        fireChange ();

    }

    // Turns the split around the divider by ninety degrees.
    protected void rotateDivider ( IDockDivider divider ){

        IDockContainer before = getContainerBefore ( divider );

        IDockContainer after = getContainerAfter ( divider );

        int beforeIndex = indexOfComponent ( before );

        int afterIndex = indexOfComponent ( after );

        boolean isFirst = beforeIndex == 0;

        boolean isLast = afterIndex == ( getPaneCount () - 1 ) * 2;

        boolean movedToParent = false;

        if ( this.parent != null && isFirst && isLast ){

            int ownIndex = this.parent.indexOfComponent ( this );

            int paneIndex = ( ownIndex + 1 ) / 2;

            double ownRatio = this.parent.getRatioAt ( ownIndex );

            double beforeRatio = getRatioAt ( beforeIndex );

            double total = beforeRatio + getRatioAt ( afterIndex );

            double[] parentRatios = this.parent.getRatios ();

            double first = ownRatio * beforeRatio / total;

            double second = ownRatio - first;

            double[] newRatios = new double[ parentRatios.length + 1 ];

            System.arraycopy ( parentRatios, 0, newRatios, 0, paneIndex );

            if ( getOrientation () == HORIZONTAL ){

                newRatios[ paneIndex ] = first;

                newRatios[ paneIndex + 1 ] = second;

            }else{

                newRatios[ paneIndex ] = second;

                newRatios[ paneIndex + 1 ] = first;

            }

            System.arraycopy ( parentRatios, paneIndex + 1, newRatios, paneIndex + 2, parentRatios.length - paneIndex - 1 );

            this.parent.remove ( this );

            remove ( before );

            remove ( after );

            if ( getOrientation () == HORIZONTAL ){

                this.parent.add ( before, strings[ 17 ], ownIndex );

                this.parent.add ( after, strings[ 17 ], ownIndex );

            }else{

                this.parent.add ( after, strings[ 17 ], ownIndex );

                this.parent.add ( before, strings[ 17 ], ownIndex );

            }

            this.parent.setRatios ( newRatios );

            this.parent.normalizeRatios ();

            movedToParent = true;

        }else if ( this.parent == null && isFirst && isLast ){

            if ( getOrientation () == HORIZONTAL ){

                double[] swapped = new double[ 2 ];

                swapped[ 0 ] = this.ratios[ 1 ];

                swapped[ 1 ] = this.ratios[ 0 ];

                remove ( before );

                remove ( after );

                add ( after );

                add ( before );

                setRatios ( swapped );

            }

            setPosition ( getOrientation () == VERTICAL ? HORIZONTAL : VERTICAL );

        }else{

            int firstPane = ( beforeIndex + 1 ) / 2;

            int lastPane = ( afterIndex + 1 ) / 2;

            double beforeRatio = getRatioAt ( beforeIndex );

            double total = beforeRatio + getRatioAt ( afterIndex );

            double[] current = getRatios ();

            double first = beforeRatio / total;

            double second = 1.0 - first;

            double[] merged = new double[ current.length - 1 ];

            double[] pairRatios;

            if ( getOrientation () == HORIZONTAL ){

                pairRatios = new double[]{ first, second };

            }else{

                pairRatios = new double[]{ second, first };

            }

            System.arraycopy ( current, 0, merged, 0, firstPane );

            merged[ firstPane ] = total;

            System.arraycopy ( current, lastPane + 1, merged, firstPane + 1, merged.length - firstPane - 1 );

            remove ( before );

            remove ( after );

            IDockContainer pair = new IDockContainer ();

            if ( getOrientation () == HORIZONTAL ){

                pair.add ( after, strings[ 17 ] );

                pair.add ( before, strings[ 17 ] );

            }else{

                pair.add ( before, strings[ 17 ] );

                pair.add ( after, strings[ 17 ] );

            }

            pair.setRatios ( pairRatios );

            add ( pair, beforeIndex );

            setRatios ( merged );

        }

        normalizeRatios ();

        if ( movedToParent && this.parent != null ){

            this.parent.revalidate ();

            this.parent.repaint ();

        }else{

            revalidate ();

            repaint ();

        }

        fireChange ();

    }

    public boolean isCollapsible (){

        return true;

    }

    public boolean isRotatable (){

        return true;

    }

    public boolean isExpanded (){

        return this.parent.getRatio ( (Component) this ) > 0.0;

    }

    public int indexOfComponent ( Component target ){

        if ( target == null ){

            return -1;

        }

        Component[] components = getComponents ();

        for ( int i = 0; i < components.length; i++ ){

            Component component = components[ i ];

            if ( target.equals ( component ) ){

                return i;

            }

        }

        return -1;

    }

    public IDockContainer getContainerBefore ( IDockDivider divider ){

        if ( divider == null ){

            return null;

        }

        Component[] components = getComponents ();

        for ( int i = 0; i < components.length; i++ ){

            Component component = components[ i ];

            if ( divider.equals ( component ) ){

                return (IDockContainer) components[ i - 1 ];

            }

        }

        return null;

    }

    public IDockContainer getContainerAfter ( IDockDivider divider ){

        if ( divider == null ){

            return null;

        }

        Component[] components = getComponents ();

        for ( int i = 0; i < components.length; i++ ){

            Component component = components[ i ];

            if ( divider.equals ( component ) ){

                return (IDockContainer) components[ i + 1 ];

            }

        }

        return null;

    }

    protected void setHandle ( Component handle ){

        if ( this.handle != null ){

            remove ( this.handle );

        }

        this.handle = handle;

    }

    protected Component getHandle (){

        if ( this.handle == null ){

            initHandle ();

        }

        return this.handle;

    }

    protected Component createHandle (){

        if ( DockUtil.supportsOverlay ( this ) ){

            return new OverlayDockHandle ( this );

        }

        return new SimpleDockHandle ( this );

    }

    private void paintDragIndicator ( Graphics graphics, boolean narrow ){

        if ( this.previousContainer != null ){

            Dimension size = getSize ();

            Rectangle rectangle;

            if ( getOrientation () == VERTICAL ){

                rectangle = new Rectangle ( 0, 0, getEffectiveSize (), size.height );

                if ( narrow && rectangle.width > 11 ){

                    int extra = rectangle.width - 11;

                    rectangle.width = 11;

                    rectangle.x += extra / 2;

                }

            }else{

                rectangle = new Rectangle ( 0, 0, size.width, getEffectiveSize () );

                if ( narrow && rectangle.height > 11 ){

                    int extra = rectangle.height - 11;

                    rectangle.height = 11;

                    rectangle.y += extra / 2;

                }

            }

            Color color = ColorUtil.withAlpha ( new Color ( 187 ), 0.44999998807907104 );

            if ( !narrow ){

                color = ColorUtil.blend ( Color.WHITE, color );

            }

            graphics.setColor ( color );

            ( (Graphics2D) graphics ).fill ( rectangle );

        }

    }

    private void showHandle (){

        if ( this.handle == null ){

            initHandle ();

        }

        add ( this.handle, strings[ 18 ], getComponentCount () );

    }

    public IDockContainer nextPendingContainer (){

        IDockContainer container = null;

        while ( container == null && this.pendingContainers.size () > 0 ){

            container = (IDockContainer) this.pendingContainers.remove ( 0 );

            if ( container.isExpanded () ){

                return container;

            }

        }

        return this;

    }

    private void fireChange (){

        propagateChange ( (IDockContainer) null );

    }

    private void propagateChange ( IDockContainer container ){

        IDockContainer root = getRoot ();

        if ( container != null ){

            List list = root.pendingContainers;

            list.remove ( container );

            list.add ( container );

            IDockContainer ancestor = container;

            while ( ( ancestor = ancestor.getParentContainer () ) != null ){

                list.remove ( ancestor );

            }

        }

        if ( root.listener != null ){

            root.listener.refresh ();

        }

    }

    public IDockContainer getRoot (){

        if ( this.parent == null ){

            return this;

        }

        return this.parent.getRoot ();

    }

    public void dumpTree (){

        System.err.println ( getRoot ().describeTree () );

    }

    private String describeTree (){

        return describeTree ( 0 );

    }

    private String describeTree ( int depth ){

        StringBuilder builder = new StringBuilder ();

        String indent = "\n";

        for ( int i = 0; i < depth + 1; i++ ){

            indent = indent + strings[ 6 ];

        }

        builder.append ( toString () );

        for ( int i = 0; i < getComponentCount (); i++ ){

            Component component = getComponent ( i );

            if ( component instanceof IDockContainer ){

                builder.append ( indent ).append ( ( (IDockContainer) component ).describeTree ( depth + 1 ) );

            }else if ( component instanceof MinorWindow ){

                builder.append ( indent ).append ( strings[ 0 ] ).append ( ( (MinorWindow) component ).getWindowName () );

            }else{

                builder.append ( indent ).append ( component );

            }

        }

        return builder.toString ();

    }

    /** The panel that the docked windows are added to: this container, which lays them out in its panes. */
    public IDockContainer getContentPanel (){

        return this;

    }

    /** Brings the pane ratios of this container and of the containers below it back to a whole. */
    public void normalizeChildren (){

        for ( int i = 0; i < getComponentCount (); i++ ){

            Component component = getComponent ( i );

            if ( component instanceof IDockContainer ){

                ( (IDockContainer) component ).normalizeChildren ();

            }

        }

        normalizeRatios ();

    }

    /** Marks the container as the maximised layout shown in place of the normal one. */
    public void setMaximizedView ( boolean maximizedView ){

        this.maximizedView = maximizedView;

    }

    public Component getLastComponent (){

        return getComponent ( getComponentCount () - 1 );

    }

    public static void setRegistry ( Bean[] registry ){

        IDockContainer.registry = registry;

    }

    public static Bean[] getRegistry (){

        return registry;

    }

}
