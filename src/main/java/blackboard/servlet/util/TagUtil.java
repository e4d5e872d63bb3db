package blackboard.servlet.util;

import blackboard.data.navigation.NavigationItemControl;
import blackboard.platform.LicenseManagerFactory;
import blackboard.platform.context.Context;
import blackboard.platform.context.ContextManagerFactory;
import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.servlet.renderer.RendererDelegateHelper;
import blackboard.servlet.renderer.ngui.ElementHelpRenderer;
import blackboard.servlet.tags.data.ContextTag;
import blackboard.util.BundleUtil;
import blackboard.util.LocaleUtil;
import blackboard.util.StringUtil;

import java.io.IOException;
import java.util.Calendar;

import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.JspTag;

/**
 * jsp tag utilities.
 * 
 */
public class TagUtil 
{

    /**
     * Supported alignment relative to reading direction.
     * 
     */
    public static enum RelativeAlignment 
    {
        /**
         * The natural default is mapped to align=left for LTR and align=right for RTL.
         */
        NATURAL,
        
        /**
         * The inverse default is mapped to align=right for LTR and align=left for RTL.
         */
        INVERSE; 
        
        /**
         * Return the absolute direction 'left' or 'right' for the given relative name. 'NATURAL'
         * is natural default, the relative align equals to 'left' when web reading direction is
         * LTR and 'right' for RTL. 'INVERSE' is reverse the natural. 
         * @param name relative alignment name. Can be 'NATURAL', 'INVERSE'
         * @return 'left' or 'right', or null if the name is empty.
         */
        public static String getDirectionByRelativeName(final String name) {
            // Any non-empty name other than NATURAL, ignoring case, is treated as INVERSE.
            String direction = null;
            if (StringUtil.notEmpty(name)) {
                if (isLeftToRight()) {
                    direction = StringUtil.isEqualIgnoreCase(name, NATURAL.name()) ? "left" : "right";
                } else {
                    direction = StringUtil.isEqualIgnoreCase(name, NATURAL.name()) ? "right" : "left";
                }
            }
            return direction;
        }
    }
    
    /**
     * Absolute alignment mainly for 'left' or 'right'.
     */
    public static enum AbsoluteAlignment 
    {
        LEFT,
        RIGHT;
    }
    
    private static final String EFFECTIVE_PARENT_TAG = 
                "blackboard.servlet.util.EFFECTIVE_PARENT_TAG";
    
    /**
     * This limit is used by truncatePageTitle.
     */
    private static final int MAX_TITLE_LENGTH = 65;
    
    /**
     * Returns the effective parent tag stored in the current context. Out of order
     * tags record the tag they belong to with {@link #setEffectiveParentTag(JspTag)}
     * and remove it again with {@link #clearEffectiveParentTag()}.
     * @return
     *      The effective parent tag or null if there is no effective parent tag
     *      in the current context.
     */
    public static JspTag getEffectiveParentTag() {
        Object effectiveParentTag = 
            ContextManagerFactory.getInstance().
                getContext().getAttribute(EFFECTIVE_PARENT_TAG);
        // The attribute is stored per request context, so it is visible only to tags running in
        // the same context.
        return effectiveParentTag == null ? null : (JspTag)effectiveParentTag;
    }
    
    /**
     * Set the effective parent tag in the current context. If null is passed, no
     * operation is performed.
     * @param jspTag 
     */
    public static void setEffectiveParentTag( final JspTag jspTag ) {
        // Passing null leaves any tag already set in place. Use clearEffectiveParentTag to remove
        // it.
        if ( jspTag != null ) {
            ContextManagerFactory.getInstance().
                getContext().setAttribute(EFFECTIVE_PARENT_TAG, jspTag);
        }
    }
    
    /**
     * Clear the effective parent tag. No error if effective parent tag is not set. 
     */
    public static void clearEffectiveParentTag( ) {
        ContextManagerFactory.getInstance().
            getContext().removeAttribute(EFFECTIVE_PARENT_TAG);
    }
    
