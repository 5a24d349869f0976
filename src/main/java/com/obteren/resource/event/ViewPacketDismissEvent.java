/*
 * Field-less event posted by GrapRedPacketResultFragment on every dismissal.
 */
package com.obteren.resource.event;

public class ViewPacketDismissEvent {
}
