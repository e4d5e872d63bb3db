package blackboard.servlet.util;

import blackboard.platform.tinymce.TinyMceServiceFactory;

public class SpellCheckUtil {
    /**
     * Common method to find if spell check flag is ON/OFF.
     */
    public static boolean isSpellCheckEnabled() {
        return TinyMceServiceFactory.getInstance().isSpellCheckOn();
    }
    
}
