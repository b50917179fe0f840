/*
 * The svc-a/b/c.example part of the stand-in server: the fixed service addresses HttpClientUtils
 * calls (discount, ad reward and ad error reports, update check, anti-addiction status, action
 * report). Reports are kept in received; the update check answers the latest version it was given.
 */
package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

public class Services {
    /** Reports received, as "path params". */
    public final List<String> received = Collections.synchronizedList(new ArrayList<>());
    public volatile String latestVersion = "1.0.0";
    private final SdkBackend sdk;

    Services(SdkBackend sdk) {
        this.sdk = sdk;
    }

    MockResponse answer(RecordedRequest request) {
        try {
            String path = request.getPath();
            Map<String, String> p = SdkBackend.form(request.getBody().readUtf8());
            p.remove("sign");
            p.remove("timestamp");
            JSONObject body;
            switch (path) {
                case "/help/youhui":
                    body = new JSONObject().put("code", 200).put("data", new JSONObject().put("alipay", "立减1元"));
                    break;
                case "/public/index.php/index/test/guanggao_jiangli":
                case "/public/index.php/index/test/guanggao_cuowu_log":
                case "/gameAdClick/getHuosuActions":
                    received.add(path + " " + p);
                    body = new JSONObject().put("code", 200).put("msg", "ok");
                    break;
                case "/g1/xxversion":
                    body = new JSONObject().put("code", 200).put("version", latestVersion);
                    break;
                case "/renzhen/checkLoginOk":
                    body = new JSONObject().put("code", "200").put("msg", "ok")
                            .put("is_ok", sdk.isMinorUid(String.valueOf(p.get("uid"))) ? "0" : "1");
                    break;
                default:
                    return new MockResponse().setResponseCode(404);
            }
            return new MockResponse().setBody(body.toString());
        } catch (Exception e) {
            return new MockResponse().setResponseCode(500);
        }
    }
}
