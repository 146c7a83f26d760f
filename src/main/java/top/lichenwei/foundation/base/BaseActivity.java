package top.lichenwei.foundation.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

/**
 * Base screen: content from getLayoutId(), the system bars through mImmersionBar, and EventBus
 * delivery to the screen's @Subscribe methods from the end of onCreate until onDestroy.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected ImmersionBar mImmersionBar;

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Asked before super.onCreate, so a screen may set its theme there.
        int layoutId = getLayoutId();
        super.onCreate(savedInstanceState);
        setContentView(layoutId);
        mImmersionBar = ImmersionBar.with(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Subclasses build their views in their own onCreate, after ours: register once they exist.
        register(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, so no event reaches a screen that is being torn
        // down.
        unregister(this);
        super.onDestroy();
    }

    static void register(Object subscriber) {
        EventBus bus = EventBus.getDefault();
        for (Class<?> c = subscriber.getClass(); c != null && !bus.isRegistered(subscriber); c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.isAnnotationPresent(Subscribe.class)) {
                    bus.register(subscriber);
                    return;
                }
            }
        }
    }

    /**
     * Does nothing for a subscriber that was never registered.
     */
    static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }
}
