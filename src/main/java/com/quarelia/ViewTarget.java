package com.quarelia;

import com.quarelia.bean.Alias;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.SortMethod;
import com.quarelia.util.ActivityLog;
import com.quarelia.util.CacheListener;
import com.quarelia.util.MessageDialogs;
import com.quarelia.util.Messages;

@SortMethod("compareTo")
public class ViewTarget extends Bean<ViewTarget> implements Comparable {
    public String name;
    @Alias("revealed")
    public boolean _revealed;

    public QueryFilter queryState;

    public ViewTarget()
    {
        super();
    }

    /**
     * Creates a target with the given name and query state.
     */
    public ViewTarget(
            String name,
            QueryFilter queryState)
    {
        this.name = name;
        this.queryState = queryState;
    }

    @Override
    public int compareTo( final Object o )
    {
        String other = ((ViewTarget) o).name;
        if( this.name == other )
            return 0;

        if( this.name == null )
            return -1;

        if( other == null )
            return +1;

        int r = this.name.compareToIgnoreCase(other);
        if(r != 0)
            return r;

        return super.compareTo(o);
    }

    public boolean checkAndLog(BlockVisitor block) {
        String[] initStrings = LabeledItem.getInitStrings();
        if((block instanceof ExactMatchResolver && ((ExactMatchResolver) block).matchName != null) || !(block instanceof StringResolver)) {
            return queryState.accept(block);
        }

        // if necessary, log an error message to help identify an inconsistent QueryFilter
        QueryFilter tempFilter = queryState.snapshot();
        boolean exactlyResolved = queryState.accept(block);
        if(exactlyResolved && !tempFilter.matchesAll(block.store)) {
            String message = Messages.format(strings[2], new Object[]{name}) + strings[0] + tempFilter.getSelectionResult().formatKey(block.context);

            if (DebugConfig.isEnabled()) {
                System.err.println(message);
                if (initStrings == null)
                    return exactlyResolved;
            }
            MessageDialogs.showGlobalMessages(new CacheListener(
                        Messages.getString(strings[6]),
                        message
                ));
        }

        return exactlyResolved;
    }
    
    /**
     * Returns true if the query state is set and
     * all of its filters match the given context.
     */
    public boolean canRead(DataTable2 context)
    {
        QueryFilter f = this.queryState;
        return f != null && f.matchesAll(context);
    }
    
    /**
     * Applies the query state to the given context and reports the messages collected meanwhile.
     *
     * @param context   context to apply to
     * @param apply     passed on to the query state; messages are only shown when true
     */
    public void performWrite(DataTable2 context, boolean apply) {
        ActivityLog log = MessageDialogs.pushScope();
        boolean threw = true;
        try {
            if( queryState != null )
                queryState.applyAll(context, apply);
            threw = false;
        }finally
        {
            log.stop();
            CacheListener[] listeners = log.getEntries();
            if(apply && listeners.length > 0) {
                String title;
                String message;
                if(threw) {
                    title = Messages.getString(strings[4]);
                    message = Messages.format(strings[3], new Object[]{name});
                } else {
                    title = Messages.getString(strings[4]);
                    message = Messages.format(strings[5], new Object[]{name});
                }
                MessageDialogs.showGlobalMessages(new CacheListener[]{
                        new CacheListener(
                                title,
                                message + strings[1] + MessageDialogs.mergeMessageArray(listeners).getMessage() 
                        )
                });
            }
        }
    }

    @Override
    @MethodAnnotation
    public boolean deepEquals(
              Bean obj,
              NullResultPolicy filterForNested )
    {
        ViewTarget self = this;
        ViewTarget other = (ViewTarget) obj;
        
        if((self.name != other.name) &&
                (self.name == null ||
                other.name == null ||
                !self.name.equals( other.name )))
            return false;
        
        if(self._revealed != other._revealed)
            return false;
        
        if((self.queryState != other.queryState) &&
                (self.queryState == null ||
                other.queryState == null ||
                !BeanUtils3.deepEqualsWith( self.queryState, other.queryState, filterForNested )))
            return false;

        return true;
    }
    

    @Override
    @MethodAnnotation
    public boolean equalsState(Bean obj) {
        ViewTarget self = this;
        ViewTarget other = (ViewTarget) obj;
        
        if((self.name != other.name) &&
                (self.name == null ||
                other.name == null ||
                !self.name.equals(other.name)))
            return false;
        
        if(self._revealed != other._revealed)
            return false;
        
        if((self.queryState != other.queryState) &&
                (self.queryState == null ||
                other.queryState == null ||
                !self.queryState.equalsState(other.queryState)))
            return false;
        
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode()
    {
        String[] strings = LabeledItem.getInitStrings();
        int i = 1;
        i = 31*i + (name == null ? 0 : name.hashCode());
        i = 31*i + (_revealed ? 1231 : 1237);
        i = 31*i + (queryState == null ? 0 : queryState.hashCode());
        if(strings != null)
            Bean.releaseStrings(new String[5]);
        return i;
    }

    public ViewTarget(ViewTarget copyFrom, ArgumentHolder marker) {
        this.name = copyFrom.name;
        this._revealed = copyFrom._revealed;
        this.queryState = copyFrom.queryState == null ? null : new QueryFilter(copyFrom.queryState, null);
    }

    @MethodAnnotation
    protected void copyFields(ViewTarget copyFrom) {
        this.name = copyFrom.name;
        this._revealed = copyFrom._revealed;
        this.queryState = copyFrom.queryState == null ? null : new QueryFilter(copyFrom.queryState, null);
    }

    @Override
    @MethodAnnotation
    public ViewTarget copy() {
        return new ViewTarget(this, null);
    }
    
    private static final String[] strings;

    static {
        // decode the string table: two segments of length-prefixed chunks, each XORed with its own key
        String[] decoded = new String[7];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = '\u0002';
        int pos = -1;
        int key = 62;
        boolean lastSegment = false;
        if (dataLength != 0) while (true) {
            pos++;
            char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 96;
                        break;
                    case 1:
                        mask = 113;
                        break;
                    case 2:
                        mask = 97;
                        break;
                    case 3:
                        mask = 53;
                        break;
                    case 4:
                        mask = 11;
                        break;
                    case 5:
                        mask = 108;
                        break;
                    default:
                        mask = 80;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += chunkLength) < dataLength) {
                chunkLength = data.charAt(pos);
                continue;
            }
            if (lastSegment) {
                break;
            }
            data = "";
            dataLength = "".length();
            chunkLength = ';';
            pos = -1;
            key = 88;
            lastSegment = true;
        }
        strings = decoded;
    }
}
