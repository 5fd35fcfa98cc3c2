package com.quarelia;

import java.util.BitSet;
import java.util.Collection;
import java.util.Collections;

import org.jdom2.Element;

public abstract class SingleChildNode extends AbstractCachedBitSet implements DataItemCollection

{

    //////////////////////////////////////////////////////////////////////////
    //  Variable(s)
    //////////////////////////////////////////////////////////////////////////

    public SelectionTreeNode child;

    //////////////////////////////////////////////////////////////////////////
    //  Constructor(s)
    //////////////////////////////////////////////////////////////////////////

    protected SingleChildNode()
    {
        super();
    }

    protected SingleChildNode(SelectionTreeNode undelayed)
    {
        super();
        child = undelayed;
    }

    //////////////////////////////////////////////////////////////////////////
    //  Method(s)
    //////////////////////////////////////////////////////////////////////////

    @Override
    public void enableCaching()
    {
        super.enableCaching();
        if (child != null) {
            child.enableCaching();
        }
    }

    @Override
    protected void resetTo(CanonicalCache tasks)
    {
	super.resetTo(tasks);
	if (child != null) {
	    child.resetTo(tasks);
	    child = tasks.resolve(child);
	}
    }

    @Override
    public int hash()
    {
        return (child != null) ? child.hashCode() : 0;
    }

    @Override
    public String describe(TextDecorator decorator)
    {
	return (child != null) ? child.toString() : null;
    }

    @Override
    public boolean supports(String feature)
    {
        return (child != null) && child.supports(feature);
    }

    protected abstract String getTagName();

    public abstract AbstractCachedBitSet copy();

    @Override
    public AbstractCachedBitSet get2()
    {
        return copy();
    }

    @Override
    protected String describeWith(DataTable2 context, boolean selectable, com.quarelia.util.FormatSettings buffers)
    {
        String t = getTagName();
        String sz = strings[9] + t + strings[1];
        if (selectable && context != null && !isEmptyIn(context)) {
            sz = TextDecorator.wrap(sz);
        }
    	StringBuilder sb = new StringBuilder(sz);
    	sb.append(strings[2]);
    	if (child != null) {
    	    sb.append(strings[4]);
    	    sb.append(child.describeWith(context, selectable, buffers));
    	    sb.append(strings[8]);
        }
        else {
            sb.append(strings[10]);
            sb.append(TextDecorator.wrap(com.quarelia.util.Messages.get(strings[12])));
            sb.append(strings[11]);
        }
    	sb.append(strings[3]);
    	return sb.toString();
    }

    @Override
    public String describeDefault()
    {
    	StringBuilder sb = new StringBuilder();
	sb.append("" + getTagName());
        if (child != null)
    	    sb.append("" + child.describeDefault());
	else
    	    sb.append("" + strings[0]);
	sb.append("" + "");
    	return sb.toString();
    }

    @Override
    public boolean isTerminal()
    {
        return (child != null) && child.isTerminal();
    }

    @Override
    public boolean isLazy()
    {
        return (child != null) && child.isLazy();
    }

    @Override
    public boolean isNullary()
    {
        return (child == null) || child.isNullary();
    }

    @Override
    protected int compareStructure(AbstractCachedBitSet rhs)
    {
        SingleChildNode that = (SingleChildNode) rhs;
        return com.quarelia.util.ValueUtils.compareNullSafe((Comparable) child, (Comparable) that.child);
    }

    @Override
    protected boolean equalsChild(AbstractCachedBitSet rhs)
    {
        SingleChildNode that = (SingleChildNode) rhs;
        return com.quarelia.util.ValueUtils.equalObjects(child, that.child);
    }

    // Context Filtering

    @Override
    public boolean matches(DataTable2 context, boolean autoLoad)
    {
        return (child != null) && child.matches(context, autoLoad);
    }

    @Override
    public boolean visit(ChangeEvent2 event)
    {
        return (child != null) && child.visit(event);
    }

    @Override
    protected boolean testBitImpl(DataTable2 context, int index)
    {
        return (child == null) || child.testBit(context, index);
    }

    @Override
    protected boolean allowsCaching()
    {
        return (child != null) ? child.allowsCaching() : super.allowsCaching();
    }

    @Override
    protected boolean allowsCopying()
    {
        return (child != null) ? child.allowsCopying() : super.allowsCopying();
    }

    @Override
    protected boolean allowsSharing()
    {
        return (child != null) ? child.allowsSharing() : super.allowsSharing();
    }

    @Override
    protected boolean allowsSubstitution()
    {
        return (child != null) ? child.allowsSubstitution() : super.allowsSubstitution();
    }

    @Override
    protected boolean defaultsToEmpty()
    {
        return (child != null) ? child.defaultsToEmpty() : super.defaultsToEmpty();
    }

    // Debugging

    @Override
    protected void dumpBody(String prefix)
    {
        if (child == null) {
            System.err.println(prefix + strings[7]);
        } else {
            child.dumpWithPrefix(prefix);
    	}
    }

