/*
 * Base for a mode item that refers to its owner only by the string internalName and carries a
 * showInUi flag that starts as TRUE. Subclasses supply formatValue, and getDisplayText returns it
 * unless overridden. To act on a context, resolve looks the owner up in PropertyRegistry by
 * internalName and asks it for a session, which withContext wraps in a Command. Equality, hashing
 * and both copy routes cover exactly these two fields.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldAnnotation;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;

public abstract class AbstractModeItem extends Bean<AbstractModeItem> {
    public String internalName;
    @FieldAnnotation
    public Boolean showInUi = Boolean.TRUE;

    protected AbstractModeItem() {
    }

    /**
     * Keeps only the owner's name, not the owner object, so every later lookup goes back through
     * findLookup by that name.
     */
    protected AbstractModeItem(ModeItemOwner<?> owner) {
        this.internalName = owner.name;
    }

    /**
     * @return Display text for this item.
     */
    public abstract String formatValue(DataTable2 context);

    /**
     * @return Display text; by default the same as {@link #formatValue(DataTable2)}
     */
    public String getDisplayText(DataTable2 context) {
        return formatValue(context);
    }

    public ModeItemOwner<?> findLookup() {
        return PropertyRegistry.get(internalName, true);
    }

    public Session2 resolve(DataTable2 context) {
        ModeItemOwner p = findLookup();
        // No owner registered under internalName gives null here, and withContext then passes that
        // null straight into the Command.
        if (p == null) {
            return null;
        } else {
            return p.createSession(context, this);
        }
    }

    /** The command that applies this value to the context: it opens the session that {@link #resolve} gives. */
    public Command withContext(DataTable2 context) {
        return new Command(resolve(context));
    }

    @Override
    @MethodAnnotation
    public boolean matchesNested(Bean obj, NullResultPolicy filterForNested) {
        AbstractModeItem other = (AbstractModeItem) obj;
        // Null-safe equality: the same reference or both null counts as equal, while exactly one
        // null does not; matchesNested uses the same test and never reads filterForNested.
        if (internalName != other.internalName
                && (internalName == null || other.internalName == null || !internalName.equals(other.internalName))) {
            return false;
        }
        if (showInUi != other.showInUi
                && (showInUi == null || other.showInUi == null || !showInUi.equals(other.showInUi))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean matches(Bean obj) {
        AbstractModeItem other = (AbstractModeItem) obj;
        if (internalName != other.internalName
                && (internalName == null || other.internalName == null || !internalName.equals(other.internalName))) {
            return false;
        }
        if (showInUi != other.showInUi
                && (showInUi == null || other.showInUi == null || !showInUi.equals(other.showInUi))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        // Example: internalName null and showInUi TRUE give (31 + 0) * 31 + 1231 = 2192.
        return (1 * 31 + (internalName == null ? 0 : internalName.hashCode())) * 31
                + (showInUi == null ? 0 : showInUi.hashCode());
    }

    /**
     * The marker argument is not read; it only sets this copy constructor apart from the other
     * constructors.
     */
    public AbstractModeItem(AbstractModeItem copyFrom, ArgumentHolder marker) {
        internalName = copyFrom.internalName;
        showInUi = copyFrom.showInUi;
    }

    @MethodAnnotation
    protected void copyFieldsFrom(AbstractModeItem copyFrom) {
        internalName = copyFrom.internalName;
        showInUi = copyFrom.showInUi;
    }

    static private int[] slots = null;

    public static void setSlots(int[] slots) {
        AbstractModeItem.slots = slots;
    }

    public static int[] getSlots() {
        return slots;
    }

    static {
        // The array is shared by every instance and subclass; this fills it with five zeros only
        // if nothing has set it before the class initialises.
        if (getSlots() == null) {
            setSlots(new int[5]);
        }
    }
}
