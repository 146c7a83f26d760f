/*
 * Glide module that returns false from isManifestParsingEnabled, so Glide skips looking up modules
 * declared in the manifest.
 */
package com.lcw.easydownload;

import com.bumptech.glide.module.AppGlideModule;

/**
 * @Description: Glide 配置
 */
public class CMAppGlideModule extends AppGlideModule {
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
