// Stand-in for the payment SDK's bank entry picked in TrSelectListActivity.
package aa;

import java.io.Serializable;

public class BankItem implements Serializable {
    public String bankName;
}
