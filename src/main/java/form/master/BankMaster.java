package form.master;

import form.BaseForm;

public class BankMaster extends BaseForm {

    public BankMaster() {
    }
}
