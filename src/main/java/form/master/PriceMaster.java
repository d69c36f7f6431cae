package form.master;

import form.BaseForm;

public class PriceMaster extends BaseForm {

    public PriceMaster() {
    }
}
