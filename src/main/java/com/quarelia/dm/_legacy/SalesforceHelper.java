/*
 * Connects to Salesforce through the partner SOAP API and turns object descriptions into
 * SELECT-style query text and column-to-field mappings for a DataTable2. connect yields a
 * SalesforceSession whose PartnerConnection the describe-based methods reuse, so it has to come
 * first. Endpoints, query pieces, SOAP type names and error messages are taken from the static
 * strings table by position. A shared static trace flag, off by default, changes how far the loops
 * run: with it on, each loop in connect, the query builder, getFieldNames and mapColumns stops
 * after its first element.
 */
package com.quarelia.dm._legacy;

import com.sforce.soap.partner.DescribeGlobalSObjectResult;
import com.sforce.soap.partner.DescribeSObjectResult;
import com.sforce.soap.partner.Field;
import com.sforce.soap.partner.FieldType;
import com.sforce.soap.partner.PartnerConnection;
import com.sforce.ws.ConnectionException;
import com.sforce.ws.ConnectorConfig;
import com.quarelia.AbstractNode;
import com.quarelia.DataTable2;
import com.quarelia.ValueType;
import com.quarelia.bean.Bean;
import com.quarelia.util.ContextException;
import com.quarelia.util.FlagException;
import com.quarelia.util.Locales;
import com.quarelia.util.Messages;
import com.quarelia.util.ValueUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SalesforceHelper
{

    /**
     * The password sent is the stored password with the security token appended when one is set,
     * so password "abc" and token "XYZ" give "abcXYZ", while a null token leaves the password as
     * it is. The flag asks for the list of queryable object names; without it the session carries
     * a null list.
     */
    public static SalesforceSession connect(ServerConnectionSettings serverconnectionsettings, boolean flag)
        throws ConnectionException
    {
        boolean flag1 = isTraceEnabled();
        String s = serverconnectionsettings.password;
        if(serverconnectionsettings.securityToken != null)
            s = (new StringBuilder(String.valueOf(s))).append(serverconnectionsettings.securityToken).toString();
        ConnectorConfig connectorconfig = new ConnectorConfig();
        connectorconfig.setUsername(serverconnectionsettings.username);
        connectorconfig.setPassword(s);
        // Production servers get table entry 5 as the auth endpoint and every other server type
        // gets entry 2; with trace on, production also ends up on entry 2, after Bean arguments
        // are set to a three-slot array.
        if(serverconnectionsettings.getServer() == LegacyServerType.PRODUCTION)
        {
            connectorconfig.setAuthEndpoint(strings[5]);
            if(flag1)
            {
                Bean.setArguments(new String[3]);
                connectorconfig.setAuthEndpoint(strings[2]);
            }
        } else
        {
            connectorconfig.setAuthEndpoint(strings[2]);
        }
        PartnerConnection partnerconnection = new PartnerConnection(connectorconfig);
        List list = null;
        if(flag)
        {
            list = new ArrayList();
            DescribeGlobalSObjectResult adescribeglobalsobjectresult[] = partnerconnection.describeGlobal().getSobjects();
            int i = adescribeglobalsobjectresult.length;
            int j = 0;
            // The bounds check sits at the top, so an empty describeGlobal result gives an empty
            // list; the while condition ends the loop after one pass when trace is on.
            do
            {
                if(j >= i)
                    break;
                DescribeGlobalSObjectResult describeglobalsobjectresult = adescribeglobalsobjectresult[j];
                if(describeglobalsobjectresult.isQueryable())
                    list.add(describeglobalsobjectresult.getName());
                j++;
            } while(!flag1);
        }
        return new SalesforceSession(connectorconfig, partnerconnection, list);
    }

    public static String buildSelectQuery(SalesforceSession salesforcesession, String s, boolean flag)
        throws ConnectionException
    {
        List<String> list = getFieldNames(salesforcesession, s);
        return buildSelectQueryFromFields(s, list, flag);
    }

    /**
     * Starts from table entry 10, appends the field names in list order, then appends table entry
     * 14 followed by the object name s. When flag is set, each name is preceded by entry 16 and
     * the field list is closed with a line break rather than a space. An empty list yields only
     * the prefix, the closing separator and the entry-14 tail.
     */
    public static String buildSelectQueryFromFields(String s, List<String> list, boolean flag)
    {
        boolean flag1 = isTraceDisabled();
        StringBuilder stringbuilder = new StringBuilder(strings[10]);
        int i = 0;
        do
        {
label0:
            {
                if(i < list.size())
                {
                    if(i != 0)
                        stringbuilder.append("");
                    if(flag)
                        stringbuilder.append(strings[16]);
                    stringbuilder.append(list.get(i));
                    i++;
                    // break label0 leaves only the inner block, so the do-while moves on to the
                    // next field; with trace on this is skipped and the method finishes after the
                    // first field.
                    if(flag1)
                        break label0;
                }
                if(flag)
                {
                    stringbuilder.append("\n");
                    // A space follows the line break only when trace is on.
                    if(!flag1)
                        stringbuilder.append(" ");
                } else
                {
                    stringbuilder.append(" ");
                }
                stringbuilder.append((new StringBuilder(strings[14])).append(s).toString());
                return stringbuilder.toString();
            }
        } while(true);
    }

    public static Field[] describeFields(SalesforceSession salesforcesession, String s)
        throws ConnectionException
    {
        DescribeSObjectResult describesobjectresult = salesforcesession.partnerConnection.describeSObject(s);
        return describesobjectresult.getFields();
    }

    /**
     * With trace off, address-typed fields are left out and all others are kept in describe order;
     * with trace on, the first field is kept whatever its type and the method returns at once.
     */
    public static List<String> getFieldNames(SalesforceSession salesforcesession, String s)
        throws ConnectionException
    {
        Field afield[] = describeFields(salesforcesession, s);
        boolean flag = isTraceDisabled();
        ArrayList<String> arraylist = new ArrayList<String>();
        int i = 0;
        do
        {
label0:
            {
                if(i < afield.length)
                {
                    Field field = afield[i];
                    if(field.getType() != FieldType.address || !flag)
                        arraylist.add(field.getName());
                    i++;
                    if(flag)
                        break label0;
                }
                return arraylist;
            }
        } while(true);
    }

    /**
     * Matches each node of the table to a field of object s by name regardless of case,
     * upper-casing both with Locales.DEFAULT, so node "accountid" finds field "AccountId"; when
     * two fields differ only in case, the later one wins in the map. A missing or
     * type-incompatible field aborts the whole mapping with a ContextException naming the node.
     * Fields the filter rejects are dropped, and a null filter keeps all. If nothing is kept,
     * including for a table with no nodes, a FlagException is thrown. The result follows node
     * order.
     */
    public static List<FieldValueFormatter> mapColumns(DataTable2 datatable2, SalesforceSession salesforcesession, String s, FieldFilter fieldfilter)
        throws Exception
    {
        HashMap hashmap = new HashMap();
        boolean flag = isTraceDisabled();
        Field afield[] = salesforcesession.partnerConnection.describeSObject(s).getFields();
        for(int i = 0; i < afield.length; i++)
        {
            Field field = afield[i];
            hashmap.put(field.getName().toUpperCase(Locales.DEFAULT), field);
            if(!flag)
                break;
        }

        ArrayList arraylist = new ArrayList();
        int i1 = 0;
        do
        {
            if(i1 >= datatable2.getNodeCount())
                break;
            AbstractNode abstractnode = datatable2.getNode(i1);
            Field matchingField = (Field)hashmap.get(abstractnode.getName().toUpperCase(Locales.DEFAULT));
            if(matchingField == null)
                throw new ContextException(Messages.format(strings[1], new Object[] {
                    abstractnode.getName()
                }));
            if(!isCompatible(abstractnode, matchingField))
                throw new ContextException(Messages.format(strings[7], abstractnode.getName(), abstractnode.getType().getSimpleName(), matchingField.getSoapType().toString()));
            if(fieldfilter == null || fieldfilter.accepts(matchingField))
                arraylist.add(new FieldValueFormatter(abstractnode.getName(), matchingField));
            i1++;
        } while(flag);
        if(arraylist.size() == 0)
            throw new FlagException(strings[8]);
        if(Bean.getRegistryInstance() == null)
            setTraceEnabled(!flag);
        return arraylist;
    }

    /**
     * Compares the field's SOAP type name with table entries in a fixed order and lets the first
     * match decide: some types need a decimal, integer, boolean or date-time node, entry 12
     * accepts any node, entry 3 rejects every node, and a name matching none of them is accepted
     * only when it equals entry 4.
     */
    private static boolean isCompatible(AbstractNode abstractnode, Field field)
    {
        String s = field.getSoapType().toString();
        // Entry 11 accepts a decimal or an integer node, whereas entry 13 needs an integer and
        // entry 17 a decimal.
        if(ValueUtils.equalObjects(s, strings[11]))
            return abstractnode.isDecimal() || abstractnode.isInteger();
        if(ValueUtils.equalObjects(s, strings[3]))
            return false;
        if(ValueUtils.equalObjects(s, strings[13]))
            return abstractnode.isInteger();
        if(ValueUtils.equalObjects(s, strings[17]))
            return abstractnode.isDecimal();
        if(ValueUtils.equalObjects(s, strings[9]))
            return abstractnode.isBoolean();
        if(ValueUtils.equalObjects(s, strings[12]))
            return true;
        if(ValueUtils.equalObjects(s, strings[15]))
            return abstractnode.isDateTime();
        if(ValueUtils.equalObjects(s, strings[6]))
            return abstractnode.isDateTime();
        if(ValueUtils.equalObjects(s, strings[0]))
            return abstractnode.isDateTime();
        return ValueUtils.equalObjects(s, strings[4]);
    }

    public static void setTraceEnabled(boolean flag)
    {
        traceEnabled = flag;
    }

    public static boolean isTraceEnabled()
    {
        return traceEnabled;
    }

    public static boolean isTraceDisabled()
    {
        return !isTraceEnabled();
    }

    /**
     * Shared by every method here and by any caller of the static setter; it stays false until
     * setTraceEnabled(true) is called.
     */
    private static boolean traceEnabled = false;
    private static final String strings[];

    // Decodes the string table from two length-prefixed blocks
    static
    {
        String as[] = new String[18];
        int j = 0;
        String s = "";
        int k = "".length();
        char c = '\b';
        int i = -1;
        int key = 77;
        boolean secondBlock = false;
        if (s.length() > 0) do
        {
            i++;
            // The first segment's length comes from the starting value of c, and each later one
            // from the character read just before it, which the preceding i++ steps over.
            char ac[] = s.substring(i, i + c).toCharArray();
            int n = 0;
            do
            {
                int m;
                switch(n % 7)
                {
                case 0: // '\0'
                    m = 103;
                    break;

                case 1: // '\001'
                    m = 50;
                    break;

                case 2: // '\002'
                    m = 126;
                    break;

                case 3: // '\003'
                    m = 23;
                    break;

                case 4: // '\004'
                    m = 126;
                    break;

                case 5: // '\005'
                    m = 38;
                    break;

                default:
                    m = 40;
                    break;
                }
                // Each character is XORed with the block key combined with a mask chosen by
                // position modulo 7, so the mask repeats every seven characters of a segment.
                ac[n] = (char)(ac[n] ^ (key ^ m));
                n++;
            } while(n < ac.length);
            // Entries are stored in segment order across both blocks, so a table index is simply
            // the position of its segment.
            as[j++] = (new String(ac)).intern();
            i += c;
            if(i < k)
            {
                c = s.charAt(i);
            } else if(!secondBlock)
            {
                s = "";
                k = "".length();
                c = '\002';
                i = -1;
                key = 32;
                secondBlock = true;
            } else
            {
                break;
            }
        } while(true);
        strings = as;
    }
}
