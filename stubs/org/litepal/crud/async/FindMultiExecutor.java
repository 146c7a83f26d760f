// Stand-in for LitePal's FindMultiExecutor: starts an async query; the callback gets the rows.
package org.litepal.crud.async;

import org.litepal.crud.callback.FindMultiCallback;

import java.util.List;
import java.util.concurrent.Callable;

public class FindMultiExecutor<T> extends AsyncExecutor<List<T>> {

    public FindMultiExecutor(Callable<List<T>> job) {
        super(job);
    }

    public void listen(final FindMultiCallback<T> callback) {
        start(new Result<List<T>>() {
            @Override
            public void onResult(List<T> rows) {
                callback.onFinish(rows);
            }
        });
    }
}
