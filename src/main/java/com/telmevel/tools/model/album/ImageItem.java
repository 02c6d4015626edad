/*
 * Holds an image's path and size; Lombok generates its accessors, and unset width or height stays
 * null.
 */
package com.telmevel.tools.model.album;

import lombok.Data;

@Data
public class ImageItem {
    private String path;
    private Integer width;
    private Integer height;
}
