/*
 * Base fragment that builds its view on each onCreateView and shares BaseActivity's EventBus
 * register and unregister helpers.
 */
package top.lichenwei.foundation.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/**
 * Base page: inflates getLayoutId() into mView, runs initView, then receives its @Subscribe
 * events (until onDestroy), then runs initData.
 */
public abstract class BaseFragment extends Fragment {

    protected View mView;
    protected AppCompatActivity mActivity;

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an AppCompatActivity, or this cast throws ClassCastException.
        mActivity = (AppCompatActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds mView to the container itself.
        mView = inflater.inflate(getLayoutId(), container, false);
        initView();
        // Registers only when the class or a superclass declares a @Subscribe method; a repeated
        // onCreateView does not register twice, because register checks isRegistered.
        BaseActivity.register(this);
        initData();
        return mView;
    }

    @Override
    public void onDestroy() {
        // Unregistering happens in onDestroy, not onDestroyView, so events still arrive while the
        // view is torn down and rebuilt.
        BaseActivity.unregister(this);
        super.onDestroy();
    }
}