    /**
     * Get the NavigationItemControl target URL for the given pageContext, or null if
     * there is no NavigationItemControl or its URL is null.
     * Note that the in-context URL is generated. 
     * @param pageContext
     *      the pageContext
     * @param ctx
     *      a Blackboard context for the current request
     * @return 
     *      URL for the NavigationItemControl on the given pageContext, or null if
     *      there is no NavigationItemControl or its URL is null.
     */
    public static String getNicUrl(final PageContext pageContext, final Context ctx ) {
        NavigationItemControl nic = ContextTag.getNavigationItemControl(pageContext);
        return getUrlFromNic(nic, ctx);
    }
    
    /**
     * Get the target URL of the parent of the NavigationItemControl for the given pageContext,
     * or null if there is no NavigationItemControl, no parent, or its URL is null.
     * Note that the in-context URL is generated. 
     * @param pageContext
     *      the pageContext
     * @param ctx
     *      a Blackboard context for the current request
     * @return 
     *      URL for the parent of the NavigationItemControl on the given pageContext, or null if
     *      there is no NavigationItemControl, no parent, or its URL is null.
     */
    public static String getNicParentUrl(final PageContext pageContext, final Context ctx ) {
        NavigationItemControl nic = ContextTag.getNavigationItemControl(pageContext);
        if ( nic != null ) {
            // loadParent may return null, and getUrlFromNic turns that into a null URL.
            return getUrlFromNic(nic.loadParent(), ctx);
        } else {
            return null;
        }
    }
    
    private static String getUrlFromNic( final NavigationItemControl nic, final Context ctx ) {
        if ( nic != null ) {
            // The URL is resolved for the course, user and group of the given context.
            return nic.getUrl(ctx.getCourse(), ctx.getUser(), ctx.getGroup());
        } else {
            return null;
        }
    }
    
    /**
     * Return the copyright year, i.e. the current year as a string.
     * @return
     *      the current year
     */
    public static String getCopyrightYear( ) {
        return String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
    }
    
    /**
     * Return the browser title based on the base branding and product name.
     * @return browser title
     */
    public static String browserTitle() 
    {
        BbResourceBundle brandingBundle = 
            BundleManagerFactory.getInstance().getBundle("branding");
        String title = brandingBundle.getString("customize.browser.title", true);
        
        // Get effective license then product family name
        String productName = null;
        // Any exception from the license lookup falls back to the product name in the tags bundle,
        // so the title never fails on licensing.
        try {
             productName = LicenseManagerFactory.getInstance().getProductFamilyName();
        }
        // Fallback to the bundled product name if cannot get the effective license(s)
        catch (Exception e) {
            productName = BundleUtil.getMessage("tags", "product_name");
        }
        
        // StringUtil.getSafePair joins the title and the product name with a space.
        return StringUtil.getSafePair(title, productName, StringUtil.PairingOption.Space);
    }
    
    /**
     * Get the display title which is suitable for HTML br title.
     * <p>
     *        Calculate the browser title based on input pagetitle:
     *        - if browser title is NOT present, SHOW pageTitle (possibly truncated)
     *        - if browser title is present, 
     *          - when both are present:   pageTitle - browserTitle
     *          - if page title is NOT present, browserTitle
     *        - finally, truncate as needed
     * <p>
     * @param pageTitle
     * @return the displayed browser title
     */
    public static String getDisplayTitle(String pageTitle)
    {
        String browserTitle = browserTitle();
        // The page title comes first, separated from the browser title by a dash, and the joined
        // result is then cut to 65 characters.
        String displayTitle = StringUtil.getSafePair(pageTitle, browserTitle, StringUtil.PairingOption.Dash);
        return truncatePageTitle(displayTitle);
    }

    /**
     * Truncate the provided title for inclusion in html br-title. 65 characters
     * is the maximum limit.
     * <p>
     * This method is different from <code>{@link TagUtil#getDisplayTitle(String)}</code> in
     * that this method assumes a precalculated title that simply needs to be truncated.
     * <p>
     * @param title
     * @return truncated title
     */
    public static String truncatePageTitle(final String title)
    {
        return StringUtil.truncate(title, MAX_TITLE_LENGTH, true, true);
    }
    
