package form.master;

import form.BaseForm;

public class CustomerMaster extends BaseForm {

    public CustomerMaster() {
    }
}
