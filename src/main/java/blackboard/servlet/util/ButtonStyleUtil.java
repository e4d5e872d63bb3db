package blackboard.servlet.util;

import blackboard.data.course.ButtonStyle;
import blackboard.persist.Id;
import blackboard.persist.PersistenceException;
import blackboard.persist.course.ButtonStyleDbLoader;
import blackboard.util.CdnUtil;

/**
 * The ButtonStyleUtil class contains support routines for handling button styles
 */
public class ButtonStyleUtil
{   
    /**
     * Retrieves the URL for a given button style
     * 
     * @param buttonStyle The button style to generate the url for 
     * @return the URL for the button
     */
    public static String getButtonUrl(ButtonStyle buttonStyle)
    {
        // Null is rejected before getShape and getType are dereferenced.
        if( null == buttonStyle )
        {
            // Throw a runtime exception
            throw new RuntimeException("Invalid style specified");            
        }

        String shape= buttonStyle.getShape().getPathComponent();
        String type = buttonStyle.getType().getPathComponent();
        
        return getButtonUrl(type,buttonStyle.getName(),shape);
    }


    /**
     * Retrieves the URL for a given button style
     * 
     * @param styleId The id of the button style to generate the url for 
     * @return the URL for the button
     */
    public static String getButtonUrl(Id styleId)
    {
        if( null == styleId )
        {
            // Throw a runtime exception
            throw new RuntimeException("Invalid style specified");            
        }

        try
        {
            // A style id that does not exist surfaces as a PersistenceException, which is rethrown
            // unchecked.
            ButtonStyleDbLoader buttonLoader = (ButtonStyleDbLoader)ButtonStyleDbLoader.Default.getInstance();
            ButtonStyle bStyle = buttonLoader.loadById(styleId);
            return getButtonUrl(bStyle);
        }
        catch (PersistenceException e)
        {
            // Throw a runtime exception
            throw new RuntimeException("Unexpected exception", e);            
        }

    }

    /**
     * Retrieves the URL for a given button style
     * 
     * @param style The numeric id of the button style to generate the url for 
     * @return the URL for the button
     */
    public static String getButtonUrl(long style)
    {
        try
        {
            // The numeric value is wrapped as a ButtonStyle Id, then loaded through the Id
            // overload.
            Id styleId = Id.generateId(ButtonStyle.DATA_TYPE, style);
            return getButtonUrl(styleId);
        }
        catch (PersistenceException e)
        {
            // Throw a runtime exception
            throw new RuntimeException("Unexpected exception", e);            
        }
    }
    /**
     * Retrieves the URL for a given button style
     * 
     * @param type The path component of the button type
     * @param name The button style name
     * @param shape The path component of the button shape
     * @return the URL for the button
     */
    private static String getButtonUrl(String type, 
                                       String name, 
                                       String shape)
    {
        // For example, type "t", name "n" and shape "s" give /images/ci/cnavbtns/t/n/s/blank.png,
        // which is then passed through CdnUtil.getCdnURL.
        String strButtonStyleName = type + "/" + name + "/" + shape; 
        
        return CdnUtil.getCdnURL("/images/ci/cnavbtns/" + strButtonStyleName + "/blank.png");
    }
}
