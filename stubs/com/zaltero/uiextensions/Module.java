/*
 * Stand-in for the PDF SDK's UI extensions (no registry serves them): a feature that plugs into
 * the UI extensions manager.
 */
package com.zaltero.uiextensions;

public interface Module {
    String getName();

    boolean loadModule();

    boolean unloadModule();
}
