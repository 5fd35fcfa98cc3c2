/*
 * An undoable action that writes a stored value into a named property of a target entity,
 * optionally within a data view, and can record its inverse. The constructors capture the entity
 * from a panel's primary view with its owner cleared, plus the property key and the view's root
 * name and index. applyTo binds that entity to the change set's owner, checks that the owner knows
 * it, finds the property by name and resolves the view. It then writes the value, posts an event
 * and, when registering, records a new action that holds the previous value. describe builds the
 * display text, and copy, matches and hashCode cover all five fields.
 */
package com.quarelia;

import java.awt.Component;

import com.quarelia.bean.Alias;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.ContextException;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.Messages;
import com.quarelia.util.SortableName;
import com.quarelia.util.TaskNode;

public class ObjectReference extends Action<ObjectReference>
{
    @Alias("objRef")
    public Entity _objRef;
    
    public String preference;
    
    @Alias("dvrName")
    public String _dvrName;
    
    @Alias("dvrInstanceId")
    public Integer _dvrInstanceId;
    
    public Object value;

    /**
     * Filled once by the static block below and read only by index, for messages and error text.
     */
    private static final String[] strings;

    // Decodes the string table: two blocks of length-prefixed chunks, each XOR-masked with its own key
    static
    {
        String[] decoded = new String[10];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        int chunkLength = ',';
        int pos = -1;
        int key = 24;
        boolean lastBlock = false;
        if (encodedLength > 0) while (true)
        {
            pos++;
            char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do
            {
                int mask;
                switch (index % 7)
                {
                    case 0:
                        mask = 79;
                        break;
                    case 1:
                        mask = 58;
                        break;
                    case 2:
                        mask = 69;
                        break;
                    case 3:
                        mask = 22;
                        break;
                    case 4:
                        mask = 121;
                        break;
                    case 5:
                        mask = 1;
                        break;
                    default:
                        mask = 71;
                        break;
                }
                // The key for each character combines the block key with a mask that repeats every
                // seven positions within the chunk.
                chars[index] = (char)(chars[index] ^ (key ^ mask));
                index++;
            }
            while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos < encodedLength)
            {
                chunkLength = encoded.charAt(pos);
                continue;
            }
            // When the first block's input runs out, the state is reset for a second block with
            // its own key and first chunk length, and the loop ends after that block.
            if (lastBlock)
            {
                break;
            }
            encoded = "";
            encodedLength = "".length();
            chunkLength = '\u0014';
            pos = -1;
            key = 38;
            lastBlock = true;
        }
        strings = decoded;
    }

    public ObjectReference()
    {
    }

    public ObjectReference(PanelSource panel, Property property, Object value)
    {
        this(panel, property, (Key2)null, value);
    }

    public ObjectReference(PanelSource panel, NodeProperty property, Key2 filter, Object value)
    {
        this(panel, (Property)property, filter, value);
    }

    /**
     * Builds the action from live objects, storing only names and ids, so the view and property
     * can be looked up again when the action is applied.
     */
    public ObjectReference(PanelSource panel, Property property, Key2 filter, Object value)
    {
        Entity  _objRef;
        if (panel == null)
        {
            _objRef = null;
        }
        else
        {
            // The owner is cleared here; resolveTarget attaches the owner of the change set at
            // apply time.
            _objRef = panel.getPrimaryView().withOwner((Owner)null);
        }
        this._objRef = _objRef;

        this.preference = property.getKey();

        this._dvrName = filter == null ? null : filter.getRoot().name;
        
        // Only a filter that is not a Provider gives an instance id, and such a filter is read as
        // an IndexedKey for its index.
        this._dvrInstanceId = filter == null || filter instanceof Provider ? null : ((IndexedKey)filter).index;

        this.value = value;
        
        // A property without a label is reported, but the action is still built.
        if (property.getLabelText() == null)
        {
            ErrorReporter2.report(strings[7]);
        }
    }

    public Entity resolveTarget(Owner owner)
    {
        // Without a stored reference there is no target, and applyTo then stops before changing
        // anything.
        if (_objRef == null) return null;
        return _objRef.withOwner(owner);
    }

    @Override
    protected void applyTo(ChangeSet changeSetToRegisterChangeWith,boolean applyAndRegister,boolean runnable,DataTable2 dataTable,OrderedName dvrName,TaskNode edtContextOrNull,Component tlf,ItemHolder2 itemsOfRedoneChangeSetOrNull) throws ContextException
    {
        String[] items = ItemHolder2.getItems();
        
        //
        // Resolve the target entity...
        //
        Owner owner = changeSetToRegisterChangeWith.getOwner();
        Entity entity = resolveTarget(owner);
        // A missing target is printed and skipped, so nothing is written and nothing is recorded.
        if (entity == null)
        {
            System.err.println(strings[2]);
            return;
        }
        
        // The entity must be known to the owner
        if (owner.lookupFor(entity) == null)
        {
            if (entity instanceof CaseInsensitiveName) throw createError(((CaseInsensitiveName)entity).getName(), (String)null);
            
            if (entity instanceof NamedEntity)
            {
                NamedEntity namedEntity = (NamedEntity)entity;
                throw new ContextException(Messages.format(strings[0], namedEntity.getNamespace(), namedEntity.toKey().getName()));
            }
            
            throw new IllegalStateException();
        }

        
        // Find the property for the entity and set value..
        
        ServiceRegistry registry = ServiceRegistry.forClass(entity.getClass());
        if (registry == null)
        {
            throw new IllegalStateException(strings[4] + entity.getClass());
        }
        
        Property property = registry.findByName(preference);
        // An unknown property name is printed and skipped, so this runs before any write.
        if (property == null)
        {
            System.err.println(strings[5] + preference);
            return;
        }
        
        
        //
        // Target data view (optional)
        //
        Key2 filter = null;
        if (_dvrName != null)
        {
            // The view is found again by its root name, and a stored instance id selects the
            // indexed instance of that root.
            filter = ProviderRegistry2.find(_dvrName);
            if (filter == null)
            {
                System.err.println(strings[9] + _dvrName);
                return;
            }
            if (_dvrInstanceId != null)
            {
                filter = filter.getRoot().withIndex(_dvrInstanceId);
            }
        }


        Object oldValue;
        // For a node property, the preference store is written first. When no items are held, the
        // binding is also written, and the value it held replaces the old value, so undo restores
        // the binding's value.
        if (property instanceof NodeProperty)
        {
            NodeProperty nodeProperty = (NodeProperty)property;
            
            oldValue = PreferenceAccessor.getValueOrDefault(entity,nodeProperty,filter,null);
            PreferenceAccessor.setValue(entity,nodeProperty,filter,value);

            
            if (items == null)
            {
                oldValue = BindingHelper.getValueOr((PanelSource)entity,property,(Object)null);
                BindingHelper.setObject(entity,property,value);
            }
        }
        else
        {
            oldValue = BindingHelper.getValueOr((PanelSource)entity,property,null);
            BindingHelper.setObject(entity,property,value);
        }

        // The event is posted after the write, for whichever branch ran.
        changeSetToRegisterChangeWith.getSession().postEvent(property,entity,filter);

        
        if (applyAndRegister)
        {
            // The inverse keeps the same entity, property and view but holds the old value. For
            // example, if value is 5 and the old value was 3, the recorded action writes 3, and
            // applying it while registering records a 5 in turn.
            record(new ObjectReference(entity,property,filter,oldValue));
        }

    }

    
    
    @Override
    public String describe()
    {
        String[] items = ItemHolder2.getItems();
        // Falls back to the raw property key when there is no reference or the property is not
        // found, and to property.toString() when the label is null.
        String propertyDisplayName = preference;
        if (_objRef != null)
        {
            ServiceRegistry registry = ServiceRegistry.forClass(_objRef.getClass());
            if (registry == null) throw new IllegalStateException(strings[3] + _objRef.getClass());
    
            Property property = registry.findByName(preference);
    
            if (property != null)
            {
                SortableName displayName = property.getLabelText();
                propertyDisplayName = displayName == null ? property.toString() : displayName.display();
            }
        }
        String message = Messages.format(strings[8],propertyDisplayName);
        if (_objRef instanceof CaseInsensitiveName)
        {
            message += strings[6] + ((CaseInsensitiveName)_objRef).getDisplayName();
            // When items are held, a named-case entity returns here, so the NamedEntity suffix is
            // not added. Otherwise an entity of both kinds gets both suffixes.
            if (items != null) return message;
        }
        if (_objRef instanceof NamedEntity)
        {
            message += strings[1] + ((NamedEntity)_objRef).getAltKey();
        }
        
        return message;
    }

    @Override
    public boolean isUndoable()
    {
        // Always true, which matches applyTo recording an inverse whenever applyAndRegister is
        // set.
        return true;
    }

    /**
     * Copy constructor used by copy(). The entity and the value are copied, while the String and
     * Integer fields are shared because they are immutable.
     */
    public ObjectReference(ObjectReference copyFrom, ArgumentHolder marker) {
        super(copyFrom, null);
        _objRef = copyFrom._objRef == null ? null : (Entity)copyFrom._objRef.copy();
        preference = copyFrom.preference; // String
        _dvrName = copyFrom._dvrName; // String
        _dvrInstanceId = copyFrom._dvrInstanceId; // Integer
        value = copyFrom.value == null ? null : ListCopier.copyOf(Object.class,copyFrom.value); // Object
    }
