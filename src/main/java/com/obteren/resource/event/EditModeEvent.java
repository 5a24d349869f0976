/*
 * Event with an isShow flag, false when the no-argument constructor is used.
 */
package com.obteren.resource.event;

public class EditModeEvent {
    public boolean isShow;

    public EditModeEvent() {

    }

    public EditModeEvent(boolean isShow) {
        this.isShow = isShow;
    }
}
