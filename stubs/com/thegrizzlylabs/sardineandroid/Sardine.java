// Stand-in for sardine-android's Sardine, the WebDAV client interface: the calls the backup makes.
package com.thegrizzlylabs.sardineandroid;

import java.io.IOException;

public interface Sardine {

    void setCredentials(String username, String password);

    /** True when the file or folder (a URL ending in "/") is on the server. */
    boolean exists(String url) throws IOException;

    void createDirectory(String url) throws IOException;

    void put(String url, byte[] data) throws IOException;
}
