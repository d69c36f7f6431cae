package form.master;

import form.BaseForm;

public class TransactionTypeMaster extends BaseForm {

    public TransactionTypeMaster() {
    }
}
