// Stand-in for the Huawei video editor SDK: a built-in effect kind (no renderer here).
package com.huawei.hms.videoeditor.sdk.effect.impl;

import com.huawei.hms.videoeditor.sdk.HuaweiVideoEditor;
import com.huawei.hms.videoeditor.sdk.effect.scriptable.ScriptableEffect;

import java.lang.ref.WeakReference;

public class FilterEffect extends ScriptableEffect {
    public FilterEffect(WeakReference<HuaweiVideoEditor> editor, Options options) {
        super(editor, options, HVEEffectType.FILTER);
    }
}
