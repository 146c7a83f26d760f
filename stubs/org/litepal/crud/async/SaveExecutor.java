// Stand-in for LitePal's SaveExecutor: starts an async save; the callback (may be null) hears
// whether it succeeded.
package org.litepal.crud.async;

import org.litepal.crud.callback.SaveCallback;

import java.util.concurrent.Callable;

public class SaveExecutor extends AsyncExecutor<Boolean> {

    public SaveExecutor(Callable<Boolean> job) {
        super(job);
    }

    public void listen(final SaveCallback callback) {
        start(callback == null ? null : new Result<Boolean>() {
            @Override
            public void onResult(Boolean success) {
                callback.onFinish(success);
            }
        });
    }
}
