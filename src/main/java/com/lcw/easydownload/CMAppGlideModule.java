package com.lcw.easydownload;

import glide.BaseAppGlideModule;

/**
 * @Description: Glide 配置
 */
public class CMAppGlideModule extends BaseAppGlideModule {
    /**
     * Returning false stops Glide from scanning the manifest for modules, so only this annotated
     * module's configuration is applied.
     */
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
