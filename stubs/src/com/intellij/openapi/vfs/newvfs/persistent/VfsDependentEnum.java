// Stand-in for the host IDE platform: numbers values for the file system's attributes, one id per
// distinct value; here for the running process.
package com.intellij.openapi.vfs.newvfs.persistent;

import com.intellij.util.io.EnumeratorStringDescriptor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VfsDependentEnum<T> {
  private final List<T> myValues = new ArrayList<T>();
  private final Map<T, Integer> myIds = new HashMap<T, Integer>();

  /**
   * Arguments ignored; ids are not saved to disk.
   */
  public VfsDependentEnum(String fileName, EnumeratorStringDescriptor descriptor, int version) {
  }

  public synchronized int getId(T value) {
    Integer id = myIds.get(value);
    if (id == null) {
      myValues.add(value);
      myIds.put(value, id = myValues.size());
    }
    return id;
  }

  public synchronized T getById(int id) {
    return id >= 1 && id <= myValues.size() ? myValues.get(id - 1) : null;
  }
}
