package com.quarelia.datamodel;

import com.quarelia.bean.Bean;

/**
 * A {@link TaskFactory} producing {@link AbstractFunctionTask}s: an
 * {@link IterativeSolver} built from the function's {@link MetricCalculator},
 * or a {@link ThresholdTask} built from its {@link RegressionStats}.
 *
 * @param <FUNCTION>
 *            the function type
 */
public class FunctionFactory<FUNCTION extends TypedDataSource & RegressionStats & MetricCalculator>
		implements FunctionTaskFactory<FUNCTION, AbstractFunctionTask> {

	private static String[] isAllNull;

	static {
		if (isAllNull() == null) {
			setIsAllNull(new String[2]);
		}
	}

	@Override
	public AbstractFunctionTask create (FUNCTION calculator, boolean iterative) {
		String[] allNull = isAllNull();
		if (iterative) {
			return new IterativeSolver(calculator);
		} else {
			AbstractFunctionTask ret = new ThresholdTask(calculator);
			if (allNull == null) {
				Bean.setFlags(new String[1]);
			}
			return ret;
		}
	}

	public static void setIsAllNull(String[] isAllNull) {
		FunctionFactory.isAllNull = isAllNull;
	}

	public static String[] isAllNull() {
		return isAllNull;
	}

}
