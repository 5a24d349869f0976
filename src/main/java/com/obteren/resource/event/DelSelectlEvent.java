/*
 * Field-less event; DownloadedFragment deletes its selected items on it while visible.
 */
package com.obteren.resource.event;

public class DelSelectlEvent {
}
