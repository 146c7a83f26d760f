/*
 * Static helpers that create an AppUpdater from a Context or a Fragment. Each one makes an
 * AppUpdater.Builder and then either sets a download URL or runs a caller-supplied block on the
 * builder. It builds only after that step, so every setting the block makes is in the result.
 */
package com.king.app.updater;

import android.content.Context;

import androidx.fragment.app.Fragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AppUpdaterKt {

    public static final AppUpdater appUpdater(Context context, Function1<? super AppUpdater.Builder, Unit> block) {
        AppUpdater.Builder builder = new AppUpdater.Builder(context);
        // The block's Unit result is ignored; it matters only for the changes it makes to the
        // builder before build().
        block.invoke(builder);
        return builder.build();
    }

    public static final AppUpdater appUpdaterWithContext(Context context, String url) {
        AppUpdater.Builder builder = new AppUpdater.Builder(context);
        return builder.setUrl(url).build();
    }

    public static final AppUpdater appUpdaterWithContext(Context context, Function1<? super AppUpdater.Builder, Unit> block) {
        AppUpdater.Builder builder = new AppUpdater.Builder(context);
        block.invoke(builder);
        return builder.build();
    }

    public static final AppUpdater appUpdaterWithContext(Fragment fragment, String url) {
        // requireContext() throws IllegalStateException when the fragment is not attached, so
        // these overloads need an attached fragment.
        AppUpdater.Builder builder = new AppUpdater.Builder(fragment.requireContext());
        return builder.setUrl(url).build();
    }

    public static final AppUpdater appUpdaterWithContext(Fragment fragment, Function1<? super AppUpdater.Builder, Unit> block) {
        AppUpdater.Builder builder = new AppUpdater.Builder(fragment.requireContext());
        block.invoke(builder);
        return builder.build();
    }
}
