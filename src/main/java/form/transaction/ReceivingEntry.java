package form.transaction;

public class ReceivingEntry extends BaseTransaction {

    public enum FormFunction {
        Receiving
    }

    public ReceivingEntry(FormFunction formFunction) {
    }
}
