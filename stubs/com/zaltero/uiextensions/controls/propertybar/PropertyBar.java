/*
 * Stand-in for the PDF SDK's UI extensions (no registry serves them): the property bar, of which
 * only its change listener is used.
 */
package com.zaltero.uiextensions.controls.propertybar;

public interface PropertyBar {
    interface PropertyChangeListener {
        void onValueChanged(long property, int value);

        void onValueChanged(long property, float value);

        void onValueChanged(long property, String value);
    }
}
