/*
 * Holds an error report made of a scenario code, a user-facing message, diagnostic text and three
 * behaviour flags. The public scenario constructor reads the message and flags out of the
 * ErrorCode3 value. The protected constructor lets subclasses supply them directly under the
 * SUBCLASS tag. Equality and hashing work field by field over all six fields, and copies simply
 * reassign the fields because each one is an enum constant, a string or a primitive.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiMarker;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.datamodel.ModelFlags;

@ApiMarker()
@TypeInfo(value = "CometDErrorMessage", group = "CometDApi")
public class CometDErrorMessage extends ReflectiveBean
{
    public CometDErrorMessage()
    {
    }

    /**
     * Only diagnostics comes from the caller; the message and all three flags are taken from
     * scenario, so scenario must be non-null or the getMessage call throws a NullPointerException.
     */
    public CometDErrorMessage( ErrorCode3 scenario, String diagnostics )
    {
        ModelFlags.current();
        this.scenario = scenario;
        this.userMessage = scenario.getMessage();
        this.diagnostics = diagnostics;
        this.reportProgramError = scenario.isReportProgramError();
        this.autoReload = scenario.isAutoReload();
        this.terminal = scenario.isTerminal();
        if ( Bean.getMarkers() == null )
            ModelFlags.set( "" );
    }

    /**
     * terminal is fixed at true whatever the subclass passes, and the SUBCLASS tag keeps these
     * instances apart from scenario-built ones in fieldsEqual and hashCode.
     */
    protected CometDErrorMessage( String userMessage, boolean reportProgramError, boolean autoReload, String diagnostics )
    {
        this.scenario = ErrorCode3.SUBCLASS;
        this.userMessage = userMessage;
        this.reportProgramError = reportProgramError;
        this.autoReload = autoReload;
        this.diagnostics = diagnostics;
        this.terminal = true;
    }

    // fields start
    public ErrorCode3 scenario;
    public String userMessage;
    public String diagnostics;
    /**
     * These defaults matter only for the no-argument constructor, where both flags start false and
     * terminal starts true while scenario and both strings stay null.
     */
    public boolean reportProgramError = false;
    public boolean autoReload = false;
    public boolean terminal = true;

    /**
     * The cast throws ClassCastException for a Bean of another type, and the filter goes unused
     * because no field holds a nested bean.
     */
    @Override
    @MethodAnnotation
    public boolean fieldsEqual( Bean obj, BeanFilter filterForNested )
    {
        CometDErrorMessage other = (CometDErrorMessage) obj;
        // Enum constants are compared by identity, which is exact because each constant exists
        // once.
        if ( scenario != other.scenario )
            return false;
        // Two strings match when they are the same reference, including both null; otherwise both
        // must be non-null and equal.
        if ( userMessage != other.userMessage
                && ( userMessage == null || other.userMessage == null || !userMessage.equals( other.userMessage ) ) )
            return false;
        if ( diagnostics != other.diagnostics
                && ( diagnostics == null || other.diagnostics == null || !diagnostics.equals( other.diagnostics ) ) )
            return false;
        if ( reportProgramError != other.reportProgramError )
            return false;
        if ( autoReload != other.autoReload )
            return false;
        if ( terminal != other.terminal )
            return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean fieldsEqual( Bean obj )
    {
        // Performs the same six checks as the filtered overload, in the same order.
        CometDErrorMessage other = (CometDErrorMessage) obj;
        if ( scenario != other.scenario )
            return false;
        if ( userMessage != other.userMessage
                && ( userMessage == null || other.userMessage == null || !userMessage.equals( other.userMessage ) ) )
            return false;
        if ( diagnostics != other.diagnostics
                && ( diagnostics == null || other.diagnostics == null || !diagnostics.equals( other.diagnostics ) ) )
            return false;
        if ( reportProgramError != other.reportProgramError )
            return false;
        if ( autoReload != other.autoReload )
            return false;
        if ( terminal != other.terminal )
            return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode()
    {
        String flag = ModelFlags.current();
        // Uses the enum ordinal and the Boolean-style 1231/1237 values over exactly the fields
        // fieldsEqual compares. With scenario and both strings null, both flags false and terminal
        // true, the result is ((((31*31)*31*31+1237)*31+1237)*31+1231) = 888732016. Reordering
        // ErrorCode3's constants changes the hashes.
        int result = ( ( ( ( ( 1 * 31 + ( scenario == null ? 0 : scenario.ordinal() ) ) * 31
                + ( userMessage == null ? 0 : userMessage.hashCode() ) ) * 31
                + ( diagnostics == null ? 0 : diagnostics.hashCode() ) ) * 31 + ( reportProgramError ? 1231 : 1237 ) ) * 31
                + ( autoReload ? 1231 : 1237 ) ) * 31 + ( terminal ? 1231 : 1237 );
        if ( flag != null )
            Bean.setMarkers( new String[5] );
        return result;
    }

    /**
     * The marker is never read, and each field is assigned directly, which gives an independent
     * copy because none of the fields is a mutable object.
     */
    public CometDErrorMessage( CometDErrorMessage copyFrom, CopyMarker marker )
    {
        this.scenario = copyFrom.scenario;
        this.userMessage = copyFrom.userMessage;
        this.diagnostics = copyFrom.diagnostics;
        this.reportProgramError = copyFrom.reportProgramError;
        this.autoReload = copyFrom.autoReload;
        this.terminal = copyFrom.terminal;
    }

    @MethodAnnotation
    protected void copyFieldsFrom( CometDErrorMessage copyFrom )
    {
        // Overwrites every field of an existing instance with the source's values, matching the
        // copy constructor.
        this.scenario = copyFrom.scenario;
        this.userMessage = copyFrom.userMessage;
        this.diagnostics = copyFrom.diagnostics;
        this.reportProgramError = copyFrom.reportProgramError;
        this.autoReload = copyFrom.autoReload;
        this.terminal = copyFrom.terminal;
    }

    @Override
    @MethodAnnotation
    public Bean copy()
    {
        // Passes a null marker, which the copy constructor ignores.
        return new CometDErrorMessage( this, null );
    }
}
