// Stand-in for a WebDAV client library's client interface: the calls the backup makes.
package ce;

import java.io.IOException;

public interface WebDavClient {

    void setCredentials(String username, String password);

    /** True when the file or folder (a URL ending in "/") is on the server. */
    boolean exists(String url) throws IOException;

    void createDirectory(String url) throws IOException;

    void put(String url, byte[] data) throws IOException;
}
