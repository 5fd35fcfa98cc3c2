/*
 * Base for parameters evaluated against an EvaluationContext: subclasses supply the type and the
 * raw result list, and getValues hands that list on with null turned into an empty list. The only
 * state is publishedPublicly, which the copy constructor and copyFrom carry over and which alone
 * decides matches, matchesFiltered and hashCode. By default a parameter accepts no change event
 * and is not cacheable.
 */
package com.quarelia.dm._legacy;

import com.quarelia.ChangeEvent2;
import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.ProcessingException;

import java.util.Collections;
import java.util.List;

public abstract class Parameter<S extends Parameter<S>>
    extends Bean<S>
{
    public Parameter() {}

    public abstract ValueType getType(EvaluationContext context) throws ProcessingException;

    public final List<Object> getValues(EvaluationContext context) throws ProcessingException {
        List<Object> results = computeResults( context );
        // Callers never get null: a null from computeResults becomes an immutable empty list.
        if (results==null)  return Collections.<Object>emptyList();
        return results;
    }

    protected abstract List<Object> computeResults(EvaluationContext context) throws ProcessingException;

    public boolean accepts(ChangeEvent2 change) {
        return false;
    }

    public boolean isCacheable() {
        return false;
    }

    public Parameter(Parameter source, CopyMarker marker) {
        this.publishedPublicly = source.publishedPublicly;
    }

    @MethodAnnotation
    protected void copyFrom(Parameter source) {
        this.publishedPublicly = source.publishedPublicly;
    }

    @Override
    @MethodAnnotation
    public boolean matchesFiltered(Bean object, NullResultPolicy filterForNested) {
        // The cast throws ClassCastException for a non-Parameter; filterForNested does not affect
        // the result.
        Parameter other = (Parameter)object;
        if ( publishedPublicly != other.publishedPublicly )  return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean matches(Bean object) {
        Parameter other = (Parameter)object;
        if ( publishedPublicly != other.publishedPublicly )  return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        int result = 1;
        // 1231 for true and 1237 for false, as in Boolean.hashCode, giving 31 + 1231 = 1262 or 31
        // + 1237 = 1268.
        result = 31*result + (publishedPublicly ? 1231 : 1237);
        return result;
    }

    public boolean publishedPublicly;
}