@MethodAnnotation
      protected  void copyFields(ObjectReference from) {
        super.copyFields(from);
        _objRef = from._objRef == null ? null : (Entity)from._objRef.copy();
        preference = from.preference; // String
        _dvrName = from._dvrName; // String
        _dvrInstanceId = from._dvrInstanceId; // Integer
        value = from.value == null ? null : ListCopier.copyOf(Object.class,from.value); // Object
    }
@Override
@MethodAnnotation
      public  Bean copy() {
        return new ObjectReference(this, null);
    }
@Override
@MethodAnnotation
      public  boolean matches(Bean other0) {
        // Two nulls are equal. Non-null entities and values must have the same runtime class and
        // compare through equalsPlain, while the strings and the id use equals.
        ObjectReference other = (ObjectReference)other0;
        return (_objRef == other._objRef || (_objRef != null && other._objRef != null && _objRef.getClass() == other._objRef.getClass() && BeanUtils3.equalsPlain(_objRef,other._objRef))) && (preference == other.preference || ((preference != null && preference.equals(other.preference)))) && (_dvrName == other._dvrName || ((_dvrName != null && _dvrName.equals(other._dvrName)))) && (_dvrInstanceId == other._dvrInstanceId || ((_dvrInstanceId != null && _dvrInstanceId.equals(other._dvrInstanceId)))) && (value == other.value || ((value != null && other.value != null && value.getClass() == other.value.getClass() && BeanUtils3.equalsPlain(value,other.value))));
    }
