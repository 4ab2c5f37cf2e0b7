/*
 * Stand-in for the PDF SDK's UI extensions (no registry serves them): annotation handler
 * registration helpers.
 */
package com.zaltero.uiextensions.utils;

import com.zaltero.uiextensions.UIExtensionsManager;
import com.zaltero.uiextensions.annots.AnnotHandler;

public class ToolUtil {
    public static void registerAnnotHandler(UIExtensionsManager manager, AnnotHandler handler) {
        manager.registerAnnotHandler(handler);
    }

    public static void unregisterAnnotHandler(UIExtensionsManager manager, AnnotHandler handler) {
        manager.unregisterAnnotHandler(handler);
    }

    /** The handler of the current annotation, or null. */
    public static AnnotHandler getCurrentAnnotHandler(UIExtensionsManager manager) {
        return manager.getAnnotHandler(manager.getDocumentManager().getCurrentAnnot());
    }
}
