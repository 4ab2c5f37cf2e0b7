/*
 * Three lifecycle callbacks, create, resume and destroy, all with no arguments.
 */
package com.velvalix.frame.diandu.listener;

public interface PageLifecycle {

    void onCreate();

    void onResume();

    void onDestroy();
}