@Override
@MethodAnnotation
      public  boolean matchesNested(Bean other0,NullResultPolicy filterForNested) {
        // Follows the same rules as matches, but the entity and the value are compared with
        // equalsWith under the given policy.
        ObjectReference other = (ObjectReference)other0;
        return (_objRef == other._objRef || (_objRef != null && other._objRef != null && _objRef.getClass() == other._objRef.getClass() && BeanUtils3.equalsWith(_objRef,other._objRef,filterForNested))) && (preference == other.preference || ((preference != null && preference.equals(other.preference)))) && (_dvrName == other._dvrName || ((_dvrName != null && _dvrName.equals(other._dvrName)))) && (_dvrInstanceId == other._dvrInstanceId || ((_dvrInstanceId != null && _dvrInstanceId.equals(other._dvrInstanceId)))) && (value == other.value || ((value != null && other.value != null && value.getClass() == other.value.getClass() && BeanUtils3.equalsWith(value,other.value,filterForNested))));
    }
@Override
@MethodAnnotation
      public  int hashCode() {
        // Folds the fields with multiplier 31. With the first four fields null, the result is 31^4
        // = 923521 before the last step, which gives 28629151 plus the value's hash.
        int result = 1;
        result = result * 31 + (_objRef == null ? 0 : _objRef.hashCode());
        result = result * 31 + (preference == null ? 0 : preference.hashCode());
        result = result * 31 + (_dvrName == null ? 0 : _dvrName.hashCode());
        result = result * 31 + (_dvrInstanceId == null ? 0 : _dvrInstanceId.hashCode());
        result = result * 31 + BeanUtils3.hashValue(value);
        return result;
    }
}
