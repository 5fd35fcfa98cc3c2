package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.SystemTimeZones;
import com.quarelia.util.StringUtil;
import com.quarelia.util.ValueFormatter;
import com.quarelia.util.DateFormatCache;
import com.quarelia.util.TypeTokens;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;
import java.io.IOException;
import java.math.BigInteger;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

@Deprecated
public class SqlQueryRenderer {
	public static final SqlQueryRenderer INSTANCE;
	public final static Locale US_LOCALE;
	// Flag read by getState() and loopFlag()
	private static int state;
	private static final String[] strings;

	static {
		// Decodes the string table
		String[] decoded = new String[55];
		int count = 0;
		String encoded = "";
		int encodedLength = "".length();
		char chunkLength = '\u0002';
		setState(84);
		int position = -1;
		int mask = 64;
		boolean lastPart = false;
		if (encodedLength != 0) while (true) {
			char[] chars = encoded.substring(++position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int shift;
				switch (index % 7) {
					case 0:
						shift = 103;
						break;
					case 1:
						shift = 114;
						break;
					case 2:
						shift = 115;
						break;
					case 3:
						shift = 93;
						break;
					case 4:
						shift = 9;
						break;
					case 5:
						shift = 119;
						break;
					default:
						shift = 15;
						break;
				}
				chars[index] = (char) (chars[index] ^ (mask ^ shift));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((position += chunkLength) < encodedLength) {
				chunkLength = encoded.charAt(position);
				continue;
			}
			if (lastPart) {
				break;
			}
			encoded = "";
			encodedLength = "".length();
			chunkLength = '\u0002';
			position = -1;
			mask = 123;
			lastPart = true;
		}
		strings = decoded;
		INSTANCE = new SqlQueryRenderer();
		US_LOCALE = Locale.US;
	}

	protected SqlQueryRenderer() {
	}

    public String quote( final String name) {
        return ""+StringUtil.replace(name, "", strings[28])+"";
    }    
    
    public String unquote( String name) {
        if (name.startsWith("") && name.endsWith("")) {
            name = name.substring(1,name.length()-1);
            name = StringUtil.replace(name, strings[9], "");
        }
        return name;
    }
   
    public String renderIdentifier( final TableIdentifier source) {
        String dbName = null;
        for (final String name : (source!=null && source.identifiers!=null)?source.identifiers:new String[] {}) {
            if (dbName==null) {
                dbName=quote(name);
           } else {
                dbName+=""+quote(name);
            }
        }
        return dbName;
    }    
    
    public TableIdentifier parseIdentifier(String source) {
        boolean inQuotes = false;
        List<String> buf = new ArrayList<String>();
        StringBuilder current = new StringBuilder();
        for (char c:source.toCharArray()) {
            if (c=='"') {
                inQuotes=!inQuotes;
            }
            if ((c=='.') && !inQuotes) {
                buf.add(current.toString());
                current.setLength(0);
            } else {
                current.append(c);                
            }
        }
        buf.add(current.toString());
        String identifiers[] = buf.toArray(new String[buf.size()]);
        for (int i=0;i<identifiers.length;i++) {
            identifiers[i]=unquote(identifiers[i]);
        }
        TableIdentifier result = new TableIdentifier(identifiers);
        
        if (Bean.getRegistryInstance()==null){
        	setState(loopFlag() + 1);
        }
        
        return result;
    }
    
    public Set<String> keywords = null;
    
    @Deprecated
    public Set<String> getKeywords() {
        if (keywords == null) {
            Resource resource = ResourceLoader2.load(strings[36]);
            try {
                keywords = StringUtil.readLines(resource.open(), false, true);
            } catch (IOException e) {
                ErrorReporter2.report(e);
                keywords = new TreeSet<String>();
            }
        }
        return keywords;
    }

    public Set<String> getReservedWords() {
        Set<String> reservedWords = new TreeSet<String>();
        reservedWords.add(strings[42]);
        reservedWords.add(strings[4]);
        reservedWords.add(strings[41]);
        reservedWords.add(strings[22]);
        reservedWords.add(strings[3]);
        reservedWords.add(strings[34]);
        reservedWords.add(strings[23]);
        return reservedWords;
    }
    
    public SqlBuilder renderSelect( final TableIdentifier source, final String columns[], RuleSet ruleSet, boolean setOperation) {
        SqlBuilder sb = new SqlBuilder();
        String dbName = renderIdentifier(source);
        sb.append(strings[44]);
        if (columns==null) {
            sb.append("");
        } else {
            for (int i=0;i<columns.length;i++) {
                if (i!=0) {
                    sb.append("");
                }
                sb.append(quote(columns[i]));
            }
        }
        sb.append(strings[18] + dbName);
        if (setOperation) {
            return sb.append(strings[16]);
        } else {
            List<FilterCondition> conditions = ruleSet.getRules();
            if (!conditions.isEmpty()) {
                sb.append(strings[52]);
                if (RuleSet.operationKey.getName().equals(ruleSet.condition)) {
                   sb.append(strings[24]);
                }  
                final String andOrClause = RuleSet.valueKey.getName().equals(ruleSet.match) ? strings[43] : strings[26];
                for (int i=0;i<conditions.size();i++) {
                    if (!(i==0)) {
                        sb.append(andOrClause);
                    }
                    if (conditions.get(i).operationNameInternal!=null) {
                        sb.appendAll(renderCondition(conditions.get(i)));
                    }
                }
                if (RuleSet.operationKey.getName().equals(ruleSet.condition)) {
                    sb.append("");
                }
            }
        }
        return sb;
    }  
    
    protected final SqlBuilder renderCondition( final FilterCondition condition) {
        final String lhs = quote(condition.fieldName);
        final Object rhs[] = condition.userValue==null ? new Object[] {null} : (condition.userValue instanceof Object[] ? (Object[])condition.userValue : new Object[] { condition.userValue });
        final boolean negated = (condition.operator.getOperation() == NotEqualsOperation.INSTANCE );
        return renderOperation(lhs, condition.operator, negated, rhs);
    }
      
    protected SqlBuilder renderOperation( final String lhs, final BaseFilter filter, final boolean negated, final Object[] userValues) {
        final boolean isEqualsOp = (filter.getOperation() == EqualsOperation.INSTANCE);
        final boolean isNotEqualsOp = (filter.getOperation() == NotEqualsOperation.INSTANCE);
        if (isEqualsOp || isNotEqualsOp) {
            SqlBuilder sb;
            // Null values are rendered separately from the list of the other values
            boolean isNullInArray = false;
            final List<Object> nonNullValues = new ArrayList<Object>(userValues.length);
            for (final Object userValue : userValues) {
                if (userValue==null) {
                    isNullInArray = true;
                } else {
                    nonNullValues.add(userValue);
                }
            }
            if (nonNullValues.isEmpty()) {
                if (isNullInArray) {
                    sb = renderValue(lhs, filter, null);
                } else {
                    sb = new SqlBuilder(strings[2]);
                }
            } else {
                sb = renderListOperation(lhs, nonNullValues, filter);
                if (isNullInArray) {
                    sb.append(negated?strings[39]:strings[17]);
                    sb.appendAll(renderValue(lhs, filter, null));
                    sb.prepend("").append("");
                }
            }
            return sb;
        } else {
            // One comparison per value, joined together
            SqlBuilder sb = new SqlBuilder();
            boolean first = true;
            int count = 0;
            for (final Object userValue : userValues) {
                final SqlBuilder sbUserValue = renderValue(lhs, filter, userValue);
                if (sbUserValue!=null) {
                    if (!first) sb.append(negated?strings[39]:strings[17]);
                    first = false;
                    sb.appendAll(sbUserValue);
                    count++;
                }
            }
            if (count==0) {
                return new SqlBuilder(strings[6]);
            } else {
                if (count>1) {
                    sb.prepend("").append("");
                }
                return sb;
            }
        }
    }
    
    private SqlBuilder renderListOperation( final String lhs, final List<Object> nonNullValues, final BaseFilter filter) {
        if (nonNullValues.size()==1) {
            return renderValue(lhs, filter,nonNullValues.get(0));
        } else {
            SqlBuilder sb = new SqlBuilder(lhs);
            if (filter.getOperation()==EqualsOperation.INSTANCE) {
                sb.append(strings[20]);
            } else {
                sb.append(strings[1]);
            }
            boolean first = true;
            for (final Object nonNullValue : nonNullValues) {
                if (!first) {
                    sb.append(strings[0]);
                }
                first=false;
                sb.appendObject(toSqlValue(nonNullValue));
            }
            return sb.append("");
        }
    }

    protected SqlBuilder renderValue(final String lhs, final BaseFilter filter, final Object userValue) {
        if (userValue==null) {
            if (filter.getOperation()==EqualsOperation.INSTANCE) {
                return new SqlBuilder(lhs).append(strings[19]);
            } else if (filter.getOperation()==NotEqualsOperation.INSTANCE) {
                return new SqlBuilder(lhs).append(strings[27]);
            } else {
                return null;
            }
        } else {
            if (filter.getOperation()==EqualsOperation.INSTANCE) {
                return new SqlBuilder(lhs).append("").appendObject(toSqlValue(userValue));
            } else if (filter.getOperation()==NotEqualsOperation.INSTANCE) {
            	return new SqlBuilder(lhs).append(strings[21]).appendObject(toSqlValue(userValue));
            } else if (filter.getOperation()==LessThanOperator.INSTANCE) {
            	return new SqlBuilder(lhs).append("").appendObject(toSqlValue(userValue));
            } else if (filter.getOperation()==LikeOperator.INSTANCE) {
            	return new SqlBuilder(lhs).append(strings[53]).appendObject(toSqlValue(userValue));
            } else if (filter.getOperation()==GreaterThanOperator.INSTANCE) {
                return new SqlBuilder(lhs).append("").appendObject(toSqlValue(userValue));
            } else if (filter.getOperation() == StartsWithOperator.INSTANCE) {
                return new SqlBuilder(lhs).append(strings[14]).appendObject(toSqlValue(userValue));
            } else {
                final String value = ValueFormatter.format6(userValue, FormatSettings.system().withLocale(US_LOCALE));
                
                boolean containsWildcards = value.contains("") || value.contains("") || value.contains("") || value.contains("");
                final String valueToSend = ! containsWildcards ? value : 
                          StringUtil.replace(
                          StringUtil.replace(
                          StringUtil.replace(
                          StringUtil.replace(
                          StringUtil.replace(
                          value, "", strings[47]),
                          "", strings[30]), 
                          "", strings[35]),
                          "", strings[38]),
                          "", strings[50]);
                final String wrappedValue = (filter.getOperation() == ContainsOperator.INSTANCE) ? (valueToSend + "") : valueToSend;
                final String wrappedValue_new = (filter.getOperation() == EndsWithOperator.INSTANCE || filter.getOperation() == CaseOperations.INSTANCE) ? ""+wrappedValue+"" : wrappedValue;
                
                final String wrapedValue_toUse = (filter.getOperation() == RegexOperator.INSTANCE) ? (""+wrappedValue_new) : wrappedValue_new;
                SqlBuilder rSb = new SqlBuilder(lhs);
                if (filter.getOperation() == CaseOperations.INSTANCE) {
                    rSb.append(strings[11]);
                }
                else {
                    rSb.append(strings[12]);
                }
                rSb.appendObject(toSqlValue((Object) wrapedValue_toUse));
                if (containsWildcards) {
                   rSb.append(strings[8]);
                }
                return rSb;
            }                        
        }
    }

    public boolean isQuoteIdentifiers() {
        return false;
    }
        
    public boolean isCaseSensitive() {
        return false;
    }
    
    public String addSuffixIf(final String expr, boolean appendSuffix) {
        return appendSuffix ? expr : expr + strings[51];
    }    
    
    public String renderColumnType(AbstractNode column, int varcharMargin) {
        if (column.getType()==TypeTokens.TYPE_DATE) {
            int precision = column.getColumnInfo().getDetails().getPrecision();
            if (precision > 4) {
            	return strings[45]; 
            }
            return strings[32];
        } else if (column.getType()==TypeTokens.TYPE_INTEGER) {
        	int scale = column.getNumeric().getScale();
        	if (scale < 0) {
        		scale = 0;
        	}
        	return strings[37] + (scale+2) + "";
        } else if (column.getType()==TypeTokens.TYPE_RANGE) {
        	int precision = column.getRange().getMin();
        	if (precision < 0) {
        		precision = 0;
        	}
        	int scale = column.getRange().getMax();
        	if (scale < 0) {
        		scale = 0;
        	}
            return strings[10] +(precision+2) + strings[46] + (scale+1) + "";
        } else {            
            int maxLength = computeWidth(column, varcharMargin);
            return strings[49]+ maxLength + "";
        }
    }
    
    protected final int computeWidth(AbstractNode column, int varcharMargin) {
        int result=1;
        for (String stringValue : column.getStringValues()) {
            if (stringValue!=null) {
                result = Math.max(stringValue.length(), result);
            }
        }
        return result + varcharMargin;        
    }

	public String getTrueLiteral() {
		return strings[7];
	}
    
    public String getFalseLiteral() {
        return strings[40];
    }
    
    public String getNullLiteral() {
        return strings[54];
    }
        
    public String getDateLiteral() {
        return strings[5];
    }
    
    public String formatLiteral(final Object value) {
      if (value==null) {
            return strings[15];
        } else if ((value instanceof BigInteger)|| (value instanceof Long)|| (value instanceof Integer) || (value instanceof Short) || (value instanceof Byte)) {
            return new DecimalFormat(strings[25], new DecimalFormatSymbols(US_LOCALE)).format(value);
        } else if (value instanceof Number) {
            return new DecimalFormat(strings[48], new DecimalFormatSymbols(US_LOCALE)).format(value);
        } else if (value instanceof Date) {
            return formatDate((Date)value);
        } else {
            final String textualForm = ValueFormatter.format6(value, FormatSettings.ALTERNATE.withLocale(US_LOCALE));
            return ""+StringUtil.replace(textualForm, "", strings[13])+"";
        }
    }
    
    private String formatDate(final Date value) {
        final String dateString = DateFormatCache.formatWithZone(strings[33], SystemTimeZones.system2()).format(value);
        return strings[31] + dateString + strings[29];
    }
    
    public Object toSqlValue(final Object value) {
        if (value instanceof Date) {
            return new Timestamp(((Date)value).getTime());
        } else {
            return value;
        }
    }

	public void setParameter(PreparedStatement stmt, int i, Object original, final Calendar cal) throws SQLException {
		try {
			if (original == null) {
				stmt.setNull(i, java.sql.Types.DATE);
			} else {
				stmt.setTimestamp(i, new Timestamp((Long) original), cal);
			}
		} catch (final SQLException e) {
			throw wrap(e);
		}
	}

	public static void setState(final int state) {
		SqlQueryRenderer.state = state;
	}

	public static int getState() {
		return state;
	}

	public static int loopFlag() {
		return (getState() == 0) ? 33 : 0;
	}

	private static SQLException wrap(SQLException e) {
		return e;
	}	
}
