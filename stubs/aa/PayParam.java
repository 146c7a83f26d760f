// Stand-in for the payment SDK's order parameters handed to TrPayAcitivity (amount in fen).
package aa;

import java.io.Serializable;

public class PayParam implements Serializable {
    public String tradeName;
    public String outTradeNo;
    public Long amount;
    public String backParams;
    public String channel;
    public String appKey;
    public String notifyUrl;
    public String payUserId;
    public String packageName;
}
