package com.quarelia;

import com.quarelia.util.FormatSettings;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.queryapi.Connection2;
import com.quarelia.queryapi.QueryException3;
import com.quarelia.queryapi.TraceNode;
import com.quarelia.util.ThrowingConsumer;
import com.quarelia.util.WrappedException;

/**
 * Base class for an executable construct.
 *
 */
public abstract class ExecutableTask2<INTEGRATION extends AbstractAiIntegration, PARAMS extends ReflectiveBean>
  extends ProviderDefinition<INTEGRATION, PARAMS>
{

  /**
   * Constructor.
   * 
   * @param id the ID of the provider
   * @param name the friendly name of the provider
   * @param paramsClass the ReflectiveBean descriptor for PARAMS.
   * @param queryContext the query context
   * @param queryExecutor the query executor
   * @param utilities the utilities
   * @param restParams the REST parameters used when describing failures
   */
  public ExecutableTask2(String id, String name, Class<PARAMS> paramsClass, Connection2 queryContext, TraceNode queryExecutor,
    FormatSettings utilities, JsonBinder restParams)
  {
    super(id, name, paramsClass);
    this.queryContext = queryContext;
    this.queryExecutor = queryExecutor;
    this.utilities = utilities;
    this.restParams = restParams;
  }

  /**
   * Execute the task.
   */
  public abstract TaskResult executeInner(PARAMS paramsCopy, IntegrationContext<INTEGRATION> chat, DefaultBean bean,
    ThrowingConsumer<String, IntegrationException> progressCallback, JsonBinder binder)
    throws WrappedException, IntegrationException, QueryException3;

	/**
	 * Execute the task and provide a more detailed description in case a query
	 * exception is thrown.
	 */
	@Override
	public final TaskResult execute(PARAMS paramsCopy, IntegrationContext<INTEGRATION> chat, DefaultBean bean, ThrowingConsumer<String, IntegrationException> progressCallback,
			JsonBinder binder) throws WrappedException, IntegrationException
	{
		try
		{
			assert null != bean;
			return executeInner(paramsCopy, chat, bean, progressCallback, binder);
		}
		catch (QueryException3 ex)
		{
			return TaskResult.failure(ResultStatus.LOGIC,
					new ExceptionFactory(true).toMessage(ex, restParams) + describeFailure(ex));
		}
	}

	/**
	 * Describe any execution failure in further detail than the base implementation, or return an empty String to suppress the description altogether.
	 * The base implementation suppresses any further description.
	 */
	protected String describeFailure(QueryException3 ex) {
		return "";
	}

  protected final Connection2 queryContext;
  protected final TraceNode queryExecutor;
  protected final FormatSettings utilities;
  protected final JsonBinder restParams;
  
  private static boolean initialized;
  public static void setInitialized(boolean value)
  {
    initialized = value;
  }
  public static boolean isInitialized()
  {
    return initialized;
  }

  public static boolean needsInitialization()
  {
    return !isInitialized();
  }

  static
  {
    if (!needsInitialization())
      setInitialized(true);
  }

}
