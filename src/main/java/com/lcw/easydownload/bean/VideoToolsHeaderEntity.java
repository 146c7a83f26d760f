/*
 * Wraps either a HomeProDetailEntity or a header title as one row of a sectioned list, through
 * SectionEntity's two constructors.
 */
package com.lcw.easydownload.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

public class VideoToolsHeaderEntity extends SectionEntity<HomeProDetailEntity> {

    public VideoToolsHeaderEntity(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public VideoToolsHeaderEntity(HomeProDetailEntity entity) {
        super(entity);
    }
}
