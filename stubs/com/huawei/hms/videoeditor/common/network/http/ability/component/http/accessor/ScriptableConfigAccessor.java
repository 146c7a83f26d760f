// Stand-in for the Huawei video editor SDK: reads an effect package's JSON files and interpolates key-framed ints.
package com.huawei.hms.videoeditor.common.network.http.ability.component.http.accessor;

import com.huawei.hms.videoeditor.sdk.effect.scriptable.ScriptableEffectConfig;
import com.huawei.hms.videoeditor.sdk.keyframe.KeyFrameValue;

import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;

public class ScriptableConfigAccessor {
    public static JSONObject readEffectJson(String file) {
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            byte[] bytes = new byte[(int) new File(file).length()];
            in.readFully(bytes);
            return new JSONObject(new String(bytes, "UTF-8"));
        } catch (Exception e) {
            return null;
        }
    }

    public static ScriptableEffectConfig readScriptableConfig(String file) {
        JSONObject json = readEffectJson(file);
        if (json == null) {
            return null;
        }
        ScriptableEffectConfig config = new ScriptableEffectConfig();
        config.tarballFormat = json.optString("tarballFormat", null);
        config.effectType = json.optString("effectType", null);
        return config;
    }

    public static void interpolateInt(long time, KeyFrameValue start, KeyFrameValue end, String name, KeyFrameValue target) {
        KeyFrameValue a = start != null && start.hasInt(name) ? start : null;
        KeyFrameValue b = end != null && end.hasInt(name) ? end : a;
        if (a == null) {
            a = b;
        }
        if (a == null) {
            return;
        }
        long span = b.getTimeStamp() - a.getTimeStamp();
        long at = Math.max(0, Math.min(span, time - a.getTimeStamp()));
        int value = span <= 0 ? a.getInt(name) : Math.round(a.getInt(name) + (b.getInt(name) - a.getInt(name)) * (float) at / span);
        target.putInt(name, value);
    }
}
