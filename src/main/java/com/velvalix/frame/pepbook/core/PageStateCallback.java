/*
 * Empty marker interface for page-state callbacks; it declares no methods.
 */
package com.velvalix.frame.pepbook.core;

public interface PageStateCallback {
}
