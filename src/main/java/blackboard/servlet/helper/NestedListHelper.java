package blackboard.servlet.helper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * Rows here carry a longer fixed prefix of per-item presentation fields, set by the nested list
 * tags. Each item also carries a hierarchy level, read by reflection.
 */
public class NestedListHelper extends InventoryListHelper {

  /**
   * CURRENT row indexes. NOTE: these do not correspond to ListElementMetadata or UiDataValue indexes in the _currentRow list.
   */
  private static final int CURRENT_ROW_ACCESSIBLE_DND_VALUE1_INDEX = 0;
  private static final int CURRENT_ROW_ACCESSIBLE_DND_VALUE2_INDEX = CURRENT_ROW_ACCESSIBLE_DND_VALUE1_INDEX + 1;
  private static final int CURRENT_ROW_CHECKBOX_ID = CURRENT_ROW_ACCESSIBLE_DND_VALUE2_INDEX + 1;
  private static final int CURRENT_ROW_CLASS_NAME = CURRENT_ROW_CHECKBOX_ID + 1;
  /**
   * Prefix slots beyond the four base ones. The setters below write into these indexes, so
   * createNewRow must add every one of them in this exact order.
   */
  private static final int CURRENT_ROW_CHECKBOX_VALUE = CURRENT_ROW_CLASS_NAME + 1;

  private static final int CURRENT_ROW_LEVEL = CURRENT_ROW_CHECKBOX_VALUE + 1;
  private static final int CURRENT_ROW_DISPLAY_TEXT = CURRENT_ROW_LEVEL + 1;
  private static final int CURRENT_ROW_NEXT_LEVEL = CURRENT_ROW_DISPLAY_TEXT + 1;
  private static final int CURRENT_ROW_ROW_END_IMAGE_URL = CURRENT_ROW_NEXT_LEVEL + 1;
  private static final int CURRENT_ROW_ELEMENT_ID = CURRENT_ROW_ROW_END_IMAGE_URL + 1;
  private static final int CURRENT_ROW_IMG_URL = CURRENT_ROW_ELEMENT_ID + 1;
  private static final int CURRENT_ROW_IMG_ALT = CURRENT_ROW_IMG_URL + 1;
  private static final int CURRENT_ROW_RADIO_ID = CURRENT_ROW_IMG_ALT + 1;
  private static final int CURRENT_ROW_RADIO_VALUE = CURRENT_ROW_RADIO_ID + 1;
  private static final int CURRENT_ROW_ROW_END_IMAGE_ALT = CURRENT_ROW_RADIO_VALUE + 1;

  private static final int CURRENT_ROW_ID = CURRENT_ROW_ROW_END_IMAGE_ALT + 1;
  private static final int CURRENT_ROW_IMG_HREF = CURRENT_ROW_ID + 1;
  private static final int CURRENT_ROW_CHILD_COUNT = CURRENT_ROW_IMG_HREF + 1;

  private String _levelMethodName = null;

  public NestedListHelper(Collection<?> collection, String objectVar, String itemIdAccessor, String itemNameAccessor,
      HttpServletRequest request) {
    // Show-all is passed as true with no list id or sort. The name accessor argument becomes the
    // level method name instead of a display-name accessor.
    super(collection, "", "", "", objectVar, itemIdAccessor, null, request, -1, true, "");

    _levelMethodName = itemNameAccessor;

  }

  /**
   * Returns the next object from the list without incrementing the current pointer. Helper method used to get the next object.
   * 
   * @return Next object from the list. NULL is returned if the end of list has been reached.
   */
  public Object getNextObject() {
    Object result = null;

    // Peeks at the object after the current index in the unsorted source. This matches iteration
    // order only because no sort column is set.
    if (_sourceData.size() > 0 && getCurrentIndex() + 1 < _sourceData.size()) {
      result = _sourceData.get(getCurrentIndex() + 1);
    }

    return result;
  }

