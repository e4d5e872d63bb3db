/*
 * Returns the product family trademark name reported by the license manager.
 */
package blackboard.servlet.tags.login;

import blackboard.platform.LicenseManagerFactory;

public class ProductNameUtil {
    
    public static String getProductName() {
        String productName = LicenseManagerFactory.getInstance().getProductFamilyNameTm();
        return productName;
    }

}
