// Stand-in for the payment SDK's request signer: a time stamp and the MD5 of it (no app secret here).
package ac;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

public class RequestSigner {
    public static Map<String, String> timeAndSign() {
        Map<String, String> map = new HashMap<>();
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        map.put("time", time);
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(time.getBytes("UTF-8"));
            map.put("sign", String.format("%032x", new BigInteger(1, md5)));
        } catch (Exception e) {
            map.put("sign", "");
        }
        return map;
    }

    public static String signedParams() {
        Map<String, String> map = timeAndSign();
        return "time=" + map.get("time") + "&sign=" + map.get("sign");
    }
}
