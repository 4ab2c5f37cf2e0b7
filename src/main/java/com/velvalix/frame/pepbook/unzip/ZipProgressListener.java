/*
 * Receives percentage updates and per-entry error messages from ZipUtils.unzipWithListener.
 */
package com.velvalix.frame.pepbook.unzip;

interface ZipProgressListener {
    void onProgress(int progress);

    void onError(String error);
}
