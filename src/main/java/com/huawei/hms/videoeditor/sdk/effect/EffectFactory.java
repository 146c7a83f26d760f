/*
 * Picks and builds the effect object for a set of options, trying cheaper checks first. A name
 * carrying the custom-filter marker with the CUSTOM_FILTER prefix gives a ColorFilterEffect, and
 * an exact built-in name gives its fixed class without reading any files. Otherwise the effect
 * folder is probed: a readable legacy effect or a parseable effect.json gives a FileEffect, and a
 * config.json whose tarballFormat is "scriptable" gives a ScriptableEffect specialised by its
 * declared type. Anything else is logged and yields null.
 */
package com.huawei.hms.videoeditor.sdk.effect;

import com.huawei.hms.videoeditor.common.network.http.ability.component.http.accessor.ScriptableConfigAccessor;
import com.huawei.hms.videoeditor.sdk.HuaweiVideoEditor;
import com.huawei.hms.videoeditor.sdk.effect.impl.AdjustEffect;
import com.huawei.hms.videoeditor.sdk.effect.impl.ChromaKeyEffect;
import com.huawei.hms.videoeditor.sdk.effect.impl.ColorAdjustEffect;
import com.huawei.hms.videoeditor.sdk.effect.impl.ColorFilterEffect;
import com.huawei.hms.videoeditor.sdk.effect.impl.FileEffect;
import com.huawei.hms.videoeditor.sdk.effect.impl.FilterEffect;
import com.huawei.hms.videoeditor.sdk.effect.impl.RotateTransitionEffect;
import com.huawei.hms.videoeditor.sdk.effect.impl.ScriptableMaskEffect;
import com.huawei.hms.videoeditor.sdk.effect.impl.StickerAnimationEffect;
import com.huawei.hms.videoeditor.sdk.effect.impl.TransitionEffect;
import com.huawei.hms.videoeditor.sdk.effect.impl.TransitionNormalEffect;
import com.huawei.hms.videoeditor.sdk.effect.impl.ZoomTransitionEffect;
import com.huawei.hms.videoeditor.sdk.effect.scriptable.ScriptableEffect;
import com.huawei.hms.videoeditor.sdk.effect.scriptable.ScriptableEffectConfig;
import com.huawei.hms.videoeditor.sdk.strings.LogMessageBuilder;
import com.huawei.hms.videoeditor.sdk.util.SmartLog;
import com.huawei.hms.videoeditor.sdk.v1.EffectFileReader;

import java.io.File;
import java.lang.ref.WeakReference;

public class EffectFactory {
    private static final String TAG = "EffectFactory";

    public static final String EFFECT_LANDSCAPE = "LandScape";

    public static final String EFFECT_SNOW = "Snow";

    /**
     * Twelve characters long, matching the fixed substring(0, 12) prefix check that create applies
     * to marker-bearing names.
     */
    public static final String CUSTOM_FILTER = "CustomFilter";

    public static final String EFFECT_SOUL = "soul";

    public static final String EFFECT_FACE_PRIVACY = "facePrivacy";

    public static final String EFFECT_FACE_MOSAIC = "faceMosaic";

    public static final String EFFECT_ZOOM_TRANSITION = "zoomtransition";

    public static final String EFFECT_TRANSITION = "transition";

    public static final String EFFECT_ROTATE_TRANSITION = "rotatetransition";

    public static final String EFFECT_BOUNCE_ZOOM_OUT = "bounceZoomOut";

    public static final String EFFECT_BOUNCE_ZOOM_INT = "bounceZoomInt";

    public static final String EFFECT_SHAKE = "Shake";

    public static final String EFFECT_BLUR = "Blur";

    public static final String EFFECT_RECTANGULAR = "RectAngular";

    public static final String EFFECT_SWIR = "SwirRotate";

    public static final String MASK_RECTANGLE = "RectangleMask";

    public static final String MASK_FLOWER = "MASKEFFCT_FLOWER";

    public static final String MASK_HEART = "MASKEFFCT_HEART";

    public static final String MASK_STAR = "MASKEFFCT_STAR";

    public static final String MASK_CYCLE = "MASKEFFCT_CIRCLE";

    public static final String MASK_SEMIPLANEMASK = "SemiplaneMask";

    public static final String MASK_STIPEFFECT = "StripMask";

    public static final String FACE_BEAUTY = "美颜";

    public static final String CHROMA_KEY= "色度抠图";

