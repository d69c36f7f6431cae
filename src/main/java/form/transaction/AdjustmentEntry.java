package form.transaction;

public class AdjustmentEntry extends BaseTransaction {

    public AdjustmentEntry() {
    }
}
