/*
 * Holds the state of one navigated page as a bean: the current request config, a history list with
 * an index into it, navigation and render enums, status and title strings, and two atomic flags. A
 * protected constructor sets the defaults. equalsDeep and equalsShallow compare nine data fields
 * in turn and return false at the first difference, and hashCode folds the same nine fields. The
 * copy constructor, copyFieldsFrom and copy rebuild location and pass history and the flags
 * through ListCopier. The lock field is never compared, hashed or copied.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanClass;
import com.quarelia.bean.BeanType;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

@BeanType
@BeanClass
public class NavigationPage extends Bean<NavigationPage>
{
    /**
     * No method of this class reads it, and neither copy path assigns it, so a page made by copy()
     * has it null.
     */
    public Lock lock;
    /**
     * Volatile so a write from one thread is seen by readers without the lock; the enum is
     * compared by identity and hashed by its ordinal.
     */
    public volatile NavigationState primaryNavigationState;
    public volatile HttpRequestConfig location;
    public volatile RenderState renderState;
    /**
     * historyIndex is never checked against the size of history here; the constructor starts it at
     * 0 on an empty list.
     */
    public ArrayList<HttpRequestConfig> history;
    public int historyIndex;
    public String status;
    public String title;
    /**
     * Held as AtomicBoolean objects, so they are compared through BeanUtils3.valuesEqual and
     * copied through ListCopier.copyValue rather than by plain assignment.
     */
    public AtomicBoolean busy;
    public AtomicBoolean programmaticNavigation;
    
    
    protected NavigationPage()
    {
        // location starts as a fresh empty HttpRequestConfig rather than null; status and title
        // start null.
        this.lock = new ReentrantLock();
        this.busy = new AtomicBoolean(false);
        this.history = new ArrayList<>();
        this.historyIndex = 0;
        this.location = new HttpRequestConfig();
        this.primaryNavigationState = NavigationState.FINISHED;
        this.status = null;
        this.title = null;
        this.programmaticNavigation = new AtomicBoolean(false);
        this.renderState = RenderState.READY;
    }
    
    @MethodAnnotation
    @Override
    public boolean equalsDeep(final Bean obj, final NullResultPolicy filterForNested) {
        // The cast throws ClassCastException if obj is not a NavigationPage, and a null obj throws
        // NullPointerException at the first field read.
        final NavigationPage other = (NavigationPage)obj;
        if (this.primaryNavigationState != other.primaryNavigationState) {
            return false;
        }
        // Reference-equal values, including two nulls, pass; exactly one null fails; otherwise
        // BeanUtils3 compares the values and receives filterForNested for nested beans.
        if (this.location != other.location && (this.location == null || other.location == null || !BeanUtils3.valuesEqual(this.location, other.location, filterForNested))) {
            return false;
        }
        if (this.renderState != other.renderState) {
            return false;
        }
        // Lists of different runtime classes count as unequal even when they hold the same
        // elements, for example an ArrayList and a subclass of it.
        if (this.history != other.history && (this.history == null || other.history == null || this.history.getClass() != other.history.getClass() || !BeanUtils3.listsEqual(this.history, other.history, filterForNested))) {
            return false;
        }
        if (this.historyIndex != other.historyIndex) {
            return false;
        }
        if (this.status != other.status && (this.status == null || other.status == null || !this.status.equals(other.status))) {
            return false;
        }
        if (this.title != other.title && (this.title == null || other.title == null || !this.title.equals(other.title))) {
            return false;
        }
        if (this.busy != other.busy && (this.busy == null || other.busy == null || this.busy.getClass() != other.busy.getClass() || !BeanUtils3.valuesEqual(this.busy, other.busy, filterForNested))) {
            return false;
        }
        if (this.programmaticNavigation != other.programmaticNavigation && (this.programmaticNavigation == null || other.programmaticNavigation == null || this.programmaticNavigation.getClass() != other.programmaticNavigation.getClass() || !BeanUtils3.valuesEqual(this.programmaticNavigation, other.programmaticNavigation, filterForNested))) {
            return false;
        }
        return true;
    }
    
    @MethodAnnotation
    @Override
    public boolean equalsShallow(final Bean obj) {
        final NavigationPage other = (NavigationPage)obj;
        if (this.primaryNavigationState != other.primaryNavigationState) {
            return false;
        }
        // In the shallow form, location is compared through its own equalsShallow, and no filter
        // is passed here or to the list and flag comparisons.
        if (this.location != other.location && (this.location == null || other.location == null || !this.location.equalsShallow((Bean)other.location))) {
            return false;
        }
        if (this.renderState != other.renderState) {
            return false;
        }
        if (this.history != other.history && (this.history == null || other.history == null || this.history.getClass() != other.history.getClass() || !BeanUtils3.listsEqual(this.history, other.history))) {
            return false;
        }
        if (this.historyIndex != other.historyIndex) {
            return false;
        }
        if (this.status != other.status && (this.status == null || other.status == null || !this.status.equals(other.status))) {
            return false;
        }
        if (this.title != other.title && (this.title == null || other.title == null || !this.title.equals(other.title))) {
            return false;
        }
        if (this.busy != other.busy && (this.busy == null || other.busy == null || this.busy.getClass() != other.busy.getClass() || !BeanUtils3.valuesEqual(this.busy, other.busy))) {
            return false;
        }
        if (this.programmaticNavigation != other.programmaticNavigation && (this.programmaticNavigation == null || other.programmaticNavigation == null || this.programmaticNavigation.getClass() != other.programmaticNavigation.getClass() || !BeanUtils3.valuesEqual(this.programmaticNavigation, other.programmaticNavigation))) {
            return false;
        }
        return true;
    }
    
    @MethodAnnotation
    @Override
    public int hashCode() {
        final boolean itransform5 = NavigationOwner.itransform5();
        int hash = 1;
        // Each step multiplies the running value by 31 before adding the next field, so field
        // order matters and int overflow wraps. Nulls add 0 and enums add their ordinal. For
        // example, with every field null and historyIndex 0 the result is 31 to the ninth power,
        // reduced modulo 2 to the 32nd.
        hash = 31 * hash + ((this.primaryNavigationState == null) ? 0 : this.primaryNavigationState.ordinal());
        hash = 31 * hash + ((this.location == null) ? 0 : this.location.hashCode());
        hash = 31 * hash + ((this.renderState == null) ? 0 : this.renderState.ordinal());
        hash = 31 * hash + ((this.history == null) ? 0 : this.history.hashCode());
        hash = 31 * hash + this.historyIndex;
        hash = 31 * hash + ((this.status == null) ? 0 : this.status.hashCode());
        hash = 31 * hash + ((this.title == null) ? 0 : this.title.hashCode());
        hash = 31 * hash + ((this.busy == null) ? 0 : this.busy.hashCode());
        hash = 31 * hash + ((this.programmaticNavigation == null) ? 0 : this.programmaticNavigation.hashCode());
        if (Bean.getRegistryInstance() == null) {
            NavigationOwner.setItransform5(!itransform5);
        }
        return hash;
    }
    
    public NavigationPage(final NavigationPage copyFrom, final ArgumentHolder marker) {
        this.primaryNavigationState = copyFrom.primaryNavigationState;
        // location gets its own HttpRequestConfig built from the source, and history goes through
        // ListCopier.copyList. status and title are shared, since String is immutable.
        this.location = ((copyFrom.location == null) ? null : new HttpRequestConfig(copyFrom.location, null));
        this.renderState = copyFrom.renderState;
        this.history = ((copyFrom.history == null) ? null : ListCopier.copyList(copyFrom.history));
        this.historyIndex = copyFrom.historyIndex;
        this.status = copyFrom.status;
        this.title = copyFrom.title;
        // The flags go through ListCopier.copyValue with AtomicBoolean.class as the target type; a
        // null source flag stays null.
        this.busy = (copyFrom.busy == null) ? null : ListCopier.copyValue(AtomicBoolean.class, copyFrom.busy);
        this.programmaticNavigation = (copyFrom.programmaticNavigation == null) ? null : ListCopier.copyValue(AtomicBoolean.class, copyFrom.programmaticNavigation);
    }
    
    @MethodAnnotation
    protected void copyFieldsFrom(final NavigationPage copyFrom) {
        // Makes the same assignments as the copy constructor on an existing instance, so all nine
        // data fields are overwritten, with null where the source holds null, while this instance
        // keeps its own lock.
        this.primaryNavigationState = copyFrom.primaryNavigationState;
        this.location = ((copyFrom.location == null) ? null : new HttpRequestConfig(copyFrom.location, null));
        this.renderState = copyFrom.renderState;
        this.history = ((copyFrom.history == null) ? null : ListCopier.copyList(copyFrom.history));
        this.historyIndex = copyFrom.historyIndex;
        this.status = copyFrom.status;
        this.title = copyFrom.title;
        this.busy = (copyFrom.busy == null) ? null : ListCopier.copyValue(AtomicBoolean.class, copyFrom.busy);
        this.programmaticNavigation = (copyFrom.programmaticNavigation == null) ? null : ListCopier.copyValue(AtomicBoolean.class, copyFrom.programmaticNavigation);
    }
    
    @MethodAnnotation
    @Override
    public Bean copy() {
        // Delegates to the copy constructor with a null marker and returns the new page typed as
        // Bean.
        return new NavigationPage(this, null);
    }
}
