/*
 * Callback pair: onSuccess receives an output path, and onFailed receives nothing.
 */
package callback;

public interface AudioCallback {
    void onSuccess(String outputPath);

    void onFailed();
}