    @Override
    public boolean isPure()
    {
        return !isNullary() || ((child == null) || child.isPure());
    }

    @Override
    protected BitSet computeBitSet(DataTable2 context)
    {
        if (child == null) {
            BitSet set = new BitSet(0);
            set.set(0, context.getItemCount());
            return set;
        }
        return child.getBits(context);
    }

    @Override
    public boolean accept(ResolverBase visitor) throws FilterException
    {
        return (child instanceof VisitableNode) && child.accept(visitor);
    }

    // XML Serialization

    @Override
    public void load(com.quarelia.bean.SerializerOptions options, Element input) throws ClassNotFoundException, IllegalAccessException, InstantiationException
    {
        child = null;
        for (Element infant: input.getChildren()) {
	    com.quarelia.util.Errors.resetContext();
            com.quarelia.bean.BeanSerializer b = com.quarelia.bean.BeanXml.readBean(options, infant);
            if (b instanceof SelectionTreeNode) {
                child = (SelectionTreeNode) b;
                // only the first tree node child is used
                return;
            }
        }
    }

    @Override
    public com.quarelia.bean.NamedElement resolve(com.quarelia.bean.SerializerOptions options)
    {
        com.quarelia.bean.NamedElement output = new com.quarelia.bean.NamedElement(this, options);
        if (child != null) {
	    output.addContent(child.resolve(options));
        }
        return output;
    }

    @Override
    public void save(com.quarelia.util.ObjectWriter output)
    {
        if (child != null) {
            output.writeObject(child);
        }
    }

    @Override
    protected AbstractCachedBitSet copyFor(ExpansionOptions options)
    {
        return (child == null) ? NoSelection.INSTANCE : (AbstractCachedBitSet) child.transform(options);
    }

    @Override
    protected void prepare(DataTable2 context, boolean permanent) throws FilterException
    {
        if (child != null) {
            child = child.restrictedTo(context, permanent);
        }
    }

    @Override
    public Collection<SelectionTreeNode> getItems()
    {
        return (child == null) ? Collections.emptySet() : Collections.singleton(child);
    }

    @Override
    public void setItems(Collection<SelectionTreeNode> items)
    {
        if ((items == null) || items.isEmpty()) {
            child = null;
        } else {
	    if(items.size() != 1) {
                throw new IllegalArgumentException();
            }
            child = items.iterator().next();
        }
    }

    @Override
    public void release()
    {
    	super.release();
        if (child != null) {
	    child.release();
        }
    }

    @Override
    protected void onBegin(DataTable2 context)
    {
        super.onBegin(context);
        if (child != null) {
	    child.onBegin(context);
        }
    }

    @Override
    protected void onEnd()
    {
        super.onEnd();
        if (child != null) {
	    child.onEnd();
        }
    }

    @Override
    public void attach(AbstractCachedBitSet arg)
    {
    	super.attach(arg);
        if (child != null) {
	    child.attach(((SingleChildNode) arg).child);
        }
    }

   @Override
    public void onChange(String prefix,
		     SelectionTreeNode lhs,
		     SelectionTreeNode rhs,
		     com.quarelia.bean.DiffListener listener,
		     String lhsLabel,
		     String rhsLabel,
		     com.quarelia.bean.ExclusionBase exclusions,
		     boolean exclusionChecked)
    {
	SingleChildNode _lhs = (SingleChildNode) lhs;
	SingleChildNode _rhs = (SingleChildNode) rhs;
        com.quarelia.bean.BeanUtils3.getField(prefix,
			_lhs.child,
			_rhs.child,
			listener,
			lhsLabel+strings[5],
			rhsLabel+strings[6],
			exclusions,
			exclusionChecked);
    }
    
    @Override
    public int arity()
    {
    	int out =super.arity();
	if(child!= null) {
    	    out+=child.arity();
        }
        return out;
    }

    private final static String [] strings;
    
    // Decodes the encrypted string table: each blob holds chunks prefixed by their length.
    static {
        String[] table = new String[13];
        int count = 0;
        String blob = "";
        int blobLength = "".length();
        char chunkLength = '\u0004';
        int pos = -1;
        int key = 44;
        boolean lastBlob = false;
        if (blobLength != 0) while (true) {
            pos++;
            char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 108;
                        break;
                    case 1:
                        mask = 21;
                        break;
                    case 2:
                        mask = 55;
                        break;
                    case 3:
                        mask = 7;
                        break;
                    case 4:
                        mask = 48;
                        break;
                    case 5:
                        mask = 89;
                        break;
                    default:
                        mask = 118;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            table[count++] = new String(chars).intern();
            if ((pos += chunkLength) < blobLength) {
                chunkLength = blob.charAt(pos);
                continue;
            }
            if (lastBlob) {
                break;
            }
            // second blob, decoded with its own key
            blob = "";
            blobLength = "".length();
            chunkLength = '\t';
            pos = -1;
            key = 19;
            lastBlob = true;
        }
        strings = table;
    }
}
