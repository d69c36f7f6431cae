package form.transaction;

public class SalesEntry extends BaseTransaction {

    public SalesEntry() {
    }
}
