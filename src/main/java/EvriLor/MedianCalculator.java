/*
 * Finds the median of a list of values by selection rather than by a full sort. selectKth splits
 * the list around a pivot from medianOfGroups, which takes the sorted median of each nine-value
 * group and then the median of those medians. It then recurses into the part that holds the k-th
 * value. calculate takes the middle value, or averages the two middle values for an even count,
 * and passes the results through adjust to set their type.
 */
package EvriLor;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

// Median via median-of-medians selection.
public class MedianCalculator
{
  private static int groupSize = 9;

  private ValueComparator comparator;
  private EvalContext config;

  public class ValueComparator implements Comparator {
	  private EvalContext config;

	  public ValueComparator(EvalContext config) {
		  this.config = config;
	  }

	  public int compareElements(DataValue a, DataValue b) {
		  return a.compareWith(b, config);
	  }

	  @Override
	  public int compare(Object o1, Object o2) {
		  return compareElements((DataValue) o1, (DataValue) o2);
	  }
  }

  public MedianCalculator(EvalContext config)
  {
    comparator=new ValueComparator(config);
    this.config = config;
  }

  private DataValue medianSorted(List<DataValue> x) throws Exception {
    int s=x.size();
    // This sorts x in place, and for lists shorter than nine values that is the caller's own list.
    // For example, five values give index 2, while four values average indexes 1 and 2.
    Collections.sort(x,comparator);
    DataValue mid=x.get(s/2);
    if(s % 2 == 1)
      return mid;
    else
      return ValueMath.divide(ValueMath.add(x.get(s/2 - 1), mid, config), 2L);
  }

  private DataValue medianOfGroups(List<DataValue> x) throws Exception {
    if(x.size()<groupSize)
      return medianSorted(x);
    // The groups are new lists, so sorting them leaves x unchanged. The last group may be shorter,
    // so 20 values give groups of 9, 9 and 2.
    List<List<DataValue>> g=partition(x,groupSize);
    List<DataValue> y=new ArrayList<DataValue>();
    for(List<DataValue> sub:g)
      y.add(medianSorted(sub));
    return medianValue(y);
  }

  private List<List<DataValue>> partition(List<DataValue> x, int group) {
    List<List<DataValue>> out=new ArrayList<List<DataValue>>();
    for(int i=0;i<x.size();i+=group) {
      List<DataValue> p=new ArrayList<DataValue>();
      for(int j=0;j<group;j++) {
        int k=i+j;
        if(k<x.size())
          p.add(x.get(k));
      }
      out.add(p);
    }
    return out;
  }

  private DataValue selectKth(List<DataValue> x,int k) throws Exception {
    if(x.size()==1)
      return x.get(0);

    DataValue mog=medianOfGroups(x);
    List<DataValue> less = new ArrayList<DataValue>();
    List<DataValue> more = new ArrayList<DataValue>();
    List<DataValue> same = new ArrayList<DataValue>();
    for(DataValue y:x) {
      int cmp = y.compareWith(mog, config);
      if(cmp<0)
        less.add(y);
      else if(cmp>0)
        more.add(y);
      else
        same.add(y);
    }
    // k counts from zero in sorted order. With three values less than the pivot and two equal to
    // it, k from 0 to 2 recurses into less, 3 or 4 returns the pivot value, and 5 becomes 0 in
    // more.
    int nl=less.size();
    if(k<nl)
      return selectKth(less,k);

    int ns=same.size();
    if(k<nl+ns)
      return same.get(0);

    return selectKth(more,k-(nl+ns));
  }

  private DataValue adjust(DataValue in, int targetFieldType) throws Exception {
    // Adding the value to a zero constant sets the result type: a BigDecimal zero when
    // targetFieldType is 3, otherwise a Double zero.
    return ValueMath.add(new ConstantValue((targetFieldType == 3) ? new BigDecimal(0) : Double.valueOf(0.0)), in, config);
  }

  private DataValue medianValue(List<DataValue> x) throws Exception {
    int s=x.size();
    DataValue mid = selectKth(x,s/2);
    if(s%2 == 1)
      return mid;
    else {
      DataValue m1=selectKth(x,s/2 - 1);
      DataValue m2=ValueMath.add(m1, mid, config);
      return ValueMath.divide(m2, 2L);
    }
  }

  public DataValue calculate(List<DataValue> x, int targetFieldType) throws Exception {
    int s=x.size();
    DataValue mid = adjust(selectKth(x,s/2), targetFieldType);
    if(s%2 == 1)
      return mid;
    else {
      DataValue m1=adjust(selectKth(x,s/2 - 1), targetFieldType);
      DataValue m2=ValueMath.add(m1, mid, config);
      return adjust(ValueMath.divide(m2, 2L), targetFieldType);
    }
  }
}
