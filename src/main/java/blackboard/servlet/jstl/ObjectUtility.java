package blackboard.servlet.jstl;

import blackboard.util.ReflectionUtil;

import java.util.Collection;

public class ObjectUtility {
    /**
     * Set a field value in an object from a JSTL tag
     *
     * @param obj       Object to set field in
     * @param fieldName Name of field to set
     * @param value     Value to set
     */
    public static void setValue(Object obj, String fieldName, Object value) {
        // A null object or field name is ignored without error, while a failure inside the
        // reflective set is rethrown unchecked.
        if ((obj != null) && (fieldName != null)) {
            try {
                ReflectionUtil.setFieldValue(fieldName, obj, value);
            } catch (Exception exc) {
                throw new RuntimeException("ObjectUtility.setValue", exc);
            }
        }
    }

    public static Object getValue(Object obj, String fieldName) {
        // Returns null both for a null object or name and for a field whose value is null; callers
        // cannot tell these apart.
        if ((obj != null) && (fieldName != null)) {
            try {
                return ReflectionUtil.getFieldValue(fieldName, obj);
            } catch (Exception exc) {
                throw new RuntimeException("ObjectUtility.getValue", exc);
            }
        }

        return null;
    }

    public static boolean collectionContains(Object obj, String key) {
        if ((obj != null) && (key != null)) {
            try {
                // Any object that is not a Collection fails this cast and is rethrown as a
                // RuntimeException.
                Collection<?> mySet = (Collection<?>) obj;
                // Only String elements equal to the key match, since the key is always a String.
                return mySet.contains(key);
            } catch (Exception exc) {
                throw new RuntimeException("ObjectUtility.getValue", exc);
            }
        }

        return false;
    }
}
