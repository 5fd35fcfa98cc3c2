package com.quarelia.queryapi;

import com.quarelia.bean.restapi.ValidatingRestException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

@com.quarelia.bean.restapi.ApiNameAnnotation("Request body for the /grid endpoints. Defines the configuration of an n-dimensional grid of data (e.g. x and y axes).")
@com.quarelia.bean.TypeInfo(group = "QueryApi", value = "GridQueryInput")
@com.quarelia.bean.BeanOptions(exposure = com.quarelia.bean.Visibility.EXCLUDE)
@com.quarelia.bean.InheritedMarker
public class GridQueryInput extends QueryApiBean implements RequestHandler {

    public RequestType requestType;
    @com.quarelia.bean.restapi.ApiNameAnnotation("The single input to this operation.")
    public QueryNode input;
    @com.quarelia.bean.restapi.ApiNameAnnotation("A comment string associated to the query. A comment will have no effect on the query result and it is meant a human readable explanation of what the query purpose is.")
    public String comment;
    @com.quarelia.bean.restapi.ApiNameAnnotation("Describes up to 3 axes in the grid, with a series of grouping values (or permutations for multiple tiers of groupings) creating grid columns/rows. Allows null entries, which are equivalent to a no-groupings axis (single row/column). No axes means a single cell. Typically two axes (y, x) resulting in 2-dimensional grid data organised [row][column].")
    public ArrayList<Axis> axes;
    @com.quarelia.bean.restapi.ApiNameAnnotation("Optionally describes queries to execute for each grid cell retrieved in a Grid Data request. Each query can refer to measure function SERIES_MEASURE which can be defined in the cell query itself or in the grid axes." +
"Respective cell data results will be returned in the output. Each cell query will be executed against the data subset obtained by the intersection of grid axis values.")
    @com.quarelia.bean.restapi.RestFieldOptions(includeNulls = true, value = {TableQuery4.class, QueryNode.class})
    public HashMap<String, QueryNode> cellQueries;
    @com.quarelia.bean.restapi.ApiNameAnnotation("The list of formula variable values that are available for use within formula measures.")
    @com.quarelia.bean.FieldMarker()
    public ArrayList<FormulaVariable> variables;

    /**
     * Public API constructor
     */
    public GridQueryInput() {
        this.axes = new ArrayList<>();
        this.cellQueries = new HashMap<>();
        this.variables = null;
    }

    @Override
    public void setStrictMode(boolean b) throws ValidatingRestException {
        super.setStrictMode(b);
        
        if (this.requestType == null) {
            this.requestType = RequestType.COMBINED;
        }
        
        if (this.input == null) {
            this.input = DefaultQuerySource.INSTANCE;
        } else {
            this.input = QueryNormalizer2.rewriteInputs(this.input);
        }
        
        this.input.setStrictMode(b);
        
        if (this.axes == null) {
            this.axes = new ArrayList<>(0);
        }
        
        if (this.axes.size() > 3) {
            throw new ValidatingRestException(strings[4]);
        }
        
        for (int i = 0; i < this.axes.size(); i++) {
            Axis axis = this.axes.get(i);
            
            if (axis == null) {
                axis = new Axis();
                this.axes.set(i, axis);
            }
            
            axis.setStrictMode(b);
        }
        
        int sortDirectives = 0;
        for (Axis axis : this.axes) {
            if (axis.sortDirective != null) {
                
                if (this.axes.size() != 2) {
                    throw new ValidatingRestException(strings[3]);
                }
                
                axis.sortDirective.validateAgainst(axis);
                if (axis.sortDirective.isActive()) {
                    sortDirectives++;
                }
            }
        }
        
        if (sortDirectives > 1) {
            throw new ValidatingRestException(strings[5]);
        }
        
        if (this.cellQueries == null) {
            this.cellQueries = new HashMap<>(0);
        }
        
        for (Map.Entry<String, QueryNode> entry : this.cellQueries.entrySet()) {
            QueryNode query = entry.getValue();
            if (query == null) {
                throw new ValidatingRestException(strings[6] + entry.getKey() + "");
            }
            
            query = QueryNormalizer2.rewriteInputs(query);
            query.setStrictMode(b);
            
            entry.setValue(query);
        }
        
        if (this.requestType == RequestType.SIZE) {
            for (Axis axis : this.axes) {
                if (axis.range != null) {
                    // ranges are rejected unless the flag is set, in which case they are dropped
                    if (!b) {
                        throw new ValidatingRestException(strings[2]);
                    } else {
                        axis.range = null;
                    }
                }
            }
        }
        
        collectDependencies();
        
        this.variables = QueryHelper2.setFlagOnAll(this.variables, b);
    }
    
    
    private void collectDependencies() throws ValidatingRestException {
        Set axisGroupingNodes = new HashSet<>();
        
        for (Axis axisInput : this.axes) {
            QueryValidation.checkUniqueIds(axisInput.groupings, axisGroupingNodes);
        }
        
        for (QueryNode cellQuery : this.cellQueries.values()) {
            QueryValidation.checkQueryGroupings(cellQuery, axisGroupingNodes);
        }
    }
    
