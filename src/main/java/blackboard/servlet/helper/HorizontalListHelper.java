/*
 * Keeps list element metadata keyed by name, in the order it was added.
 */
package blackboard.servlet.helper;

import blackboard.servlet.data.ngui.ListElementMetadata;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Helper class to manage row metadata for a horizontal list.
 * 
 */
public class HorizontalListHelper
{
  private final Map<String, ListElementMetadata> _rowMetaData = new LinkedHashMap<>();

  public void addRowMetadata(ListElementMetadata metaData)
  {
    // A repeated name replaces the stored value but keeps its first position.
    _rowMetaData.put(metaData.getName(), metaData);
  }

  public Map<String, ListElementMetadata> getRowMetaData()
  {
    // Returns the internal map itself, so caller edits change this helper.
    return _rowMetaData;
  }

}
