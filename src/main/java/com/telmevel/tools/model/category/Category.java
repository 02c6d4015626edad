/*
 * A category from the server. Its type is the value that AlbumModelImpl.category holds.
 */
package com.telmevel.tools.model.category;

import lombok.Data;

@Data
public class Category {
    private Long id;
    private String title;
    private String type;
}
