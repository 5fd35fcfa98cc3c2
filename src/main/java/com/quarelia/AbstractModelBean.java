package com.quarelia;

import com.quarelia.bean.NamedElement;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.util.KeyWriter;
import org.w3c.dom.Element;

public class AbstractModelBean
{
    private boolean applyChange;
    private int compareSame;
    private Provider copy;
    private String describe;
    private boolean empty;
    private SerializerOptions loadXmlOptions;
    private Element loadElement;
    private NamedElement resolve;
    private KeyWriter saveKeyWriter;
    private CaseInsensitiveName toDirect;
    private CaseInsensitiveName withOwner;
    private CaseInsensitiveName caseInsensitiveName;
    private ModelPath modelPath;

    public AbstractModelBean()
    {
    }

    public AbstractModelBean(CaseInsensitiveName caseInsensitiveName)
    {
        this.caseInsensitiveName = caseInsensitiveName;
    }

    public AbstractModelBean(ModelPath modelPath)
    {
        this.modelPath = modelPath;
    }

    public boolean applyChange(ResolverBase resolverBase) throws FieldDescriptor
    {
        return applyChange;
    }

    protected int compareSame(AbstractModelBean abstractModelBean)
    {
        return compareSame;
    }

    public Provider copy()
    {
        return copy;
    }

    public String describe()
    {
        return describe;
    }

    public boolean isEmpty()
    {
        return empty;
    }

    public void load(SerializerOptions xmlOptions, Element element)
    {
        this.loadXmlOptions = xmlOptions;
        this.loadElement = element;
    }

    public NamedElement resolve(SerializerOptions xmlOptions)
    {
        return resolve;
    }

    public void save(KeyWriter keyWriter)
    {
        this.saveKeyWriter = keyWriter;
    }

    public CaseInsensitiveName toDirect()
    {
        return toDirect;
    }

    public CaseInsensitiveName withOwner(/*required*/ModelPath /*required*/ModelPath)
    {
        return withOwner;
    }
}
