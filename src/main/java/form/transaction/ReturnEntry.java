package form.transaction;

public class ReturnEntry extends BaseTransaction {

    public ReturnEntry() {
    }
}