    @Override
    public void handle(Connection2 connection, TraceNode trace) throws ValidatingRestException, QueryException {
        
        FieldList fields;
        try {
            fields = Objects.requireNonNull(connection.getFields(this.input, this.getClass().getSimpleName() + strings[0], trace));
        } catch (QueryException3 ex) {
            throw ex.toThrowable();
        }
        
        for (QueryNode cellQuery : this.cellQueries.values()) {
            QueryValidator.validate(cellQuery);
            
            cellQuery = new SequenceQueryBuilder(cellQuery, this.axes, this.input).resolve();
            cellQuery = QueryVariables.withVariables(cellQuery, this.variables);
            
            QueryNodeNormaliser.run(connection, cellQuery, strings[1], trace);
        }
        
        for (Axis axis : this.axes) {
            AxisIteratorFactory iterators = new AxisIteratorFactory(this, axis);
            FieldWalker.walkObject(iterators, fields, this.variables);
        }
    }
    
    
    
    
    /**
     * Shortcut factory method for a grid with the given axes
     */
    public static GridQueryInput ofAxes(Axis ... axes) {
        GridQueryInput result = new GridQueryInput();
        result.axes.addAll(Arrays.asList(axes));
        return result;
    }
    
    public static GridQueryInput ofCellQuery(String gridQueryName, QueryNode gridQuery, Axis ... axes) {
        GridQueryInput result = GridQueryInput.ofAxes(axes);
        result.cellQueries.put(gridQueryName, gridQuery);
        return result;
    }
    
    public static GridQueryInput ofCellQueries(String gridQueryName1, QueryNode gridQuery1, String gridQueryName2, QueryNode gridQuery2, Axis ... axes) {
        GridQueryInput result = GridQueryInput.ofCellQuery(gridQueryName1, gridQuery1, axes);
        result.cellQueries.put(gridQueryName2, gridQuery2);
        return result;
    }
    
    /**
     * Helper method to obtain the set of all referenced sources
     */
    public static Set<SourceNode> getReferencedInputs(GridQueryInput grid) {
        Set<SourceNode> inputs = new HashSet<>();
        inputs.addAll(QueryNode.collectSources(grid.input));
        
        // collect and add all the sources from each query referenced in the grid
        Set<SourceNode> cellQueriesDatasources = new HashSet<>();
        for (QueryNode gridQuery : grid.cellQueries.values()) {
            cellQueriesDatasources.addAll(QueryNode.collectSources(gridQuery));
        }
        
        // remove "DefaultQuerySource" if found
        cellQueriesDatasources.removeIf(s -> s instanceof DefaultQuerySource);
        
        inputs.addAll(cellQueriesDatasources);
        return inputs;
    }

	private static Exception toException(Exception e) {
		return e;
	}

	private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
		throw (T)t;
	}

