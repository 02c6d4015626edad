/*
 * One album tile: the path and size of its cover, plus the images the viewer pages through.
 */
package com.telmevel.tools.model.album;

import java.util.List;

import lombok.Data;

/**
 * Description: 相册，path 为封面
 */
@Data
public class AlbumItem {
    private String path;
    private Integer width;
    private Integer height;
    private List<ImageItem> images;
}