  @Override
  protected List<String> createNewRow(Object obj) {
    // Returns no row for the end-of-iteration null. The setters below then do nothing, and
    // getListData adds a null entry.
    if (obj == null) {
      return null;
    }

    List<String> newRow = new ArrayList<String>();

    newRow.add(CURRENT_ROW_ACCESSIBLE_DND_VALUE1_INDEX, invokeCachedMethods(obj, _idAccessMethods, String
        .valueOf(getCurrentIndex())));
    newRow.add(CURRENT_ROW_ACCESSIBLE_DND_VALUE2_INDEX, invokeCachedMethods(obj, _nameAccessMethods, ""));

    // Extra data that is not related to metadata
    newRow.add(CURRENT_ROW_CHECKBOX_ID, "");
    newRow.add(CURRENT_ROW_CLASS_NAME, "");
    newRow.add(CURRENT_ROW_CHECKBOX_VALUE, "");
    // Level is read eagerly, so a missing or failing level method aborts row creation.
    newRow.add(CURRENT_ROW_LEVEL, "" + getLevel(obj, _levelMethodName));

    newRow.add(CURRENT_ROW_DISPLAY_TEXT, "");
    newRow.add(CURRENT_ROW_NEXT_LEVEL, "");
    newRow.add(CURRENT_ROW_ROW_END_IMAGE_URL, "");
    newRow.add(CURRENT_ROW_ELEMENT_ID, "");
    newRow.add(CURRENT_ROW_IMG_URL, "");

    newRow.add(CURRENT_ROW_IMG_ALT, "");
    newRow.add(CURRENT_ROW_RADIO_ID, "");
    newRow.add(CURRENT_ROW_RADIO_VALUE, "");
    newRow.add(CURRENT_ROW_ROW_END_IMAGE_ALT, "");
    newRow.add(CURRENT_ROW_ID, "");
    newRow.add(CURRENT_ROW_IMG_HREF, "");
    newRow.add(CURRENT_ROW_CHILD_COUNT, "");

    return newRow;
  }

  /**
   * Returns the "level" in the hierarchy of the specified object. Uses reflection to determine object "nesting" within the list.
   * 
   * @param obj object whose level is read
   * @param levelProperty name of the method returning the level
   * @return the level of the object
   */
  public int getLevel(Object obj, String levelProperty) {
    int level = 1;

    try {
      Class<?> cl = obj.getClass();
      Method m = cl.getMethod(levelProperty);

      Object resultObj = m.invoke(obj);
      // The method must return a non-null Integer; anything else, including a null level method
      // name, ends up as a RuntimeException.
      level = (Integer) resultObj;

    } catch (Exception e) {
      e.printStackTrace();
      throw new RuntimeException(e);
    }

    return level;
  }

  /**
   * Sets highlighted title for current row/list item
   * 
   * @param text text to be highlighted
   */
  public void setDisplayText(String text) {

    if (_currentRow != null) {
      _currentRow.set(CURRENT_ROW_DISPLAY_TEXT, text);
    }
  }

  public void setNextLevel(String nextLevel) {
    if (_currentRow != null) {
      _currentRow.set(CURRENT_ROW_NEXT_LEVEL, nextLevel);
    }
  }

  
  public void setCheckboxValue(String chkValue) {
    if (_currentRow != null) {
      _currentRow.set(CURRENT_ROW_CHECKBOX_VALUE, chkValue);
    }
  }

  public void setRadioId(String radId) {
    if (_currentRow != null) {
      _currentRow.set(CURRENT_ROW_RADIO_ID, radId);
    }
  }
  public void setRadioValue(String radValue) {
    if (_currentRow != null) {
      _currentRow.set(CURRENT_ROW_RADIO_VALUE, radValue);
    }
  }
  
  public void setRowEndImageUrl(String imageTitle) {
    if (_currentRow != null) {
      _currentRow.set(CURRENT_ROW_ROW_END_IMAGE_URL, imageTitle);
    }
  }
  public void setRowEndImageAlt(String imageAlt) {
    if (_currentRow != null) {
      _currentRow.set(CURRENT_ROW_ROW_END_IMAGE_ALT, imageAlt);
    }
  }
  public void setListElementId(String elementId) {
    if (_currentRow != null) {
      _currentRow.set(CURRENT_ROW_ELEMENT_ID, elementId);
    }
  }
  public void setImgUrl(String imgUrl) {
    if (_currentRow != null) {
      _currentRow.set(CURRENT_ROW_IMG_URL, imgUrl);
    }
  }
  public void setImgAlt(String imgAlt) {
    if (_currentRow != null) {
      _currentRow.set(CURRENT_ROW_IMG_ALT, imgAlt);
    }
  }

  public void setId(String id) {
    if (_currentRow != null) {
      _currentRow.set(CURRENT_ROW_ID, id);
    }
  }
  public void setImgHref(String imgHref) {
    if (_currentRow != null) {
      _currentRow.set(CURRENT_ROW_IMG_HREF, imgHref);
    }
  }
  /**
   * Sets number of item children.  Returns true if this is a valid expandable row item.
   * 
   */
  public boolean setChildCount(String count) {
    // False when there is no current row, such as after the last object.
    boolean retVal = false;
    
    if (_currentRow != null) {
      _currentRow.set(CURRENT_ROW_CHILD_COUNT, count);
      retVal = true;     
    }
    return retVal;
  }

}
