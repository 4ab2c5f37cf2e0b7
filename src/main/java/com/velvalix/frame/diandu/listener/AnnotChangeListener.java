/*
 * Reports a change to an annotation on a page; isRemoved is an int flag rather than a boolean.
 */
package com.velvalix.frame.diandu.listener;

import com.velvalix.frame.diandu.bean.AnnotInfo;

public interface AnnotChangeListener {

    void onAnnotChanged(AnnotInfo annotInfo, int pageIndex, int isRemoved);

}
