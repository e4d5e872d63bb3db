package blackboard.servlet.jstl;

import blackboard.util.StringUtil;

import java.util.Properties;

public class PropertyUtility {
    /**
     * Obtain a string value for a key from a Properties, returns empty string
     * if no value is found.
     *
     * @param props Properties to look in
     * @param name  Key to look in props for
     * @return Value from props or empty string if no such property exists
     */
    public static String getPropertyValue(Properties props, String name) {
        if (props == null) {
            return "";
        }

        // Both a null Properties and a missing key give "", so JSTL output never shows null.
        return StringUtil.valueOf(props.getProperty(name), "");
    }
}
