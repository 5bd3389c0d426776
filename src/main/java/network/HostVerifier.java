/*
 * A host check that always defers to the platform's default HostnameVerifier. A host passes only
 * when that default check accepts it for the session, and kind is only stored.
 */
package network;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/** The update client's host check (kind 1): the platform's own check of the host against the certificate. */
public final class HostVerifier implements HostnameVerifier {
    public final int kind;

    public HostVerifier(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
