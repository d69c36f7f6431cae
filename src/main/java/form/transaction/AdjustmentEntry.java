package form.transaction;

/**
 * Stock adjustments: the withdrawal documents of type "ADJ". A positive quantity takes stock out and
 * a negative one puts it back, as the stock card reads them.
 */
public class AdjustmentEntry extends SalesEntry {

    public AdjustmentEntry() {
        super(FormFunction.Adjustment);
    }
}
