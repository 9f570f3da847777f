/*
 * Holds an ordered list of item records that grows only through addNew; current is a public field
 * the list itself never sets.
 */
package EvriLor;

import java.util.ArrayList;
import java.util.List;

public class ItemList {

  private List<ItemRecord>items = new ArrayList<ItemRecord>();
  public ItemRecord current = null;

  public int size() {
    return items.size();
  }

  public ItemRecord get(int i) {
    return items.get(i);
  }

  public ItemRecord addNew() {
    ItemRecord item = new ItemRecord();
    items.add(item);
    return(item);
  }

}
