/*
 * Pass-through stream: FilterInputStream forwards every read, skip and close to the wrapped
 * stream.
 */
package com.velvalix.frame.pepbook.io;

import java.io.FilterInputStream;
import java.io.InputStream;

/**
 * 输入流包装，按原样读出被包装的流
 */
public class InputStreamWrapper extends FilterInputStream {
    public InputStreamWrapper(InputStream in) {
        super(in);
    }
}
