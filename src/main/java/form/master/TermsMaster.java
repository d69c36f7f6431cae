package form.master;

import form.BaseForm;

public class TermsMaster extends BaseForm {

    public TermsMaster() {
    }
}
