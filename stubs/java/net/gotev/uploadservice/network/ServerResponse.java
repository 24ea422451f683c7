/*
 * Stand-in for net.gotev.uploadservice 4.x (not served by the registries here): only the members
 * the app calls. The server's reply to an upload.
 */
package net.gotev.uploadservice.network;

import java.nio.charset.StandardCharsets;

public class ServerResponse {
    public final byte[] body;

    public ServerResponse(byte[] body) {
        this.body = body;
    }

    public String getBodyString() {
        return new String(body, StandardCharsets.UTF_8);
    }
}
