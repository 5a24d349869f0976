/*
 * Field-less event; DownloadedFragment reloads its downloaded list on it, or defers the reload.
 */
package com.obteren.resource.event;

public class RefreshDownloadedEvent {
}
