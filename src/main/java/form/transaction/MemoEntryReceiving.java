package form.transaction;

public class MemoEntryReceiving extends BaseTransaction {

    public MemoEntryReceiving() {
    }
}
