/*
 * Keeps the larger value: reduce replaces the stored value whenever it compares lower than the
 * incoming one under the collation. An empty value takes the first input, so 3, 7, 5 ends at 7.
 */
package EvriLor;

public class MinMaxAggregate extends AggregateFunction {

	public MinMaxAggregate(AggregateGroup parent,ColumnDefinition column,ResultColumnSet resc) {
		super(parent,column,resc);
	}

	@Override
	protected DataValue reduce(AggregateValue previousValue, DataValue newValue) throws Exception 
	{
		if (previousValue.isNull()) {
			previousValue.setValue(newValue.getValue());
		} else {
			// compare a < b
			if (previousValue.compare(newValue,getCollation())<0) {
				previousValue.setValue(newValue.getValue());
			} else {
				previousValue.setValue(previousValue.getValue());
			} 
		}

		return previousValue;
	}

	@Override
	public boolean isOrdered() {
		return(true);
	}
}
