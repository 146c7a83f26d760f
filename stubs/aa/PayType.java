// Stand-in for the payment SDK's pay channels; the code is the payType sent with an order.
package aa;

public enum PayType {
    TR_PAY_TYPE_ALIPAY(1), TR_PAY_TYPE_WEIXIN(2);

    public final int code;

    PayType(int code) {
        this.code = code;
    }
}
