package com.velvalix.frame.diandu.event;

/**
 * Posted when playback reaches a page beyond the trial; carries no data.
 */
public class ShowBuyDialog {
}
