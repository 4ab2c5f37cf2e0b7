package com.velvalix.frame.diandu.event;

import android.content.Context;

/**
 * Back from the word practice page after a book change; the host returns to its tab.
 */
public class BackEvent {
    public Context mContext;
}
