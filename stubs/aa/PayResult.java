// Stand-in for the payment SDK's reading of an Alipay payV2 result map.
package aa;

import java.util.Map;

public class PayResult {
    public String resultStatus;
    public String memo;

    public PayResult(Map<String, String> result) {
        if (result != null) {
            resultStatus = result.get("resultStatus");
            memo = result.get("memo");
        }
    }
}
