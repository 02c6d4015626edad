package com.telmevel.beauty.bean;

import com.telmevel.beauty.constants.AlbumOrigin;

import lombok.Data;

/**
 * desc: AlbumListActivity 的 "EXTRAS"
 */
@Data
public class AlbumListExtraBean {

    /**
     * Pull to refresh is on unless the extras turn it off.
     */
    private Boolean enablePtrHeader = true;

    private AlbumOrigin albumOrigin;
}
