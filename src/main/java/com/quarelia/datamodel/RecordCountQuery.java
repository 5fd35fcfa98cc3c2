/*
 * Implements a deprecated paged query over a database source. `createStatement` prepares either a
 * query built from the table options or evaluated custom SQL, wrapping the latter with
 * `sqlTemplates` and a numbered tag when `eager` is set. `countRows` issues a jOOQ count over the
 * same source. All settings come from `options.getOptions2()`, and `buildTableQuery` may change
 * the global preview flag as a side effect.
 */
package com.quarelia.datamodel;

import com.quarelia.ConditionRules;
import com.quarelia.ContextSupplier;
import com.quarelia.DatabaseVendorConnectionOptions;
import com.quarelia.IdentifierSequence;
import com.quarelia.TableIdentifier;
import com.quarelia.ParamsBuilder;
import com.quarelia.SeeAlso;
import com.quarelia.SqlBuilder;
import com.quarelia.bean.Bean;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.jooq.DSLContext;
import org.jooq.impl.DSL;

@Deprecated
class RecordCountQuery extends AbstractPagedQuery<DatabaseSourceOptions>
{
	private final static String[] sqlTemplates;
	/**
	 * Splits the packed text into segments; the character after each segment gives the next
	 * segment's length. Each character is XOR-ed with the current base and a key chosen by index
	 * modulo 7. After the first packed text is used up, the loop switches once to the second text
	 * with its own base and segment length.
	 */
	static
	{
		String[] decoded = new String[4];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int segmentLength = 16;
		int base = 114;
		boolean lastPart = false;
		int position = -1;
		if (packed.length() > 0) while( true )
		{
			position++;
			char[] codes = packed.substring( position, position + segmentLength ).toCharArray();
			int index = 0;
			do
			{
				int key = 19;
				switch( index % 7 )
				{
				case 0:
					key = 52;
					break;
				case 1:
					key = 6;
					break;
				case 2:
					key = 123;
					break;
				case 3:
					key = 42;
					break;
				case 4:
					key = 87;
					break;
				case 5:
					key = 93;
					break;
				}
				codes[index] = ((char)(codes[index] ^ (base ^ key)));
				index++;
			}
			while( index < codes.length );
			decoded[count++] = new String( codes ).intern();
			position += segmentLength;
			if( position < packedLength )
			{
				segmentLength = packed.charAt( position );
			}
			else if( lastPart )
			{
				break;
			}
			else
			{
				packed = "";
				packedLength = packed.length();
				segmentLength = 6;
				position = -1;
				base = 94;
				lastPart = true;
			}
		}
		sqlTemplates = decoded;
	}

	RecordCountQuery( boolean eager, ExecutionContext2<DatabaseSourceOptions> settings ) throws Exception
	{
		super( eager, settings );
	}

	@Override
	protected DatabaseVendorConnectionOptions getConnectionConfig()
	{
		return options.getOptions2().vendorConnectionOptions;
	}

	@Override
	protected boolean isCleanLabels()
	{
		return options.getOptions2().autoCorrectFieldNameCase;
	}

	@Override
	protected boolean shouldCountRows()
	{
		return options.getOptions2().evaluateRecordCount;
	}

	@Override
	protected String getSource()
	{
		// Returns the table name only for `TABLE` queries with a non-null table; otherwise it
		// returns the vendor's summary of the connection options.
		if( options.getOptions2().queryType == QueryType.TABLE )
		{
			String table = options.getOptions2().tableQueryOptions.table;

			if( table != null )
			{
				return table;
			}
		}

		return options.getOptions2().vendorConnectionOptions.getVendorType().getSummary( options.getOptions2().vendorConnectionOptions );
	}

	@Override
	@SeeAlso("")
	protected Long countRows() throws SQLException
	{
		// Uses the connection already held by `statementHolder` and the dialect from
		// `labelMapper`.
		DSLContext dsl = DSL.using( statementHolder.getConnection(), labelMapper.getDialect() );

		DatabaseSourceOptions options2 = options.getOptions2().copy();

		if( options2.queryType == QueryType.CUSTOM )
		{
			// Wraps the custom SQL as a plain-SQL derived table, giving `SELECT COUNT(*) FROM
			// (customSQL)`; `fetchOne(0, Long.TYPE)` reads the first column of the single row.
			return dsl.selectCount()
					.from( DSL.sql( options2.customSQL ) )
					.fetchOne(0, Long.TYPE);
		}
		else
		{
			// The vendor syntax splits the table string into identifier parts, so `DSL.name`
			// quotes each part separately.
			TableIdentifier table = options2.vendorConnectionOptions.getVendorType().getSqlSyntax(
					options2.vendorConnectionOptions).parseIdentifier(
					options2.tableQueryOptions.table
					);
			return dsl.selectCount()
					.from( DSL.table( DSL.name( table.identifiers ) ) )
					.fetchOne(0, Long.TYPE) ;
		}

	}