    public static final String CHROMA_KEY_PATH= "chroma_key";

    public static final String EFFECT_COLORADJUST = "ColorAdjust";

    /**
     * Creates the effect that matches the given options.
     *
     * @param editorReference editor the effect belongs to
     * @param options effect name and path
     * @return the effect, or null if none matches
     */
    public static HVEEffect create(
            WeakReference<HuaweiVideoEditor> editorReference, HVEEffect.Options options) {
        // A null options object or a null name returns before any file on disk is touched.
        if (options == null || options.getEffectName() == null) {
            SmartLog.e(TAG, "create opts is null");
            return null;
        }

        String effectName = options.getEffectName();
        // The marker only opens the custom-filter check; a marked name whose first 12 characters
        // are not CUSTOM_FILTER goes on to the built-in and file-based checks.
        if (effectName.contains("#@$%{}#@$%")) {
            //local color filter
            if (effectName.substring(0, 12).equals(CUSTOM_FILTER)) {
                return new ColorFilterEffect(editorReference, options);
            }
        }

        //built-in effects
        switch(options.getEffectName()) {
            // Exact, case-sensitive name matches; these effects are built from the name alone and
            // never consult the effect path.
            case EFFECT_TRANSITION:
                return new TransitionEffect(editorReference, options);
            case EFFECT_ROTATE_TRANSITION:
                return new RotateTransitionEffect(editorReference, options);
            case CHROMA_KEY:
                return new ChromaKeyEffect(editorReference, options);
            case EFFECT_ZOOM_TRANSITION:
                return new ZoomTransitionEffect(editorReference, options);
            case EFFECT_COLORADJUST:
                return new ColorAdjustEffect(editorReference, options);
            // Any other name, including FACE_BEAUTY and the mask constants, is resolved from the
            // files under the effect path.
            default:
                break;
        }

        String path = options.getEffectPath();
        boolean isScriptable = false;
        // A folder counts as legacy when the v1 reader returns an effect; only if it does not is
        // effect.json tried.
        boolean isLegacy = EffectFileReader.of(path).readEffect() != null;
        if (!isLegacy) {
            // Both conditions are needed: the file must exist and it must parse to a non-null
            // config, so a malformed effect.json does not count as legacy.
            isLegacy = new File(path, "effect.json").exists()
                    && ScriptableConfigAccessor.readEffectJson(path + "/effect.json") != null;
        }
        // The legacy check runs before the scriptable one, so a folder holding both effect.json
        // and config.json always becomes a FileEffect.
        if (isLegacy) {
            return new FileEffect(editorReference, options);
        }

        path = options.getEffectPath();
        if (new File(path, "config.json").exists()) {
            ScriptableEffectConfig config = ScriptableConfigAccessor.readScriptableConfig(path + "/config.json");
            // A missing or unparseable config, or any format string other than exactly
            // "scriptable", leaves isScriptable false.
            isScriptable = config != null && "scriptable".equals(config.tarballFormat);
        }

        if (isScriptable) {
            // Built only to learn the type declared in the package; for the five matched types it
            // is discarded and a fresh subclass is built from the same options.
            HVEEffect temp = new ScriptableEffect(editorReference, options);
            if (temp.getEffectType() == HVEEffect.HVEEffectType.TRANSITION ||
                    temp.getEffectType() == HVEEffect.HVEEffectType.TRANSITION_NORMAL) {
                return new TransitionNormalEffect(editorReference, options);
            } else if (temp.getEffectType() == HVEEffect.HVEEffectType.STICKER_ANIMATION) {
                return new StickerAnimationEffect(editorReference, options);
            } else if (temp.getEffectType() == HVEEffect.HVEEffectType.FILTER) {
                return new FilterEffect(editorReference, options);
            } else if (temp.getEffectType() == HVEEffect.HVEEffectType.ADJUST) {
                return new AdjustEffect(editorReference, options);
            } else if (temp.getEffectType() == HVEEffect.HVEEffectType.MASK) {
                return new ScriptableMaskEffect(editorReference, options);
            } else {
                // Scriptable types without a dedicated subclass are returned as the generic
                // instance already built.
                return temp;
            }
        }
        // Reached when no rule matched; the name is logged and the caller gets null.
        SmartLog.e(TAG, LogMessageBuilder.create("name:[").append(options.getEffectName()).append("]").toString());
        return null;
    }
}
