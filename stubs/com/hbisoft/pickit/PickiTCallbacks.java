// Stand-in for PickiT's callbacks.
package com.hbisoft.pickit;

import java.util.ArrayList;

public interface PickiTCallbacks {
    /** The Uri was taken and is being resolved. */
    void PickiTonUriReturned();

    /** The file has no path of its own and is being copied into the app's cache. */
    void PickiTonStartListener();

    void PickiTonProgressUpdate(int progress);

    void PickiTonCompleteListener(String path, boolean wasDriveFile, boolean wasUnknownProvider, boolean wasSuccessful, String reason);

    void PickiTonMultipleCompleteListener(ArrayList<String> paths, boolean wasSuccessful, String reason);
}
