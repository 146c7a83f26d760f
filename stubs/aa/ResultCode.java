// Stand-in for the payment SDK's result codes.
package aa;

public enum ResultCode {
    RESULT_CODE_SUCC(1), RESULT_CODE_FAIL(0);

    private final int id;

    ResultCode(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
