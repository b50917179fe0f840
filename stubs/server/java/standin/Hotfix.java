/*
 * The hotfix server's part of the stand-in server: POST /version answers the version info it was
 * last given; the release's project.manifest and asset files are served under its url.
 */
package standin;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;

public class Hotfix {
    /** False: every connection is dropped, as when the server cannot be reached. */
    public volatile boolean reachable = true;
    /** Served files by path under the host, e.g. "1.0.1/project.manifest"; a test may replace one. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private volatile String versionInfo;

    /** Publishes a release: its manifest lists each asset's size and md5, served under /version/. */
    public void release(String version, String appVersion, Map<String, byte[]> assets) throws Exception {
        files.clear();
        JSONObject list = new JSONObject();
        for (Map.Entry<String, byte[]> asset : assets.entrySet()) {
            byte[] digest = MessageDigest.getInstance("MD5").digest(asset.getValue());
            list.put(asset.getKey(), new JSONObject().put("size", asset.getValue().length)
                    .put("md5", String.format("%032x", new BigInteger(1, digest))));
            files.put(version + "/" + asset.getKey(), asset.getValue());
        }
        files.put(version + "/project.manifest",
                new JSONObject().put("version", version).put("assets", list).toString().getBytes("UTF-8"));
        versionInfo = new JSONObject().put("version", version).put("appVersion", appVersion)
                .put("url", "https://hotfix.example/" + version).toString();
    }

    MockResponse answer(RecordedRequest request) {
        if (!reachable) return new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST);
        String path = request.getPath().substring(1);
        if (path.equals("version") && versionInfo != null) return new MockResponse().setBody(versionInfo);
        byte[] file = files.get(path);
        if (file != null) return new MockResponse().setBody(new Buffer().write(file));
        return new MockResponse().setResponseCode(404);
    }
}
