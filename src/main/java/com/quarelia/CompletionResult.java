package com.quarelia;

import com.quarelia.bean.Bean;
import java.util.List;

public class CompletionResult<T> extends Completion implements Cloneable
{
    public List path;
    /** The rows a list editor keeps in the result (RowListEditorPanel fills and reads them). */
    public final List<T> rows = new java.util.ArrayList<T>();
    private Bean[] bindings;
    private String description;
    private String displayText;
    private String end;
    private String expression;
    private String formula;
    private String key;
    private String name;
    private CharSequence qualifier;
    private String start;
    private String suffix;
    private boolean kindless;
    private boolean kindlessNullable;
    private Object resolvedObject;
    private Class<?> itemClass;
    private String value;

    public CompletionResult()
    {
    }

    /**
     * The subclasses pass (name, qualifier, suffix, class) (TypeDescriptor) and (path, caption, description, class)
     * (DataField): the first text is the key and name, the second the qualifier, the third the suffix and description.
     */
    public CompletionResult(String name, String qualifier, String suffix, Class<?> itemClass)
    {
        this.key = name;
        this.name = name;
        this.qualifier = qualifier;
        this.suffix = suffix;
        this.description = suffix;
        this.itemClass = itemClass;
    }

    public CompletionResult(String path, String caption, String description, String value, Class<?> itemClass)
    {
        this(path, caption, description, itemClass);
        this.value = value;
    }

    /** A copy of this result, that may be changed without changing this one (its fields are shared, not copied). */
    @Override
    @SuppressWarnings("unchecked")
    public CompletionResult<T> clone()
    {
        try
        {
            return (CompletionResult<T>) super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            throw new AssertionError(e);
        }
    }

    /** The text that a list shows for the result: its display text where it has one, else its name. */
    public String getLabel()
    {
        return displayText != null ? displayText : name;
    }

    /** The result described as a list shows it: {@link #getLabel()}. */
    public Object describe()
    {
        return getLabel();
    }

    public Bean[] getBindings()
    {
        return bindings;
    }

    public String getDescription()
    {
        return description;
    }

    public String getDisplayText()
    {
        return displayText;
    }

    public String getEnd()
    {
        return end;
    }

    public String getExpression()
    {
        return expression;
    }

    public String getFormula()
    {
        return formula;
    }

    public String getKey()
    {
        return key;
    }

    public String getName()
    {
        return name;
    }

    /** Names the result (Parser names a parsed field after its request's expression). */
    public void setName(String name)
    {
        this.name = name;
    }

    public String getValue()
    {
        return value;
    }

    /** The item as HTML: its display text. */
    public String toHtml()
    {
        return getDisplayText();
    }

    public CharSequence getQualifier()
    {
        return qualifier;
    }

    /** The object the result was resolved to (setResolved), or null while it is unresolved. */
    public Object getResolved()
    {
        return resolvedObject;
    }

    public String getStart()
    {
        return start;
    }

    public String getSuffix()
    {
        return suffix;
    }

    /** The class of the values the result stands for (the item class it was made with), or null for any. */
    public Class<?> getValueType()
    {
        return itemClass;
    }

    public boolean isKindless()
    {
        return kindless;
    }

    public boolean isKindlessNullable()
    {
        return kindlessNullable;
    }

    public void setEnd(String text)
    {
        this.end = text;
    }

    public void setExpression(String text)
    {
        this.expression = text;
    }

    public void setResolved(Object value)
    {
        this.resolvedObject = value;
    }

    public void setStart(String text)
    {
        this.start = text;
    }
}
