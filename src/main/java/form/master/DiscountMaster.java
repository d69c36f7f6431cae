package form.master;

import form.BaseForm;

public class DiscountMaster extends BaseForm {

    public DiscountMaster() {
    }
}