private static final String[] strings;

	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean equalsWithNested(com.quarelia.bean.Bean obj, com.quarelia.bean.NullResultPolicy filterForNested) {
		try {
			GridQueryInput y = (GridQueryInput)obj;
			try {
				if(this.requestType != y.requestType) {
					return false;
				}
			} catch(QueryException ex) {
				throw toException(ex);
			}
			try {
				if(this.input == y.input) {
				} else if(this.input == null || y.input == null || this.input.getClass() != y.input.getClass() || !com.quarelia.bean.BeanUtils3.fieldsEqual(this.input, y.input, filterForNested)) {
					return false;
				}
			} catch(QueryException ex) {
				throw toException(ex);
			}
			try {
				if(this.comment == y.comment) {
				} else if(this.comment == null || y.comment == null || !this.comment.equals(y.comment)) {
					return false;
				}
			} catch(QueryException ex) {
				throw toException(ex);
			}
			try {
				if(this.axes == y.axes) {
				} else if(this.axes == null || y.axes == null || this.axes.getClass() != y.axes.getClass() || !com.quarelia.bean.BeanUtils3.getField(this.axes, y.axes, filterForNested)) {
					return false;
				}
			} catch(QueryException ex) {
				throw toException(ex);
			}
			try {
				if(this.cellQueries == y.cellQueries) {
				} else if(this.cellQueries == null || y.cellQueries == null || this.cellQueries.getClass() != y.cellQueries.getClass() || !com.quarelia.bean.BeanUtils3.getField(this.cellQueries, y.cellQueries, filterForNested)) {
					return false;
				}
			} catch(QueryException ex) {
				throw toException(ex);
			}
			try {
				if(this.variables == y.variables) {
				} else if(this.variables == null || y.variables == null || this.variables.getClass() != y.variables.getClass() || !com.quarelia.bean.BeanUtils3.getField(this.variables, y.variables, filterForNested)) {
					return false;
				}
			} catch(QueryException ex) {
				throw toException(ex);
			}
			return true;
		} catch(Throwable ex) {
			throw rethrow(ex);
		}
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean equalsValue(com.quarelia.bean.Bean obj) {
		try {
			GridQueryInput y = (GridQueryInput)obj;
			try {
				if(this.requestType != y.requestType) {
					return false;
				}
			} catch(QueryException ex) {
				throw toException(ex);
			}
			try {
				if(this.input == y.input) {
				} else if(this.input == null || y.input == null || this.input.getClass() != y.input.getClass() || !this.input.equalsValue(y.input)) {
					return false;
				}
			} catch(QueryException ex) {
				throw toException(ex);
			}
			try {
				if(this.comment == y.comment) {
				} else if(this.comment == null || y.comment == null || !this.comment.equals(y.comment)) {
					return false;
				}
			} catch(QueryException ex) {
				throw toException(ex);
			}
			try {
				if(this.axes == y.axes) {
				} else if(this.axes == null || y.axes == null || this.axes.getClass() != y.axes.getClass() || !com.quarelia.bean.BeanUtils3.getField(this.axes, y.axes)) {
					return false;
				}
			} catch(QueryException ex) {
				throw toException(ex);
			}
			try {
				if(this.cellQueries == y.cellQueries) {
				} else if(this.cellQueries == null || y.cellQueries == null || this.cellQueries.getClass() != y.cellQueries.getClass() || !com.quarelia.bean.BeanUtils3.fieldsEqual(this.cellQueries, y.cellQueries)) {
					return false;
				}
			} catch(QueryException ex) {
				throw toException(ex);
			}
			try {
				if(this.variables == y.variables) {
				} else if(this.variables == null || y.variables == null || this.variables.getClass() != y.variables.getClass() || !com.quarelia.bean.BeanUtils3.getField(this.variables, y.variables)) {
					return false;
				}
			} catch(QueryException ex) {
				throw toException(ex);
			}
			return true;
		} catch(Throwable ex) {
			throw rethrow(ex);
		}
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public int hashCode() {
		try {
			final int prime = 31;
			int result = 1;
			try {
				result = prime * result + (this.requestType == null ? 0 : this.requestType.ordinal());
				result = prime * result + (this.input == null ? 0 : this.input.hashCode());
				result = prime * result + (this.comment == null ? 0 : this.comment.hashCode());
				result = prime * result + (this.axes == null ? 0 : this.axes.hashCode());
				result = prime * result + (this.cellQueries == null ? 0 : this.cellQueries.hashCode());
				result = prime * result + (this.variables == null ? 0 : this.variables.hashCode());
				return result;
			} catch(QueryException ex) {
				throw toException(ex);
			}
		} catch(Throwable ex) {
			throw rethrow(ex);
		}
	}

	public GridQueryInput(GridQueryInput copyFrom, com.quarelia.bean.ArgumentHolder marker) {
		super(copyFrom, null);
		try {
			this.requestType = copyFrom.requestType;
			this.input = (QueryNode)(copyFrom.input == null ? null : copyFrom.input.copy());
			this.comment = copyFrom.comment;
			this.axes = copyFrom.axes == null ? null : com.quarelia.bean.ListCopier.copy(copyFrom.axes);
			this.cellQueries = copyFrom.cellQueries == null ? null : com.quarelia.bean.ListCopier.copy(copyFrom.cellQueries);
			this.variables = copyFrom.variables == null ? null : com.quarelia.bean.ListCopier.copy(copyFrom.variables);
		} catch(Throwable ex) {
			throw rethrow(ex);
		}
	}

	@com.quarelia.bean.MethodAnnotation
	protected void copyFieldsFrom(GridQueryInput copyFrom) {
		try {
			super.copyFrom(copyFrom);
			this.requestType = copyFrom.requestType;
			this.input = (QueryNode)(copyFrom.input == null ? null : copyFrom.input.copy());
			this.comment = copyFrom.comment;
			this.axes = copyFrom.axes == null ? null : com.quarelia.bean.ListCopier.copy(copyFrom.axes);
			this.cellQueries = copyFrom.cellQueries == null ? null : com.quarelia.bean.ListCopier.copy(copyFrom.cellQueries);
			this.variables = copyFrom.variables == null ? null : com.quarelia.bean.ListCopier.copy(copyFrom.variables);
		} catch(Throwable ex) {
			throw rethrow(ex);
		}
	}

	@com.quarelia.bean.MethodAnnotation
	@Override
	public com.quarelia.bean.Bean copy() {
		return new GridQueryInput(this, null);
	}

	// decodes the string table used by this class
	static {
		String[] decoded = new String[7];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char partLength = '\u000b';
		int pos = -1;
		if (packedLength == 0) strings = decoded; else
		outer:
		while(true) {
			int seed = 83;
			pos++;
			String part = packed.substring(pos, pos + partLength);
			int phase = -1;
			while(true) {
				char[] chars = part.toCharArray();
				int index = 0;
				if (chars.length > 0) do {
					int key;
					switch(index % 7) {
					case 0:
						key = 91;
						break;
					case 1:
						key = 60;
						break;
					case 2:
						key = 3;
						break;
					case 3:
						key = 18;
						break;
					case 4:
						key = 64;
						break;
					case 5:
						key = 60;
						break;
					default:
						key = 63;
						break;
					}
					chars[index] = (char)(chars[index] ^ (seed ^ key));
					index++;
				} while(index < chars.length);
				String value = new String(chars).intern();
				switch(phase) {
				case 0:
					decoded[count++] = value;
					if((pos += partLength) < packedLength) {
						partLength = packed.charAt(pos);
						break;
					}
					strings = decoded;
					break outer;
				default:
					decoded[count++] = value;
					if((pos += partLength) < packedLength) {
						partLength = packed.charAt(pos);
						continue outer;
					}
					packed = "";
					packedLength = packed.length();
					partLength = 'M';
					pos = -1;
					break;
				}
				seed = 35;
				pos++;
				part = packed.substring(pos, pos + partLength);
				phase = 0;
			}
		}
	}
}
