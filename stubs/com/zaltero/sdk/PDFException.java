/*
 * Stand-in for the PDF SDK (no registry serves it): the error its calls throw.
 */
package com.zaltero.sdk;

public class PDFException extends Exception {
    public PDFException(String message) {
        super(message);
    }
}
