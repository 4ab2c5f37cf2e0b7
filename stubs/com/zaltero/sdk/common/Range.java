/*
 * Stand-in for the PDF SDK (no registry serves it): a page range. An empty range means all pages.
 */
package com.zaltero.sdk.common;

public class Range {
}
