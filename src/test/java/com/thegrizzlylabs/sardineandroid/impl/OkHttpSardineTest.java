/*
 * Exercises the OkHttp-backed WebDAV client against a real rclone process that is started once for
 * the whole class and serves the class temporary folder. startServer picks a port, launches the
 * server, then waits until a socket can connect. Each test builds a fresh client for user "u" with
 * a chosen password, and it checks results both through the client and on disk. stopServer ends
 * the process after all tests.
 */
package com.thegrizzlylabs.sardineandroid.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

import com.thegrizzlylabs.sardineandroid.Sardine;
import okhttp3.OkHttpClient;

/** The client against rclone's WebDAV server on a free loopback port. */
public class OkHttpSardineTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();
    private static Process rclone;
    private static String base;

    @BeforeClass
    public static void startServer() throws Exception {
        int port;
        // Port 0 lets the OS choose a free port, and the socket closes at the end of the try so
        // that rclone can bind that same port.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // Output is discarded so that the child process never stalls on an unread pipe.
        rclone = new ProcessBuilder("rclone", "serve", "webdav", tmp.getRoot().getPath(), "--addr", "127.0.0.1:" + port,
                "--user", "u", "--pass", "p").redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        base = "http://127.0.0.1:" + port;
        // Polls up to 100 times, 100 ms apart (about 10 seconds), and returns on the first
        // connection that succeeds.
        for (int i = 0; i < 100; i++) {
            try (Socket s = new Socket("127.0.0.1", port)) {
                return;
            } catch (IOException e) {
                Thread.sleep(100);
            }
        }
        fail("rclone did not start");
    }

    @AfterClass
    public static void stopServer() {
        rclone.destroy();
    }

    private static Sardine client(String password) {
        Sardine client = new OkHttpSardine(new OkHttpClient());
        client.setCredentials("u", password);
        return client;
    }

    @Test
    public void uploadsIntoNewFolderAndSeesWhatIsThere() throws Exception {
        Sardine client = client("p");
        String dir = base + "/备份/";
        assertFalse(client.exists(dir));
        client.createDirectory(dir);
        assertTrue(client.exists(dir));

        byte[] data = "hello".getBytes("UTF-8");
        assertFalse(client.exists(dir + "a b.txt"));
        client.put(dir + "a b.txt", data);
        assertTrue(client.exists(dir + "a b.txt"));
        // The server maps URL paths onto the temporary folder, so the uploaded bytes must appear
        // under the decoded non-ASCII folder and the file name with a space.
        assertArrayEquals(data, Files.readAllBytes(new File(tmp.getRoot(), "备份/a b.txt").toPath()));
    }

    @Test
    public void failuresThrow() throws Exception {
        try {
            client("wrong").exists(base + "/");
            fail("a refused login must throw");
        } catch (IOException expected) {
            // The status code is looked for in the exception message, and the message is also
            // passed as the assertion's failure text.
            assertTrue(expected.getMessage(), expected.getMessage().contains("401"));
        }
        try {
            // A WebDAV MKCOL whose parent collection does not exist is answered with 409 Conflict.
            client("p").createDirectory(base + "/missing/child/");
            fail("MKCOL under a missing folder must throw");
        } catch (IOException expected) {
            assertTrue(expected.getMessage(), expected.getMessage().contains("409"));
        }
    }
}