	@Override
	protected PreparedStatement createStatement() throws Exception
	{
		// The direct table-query branch is taken only when this flag is false.
		boolean preview = PreviewDataLoader.isPreviewDisabled();

		Integer firstDimension;

		SqlBuilder sql;

		DatabaseSourceOptions options2 = options.getOptions2();

		if( options2.queryType == QueryType.TABLE &&
				!preview )
		{
			sql = buildTableQuery( options2.tableQueryOptions );
		}
		else
		{
			if( options2.queryType == QueryType.TABLE )
			{
				// The table query is still built, but the custom SQL below is used.
				buildTableQuery( options2.tableQueryOptions );
			}

			// The first dimension is index 0 when there is at least one input, and null otherwise.
			if( options.getInputs().size() >= 1 )
			{
				firstDimension = 0;
			}
			else
			{
				firstDimension = null;
			}

			ContextSupplier paramCriteria = options.defaultContext();

			if( paramCriteria == null )
			{
				// Falls back to parameters resolved for the primary local when no default context
				// exists.
				paramCriteria = ParamsBuilder.resolveFor( options.getPrimaryLocal() );
			}

			String SQL = com.quarelia.dm.TemplateEvaluator.evaluateInContext(
					firstDimension,
					options.fields,
					options2.getConfirmedCustomSQL(),
					session,
					labelMapper,
					paramCriteria
					);

			if( eager )
			{
				int found = 1;
				String tag;
				// Finds the lowest suffix, counting from 1, for which `sqlTemplates[1]` plus that
				// suffix does not occur in `SQL`. For example, if suffixes 1 and 2 occur, `tag`
				// ends with 3. With `preview` true the loop stops after its first increment.
				for( ;; )
				{
					tag = sqlTemplates[1] + found;
					if( !SQL.contains( tag ) ) break;
					found++;
					if( preview ) break;
				}

				// The result is `sqlTemplates[0]`, then the evaluated SQL, then `sqlTemplates[2]`,
				// the tag and `sqlTemplates[3]`.
				SQL = sqlTemplates[0] + SQL + sqlTemplates[2] + tag + sqlTemplates[3];
			}

			sql = new SqlBuilder( SQL );
		}

		// Read-only, with the result-set type from `getResultSetType` and scrolling as
		// `labelMapper` reports it.
		return sql.prepareStatement(
				statementHolder,
				getResultSetType(),
				ResultSet.CONCUR_READ_ONLY,
				labelMapper.isScrollable()
				);
	}

	protected SqlBuilder buildTableQuery( TableQueryOptions options )
	{
		boolean preview = PreviewDataLoader.isPreviewEnabled();

		IdentifierSequence table = session.parse( options.table );

		// Holds the inverse of the current preview setting; it is written back at the end when no
		// `Bean` registry instance exists, so each such call flips the flag.
		boolean ne = !preview;

		ConditionRules rules = new ConditionRules();

		IdentifierSequence resolved = labelMapper.adaptTable( table );

		FilterRules.INSTANCE.apply(
				options.filterOptions,
				rules
				);

		String[] allFields = null;

		// A null `allFields` selects every column; otherwise only the selected fields are used.
		// These are read from `this.options`, not from the parameter.
		if( this.options.getOptions2().tableQueryOptions.allFields == false )
		{
			allFields = this.options.getOptions2().tableQueryOptions.selectedFields.toArray(new String[this.options.getOptions2().tableQueryOptions.selectedFields.size()]);
		}

		boolean refresh = false;

		// The built query refreshes exactly when the query is eager.
		if( eager )
		{
			refresh = true;
		}

		SqlBuilder sql = session.buildQuery(
				resolved,
				allFields,
				rules,
				refresh
				);

		if( Bean.getRegistryInstance() == null )
		{
			PreviewDataLoader.setPreviewEnabled( ne );
		}

		return sql;
	}

	/**
	 * Subclasses may override this to change the result-set type passed to `prepareStatement`.
	 */
	protected int getResultSetType()
	{
		return ResultSet.TYPE_SCROLL_INSENSITIVE;
	}

	protected boolean matchesFlag( Position2 position, boolean leaf )
	{
		// `position` is not consulted; the result depends only on whether `leaf` equals `eager`.
		return leaf == eager;
	}
}