    /**
     * Returns true if the reading direction of the current locale is left to right.
     * @return true or false
     */
    public static boolean isLeftToRight()
    {
        return LocaleUtil.isLeftToRight();
    }
    
    /**
     * Alignment attribute is reversed for right to left directional languages.
     */
    public static String getAlignAttrValue( String relativeAlignment ) 
    {
        return LocaleUtil.getAlignAttrValue( relativeAlignment );
    }
    
    /**
     * Alignment attribute is reversed for right to left directional languages.
     */
    public static String getAlignAttrValue( RelativeAlignment relativeAlignment ) 
    {
        // A null enum here throws NullPointerException.
        return getAlignAttrValue( relativeAlignment.name() );
    }
    
    /**
     * Return the value which can be shown within dir="##" for the current locale.
     * @return "ltr" or "rtl"
     */
    public static String getHtmlDirValue()
    {
        return LocaleUtil.isLeftToRight() ? "ltr" : "rtl";
    }
    
    /**
     * Given a name e.g. "Name:" and a value, formats the name and value and returns the string 
     * representation.  
     * For LtR languages the string is the name followed by the value.
     * For RtL languages the name and the value are each wrapped in a span with dir="rtl".
     * @param name
     * @param value
     * @return the formatted name and value
     */
    public static String formatNameAndValue(String name, String value) 
    {
        // For left-to-right, name and value are joined directly, with no markup.
        if(isLeftToRight())
            return name + value;
        
        StringBuilder nameAndValue = new StringBuilder();
        nameAndValue.append("\n<span dir=\"rtl\">");
        nameAndValue.append(name);
        nameAndValue.append("</span>");
        nameAndValue.append("\n<span dir=\"rtl\">");
        nameAndValue.append(value);
        nameAndValue.append("</span>");
        return nameAndValue.toString();
    }
        
    /**
     * Renders out help text using the ElementHelpRenderer.
     * @param helpId The item's help id.
     * @param helpText The item's help text.
     * @return The render help text in a String object, or an empty string if there is no help text.
     * @throws IOException Thrown when rendering the help text fails.
     */
    public static String renderedHelpTextString(String helpId, String helpText) 
        throws IOException
    {
        if(StringUtil.isEmpty(helpText))
            return "";
        ElementHelpRenderer helpRenderer = new ElementHelpRenderer(helpText, "help_"+helpId);
        return helpRenderer.render();
    }
    
    /**
     * Finds and returns the renderer delegate object.
     * 
     * If you want the parent tag only, then null is returned, if it is not
     * present. If you want also to consider the effective parent tag, then
     * check both the parent tag and the effective parent tag and return
     * the first renderer delegate found, or null if none are found.
     * 
     * @param <T>
     *      the type of the renderer delegate
     * @param jspTag
     *      the tag for which we want to find a renderer delegate
     * @param delegatingClass     
     *      the delegate class for which the jspTag is looking
     * @param parentOnly
     *      true if only the direct parent is to be inspected, or false otherwise
     * @return
     *      a renderer delegate of type T or null if not renderer delegate of
     *      type T is found.
     */
    public static <T> T findRendererDelegate( 
            final JspTag jspTag, 
            final Class<T> delegatingClass,
            final boolean parentOnly ) 
    {
        T delegate = RendererDelegateHelper.
            findRendererDelegate(jspTag, delegatingClass, parentOnly);
        if ( delegate == null ) {
            // The effective parent tag is checked only when not limited to the direct parent and
            // no delegate was found through the tag's own parents.
            if ( !parentOnly ) {
                JspTag effectiveParentTag = getEffectiveParentTag();
                if ( effectiveParentTag != null ) {
                    delegate = RendererDelegateHelper.
                        findRendererDelegate(effectiveParentTag, delegatingClass, parentOnly);
                }
            }
        }
        return delegate;
    }
}
