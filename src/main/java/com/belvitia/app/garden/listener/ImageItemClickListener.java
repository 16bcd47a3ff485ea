/*
 * Callback for a tap on an image, given the item's position and the image's position within that
 * item.
 */
package com.belvitia.app.garden.listener;

public interface ImageItemClickListener {

    void onImageClick(int position, int imagePosition);

}
