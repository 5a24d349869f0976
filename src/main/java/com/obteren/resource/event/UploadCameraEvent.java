/*
 * Field-less marker event; subscribers react to its type alone.
 */
package com.obteren.resource.event;

public class UploadCameraEvent {
}
