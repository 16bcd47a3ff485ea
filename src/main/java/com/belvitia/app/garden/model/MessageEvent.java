/*
 * Bundles an int tag with any payload object in public fields.
 */
package com.belvitia.app.garden.model;

public class MessageEvent {
    public int tag;
    public Object obj;
    public MessageEvent(int tag, Object o) {
        this.tag = tag;
        obj = o;
    }
}
