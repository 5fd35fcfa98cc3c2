package com.quarelia.standardviews;

import com.quarelia.ControlFlags;
import com.quarelia.FilterException;
import com.quarelia.BlockVisitor;
import com.quarelia.Visitable;
import com.quarelia.bean.BeanCompare;
import com.quarelia.bean.BeanSerializer;
import com.quarelia.bean.BeanXml;
import com.quarelia.bean.Matcher2;
import com.quarelia.bean.NamedElement;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.util.ObjectWriter;

import java.util.Collection;
import java.util.Iterator;
import java.util.TreeMap;

import org.jdom2.Element;

public final class ViewCollection implements BeanSerializer<ViewCollection>, Visitable, Matcher2, Comparable
{
    private final TreeMap<String, ColorTarget> views = new TreeMap<String, ColorTarget>(String.CASE_INSENSITIVE_ORDER);
    
    @Override
    public boolean applyChange(final BlockVisitor visitor) throws FilterException
    {
	// a non-null guard ends the loops below after one step
	final String[] guard = ControlFlags.current();
	boolean anyChange = false;
	final Iterator toRemove = views.values().iterator();
	while (toRemove.hasNext())
	{
	    final ColorTarget viewSettings = (ColorTarget) toRemove.next();
	    try
	    {
		final boolean visit = viewSettings.visit(visitor);
		if (visit)
		{
		    anyChange = true;
		}
		continue;
	    }
	    catch (FilterException failure)
	    {
		// views that fail the visit are dropped
		toRemove.remove();
		anyChange = true;
		if (guard == null)
		{
		    continue;
		}
	    }
	    break;
	}
	return anyChange;
    }

    public Collection getViewNames()
    {
	return views.keySet();
    }

    public void dump()
    {
	final String[] guard = ControlFlags.current();
	System.err.println();
	final Iterator keysIt = views.keySet().iterator();
	while (keysIt.hasNext())
	{
		final String key = (String) keysIt.next();
		final ColorTarget vs = views.get(key);
		System.err.println(key + labels[0] + vs.getTypeName() + labels[1] + vs._legacy_viewTitle + "");
		if (guard != null)
		{
			break;
		}
	}
    }

    @Override
    public void save(final ObjectWriter writer)
    {
	final String[] guard = ControlFlags.current();
	final Iterator i = views.values().iterator();
	while (i.hasNext())
	{
	    writer.writeObject((ColorTarget) i.next());
	    if (guard != null)
	    {
		break;
	    }
	}
    }

    @Override
    public NamedElement resolve(final SerializerOptions fmt)
    {
	final String[] guard = ControlFlags.current();
	final NamedElement result = new NamedElement(this, fmt);
	final Iterator i = views.values().iterator();
	while (i.hasNext())
	{
		result.addContent(((ColorTarget) i.next()).resolve(fmt));
		if (guard != null)
		{
			break;
		}
	}
	return result;
    }

    @Override
    public void load(final SerializerOptions fmt, final Element e) throws ClassNotFoundException, IllegalAccessException, InstantiationException
    {
	final String[] guard = ControlFlags.current();
	this.views.clear();
	final Iterator i = e.getChildren().iterator();
	while (i.hasNext())
	{
	    final Element child = (Element) i.next();
	    final ColorTarget viewSettings = (ColorTarget) BeanXml.readBean(fmt, child);
	    this.addView(viewSettings);
	    if (guard != null)
	    {
		break;
	    }
	}
    }

    public ColorTarget getView(final String title)
    {
	if (title == null)
	{
	    return null;
	}
	return views.get(title);
    }

    public void addView(final ColorTarget vs)
    {
	views.put(vs._legacy_viewTitle, vs);
    }

    @Override
    public ViewCollection get2()
    {
	final String[] guard = ControlFlags.current();
	final ViewCollection copy = new ViewCollection();
	final Iterator keysIt = views.keySet().iterator();
	while (keysIt.hasNext())
	{
	    final String key = (String) keysIt.next();
	    final ColorTarget vs = views.get(key);
	    if (vs == null)
	    {
		continue;
	    }
	    copy.views.put(key, vs.copy());
	    if (guard != null)
	    {
		break;
	    }
	}
	return copy;
    }

    @Override
    public boolean equals(final Object o)
    {
	return o instanceof ViewCollection && ((ViewCollection) o).views.equals(views);
    }

    @Override
    public boolean matches(final Matcher2 m)
    {
	return equals(m);
    }

    @Override
    public int compareTo(final Object o)
    {
	final int compareType = BeanCompare.compareType(this, o);
	if (compareType != 0)
	{
	    return compareType;
	}
	return BeanCompare.getField(this.views, ((ViewCollection) o).views);
    }

    private static final String[] labels;

    // decodes the packed string table
    static
    {
        final String[] array = new String[2];
        int n = 0;
        final String packed = "";
        final int packedLength = packed.length();
        char chunkLength = '\u0005';
        int pos = -1;
        if (packed.length() != 0) while (true)
        {
            pos++;
            final char[] charArray = packed.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do
            {
                final int key;
                switch (index % 7)
                {
                    case 0:
                        key = 61;
                        break;
                    case 1:
                        key = 126;
                        break;
                    case 2:
                        key = 121;
                        break;
                    case 3:
                        key = 71;
                        break;
                    case 4:
                        key = 112;
                        break;
                    case 5:
                        key = 55;
                        break;
                    default:
                        key = 88;
                        break;
                }
                charArray[index] = (char) (charArray[index] ^ (48 ^ key));
                index++;
            }
            while (index < charArray.length);
            array[n++] = new String(charArray).intern();
            pos += chunkLength;
            if (pos >= packedLength)
            {
                break;
            }
            chunkLength = packed.charAt(pos);
        }
        labels = array;
    }
}
